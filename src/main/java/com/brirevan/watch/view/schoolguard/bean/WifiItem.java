/*
 * Holds one Wi-Fi network entry for a watch: the scan fields plus the flags that
 * SchoolGuardWifiAdapter reads to draw a row. The adapter reads only the SSID, the level and the
 * state flags, so the checks there fix what each int value means. The class has plain getters and
 * setters with no validation, so any int is accepted.
 */
package com.brirevan.watch.view.schoolguard.bean;

public class WifiItem {
    private String watchId;
    private String SSID;
    private String BSSID;
    private String capabilities;
    /**
     * The adapter buckets this signal value at -50, -70 and -80; values of 0 or more get the
     * weakest icon.
     */
    private int level;
    private int frequency;
    private String timestamp;

    private int islink;//0未连接，1连接中，2未搜索到
    /**
     * The adapter treats 1 as configured and 0 as not configured; other values skip both branches
     * of its state block.
     */
    private int isSetWifi;//是否已经配置
    private int isSelect;//0未选择，1已选择
    private int wifiSource;//数据来源，1手表，其他为手机
    /**
     * Marks items that show the source header in the adapter.
     */
    private boolean isFirst;//是否是第一个，true表示是第一个，false表示不是第一个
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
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

    public int getWifiSource() {
        return wifiSource;
    }

    public void setWifiSource(int wifiSource) {
        this.wifiSource = wifiSource;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    /**
     * Lists every field for logging, with strings quoted and null fields printed as null.
     */
    @Override
    public String toString() {
        return "WifiItem{" +
                "watchId='" + watchId + '\'' +
                ", SSID='" + SSID + '\'' +
                ", BSSID='" + BSSID + '\'' +
                ", capabilities='" + capabilities + '\'' +
                ", level=" + level +
                ", frequency=" + frequency +
                ", timestamp='" + timestamp + '\'' +
                ", islink=" + islink +
                ", isSetWifi=" + isSetWifi +
                ", isSelect=" + isSelect +
                ", wifiSource=" + wifiSource +
                ", isFirst=" + isFirst +
                '}';
    }
}
