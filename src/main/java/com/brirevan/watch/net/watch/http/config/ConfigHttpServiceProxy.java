/*
 * Requests the server domain list and hands it back as an Observable, which the caller must
 * subscribe to. The response is mapped through HttpRxJavaCallback, and the request runs on the IO
 * scheduler.
 */
package com.brirevan.watch.net.watch.http.config;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.net.watch.bean.config.ServerDomain;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ConfigHttpServiceProxy extends HttpServiceProxy {

    public ConfigHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<List<ServerDomain>> getDomainList() {
        // The base address comes from DomainManager.getServerUrl(), not getGameAddr() as in the
        // Alipay proxy, so the domain list is fetched from that URL.
        return httpClient.request(DomainManager.getServerUrl(), ConfigHttpService.class)
                .getDomainList()
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

}
