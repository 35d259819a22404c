/*
 * Retrofit interface with one parameterless GET whose reply is a response wrapper with an untyped
 * payload.
 */
package com.brirevan.watch.net.watch.http.alipay;

import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.GET;

import rx.Observable;

public interface AlipayHttpService {

    @GET("/shake/getMobileSign")
    Observable<HttpResponse<Object>> getMobileSign();
}
