package com.brirevan.watch.view.remoteadd.bean;

/**
 * 好友申请被同意的推送内容：同意方手表和申请的好友
 */
public class AgreePush {
    private String watchId;

    private String friendId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }
}
