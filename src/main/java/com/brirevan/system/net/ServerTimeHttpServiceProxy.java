/*
 * Fetches the server time as a string by creating ServerTimeHttpService through the inherited
 * httpClient and mapping the HttpResponse to its String payload with HttpRxJavaCallback.
 */
package com.brirevan.system.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.http.ServerTimeHttpService;

import rx.Observable;

public class ServerTimeHttpServiceProxy extends HttpServiceProxy{

    public ServerTimeHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<String> getServerTime() {
        // No request is sent until the returned Observable is subscribed.
        return  httpClient.createService(ServerTimeHttpService.class)
                .getServerTime()
                .map(new HttpRxJavaCallback<String>());
    }
}
