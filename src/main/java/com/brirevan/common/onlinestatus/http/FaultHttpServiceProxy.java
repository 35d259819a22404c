/*
 * Wraps the fault endpoint as an Rx stream. The inherited httpClient builds a FaultHttpService,
 * and its getServerTrouble reply is mapped into a ServerTrouble, which is what subscribers
 * receive.
 */
package com.brirevan.common.onlinestatus.http;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.service.fault.bean.ServerTrouble;
import com.brirevan.watch.net.watch.http.fault.FaultHttpService;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;

public class FaultHttpServiceProxy extends HttpServiceProxy {

    public FaultHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<ServerTrouble> getServerTrouble() {
        // Each server response is passed through HttpRxJavaCallback before it reaches
        // subscribers.
        return httpClient.createService(FaultHttpService.class).getServerTrouble()
                .map(new HttpRxJavaCallback<ServerTrouble>());
    }
}
