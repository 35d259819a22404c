package com.brirevan.contact.service;

import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendInfo;

import java.util.List;

import rx.Observable;

/**
 * 手表好友 (the watch's little friends): the cloud calls of the contact module, each answer
 * stored in the contact table and handed on as the stored contact.
 */
public interface WatchFriendService {

    /**
     * 添加小伙伴
     */
    Observable<DbContact> createWatchFriendAsync(NetWatchFriendBean bean);

    /**
     * 获取手表的好友关系
     */
    Observable<List<DbContact>> getWatchFriendRelationAsync(String watchId);

    /**
     * 删除小伙伴, by the friend relation's server id
     */
    Observable<String> deleteWatchFriendAsync(String friendServerId);

    /**
     * 修改小伙伴昵称
     */
    Observable<DbContact> modifyWatchFriendNameAsync(NetWatchFriendBean bean);

    /**
     * 更新小伙伴信息; remarkType is one of ContactService.FriendNameRemarkType
     */
    Observable<DbContact> updateWatchFriendInfoAsync(NetWatchFriendInfo friendInfo, int remarkType);
}
