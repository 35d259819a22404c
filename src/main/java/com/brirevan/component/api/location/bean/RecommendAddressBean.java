package com.brirevan.component.api.location.bean;

import java.io.Serializable;

/**
 * An address recommended for a WiFi network that the watch saw.
 */
public class RecommendAddressBean implements Serializable {

    private String wifiName;
    private String mac;
    private String poi;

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

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    @Override
    public String toString() {
        return "RecommendAddressBean{"
                + "wifiName=" + wifiName
                + ", mac=" + mac
                + ", poi=" + poi
                + "}";
    }
}
