/*
 * Turns the latest-charge-tip endpoint into a cold Observable of the tip list. The response is
 * mapped through HttpRxJavaCallback, and the request is subscribed on the IO scheduler.
 */
package com.brirevan.watch.net.watch.http.callstoremind;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.callstoremind.CallsToRemindTip;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CallsToRemindHttpServiceProxy extends HttpServiceProxy {
    public CallsToRemindHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * Takes no arguments, so the request carries no caller-chosen parameters. Nothing is fetched
     * until the returned Observable is subscribed.
     */
    public Observable<List<CallsToRemindTip>> getLatestChargeTip() {
        return httpClient.request(CallsToRemindHttpService.class)
                .getLatestChargeTip()
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
}
