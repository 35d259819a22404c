/*
 * Mutable event that describes a watch's update switch and download-channel switch, plus an
 * optional mobile id. The constructor fills three of the four fields, and the setters can change
 * any of them afterwards.
 */
package com.brirevan.watch.view.baby.bean;

public class WatchVersionUpdateEvent {

    private int updateSwitch;

    /**
     * The constructor does not set this field, so it stays null until setMobileId is called. Until
     * then toString prints mobileId='null'.
     */
    private String mobileId;

    private int downChannelSwitch;

    private String watchId;

    /**
     * The arguments come in the order updateSwitch, downChannelSwitch, watchId. The two ints are
     * easy to swap because the compiler cannot tell them apart.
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
