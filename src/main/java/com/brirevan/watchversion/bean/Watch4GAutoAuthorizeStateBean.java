/*
 * Carries a watch id plus two integer switch flags, the authorize switch and the download channel
 * switch, through plain getters and setters. toString joins all three values into one line for
 * logging.
 */
package com.brirevan.watchversion.bean;

/**
 * <p>@description 4G手表新版本推送检测bean
 */
public class Watch4GAutoAuthorizeStateBean {
    /**手表id**/
    private String id;
    /**开关状态**/
    private int isAuthorizeSwitch;
    /**是否支持wifi推送**/
    private int downChannelSwitch;

    public String getId() {
        return id;
    }

    /**
     * Returns 0 if the switch was never set, since the field is a primitive int and not a nullable
     * Integer.
     */
    public int getIsAuthorizeSwitch() {
        return isAuthorizeSwitch;
    }

    public void setIsAuthorizeSwitch(int isAuthorizeSwitch) {
        this.isAuthorizeSwitch = isAuthorizeSwitch;
    }

    public int getDownChannelSwitch() {
        return downChannelSwitch;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the value as given with no range check, so any int, including negatives, is kept.
     */
    public void setDownChannelSwitch(int downChannelSwitch) {
        this.downChannelSwitch = downChannelSwitch;
    }

    @Override
    public String toString() {
        return "Watch4GGetAuthorizeStateBean{" +
                "id='" + id + '\'' +
                ", isAuthorizeSwitch=" + isAuthorizeSwitch +
                ", downChannelSwitch=" + downChannelSwitch +
                '}';
    }
}
