package com.brirevan.holiday.bean;

/**
 * A Wi-Fi network shown on the holiday guard's Wi-Fi page: one the watch reported around it or
 * one the phone scanned.
 */
public class WiFiInfo {

    private String watchId;

    private String SSID;

    /**
     * The router's MAC address.
     */
    private String BSSID;

    private int frequency;

    /**
     * Signal strength in dBm as reported by the phone's scan or the watch.
     */
    private int level;

    /**
     * 1 when it is the network the phone is connected to, else 0.
     */
    private int islink;

    /**
     * 1 when it is the network saved in the guard, else 0.
     */
    private int isSetWifi;

    /**
     * 1 when it is selected on the page, else 0.
     */
    private int isSelect;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIslink() {
        return islink;
    }

    public void setIslink(int islink) {
        this.islink = islink;
    }

    public int getIsSetWifi() {
        return isSetWifi;
    }

    public void setIsSetWifi(int isSetWifi) {
        this.isSetWifi = isSetWifi;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
