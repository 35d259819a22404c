/*
 * Fetches the start page parameters from the default host. It converts the HttpResponse envelope
 * to NetStartPageParamResponse and runs the request on RxJava's io scheduler once subscribed.
 */
package com.brirevan.watch.net.watch.http.startpage;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.startpage.NetStartPageParamResponse;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 应用页代理
 *
 */
public class StartPageHttpServiceProxy extends HttpServiceProxy {

    public StartPageHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取StartPageParam
     *
     * @return Observable<NetStartPageParamResponse>
     */
    public Observable<NetStartPageParamResponse> getStartPageParams() {
        // Takes no arguments, so every call asks for the same resource, and no result is cached
        // here.
        return httpClient.request(StartPageHttpService.class).getStartPageParams()
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
}
