package com.brirevan.component.api.watchwifi.bean;

import java.io.Serializable;

/**
 * A WiFi network that a watch sees around it.
 */
public class WatchAroundWiFiBean implements Serializable {

    private String wifiId;
    private String watchId;
    private String wifiName;
    private String mac;
    private Integer signalth;
    private Integer wifiLevel;
    private Integer needPassword;
    private String type;

    public String getWifiId() {
        return wifiId;
    }

    public void setWifiId(String wifiId) {
        this.wifiId = wifiId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Integer getSignalth() {
        return signalth;
    }

    public void setSignalth(Integer signalth) {
        this.signalth = signalth;
    }

    public Integer getWifiLevel() {
        return wifiLevel;
    }

    public void setWifiLevel(Integer wifiLevel) {
        this.wifiLevel = wifiLevel;
    }

    public Integer getNeedPassword() {
        return needPassword;
    }

    public void setNeedPassword(Integer needPassword) {
        this.needPassword = needPassword;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "WatchAroundWiFiBean{"
                + "wifiId=" + wifiId
                + ", watchId=" + watchId
                + ", wifiName=" + wifiName
                + ", mac=" + mac
                + ", signalth=" + signalth
                + ", wifiLevel=" + wifiLevel
                + ", needPassword=" + needPassword
                + ", type=" + type
                + "}";
    }
}
