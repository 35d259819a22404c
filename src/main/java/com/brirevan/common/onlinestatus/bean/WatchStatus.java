/*
 * Mutable state of one watch that NetStatusClient hands to the controller, which forwards it
 * unchanged to displayers and listeners. With no setter called, an instance reads as online, not
 * shut down, not low on power and not over its traffic limit, so a watch with no reported state
 * looks normal. toString lists every field and is joined with AppStatus in the controller's log
 * lines.
 */
package com.brirevan.common.onlinestatus.bean;

/**
 * 手表的状态
 */
public class WatchStatus {
    /**
     * Null until setWatchId. The controller matches watches by the id passed to its callbacks, not
     * by this field.
     */
    private String watchId;
    /**
     * 手表是否处于断网断电
     */
    private boolean isWatchShutdown = false;
    /**
     * 手表是否在线
     */
    private boolean isWatchOnLine = true;
    /**
     * 手表的电注存在低电
     */
    private boolean isWatchLowPowerNotNet = false;
    /**
     * 手表的电注存在低电不且在线
     */
    private boolean isWatchLowPowerWithNet = false;
    /**
     * 流量超支
     */
    private boolean isWatchTrafficLimit = false;
    /**
     * Kept apart from the boolean flags; no setter changes another field, so the code code and
     * isWatchOnLine can disagree.
     */
    private int onlineStatus;
    /**
     * 离线时间
     */
    private long offTime;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public boolean isWatchShutdown() {
        return isWatchShutdown;
    }

    public void setWatchShutdown(boolean watchShutdown) {
        isWatchShutdown = watchShutdown;
    }

    public boolean isWatchOnLine() {
        return isWatchOnLine;
    }

    public void setWatchOnLine(boolean watchOnLine) {
        isWatchOnLine = watchOnLine;
    }

    public boolean isWatchLowPowerNotNet() {
        return isWatchLowPowerNotNet;
    }

    public void setWatchLowPowerNotNet(boolean watchLowPowerNotNet) {
        isWatchLowPowerNotNet = watchLowPowerNotNet;
    }

    public boolean isWatchLowPowerWithNet() {
        return isWatchLowPowerWithNet;
    }

    public void setWatchLowPowerWithNet(boolean watchLowPowerWithNet) {
        isWatchLowPowerWithNet = watchLowPowerWithNet;
    }



    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public boolean isWatchTrafficLimit() {
        return isWatchTrafficLimit;
    }

    public void setWatchTrafficLimit(boolean watchTrafficLimit) {
        isWatchTrafficLimit = watchTrafficLimit;
    }

    public long getOffTime() {
        return offTime;
    }

    public void setOffTime(long offTime) {
        this.offTime = offTime;
    }

    /**
     * Includes watchId in quotes, so a null id prints as 'null'.
     */
    @Override public String toString() {
        return "WatchStatus{" +
                "onlineStatus=" + onlineStatus +
                ", watchId='" + watchId + '\'' +
                ", offTime=" + offTime +
                ", isWatchOnLine=" + isWatchOnLine +
                ", isWatchLowPowerNotNet=" + isWatchLowPowerNotNet +
                ", isWatchLowPowerWithNet=" + isWatchLowPowerWithNet +
                ", isWatchShutdown=" + isWatchShutdown +
                ", isWatchTrafficLimit=" + isWatchTrafficLimit +
                '}';
    }
}
