/*
 * Carries a watch's app-market settings. The switches are boxed Integers, so each can be left
 * unset as null, unlike DbAppMall, whose int columns default to 0. The accessors only pass values
 * through, and toString is for logging.
 */
package com.brirevan.component.api.h5.bean.appmall;

/**
 * Description : 应用商店对象
 */
public class AppMallBean {

    /**
     * 手表ID
     */
    private String watchId;

    /**
     * 自动更新开关
     * 0代表自动更新关闭
     * 1代表自动更新开启
     */
    private Integer autoUpdateSwitch;

    /**
     * 云端应用市场
     * 0代表云端应用市场开关关闭
     * 1代表云端应用市场开关开启
     */
    private Integer downChannelSwitch;

    /**
     * 手表让apk可安装
     * 0代表不开启
     * 1代表开启
     */
    private Integer watchAllowSwitch;

    /**
     * 家长账号ID
     */
    private String accountId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * Returns null when the switch was never set; unboxing it into an int without a check throws
     * NullPointerException.
     */
    public Integer getAutoUpdateSwitch() {
        return autoUpdateSwitch;
    }

    public void setAutoUpdateSwitch(Integer autoUpdateSwitch) {
        this.autoUpdateSwitch = autoUpdateSwitch;
    }

    public Integer getDownChannelSwitch() {
        return downChannelSwitch;
    }

    public void setDownChannelSwitch(Integer downChannelSwitch) {
        this.downChannelSwitch = downChannelSwitch;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Integer getWatchAllowSwitch() {
        return watchAllowSwitch;
    }

    public void setWatchAllowSwitch(Integer watchAllowSwitch) {
        this.watchAllowSwitch = watchAllowSwitch;
    }

    @Override
    public String toString() {
        // Prints all five fields; unset Integer switches show as null.
        return "AppMallBean{" +
                "watchId='" + watchId + '\'' +
                ", autoUpdateSwitch=" + autoUpdateSwitch +
                ", downChannelSwitch=" + downChannelSwitch +
                ", watchAllowSwitch=" + watchAllowSwitch +
                ", accountId='" + accountId + '\'' +
                '}';
    }
}
