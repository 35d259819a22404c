package com.brirevan.watch.net.watch.bean.remoteadd;

public class NetFriendApplyParams {
    private String watchId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }
}
