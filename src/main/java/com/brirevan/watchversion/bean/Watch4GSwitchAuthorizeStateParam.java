/*
 * Bundles a watch ID, a mobile ID and three integer flags (authorize switch, download channel
 * switch and auto flag) into one mutable object with plain accessors. toString lists all five
 * fields for logging.
 */
package com.brirevan.watchversion.bean;

/**
 * <p>@description 4G手表切换授权状态bean
 */
public class Watch4GSwitchAuthorizeStateParam {
    /**手表id**/
    private String watchId;
    /**手机id**/
    private String mobileId;
    /**自动更新开关**/
    private int authorizeSwitch;
    /**wifi升级开关**/
    private int downChannelSwitch;
    /**自动授权标志**/
    private int autoFlag;


    public String getWatchId() {
        return watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public int getAuthorizeSwitch() {
        return authorizeSwitch;
    }

    public int getDownChannelSwitch() {
        return downChannelSwitch;
    }

    /**
     * Like the other two flags, autoFlag is a primitive int that reads 0 until set. The class does
     * not restrict any flag to 0 and 1.
     */
    public int getAutoFlag() {
        return autoFlag;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    /**
     * Each setter only stores its value and has no side effects, so the flags can be set in any
     * order before the object is used.
     */
    public void setAuthorizeSwitch(int authorizeSwitch) {
        this.authorizeSwitch = authorizeSwitch;
    }

    public void setDownChannelSwitch(int downChannelSwitch) {
        this.downChannelSwitch = downChannelSwitch;
    }

    public void setAutoFlag(int autoFlag) {
        this.autoFlag = autoFlag;
    }

    @Override
    public String toString() {
        return "Watch4GSwitchAuthorizeStateParam{" +
                "watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", authorizeSwitch=" + authorizeSwitch +
                ", downChannelSwitch=" + downChannelSwitch +
                ", autoFlag=" + autoFlag +
                '}';
    }
}
