package com.brirevan.account.http;

import com.brirevan.component.api.account.bean.ChangeAdmin;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.http.bean.HttpResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 功能模块：手机手表账户
 */
public interface MobileWatchHttpService {
    /**
     * 获取某个手机号对应的手表账号列表
     */
    @GET("/mobilewatch/watchaccounts/{mobileId}")
    Observable<HttpResponse<List<NetWatchAccount>>> getWatchsByMobileId(@Path("mobileId") String mobileId);

    /**
     * 获取某个手表号对应的手机账号列表
     */
    @GET("/mobilewatch/mobileaccounts/{watchId}")
    Observable<HttpResponse<List<NetMobileAccount>>> getMobilesByWatchId(@Path("watchId") String watchId);

    /**
     * 创建手机号和手表号的对应关系
     */
    @POST("/mobilewatch")
    Observable<HttpResponse<NetMobileWatch>> create(@Body NetMobileWatch mobileWatch);

    /**
     * 更新手机号和手表号的对应关系
     */
    @PUT("/mobilewatch")
    Observable<HttpResponse<Object>> update(@Body NetMobileWatch mobileWatch);

    /**
     * 获取手机-手表账户列表
     */
    @GET("/mobilewatch/mobile/{mobileId}")
    Observable<HttpResponse<List<NetMobileWatch>>> getMobileWatchsByMobileId(@Path("mobileId") String mobileId);

    /**
     * 获取手机-手表账户列表
     */
    @GET("/mobilewatch/watch/{watchId}")
    Observable<HttpResponse<List<NetMobileWatch>>> getMobileWatchsByWatchId(@Path("watchId") String watchId);

    /**
     * 家人管理授权转让
     */
    @PUT("/mobilewatch/changeadmin")
    Observable<HttpResponse<Object>> changeAdmin(@Body ChangeAdmin changeAdmin);

    /**
     * 家人管理授权转让并删除本身
     */
    @PUT("/mobilewatch/changeadmin/deleteself")
    Observable<HttpResponse<Object>> changeAdminAndDeleteSelf(@Body ChangeAdmin changeAdmin);

    /**
     * 解绑
     */
    @DELETE("/mobilewatch/{id}")
    Observable<HttpResponse<Object>> unBind(@Path("id") String id);


    /**
     * 家人删除
     */
    @DELETE("/mobilewatch/family/{watchId}")
    Observable<HttpResponse<Object>> deleteFamily(@Path("watchId") String familyId);

}
