/*
 * Carries a phone id, a watch id and an integer authorize switch value as plain fields with
 * getters and setters and no checks.
 */
package com.brirevan.watch.net.watch.bean.baby;

/**
 * 类名称：MobileWatchParam <br>
 * 类描述：手机绑定手表前传递数据<br>
 */
public class MobileWatchParam {
    private String mobileId;
    private String watchId;
    /**
     * A primitive int, so an instance whose setter never ran reports 0, and that cannot be told
     * apart from an explicit 0.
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
