/*
 * Exposes the Wi-Fi endpoints as Observables of plain payloads. Every method builds the
 * WatchWiFiHttpService from the inherited httpClient, maps the HttpResponse envelope to its data
 * with HttpRxJavaCallback and subscribes on Schedulers.io(). Every call except sendWatchCMD uses
 * the client's default base address. The request is made only on subscription, and since no
 * observeOn is applied, subscribers receive results on an IO thread.
 */
package com.brirevan.watch.net.watch.http.watchwifi;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.view.watchwifi.bean.Macs;
import com.brirevan.watch.view.watchwifi.bean.WatchCMD;
import com.brirevan.watch.view.watchwifi.bean.WatchWiFiBean;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class WatchWiFiHttpServiceProxy extends HttpServiceProxy {

    public WatchWiFiHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<WatchWiFiBean> getWatchWiFi(String watchId) {
        // A fresh service instance is requested on each call rather than cached, as in every
        // method here.
        return httpClient.request(WatchWiFiHttpService.class).getWatchWiFi(watchId)
                .map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    public Observable<String> addWatchWiFi(WatchWiFiBean watchWiFiBean) {
        return httpClient.request(WatchWiFiHttpService.class).addWatchWiFi(watchWiFiBean)
                .map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    public Observable<String> updateWatchWiFi(WatchWiFiBean watchWiFiBean) {
        return httpClient.request(WatchWiFiHttpService.class).updateWatchWiFi(watchWiFiBean)
                .map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    public Observable<String> deleteWatchWiFi(String watchId) {
        return httpClient.request(WatchWiFiHttpService.class).deleteWatchWiFi(watchId)
                .map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    public Observable<WatchWiFiBean> getWatchWiFiStatus(String watchId) {
        return httpClient.request(WatchWiFiHttpService.class).getWatchWiFiStatus(watchId)
                .map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    public Observable<List<Macs>> getWatchWiFiLists(String watchId) {
        return httpClient.request(WatchWiFiHttpService.class).getWatchWiFiLists(watchId)
                .map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    public Observable<String> sendWatchCMD(WatchCMD watchCMD) {
        // Uses the request overload that takes a base address, so this command goes to
        // DomainManager.getLocationAddr() instead of the default host. The relative path
        // /location/frequency is resolved against that address.
        return httpClient.request(DomainManager.getLocationAddr(),
                WatchWiFiHttpService.class).sendWatchCMD(watchCMD)
                .map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }
}
