package com.brirevan.watch.net.watch.http.contact;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendInfo;

public class WatchFriendHttp extends BaseHttp {

    public WatchFriendHttp(Context context) {
        super(context);
    }

    /**
     * 添加手表好友
     *
     * @param watchFriend 手表好友实体类
     * @param listener    回调监听
     * @return go api: /watchfriend
     */
    public RequestHandle addWatchFriend(NetWatchFriendBean watchFriend,
                                        BaseResultListener listener) {
        return super.post("/watchfriend", watchFriend, listener);
    }


    /**
     * 更新手表好友的信息
     *
     * @param netWatchFriendInfo        手表好友信息实体类
     * @param listener 回调监听
     * @return go api: /watchfriend/update/info
     */
    public RequestHandle updateWatchFriendInfo(NetWatchFriendInfo netWatchFriendInfo,
                                           BaseResultListener listener) {
        return super.put("/watchfriend/update/info", netWatchFriendInfo, listener);
    }

    /**
     * 更新手表好友的名称
     *
     * @param netWatchFriendBean        手表好友实体类
     * @param listener 回调监听
     * @return go api: /watchfriend/friendname
     */
    public RequestHandle updateFriendName(NetWatchFriendBean netWatchFriendBean,
                                           BaseResultListener listener) {
        return super.put("/watchfriend/friendname", netWatchFriendBean, listener);
    }

    /**
     * 获取手表好友
     *
     * @param watchId  手表序列号
     * @param listener 回调监听
     * @return go api: /watchfriend/watchid
     */
    public RequestHandle getWatchFriendByWatchId(String watchId, BaseResultListener listener) {
        return super.get("/watchfriend/watchid/" + watchId, listener);
    }

    /**
     * 删除手表好友
     *
     * @param id       手表好友id
     * @param listener 回调监听
     * @return go api: /watchfriend/id
     */
    public RequestHandle deleteWatchFriend(String id, BaseResultListener listener) {
        return super.delete("/watchfriend/id/" + id, listener);
    }
}
