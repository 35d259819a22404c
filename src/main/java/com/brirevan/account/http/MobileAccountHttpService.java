package com.brirevan.account.http;

import com.brirevan.account.bean.InitData;
import com.brirevan.watch.net.watch.bean.account.NetOnline;
import com.brirevan.watch.net.watch.bean.account.UserExperienceBean;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 功能模块：手机账户
 */
public interface MobileAccountHttpService {
    /**
     * 用户初始化操作
     */
    @GET("/mobileinit/authid")
    Observable<HttpResponse<InitData>> getInitData();

    /**
     *根据手机号创建MOBILE账号操作
     */
    @POST("/mobileaccount")
    Observable<HttpResponse<NetMobileAccount>> createAccount(@Body MobileAccount mobileAccount);

    /**
     * 更新加入体验计划信息
     */
    @PUT("/userExperiencePlan/update")
    Observable<HttpResponse<Object>> updateJoinUserExperiencePlan(@Body UserExperienceBean mobileAccount);

    /**
     * 上下线
     */
    @POST("/onlinemanage")
    Observable<HttpResponse<Object>> online(@Body NetOnline online);

    /**
     * 根据mobileId获取MOBILE账号操作
     */
    @GET("/mobileaccount/id/{mobileId}")
    Observable<HttpResponse<NetMobileAccount>> getByMobileId(@Path("mobileId") String id);
}
