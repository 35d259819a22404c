package com.brirevan.watch.net.watch.bean.remoteadd;

public class RefuseResult {
    private String friendId;
    private String watchId;

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }
}
