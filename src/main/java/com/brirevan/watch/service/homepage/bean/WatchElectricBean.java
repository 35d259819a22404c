/*
 * Plain holder for the last battery-request time, the watch's available time and the battery
 * upload time, with getters, setters and a toString; the setters store values without checks.
 */
package com.brirevan.watch.service.homepage.bean;

/**
 * @desc 上次请求手表电量的时间以及手表可用时间
 *
 */

public class WatchElectricBean {
    //上次请求手表电量的时间
    private long lastRequestEleccTime;
    //手表可用时间
    private int availableTime;
    //电量上送时间
    private long uploadTime;

    public long getLastRequestEleccTime() {
        return lastRequestEleccTime;
    }

    public void setLastRequestEleccTime (long time){
        this.lastRequestEleccTime = time;
    }

    /**
     * Unlike the two time fields, availableTime is an int.
     */
    public int getAvailableTime() {
        return availableTime;
    }

    public void setAvailableTime(int availableTime) {
        this.availableTime = availableTime;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * Prints all three fields by name.
     */
    @Override
    public String toString() {
        return "WatchElectricBean{" +
                "lastRequestEleccTime=" + lastRequestEleccTime +
                ", availableTime=" + availableTime +
                ", uploadTime=" + uploadTime +
                "}";
    }
}
