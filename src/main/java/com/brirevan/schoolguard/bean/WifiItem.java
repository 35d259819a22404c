/*
 * Holds one Wi-Fi entry: scan data such as SSID, BSSID, capabilities, level, frequency and
 * timestamp, plus the watch id and state flags that SchoolGuardWifiAdapter reads to decorate a
 * row. The accessors only get and set, with no checks or defaults beyond Java's zero, false and
 * null.
 */
package com.brirevan.schoolguard.bean;

/**
 * wifi
 */
public class WifiItem {

    private String SSID;

    private String BSSID;

    private String capabilities;

    /**
     * SchoolGuardWifiAdapter turns this into bars: from -50 up to but not including 0 gives 3,
     * down to -70 gives 2, down to -80 gives 1, and anything else gives 0.
     */
    private int level;

    private int frequency;

    private String timestamp;

    private String watchId;

    /**
     * The adapter reads 0, 1 and 2 as unlinked, linking and not found. A value of 1 shows linking
     * even when isSetWifi is not 1.
     */
    private int islink;

    /**
     * A value of 1 marks a set network, which gets status text, the has-set label and a visible
     * source row. A value of 0 hides the status text.
     */
    private int isSetWifi;

    /**
     * The adapter shows the check hook when this is 1.
     */
    private int isSelect;

    /**
     * The adapter labels 1 as from the watch and 2 as searched by the watch. Any other value is
     * labelled as from the phone.
     */
    private int wifiSource;

    /**
     * When true, the adapter shows this row's source label even if the network is not set.
     */
    private boolean isFirst;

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

    /**
     * The setter is named setFirst, matching the isFirst getter, even though the field itself is
     * isFirst.
     */
    public void setFirst(boolean first) {
        isFirst = first;
    }

    @Override
    public String toString() {
        // Every field is included, watchId first, with string fields in single quotes, so a null
        // prints as null without quotes.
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
