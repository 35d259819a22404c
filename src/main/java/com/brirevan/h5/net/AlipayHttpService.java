/*
 * Retrofit interface with one GET call whose HttpResponse-wrapped result arrives as an RxJava
 * Observable.
 */
package com.brirevan.h5.net;

import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.GET;

import rx.Observable;

public interface AlipayHttpService {

    /**
     *  摇一摇服务，获取密文。
     */
    @GET("/shake/getMobileSign")
    Observable<HttpResponse<Object>> getMobileSign();
}
