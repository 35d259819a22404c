/*
 * Declares the Retrofit endpoints for a single watch account. They fetch by id or by bind number,
 * make full and name-only updates, set a class-disabled flag, check existence and update
 * attributes. Each returns an RxJava Observable of the server's HttpResponse envelope, which
 * WatchAccountHttpServiceProxy maps to its payload.
 */
package com.brirevan.account.http;

import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.HttpResponse;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 功能模块：手表账户
 */
public interface WatchAccountHttpService {
    /**
     * 根据手表id获取手表信息
     */
    @GET("/watchaccount/id/{watchId}")
    Observable<HttpResponse<NetWatchAccount>> getByWatchId(@Path("watchId") String watchId);

    /**
     * 根据绑定号获取手表信息
     */
    @POST("/watchaccount/bindnumber")
    Observable<HttpResponse<NetWatchAccount>> getByBindNumber(@Body HashMap<String, String> map);

    /**
     * 更新手表信息
     */
    @PUT("/watchaccount")
    Observable<HttpResponse<NetWatchAccount>> update(@Body NetWatchAccount netWatchAccount);

    /**
     * 更新宝贝名称
     */
    @POST("/watchaccount/updateBabyName")
    Observable<HttpResponse<NetWatchAccount>> updateBabyName(@Body NetWatchAccount netWatchAccount);

    /**
     * 设置班级禁用
     */
    @PUT("/watchaccount/classdisabled")
    Observable<HttpResponse<Object>> setClassdisabled(@Body NetWatchAccount netWatchAccount);

    /**
     * The number is sent as a path segment, and the payload is a bare String.
     */
    @GET("/watchaccount/checkIfExist/{number}")
    Observable<HttpResponse<String>> checkWatchExist(@Path("number") String number);

    /**
     * Unlike update, the body here is the local WatchAccount entity rather than a NetWatchAccount.
     */
    @PUT("/watchaccount/update/watchAttribute")
    Observable<HttpResponse<Object>> updateWatchAttribute(@Body WatchAccount watchAccount);
}
