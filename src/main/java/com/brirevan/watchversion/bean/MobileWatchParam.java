/*
 * Keeps a mobile ID, a watch ID and an integer authorize switch together in one mutable value
 * object. It has plain getters and setters, and toString prints all three fields for logging.
 */
package com.brirevan.watchversion.bean;

/**
 * 类描述：WatchID和MobileID封装类
 */

public class MobileWatchParam {
    private String mobileId;
    private String watchId;
    /**
     * Because this is a primitive int, it reads 0 until the setter assigns it, while the two ID
     * fields read null.
     */
    private int curAuthorizeSwitch;

    public int getCurAuthorizeSwitch() {
        return curAuthorizeSwitch;
    }

    public void setCurAuthorizeSwitch(int curAuthorizeSwitch) {
        this.curAuthorizeSwitch = curAuthorizeSwitch;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        return "MobileWatchParam{" +
                "mobileId='" + mobileId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", curAuthorizeSwitch=" + curAuthorizeSwitch +
                '}';
    }
}
