package com.brirevan.watch.net.watch.http.callstoremind;

import android.content.Context;

import com.brirevan.watch.net.HttpRxJavaCallback;
import com.brirevan.watch.net.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.callstoremind.CallsToRemindTip;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CallsToRemindHttpServiceProxy extends HttpServiceProxy {
    public CallsToRemindHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<List<CallsToRemindTip>> getLatestChargeTip() {
        return httpClient.request(CallsToRemindHttpService.class)
                .getLatestChargeTip()
                .r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }
}
