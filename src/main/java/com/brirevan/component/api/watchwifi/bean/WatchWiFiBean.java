package com.brirevan.component.api.watchwifi.bean;

import java.io.Serializable;

/**
 * A WiFi network saved on a watch, or offered to it, with its state on the watch.
 */
public class WatchWiFiBean implements Serializable {

    private String wifiId;
    private String watchId;
    private String mobileId;
    private String wifiName;
    private String mac;
    private String password;
    private Integer status;
    private String type;
    private Integer needPassword;
    private Integer signalth;
    private Integer wifiLevel;
    private Integer isSame;
    private Integer onlineStatus;
    private boolean check;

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

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getNeedPassword() {
        return needPassword;
    }

    public void setNeedPassword(Integer needPassword) {
        this.needPassword = needPassword;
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

    public Integer getIsSame() {
        return isSame;
    }

    public void setIsSame(Integer isSame) {
        this.isSame = isSame;
    }

    public Integer getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(Integer onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public String toString() {
        return "WatchWiFiBean{"
                + "wifiId=" + wifiId
                + ", watchId=" + watchId
                + ", mobileId=" + mobileId
                + ", wifiName=" + wifiName
                + ", mac=" + mac
                + ", password=" + password
                + ", status=" + status
                + ", type=" + type
                + ", needPassword=" + needPassword
                + ", signalth=" + signalth
                + ", wifiLevel=" + wifiLevel
                + ", isSame=" + isSame
                + ", onlineStatus=" + onlineStatus
                + ", check=" + check
                + "}";
    }
}
