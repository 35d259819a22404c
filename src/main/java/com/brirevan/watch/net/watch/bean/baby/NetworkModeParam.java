package com.brirevan.watch.net.watch.bean.baby;

public class NetworkModeParam {
    private String watchId;
    private String networkMode;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getNetworkMode() {
        return networkMode;
    }

    public void setNetworkMode(String networkMode) {
        this.networkMode = networkMode;
    }
}
