/*
 * Mutable holder for one guard edit: a watch id, guard type, switch status, guard times count,
 * Wi-Fi name, weeks value and auto-close flag. Each field has a plain getter and setter, and no
 * value is checked.
 */
package com.brirevan.omnibearingguard.bean;

public class AllGuardEditBean {

    private String watchId;

    private int guardType;

    private int switchStatus;

    private int guardTimes;

    private String wifiName;

    private int weeks;

    /**
     * Set to 0 explicitly, though the other int fields also start at Java's default 0. The String
     * fields start as null until set.
     */
    private int autoClose = 0;

    public int getAutoClose() {
        return autoClose;
    }

    public void setAutoClose(int autoClose) {
        this.autoClose = autoClose;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getGuardType() {
        return guardType;
    }

    public void setGuardType(int guardType) {
        this.guardType = guardType;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public int getGuardTimes() {
        return guardTimes;
    }

    public void setGuardTimes(int guardTimes) {
        this.guardTimes = guardTimes;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public int getWeeks() {
        return weeks;
    }

    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }
}
