/*
 * Wraps the calls-to-remind HTTP service so callers get an Observable of tip lists. The service is
 * built from the inherited httpClient, and each response is mapped through HttpRxJavaCallback into
 * the list payload type.
 */
package com.brirevan.msgrecord.http;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.callstoremind.CallsToRemindTip;
import com.brirevan.watch.net.watch.http.callstoremind.CallsToRemindHttpService;

import java.util.List;

import rx.Observable;

public class CallsToRemindHttpServiceProxy extends HttpServiceProxy {

    public CallsToRemindHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<List<CallsToRemindTip>> getLatestChargeTip() {
        // A new service instance is created from httpClient on every call, and no scheduler is set
        // here.
        Observable<List<CallsToRemindTip>> observable = httpClient.createService(CallsToRemindHttpService.class)
                .getLatestChargeTip()
                .map(new HttpRxJavaCallback<List<CallsToRemindTip>>());
        return observable;
    }

}
