/*
 * Wraps the watch account endpoints of WatchAccountHttpService. Each method builds the service
 * through the inherited httpClient, unwraps the HttpResponse with HttpRxJavaCallback, and
 * subscribes on Schedulers.io(). Results arrive on the IO thread because no observeOn is applied.
 */
package com.brirevan.watch.net.watch.http.account;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.component.api.account.bean.NetWatchAccount;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 描述：手表账号http代理
 */
public class WatchAccountHttpServiceProxy extends HttpServiceProxy {

    public WatchAccountHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * One of two lookups that return the same NetWatchAccount type. This one uses the watch id as
     * the path segment.
     */
    public Observable<NetWatchAccount> getByWatchId(String watchId) {
        return httpClient.request(WatchAccountHttpService.class)
                .getByWatchId(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Finds the account by its bind number instead of the watch id.
     */
    public Observable<NetWatchAccount> getByBindNumber(String bindNumber) {
        return httpClient.request(WatchAccountHttpService.class)
                .getByBindNumber(bindNumber)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The server answers with a NetWatchAccount, so the caller gets the stored account back, not
     * just a status.
     */
    public Observable<NetWatchAccount> update(NetWatchAccount watchAccount) {
        return httpClient.request(WatchAccountHttpService.class)
                .update(watchAccount)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends the whole account to the classdisabled endpoint and returns an untyped Object.
     */
    public Observable<Object> setClassdisabled(NetWatchAccount watchAccount) {
        return httpClient.request(WatchAccountHttpService.class)
                .setClassdisabled(watchAccount)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The watchId is placed in the path segment named number. The result comes back as a String,
     * not a boolean.
     */
    public Observable<String> checkWatchExist(String watchId) {
        return httpClient.request(WatchAccountHttpService.class)
                .checkWatchExist(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
}
