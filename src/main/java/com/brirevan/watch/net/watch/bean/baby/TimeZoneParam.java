package com.brirevan.watch.net.watch.bean.baby;

public class TimeZoneParam {
    private String watchId;
    private String globalTimeZone;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getGlobalTimeZone() {
        return globalTimeZone;
    }

    public void setGlobalTimeZone(String globalTimeZone) {
        this.globalTimeZone = globalTimeZone;
    }
}
