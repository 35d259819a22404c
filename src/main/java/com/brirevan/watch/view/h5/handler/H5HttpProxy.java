/*
 * Exposes the four verbs of H5HttpService as Observables. Each method creates the Retrofit service
 * anew from the inherited serviceFactory and calls it with the target URL, plus the request for
 * POST and PUT. The result is chained with a new HttpRxJavaCallback and Schedulers.e(), then
 * returned for the caller to subscribe.
 */
package com.brirevan.watch.view.h5.handler;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.http.bean.HttpResponse;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 描述:发送http协议的代理类
 */
public class H5HttpProxy extends HttpServiceProxy {

    public H5HttpProxy(Context context) {
        super(context);
    }

    public Observable<H5HttpRequest> requestGet(String url){
        // Because the parameter is annotated @Url, this absolute url replaces any base URL the
        // service factory was configured with.
        Observable<HttpResponse<H5HttpRequest>> observable = serviceFactory.create(H5HttpService.class)
                .requestGet(url);

        return observable.r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }

    /**
     * The whole H5HttpRequest object is sent as the body, not just its body field.
     */
    public Observable<H5HttpRequest> requestPost(String url,H5HttpRequest request){
        Observable<HttpResponse<H5HttpRequest>> observable = serviceFactory.create(H5HttpService.class)
                .requestPost(url,request);

        return observable.r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }

    public Observable<H5HttpRequest> requestDelete(String url){
        Observable<HttpResponse<H5HttpRequest>> observable = serviceFactory.create(H5HttpService.class)
                .requestDelete(url);

        return observable.r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }

    public Observable<H5HttpRequest> requestPut(String url,H5HttpRequest request){
        Observable<HttpResponse<H5HttpRequest>> observable = serviceFactory.create(H5HttpService.class)
                .requestPut(url,request);

        return observable.r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }

}
