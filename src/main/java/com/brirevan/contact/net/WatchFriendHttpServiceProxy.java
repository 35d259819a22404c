/*
 * Wraps WatchFriendHttpService for a watch's linked phone accounts: fetching all relations,
 * creating, deleting, renaming, and updating head info. Each call obtains the service from the
 * inherited httpClient and maps the response through HttpRxJavaCallback to the typed payload. It
 * returns the Observable for the caller to subscribe to.
 */
package com.brirevan.contact.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendInfo;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.http.contact.WatchFriendHttpService;

import java.util.List;

import rx.Observable;

public class WatchFriendHttpServiceProxy extends HttpServiceProxy {

    public WatchFriendHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 拉取所有手机端关联账号
     */
    public Observable<List<NetWatchFriendBean>> getWatchFriendRelation(String watchId) {
        return httpClient.create(WatchFriendHttpService.class).getWatchFriendRelation(watchId)
                .map(new HttpRxJavaCallback<List<NetWatchFriendBean>>());
    }

    /**
     * 创建关联账号
     */
    public Observable<NetWatchFriendBean> createWatchFriend(NetWatchFriendBean watchFriendBean) {
        // Create and rename both emit a NetWatchFriendBean from the response, so callers can take
        // updated fields from it.
        return httpClient.create(WatchFriendHttpService.class).createWatchFriend(watchFriendBean)
                .map(new HttpRxJavaCallback<NetWatchFriendBean>());
    }

    /**
     * 删除亲友信息
     */
    public Observable<Object> deleteWatchFriend(String watchFriendId) {
        // Delete is keyed by the relation's own ID rather than a watch ID, and it emits an untyped
        // Object.
        return httpClient.create(WatchFriendHttpService.class).deleteWatchFriend(watchFriendId)
                .map(new HttpRxJavaCallback<Object>());
    }

    /**
     * 修改亲友信息
     */
    public Observable<NetWatchFriendBean> modifyWatchFriendName(NetWatchFriendBean watchFriendBean) {
        return httpClient.create(WatchFriendHttpService.class).modifyWatchFriendName(watchFriendBean)
                .map(new HttpRxJavaCallback<NetWatchFriendBean>());
    }

    /**
     * 修改亲友头像信息
     */
    public Observable<NetWatchFriendInfo> updateWatchFriendInfo(NetWatchFriendInfo watchFriendInfo) {
        // Head info travels as a separate NetWatchFriendInfo type rather than the bean used for
        // renames.
        return httpClient.create(WatchFriendHttpService.class).updateWatchFriendInfo(watchFriendInfo)
                .map(new HttpRxJavaCallback<NetWatchFriendInfo>());
    }

}
