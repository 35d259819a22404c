package com.brirevan.watch.net.watch.http.ximalaya;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 喜马拉雅电台http, on the default host.
 */
public class XimalayaHttpServiceProxy extends HttpServiceProxy {

    public XimalayaHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<String> refreshAccessToken(String watchId) {
        return httpClient.request(XimalayaHttpService.class)
                .refreshAccessToken(watchId).map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
}
