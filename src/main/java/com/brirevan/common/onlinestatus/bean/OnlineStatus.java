/*
 * Plain mutable holder for one watch's online figures: status code, power state, off time and the
 * display flag. getWatchOnlineState emits it through an Observable, and toString formats every
 * field for logging.
 */
package com.brirevan.common.onlinestatus.bean;

public class OnlineStatus {
    private int onlineStatus;
    /**
     * Starts at 2, not 0, when setPowerState is never called.
     */
    private int powerState = 2; //电源状态
    private long offTime;
    /**
     * Whether the online status is shown, as the module switch of the home page says (1 shown).
     */
    private int display;

    public int getPowerState() {
        return powerState;
    }

    public void setPowerState(int powerState) {
        this.powerState = powerState;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public long getOffTime() {
        return offTime;
    }

    public void setOffTime(long offTime) {
        this.offTime = offTime;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    @Override public String toString() {
        return "OnlineStatus{" +
                "onlineStatus=" + onlineStatus +
                ", powerState=" + powerState +
                ", offTime=" + offTime +
                ", display=" + display +
                '}';
    }
}
