package com.brirevan.watch.net.watch.bean.schoolguard;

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
