/*
 * Wraps FaultHttpService so getServerTrouble yields the unwrapped ServerTrouble on the IO
 * scheduler, using request(Class) without a DomainManager address; the request is sent on each
 * subscription.
 */
package com.brirevan.watch.net.watch.http.fault;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.service.fault.bean.ServerTrouble;

import rx.Observable;
import rx.schedulers.Schedulers;

public class FaultHttpServiceProxy extends HttpServiceProxy {

    public FaultHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<ServerTrouble> getServerTrouble() {
        return httpClient.request(FaultHttpService.class)
                .getServerTrouble().map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }
}
