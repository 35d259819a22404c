/*
 * Requests the server time through ServerTimeHttpService and maps the HttpResponse to its string
 * with HttpRxJavaCallback. The work is subscribed on the IO scheduler.
 */
package com.brirevan.watch.net.watch.http;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 获取服务器的时间
 */
public class ServerTimeHttpServiceProxy extends HttpServiceProxy{

    public ServerTimeHttpServiceProxy(Context context) {
        super(context);
    }


    public Observable<String> getServerTime() {
        return httpClient.request(ServerTimeHttpService.class)
                .getServerTime()
                .map(new HttpRxJavaCallback<String>())
                .subscribeOn(Schedulers.io());
    }
}
