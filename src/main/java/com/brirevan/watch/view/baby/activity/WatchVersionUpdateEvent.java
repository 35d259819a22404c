/*
 * Carries the version-update switch, download-channel switch and watch id given to the
 * constructor, plus a mobile id that can only be filled in later through its setter. toString
 * lists all four values for logging.
 */
package com.brirevan.watch.view.baby.activity;

/**
 *  版本更新开关状态变化事件
 */
public class WatchVersionUpdateEvent {
    /**
     * 版本更新开关状态
     */
    private int updateSwitch;

    /**
     * This is set in the constructor alongside updateSwitch and has its own getter and setter.
     */
    private int downChannelSwitch;

    /**
     * 手机ID
     */
    private String mobileId;

    private String watchId;

    /**
     * mobileId stays null until setMobileId is called.
     */
    public WatchVersionUpdateEvent(int updateSwitch, int downChannelSwitch, String watchId) {
        this.updateSwitch = updateSwitch;
        this.downChannelSwitch = downChannelSwitch;
        this.watchId = watchId;
    }

    public int getUpdateSwitch() {
        return updateSwitch;
    }

    public void setUpdateSwitch(int updateSwitch) {
        this.updateSwitch = updateSwitch;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setDownChannelSwitch(int downChannelSwitch) {
        this.downChannelSwitch = downChannelSwitch;
    }

    public int getDownChannelSwitch() {
        return downChannelSwitch;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        return "WatchVersionUpdateEvent{" +
                "updateSwitch=" + updateSwitch +
                ", mobileId='" + mobileId + '\'' +
                ", downChannelSwitch=" + downChannelSwitch +
                ", watchId='" + watchId + '\'' +
                '}';
    }
}
