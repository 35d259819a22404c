package com.brirevan.schoolguard.bean;

/**
 * The family Wi-Fi of the school guard, as the cloud sends and takes it.
 */
public class NetWifiBean {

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

