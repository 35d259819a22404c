/*
 * Declares storage for watch friend records: find them by watch id, insert lists with or without a
 * watch id, and delete one or all.
 */
package com.brirevan.watch.account.itf;

import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;

import java.util.List;

public interface FriendItf {
    List<NetWatchFriendBean> findWatchFriendsByWatchId(String watchId);
    void insertFriends(List<NetWatchFriendBean> items, String watchId);
    void insertFriends(List<NetWatchFriendBean> items);
    void deleteById(String id);
    void deleteAll();
}
