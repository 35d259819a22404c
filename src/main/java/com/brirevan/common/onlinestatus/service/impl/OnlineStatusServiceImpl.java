/*
 * Implements the online-status service by logging each request and passing the watch id to
 * OnlineStatusHttpServiceProxy, so callers get that proxy's stream unchanged.
 */
package com.brirevan.common.onlinestatus.service.impl;

import android.content.Context;

import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.common.onlinestatus.http.OnlineStatusHttpServiceProxy;
import com.brirevan.common.onlinestatus.service.OnlineStatusService;
import com.brirevan.log.LogUtil;

import rx.Observable;

public class OnlineStatusServiceImpl implements OnlineStatusService {

    private Context context;
    private OnlineStatusHttpServiceProxy homePageHttpServiceProxy;

    public OnlineStatusServiceImpl(Context context) {
        // Keeping the application context rather than the caller's stops this service from holding
        // on to an Activity.
        this.context = context.getApplicationContext();
        homePageHttpServiceProxy = new OnlineStatusHttpServiceProxy(this.context);
    }

    @Override
    public Observable<OnlineStatus> getWatchOnLineStateAsync(String type, String watchId) {
        // The type argument is only logged here; it plays no part in the request.
        LogUtil.i("getWatchOnLineStateAsync type is " + type + " ,watchId is " + watchId);
        return homePageHttpServiceProxy.requestWatchOnLineState(watchId);
    }

}
