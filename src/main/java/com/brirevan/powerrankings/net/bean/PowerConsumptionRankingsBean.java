package com.brirevan.powerrankings.net.bean;

import java.util.List;

/**
 * The server's power consumption ranking of one watch: its battery and the time the watch
 * uploaded it, with the apps' details.
 */
public class PowerConsumptionRankingsBean {

    private String watchId;

    private Integer battery;

    private Long uploadTime;

    private List<PowerConsumptionRankingsDetailsItemBean> details;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getBattery() {
        return battery;
    }

    public void setBattery(Integer battery) {
        this.battery = battery;
    }

    public Long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public List<PowerConsumptionRankingsDetailsItemBean> getDetails() {
        return details;
    }

    public void setDetails(List<PowerConsumptionRankingsDetailsItemBean> details) {
        this.details = details;
    }

    @Override
    public String toString() {
        return "PowerConsumptionRankingsBean{watchId='" + watchId + "', battery=" + battery
                + ", uploadTime=" + uploadTime + ", details=" + details + '}';
    }
}
