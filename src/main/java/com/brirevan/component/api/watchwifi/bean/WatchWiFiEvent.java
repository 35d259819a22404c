package com.brirevan.component.api.watchwifi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A change of a watch's WiFi networks, as the watch reports it over IM; action tells the listeners what changed.
 */
public class WatchWiFiEvent implements Serializable {

    private String watchId;
    private Integer action;
    private Integer keyCode;
    private String mobileId;
    private String wifiId;
    private String wifiName;
    private String mac;
    private String password;
    private Integer status;
    private WatchWiFiBean watchWiFiBean;
    private List<WatchWiFiBean> wifiList;
    private List<WatchAroundWiFiBean> wifiMessageList;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public Integer getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(Integer keyCode) {
        this.keyCode = keyCode;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWifiId() {
        return wifiId;
    }

    public void setWifiId(String wifiId) {
        this.wifiId = wifiId;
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

    public WatchWiFiBean getWatchWiFiBean() {
        return watchWiFiBean;
    }

    public void setWatchWiFiBean(WatchWiFiBean watchWiFiBean) {
        this.watchWiFiBean = watchWiFiBean;
    }

    public List<WatchWiFiBean> getWifiList() {
        return wifiList;
    }

    public void setWifiList(List<WatchWiFiBean> wifiList) {
        this.wifiList = wifiList;
    }

    public List<WatchAroundWiFiBean> getWifiMessageList() {
        return wifiMessageList;
    }

    public void setWifiMessageList(List<WatchAroundWiFiBean> wifiMessageList) {
        this.wifiMessageList = wifiMessageList;
    }

    @Override
    public String toString() {
        return "WatchWiFiEvent{"
                + "watchId=" + watchId
                + ", action=" + action
                + ", keyCode=" + keyCode
                + ", mobileId=" + mobileId
                + ", wifiId=" + wifiId
                + ", wifiName=" + wifiName
                + ", mac=" + mac
                + ", password=" + password
                + ", status=" + status
                + ", watchWiFiBean=" + watchWiFiBean
                + ", wifiList=" + wifiList
                + ", wifiMessageList=" + wifiMessageList
                + "}";
    }
}
