/*
 * Wraps the single mobile-sign endpoint in an Observable for callers. The endpoint's response is
 * mapped through HttpRxJavaCallback, and the request runs on the IO scheduler once a caller
 * subscribes.
 */
package com.brirevan.watch.net.watch.http.alipay;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.DomainManager;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AlipayHttpServiceProxy extends HttpServiceProxy {

    public AlipayHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<Object> getMobileSign() {
        // Unlike most proxies here, this one passes DomainManager.getGameAddr() as the base
        // address to request, so the host is picked here instead of being left to the one-argument
        // request overload.
        return httpClient.request(DomainManager.getGameAddr(), AlipayHttpService.class)
                .getMobileSign()
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
}
