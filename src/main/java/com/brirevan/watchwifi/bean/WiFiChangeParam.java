package com.brirevan.watchwifi.bean;

/**
 * 添加/修改手表Wi-Fi的请求参数（密码以手表id加密后发送）
 */
public class WiFiChangeParam {

    private String wifiId;
    private String watchId;
    private String mobileId;
    private String wifiName;
    private String password;
    private String mac;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "WiFiChangeParam{" +
                "wifiId='" + wifiId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", wifiName='" + wifiName + '\'' +
                ", mac='" + mac + '\'' +
                '}';
    }
}
