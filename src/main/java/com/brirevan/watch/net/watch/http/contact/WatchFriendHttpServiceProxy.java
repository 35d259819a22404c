/*
 * Exposes each WatchFriendHttpService endpoint as an Observable, one method per endpoint with a
 * matching name and argument. Each method gets the service from the inherited httpClient and calls
 * the endpoint. It then maps the response through HttpRxJavaCallback and subscribes on the IO
 * scheduler. The streams are cold, so no request is sent until a caller subscribes.
 */
package com.brirevan.watch.net.watch.http.contact;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendInfo;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 手表好友业务网络接口
 */
public class WatchFriendHttpServiceProxy extends HttpServiceProxy {

    public WatchFriendHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<NetWatchFriendBean> createWatchFriend(NetWatchFriendBean watchFriendBean) {
        return httpClient.request(WatchFriendHttpService.class)
            .createWatchFriend(watchFriendBean)
            .map(new HttpRxJavaCallback())
            .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the whole list of friend relations for the watch in a single onNext.
     */
    public Observable<List<NetWatchFriendBean>> getWatchFriendRelation(String watchId) {
        return httpClient.request(WatchFriendHttpService.class)
            .getWatchFriendRelation(watchId)
            .map(new HttpRxJavaCallback())
            .subscribeOn(Schedulers.io());
    }

    /**
     * The argument is placed in the {id} segment of the delete path, regardless of its parameter
     * name.
     */
    public Observable<Object> deleteWatchFriend(String watchId) {
        return httpClient.request(WatchFriendHttpService.class)
            .deleteWatchFriend(watchId)
            .map(new HttpRxJavaCallback())
            .subscribeOn(Schedulers.io());
    }

    /**
     * Sends the whole NetWatchFriendBean to the name endpoint and emits the bean returned in the
     * response.
     */
    public Observable<NetWatchFriendBean> modifyWatchFriendName(NetWatchFriendBean watchFriendBean) {
        return httpClient.request(WatchFriendHttpService.class)
            .modifyWatchFriendName(watchFriendBean)
            .map(new HttpRxJavaCallback())
            .subscribeOn(Schedulers.io());
    }

    /**
     * The parameter is a NetWatchFriendInfo despite its watchFriendBean name. The emitted value is
     * the NetWatchFriendInfo from the response.
     */
    public Observable<NetWatchFriendInfo> updateWatchFriendInfo(NetWatchFriendInfo watchFriendBean) {
        return httpClient.request(WatchFriendHttpService.class)
            .updateWatchFriendInfo(watchFriendBean)
            .map(new HttpRxJavaCallback())
            .subscribeOn(Schedulers.io());
    }
}
