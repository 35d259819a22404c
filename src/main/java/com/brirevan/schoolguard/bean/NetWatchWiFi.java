package com.brirevan.schoolguard.bean;

/**
 * A Wi-Fi network the watch has saved, as the cloud sends it.
 */
public class NetWatchWiFi {

    private String mac;
    private String name;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

