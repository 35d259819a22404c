package com.brirevan.watch.account.itf;

import com.brirevan.watch.bean.WatchFriend;

import java.util.List;

/**
 * Local store of the friends listed for a watch.
 */
public interface FriendItf {
    List<WatchFriend> findWatchFriendsByWatchId(String watchId);
    void insertFriends(List<WatchFriend> items, String watchId);
    void insertFriends(List<WatchFriend> items);
    void deleteById(String id);
    void deleteAll();
}
