package com.brirevan.account.activity.talent.model;

/**
 * Holds the two ids carried by a talent-account push; both fields stay null until set.
 */
public class TalentAccountDealPushContentBean {

    private String deviceId;

    private String watchId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
