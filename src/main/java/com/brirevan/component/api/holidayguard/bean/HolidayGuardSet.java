package com.brirevan.component.api.holidayguard.bean;

import java.io.Serializable;

/**
 * 假期守护设置: a holiday guard of a watch: the days (week is a bit set), the hours, the WiFi that counts as home, and whether it is on.
 */
public class HolidayGuardSet implements Serializable {

    private String id;
    private String watchId;
    private String themeTitle;
    private String beginTime;
    private String endTime;
    private Integer week;
    private String wifiName;
    private String wifiMac;
    private Integer guardStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getThemeTitle() {
        return themeTitle;
    }

    public void setThemeTitle(String themeTitle) {
        this.themeTitle = themeTitle;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getWeek() {
        return week;
    }

    public void setWeek(Integer week) {
        this.week = week;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public Integer getGuardStatus() {
        return guardStatus;
    }

    public void setGuardStatus(Integer guardStatus) {
        this.guardStatus = guardStatus;
    }

    @Override
    public String toString() {
        return "HolidayGuardSet{"
                + "id=" + id
                + ", watchId=" + watchId
                + ", themeTitle=" + themeTitle
                + ", beginTime=" + beginTime
                + ", endTime=" + endTime
                + ", week=" + week
                + ", wifiName=" + wifiName
                + ", wifiMac=" + wifiMac
                + ", guardStatus=" + guardStatus
                + "}";
    }
}
