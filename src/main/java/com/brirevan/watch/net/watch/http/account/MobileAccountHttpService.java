/*
 * Declares the Retrofit endpoints for parent accounts: init data, joining the user experience
 * plan, account creation, online reporting and lookup by parent id. Each method returns a cold
 * Observable of the HttpResponse wrapper, which MobileAccountHttpServiceProxy unwraps. Paths start
 * with a slash, so Retrofit resolves them against the host of the base URL.
 */
package com.brirevan.watch.net.watch.http.account;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.account.InitData;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.watch.net.watch.bean.account.NetOnline;
import com.brirevan.watch.net.watch.bean.account.UserExperienceBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 描述：家长账号http
 */
public interface MobileAccountHttpService {


    /**
     * 获取初始化数据
     *
     * @return 返回初始化数据
     */
    @GET("/mobileinit/authid")
    Observable<HttpResponse<InitData>> getInitData();

    /**
     * 加入用户体验计划
     *
     * @param userExperienceBean 请求体
     * @return 返回服务端响应
     */
    @PUT("/userExperiencePlan/update")
    Observable<HttpResponse<Object>> updateJoinUserExperiencePlan(@Body UserExperienceBean userExperienceBean);

    /**
     * Posts a new parent account and gets back the server's NetMobileAccount, which is a different
     * type from the request body.
     */
    @POST("/mobileaccount")
    Observable<HttpResponse<NetMobileAccount>> createAccount(@Body MobileAccount account);

    /**
     * Posts online status and returns only the response wrapper, with no typed payload.
     */
    @POST("/onlinemanage")
    Observable<HttpResponse<Object>> online(@Body NetOnline online);


    /**
     * 根据家长id获取家长信息
     *
     * @param mobileId 家长id
     * @return 返回家长信息
     */
    @GET("/mobileaccount/id/{mobileId}")
    Observable<HttpResponse<NetMobileAccount>> getByMobileId(@Path("mobileId") String mobileId);
}
