package com.brirevan.watch.net.watch.http.account;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.component.api.account.bean.NetWatchAccount;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 描述：手表账号http
 */
public interface WatchAccountHttpService {

    /**
     * 获取手表账号
     * @param watchId 手表号
     * @return 手表账号信息
     */
    @GET("/watchaccount/id/{watchId}")
    Observable<HttpResponse<NetWatchAccount>> getByWatchId(@Path("watchId")String watchId);

    /**
     * 获取手表账号
     * @param bindNumber 手表绑定号
     * @return 手表账号信息
     */
    @GET("/watchaccount/bindnumber/{bindNumber}")
    Observable<HttpResponse<NetWatchAccount>> getByBindNumber(@Path("bindNumber") String bindNumber);

    /**
     * 更新手表账号
     * @param watchAccount 手表账号信息
     * @return 服务端响应
     */
    @PUT("/watchaccount")
    Observable<HttpResponse<NetWatchAccount>> update(@Body NetWatchAccount watchAccount);

    /**
     * 设置上课禁用
     * @param watchAccount 手表账号信息
     * @return 服务端响应
     */
    @PUT("/watchaccount/classdisabled")
    Observable<HttpResponse<Object>> setClassdisabled(@Body NetWatchAccount watchAccount);

    /**
     * 检测该手表是否存在
     * @param watchId 手表号
     * @return 检测结果
     */
    @GET("/watchaccount/checkIfExist/{number}")
    Observable<HttpResponse<String>> checkWatchExist(@Path("number") String watchId);

}
