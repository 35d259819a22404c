/*
 * Wraps RefuseStraHttpService calls in Observables that map the HttpResponse through
 * HttpRxJavaCallback and subscribe on the IO scheduler, so each request starts when a caller
 * subscribes.
 */
package com.brirevan.watch.net.watch.http.refusestra;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.refusestra.NetStranger;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * httpServiceProxy
 */
public class RefuseStraHttpServiceProxy extends HttpServiceProxy {
    public RefuseStraHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<Object> getStrangerCount(String watchId) {
        return httpClient.request(RefuseStraHttpService.class).getStrangerCount(watchId)
                .map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    public Observable<List<NetStranger>> getStrangerList(String watchId, int pageNo, int pageSize) {
        // pageNo and pageSize are passed through without any range check, so page 1 with size 20
        // requests /stranger/strangerLog/{watchId}/1/20.
        return httpClient.request(RefuseStraHttpService.class).getStrangerList(watchId, pageNo, pageSize)
                .map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }
}
