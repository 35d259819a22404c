/*
 * Holds one time zone entry as three strings: a display name, a time label and a value.
 * WatchLanguageZoneUtil fills one per entry of its zone list and sets time and value to the same
 * GMT offset string, such as GMT+08:00.
 */
package com.brirevan.watchsetting.bean;

/**
 * @desc WatchLanguageZoneUtil
 */
public class TimeZone {

    private String zoneName;
    private String zoneTime;
    private String zoneValue;


    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getZoneTime() {
        return zoneTime;
    }

    public void setZoneTime(String zoneTime) {
        this.zoneTime = zoneTime;
    }

    public String getZoneValue() {
        return zoneValue;
    }

    public void setZoneValue(String zoneValue) {
        this.zoneValue = zoneValue;
    }

    @Override
    public String toString() {
        return "TimeZone{" +
                "zoneName='" + zoneName + '\'' +
                ", zoneTime='" + zoneTime + '\'' +
                ", zoneValue='" + zoneValue + '\'' +
                '}';
    }
}
