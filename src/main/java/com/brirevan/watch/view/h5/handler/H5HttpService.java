/*
 * Retrofit declarations for the four HTTP verbs that H5HttpProxy uses. Each takes a full URL
 * through @Url. POST and PUT also send an H5HttpRequest as the body. Each returns an Rx Observable
 * of the wrapped HttpResponse.
 */
package com.brirevan.watch.view.h5.handler;

import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 描述:代替H5发送http请求
 */

public interface H5HttpService {

    @GET
    Observable<HttpResponse<H5HttpRequest>> requestGet(@Url String url);

    @POST
    Observable<HttpResponse<H5HttpRequest>> requestPost(@Url String url,@Body H5HttpRequest request);

    @DELETE
    Observable<HttpResponse<H5HttpRequest>> requestDelete(@Url String url);

    @PUT
    Observable<HttpResponse<H5HttpRequest>> requestPut(@Url String url,@Body H5HttpRequest request);
}
