/*
 * Retrofit GET /system/time returning the server time as a string inside an HttpResponse.
 */
package com.brirevan.watch.net.watch.http;

import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 获取服务器时间
 */
public interface ServerTimeHttpService {
    @GET("/system/time")
    Observable<HttpResponse<String>> getServerTime();
}
