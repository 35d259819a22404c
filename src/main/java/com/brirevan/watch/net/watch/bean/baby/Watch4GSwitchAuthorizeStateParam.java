/*
 * Holds the watch and phone ids plus three int flags, the authorize switch, the download channel
 * switch and the auto flag. Each flag is set and read on its own, and nothing checks that it is 0
 * or 1.
 */
package com.brirevan.watch.net.watch.bean.baby;

/**
 * 类名称：Watch4GSwitchAuthorizeStateParam <br>
 * 类描述：手表4G切换前请求参数实体类<br>
 */
public class Watch4GSwitchAuthorizeStateParam {
    private String watchId;
    /** 手机ID */
    private String mobileId;
    /**
     * 授权开关
     * 0：关闭
     * 1：打开
     */
    private int authorizeSwitch;
    /**
     * 下载通道开关
     * 0：关闭
     * 1：打开
     */
    private int downChannelSwitch;
    /**
     * 授权是否代开
     * 0：手动打开
     * 1：自动打开
     */
    private int autoFlag;

    public String getWatchId() {
        return watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    /**
     * Each flag is a primitive int that starts at 0, so by the field codes a new object reads as
     * both switches closed and as opened by hand until the setters run.
     */
    public int getAuthorizeSwitch() {
        return authorizeSwitch;
    }

    public int getDownChannelSwitch() {
        return downChannelSwitch;
    }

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
     * The setters accept any int, so a value such as 2 is stored and later printed as it is.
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
