package com.brirevan.account.activity.talent.model;

/**
 * Holds the ids carried by a talent-account push; the fields stay null until set.
 */
public class TalentAccountDealPushContentBean {

    private String deviceId;

    private String watchId;

    private String adminMobileId;

    /** 推送中的新管理员的手机账号 id */
    public String getAdminMobileId() {
        return adminMobileId;
    }

    public void setAdminMobileId(String adminMobileId) {
        this.adminMobileId = adminMobileId;
    }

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
