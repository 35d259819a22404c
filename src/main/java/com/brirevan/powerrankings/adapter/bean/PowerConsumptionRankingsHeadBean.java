package com.brirevan.powerrankings.adapter.bean;

import com.brirevan.common.onlinestatus.bean.WatchStatus;

/**
 * The head row of the rankings list: the watch's battery, the upload time text, whether the
 * list is loading, and the watch's online status.
 */
public class PowerConsumptionRankingsHeadBean {

    private int battery;

    private String uploadTime;

    private boolean loading;

    private WatchStatus watchStatus;

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public WatchStatus getWatchStatus() {
        return watchStatus;
    }

    public void setWatchStatus(WatchStatus watchStatus) {
        this.watchStatus = watchStatus;
    }
}
