package com.brirevan.watch.net.watch.http.account;

import android.content.Context;

import com.brirevan.watch.net.HttpRxJavaCallback;
import com.brirevan.watch.net.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.account.NetWatchAccount;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 描述：手表账号http代理
 */
public class WatchAccountHttpServiceProxy extends HttpServiceProxy {

    public WatchAccountHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<NetWatchAccount> getByWatchId(String watchId) {
        return httpClient.request(WatchAccountHttpService.class)
                .getByWatchId(watchId)
                .r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }

    public Observable<NetWatchAccount> getByBindNumber(String bindNumber) {
        return httpClient.request(WatchAccountHttpService.class)
                .getByBindNumber(bindNumber)
                .r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }

    /**
     * Unlike setClassdisabled, this update parses the reply as NetWatchAccount, so the server's
     * version of the account is emitted.
     */
    public Observable<NetWatchAccount> update(NetWatchAccount watchAccount) {
        return httpClient.request(WatchAccountHttpService.class)
                .update(watchAccount)
                .r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }

    /**
     * This sends the whole NetWatchAccount to the classdisabled path, and the reply is untyped, so
     * only success or error is meaningful.
     */
    public Observable<Object> setClassdisabled(NetWatchAccount watchAccount) {
        return httpClient.request(WatchAccountHttpService.class)
                .setClassdisabled(watchAccount)
                .r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }

    /**
     * The watchId argument fills the {number} path segment. The result is a String whose meaning
     * is set by the server, not a boolean.
     */
    public Observable<String> checkWatchExist(String watchId) {
        return httpClient.request(WatchAccountHttpService.class)
                .checkWatchExist(watchId)
                .r(new HttpRxJavaCallback())
                .d(Schedulers.e());
    }
}
