/*
 * Fetches one watch's online state over HTTP as an Rx stream. The inherited httpClient builds an
 * OnlineStatusHttpService, and each response is mapped through HttpRxJavaCallback into an
 * OnlineStatus.
 */
package com.brirevan.common.onlinestatus.http;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;

public class OnlineStatusHttpServiceProxy extends HttpServiceProxy {

    public OnlineStatusHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<OnlineStatus> requestWatchOnLineState(String watchId) {
        return httpClient.createService(OnlineStatusHttpService.class).requestWatchOnLineState(watchId)
                .map(new HttpRxJavaCallback<OnlineStatus>());
    }
}
