package com.brirevan.watch.net.watch.http.account;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.account.ChangeAdmin;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.watch.net.watch.bean.account.NetMobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 描述：家长手表关系http
 */
public interface MobileWatchHttpService {

    /**
     * 批量获取手表账号
     * @param mobileId 家长id
     * @return 手表账号信息
     */
    @GET("/mobilewatch/watchaccounts/{mobileId}")
    Observable<HttpResponse<List<NetWatchAccount>>> getWatchsByMobileId(@Path("mobileId") String mobileId);

    /**
     * 批量获取家长账号
     * @param watchId 手表号
     * @return 家长账号信息
     */
    @GET("/mobilewatch/mobileaccounts/{watchId}")
    Observable<HttpResponse<List<NetMobileAccount>>> getMobilesByWatchId(@Path("watchId") String watchId);


    /**
     * 创建家长手表绑定关系
     * @param mobileWatch 家长手表关系
     * @return 服务上创建的家长手表关系
     */
    @POST("/mobilewatch")
    Observable<HttpResponse<NetMobileWatch>> create(@Body NetMobileWatch mobileWatch);

    /**
     * 更新家长手表关系
     * @param mobileWatch 家长手表关系
     * @return 服务端响应
     */
    @PUT("/mobilewatch")
    Observable<HttpResponse<Object>> update(@Body NetMobileWatch mobileWatch);

    /**
     * 根据家长Id获取关系
     * @param mobileId  家长Id
     * @return  服务上创建的家长手表关系列表
     */
    @GET("/mobilewatch/mobile/{mobileId}")
    Observable<HttpResponse<List<NetMobileWatch>>> getMobileWatchsByMobileId(@Path("mobileId") String mobileId);

    /**
     * 根据手表号获取关系
     * @param watchId 手表号
     * @return 服务上创建的家长手表关系列表
     */
    @GET("/mobilewatch/watch/{watchId}")
    Observable<HttpResponse<List<NetMobileWatch>>> getMobileWatchsByWatchId(@Path("watchId") String watchId);

    /**
     * 更新管理员
     * @param changeAdmin  更新管理员请求体
     * @return 服务端响应
     */
    @PUT("/mobilewatch/changeadmin")
    Observable<HttpResponse<Object>> changeAdmin( @Body ChangeAdmin changeAdmin);
    /**
     * 更新管理员并删除自己
     * @param changeAdmin  更新管理员请求体
     * @return 服务端响应
     */
    @PUT("/mobilewatch/changeadmin/deleteself")
    Observable<HttpResponse<Object>> changeAdminAndDeleteSelf( @Body ChangeAdmin changeAdmin);

    /**
     * 删除，解绑绑定关系
     * @param id 绑定关系id
     * @return 服务端响应
     */
    @DELETE("/mobilewatch/{id}")
    Observable<HttpResponse<Object>> unBind(@Path("id") String id);

    /**
     * 删除手表家长绑定关系，解除家庭关系
     * @param watchId 手表号
     * @return 服务端响应
     */
    @DELETE("/mobilewatch/family/{watchId}")
    Observable<HttpResponse<Object>> deleteFamily(@Path("watchId") String watchId);
}
