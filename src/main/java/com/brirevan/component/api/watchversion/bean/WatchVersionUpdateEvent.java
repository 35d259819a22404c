/*
 * Mutable event carrying the upgrade switch and download-channel switch for one watch, in the form
 * VersionEventListener receives through WatchVersionListenerManager.notifyVersionEvent. The
 * constructor fills the switches and the watch ID, and setters may change any field afterward.
 */
package com.brirevan.component.api.watchversion.bean;

/**
 * <p>固件升级事件通知
 */

public class WatchVersionUpdateEvent {

    /** 触发通知的手表唯一ID */
    private String  watchId;

    /**
     * Sets three of the four fields; mobileId stays null until setMobileId is called, which
     * toString shows as mobileId='null'.
     */
    public WatchVersionUpdateEvent(int updateSwitch, int downChannelSwitch, String watchId) {
        this.updateSwitch = updateSwitch;
        this.downChannelSwitch = downChannelSwitch;
        this.watchId = watchId;
    }

    /**
     * 是否需要升级
     */
    private int updateSwitch;

    /**
     * 手机ID
     */
    private String mobileId;

    /**
     * 下载通道开关
     */
    private int downChannelSwitch;

    public int getUpdateSwitch() {
        return updateSwitch;
    }

    public void setUpdateSwitch(int updateSwitch) {
        this.updateSwitch = updateSwitch;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public int getDownChannelSwitch() {
        return downChannelSwitch;
    }

    public void setDownChannelSwitch(int downChannelSwitch) {
        this.downChannelSwitch = downChannelSwitch;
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
