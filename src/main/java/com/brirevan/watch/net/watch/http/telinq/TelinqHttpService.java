package com.brirevan.watch.net.watch.http.telinq;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.telinq.TelinqRequestParam;
import com.brirevan.watch.view.telinquiry.TelinquiryEntity;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 点查询相关http请求
 *
 */
public interface TelinqHttpService {

    /**
     * 发送流量查询指令、历史话费查询指令接口
     *
     * @param watchId 手表id
     * @param type    流量查询类型，0 流量查询， 1 历史话费查询
     */
    @GET("/mobileoperator/query/{watchId}/{type}")
    Observable<HttpResponse<Object>> sendRequest(@Path("watchId") String watchId, @Path("type") int type);

    /**
     * 获取查询结果列表
     * @param watchId 手表id
     * @param count   数量
     */
    @GET("/mobileoperator/latest/{watchId}/{count}")
    Observable<HttpResponse<List<TelinquiryEntity>>> select(@Path("watchId") String watchId, @Path("count") int count);

    /**
     * 发送自定义查询指令
     */
    @POST("/mobileoperator/queryinstruction")
    Observable<HttpResponse<Object>> sendCustomRequest(@Body TelinqRequestParam requestParam);

}
