/*
 * Holds one holiday guard record as a plain data object with getters and setters. It carries the
 * watch it belongs to, two parallel slots of place data, a guarding time window, a week value,
 * Wi-Fi details and timestamps. Fields ending in 1 and 2 form two matching sets, each with a type,
 * content, address, latitude, longitude, POI name, radius and creation time. Nothing is validated
 * or derived here, and toString hands the whole object to JSONUtil.
 */
package com.brirevan.watch.view.holidayguard.bean;

import com.brirevan.watch.util.JSONUtil;

import java.util.Date;

/**
 * 假期守护
 *
 */
public class HolidayGuardInfo {

    private String id;

    private String watchId;

    /**
     * The first slot's type is a boxed Integer, so it stays null until set, unlike the primitive
     * int fields further down, which default to 0.
     */
    private Integer type1;

    private String content1;

    private String address1;

    private Integer type2;

    private String content2;

    private String address2;

    private String title;

    private String alert;

    private String themeTitle;

    /**
     * isInGuarding and guardStatus are plain ints with no named constants in this class. An unset
     * object reports 0 for both, which callers cannot tell apart from an explicit 0.
     */
    private int isInGuarding;

    private int guardStatus;

    /**
     * beginTime and endTime are kept as raw strings with no parsing or ordering check, so an end
     * earlier than the begin is stored exactly as given.
     */
    private String beginTime;

    private String endTime;

    /**
     * week is held as a single int, and this class neither checks nor interprets its value.
     */
    private int week;

    private String wifiName;

    private String wifiMac;

    /**
     * createTime is a Date and may be null, while createTime1 and createTime2 further down are
     * primitive longs that read 0 when never set.
     */
    private Date createTime;

    /**
     * Coordinates are boxed Doubles, so a missing location is null rather than 0.0, which would be
     * a real point on the map.
     */
    private Double latitude1;//位置纬度

    private Double longitude1;//位置经度

    private String poiFirstName1;

    private Double latitude2;//位置纬度

    private Double longitude2;//位置经度

    private String poiFirstName2;

    /**
     * Radii are boxed Integers as well, so null means no radius was supplied, which is distinct
     * from a radius of 0.
     */
    private Integer radius1;

    private Integer radius2;

    /**
     * Each slot carries its own long creation time, separate from the shared createTime Date
     * above.
     */
    private long createTime1;

    private long createTime2;

    /**
     * markLoc is stored and returned as given, and nothing in this class reads it.
     */
    private String markLoc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGuardStatus() {
        return guardStatus;
    }

    public void setGuardStatus(int guardStatus) {
        this.guardStatus = guardStatus;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getType1() {
        return type1;
    }

    public void setType1(Integer type1) {
        this.type1 = type1;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public Integer getType2() {
        return type2;
    }

    public void setType2(Integer type2) {
        this.type2 = type2;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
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

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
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

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Double getLatitude1() {
        return latitude1;
    }

    public void setLatitude1(Double latitude1) {
        this.latitude1 = latitude1;
    }

    public Double getLongitude1() {
        return longitude1;
    }

    public void setLongitude1(Double longitude1) {
        this.longitude1 = longitude1;
    }

    public Double getLatitude2() {
        return latitude2;
    }

    public void setLatitude2(Double latitude2) {
        this.latitude2 = latitude2;
    }

    public Double getLongitude2() {
        return longitude2;
    }

    public void setLongitude2(Double longitude2) {
        this.longitude2 = longitude2;
    }

    public int getIsInGuarding() {
        return isInGuarding;
    }

    public Integer getRadius1() {
        return radius1;
    }

    public void setRadius1(Integer radius1) {
        this.radius1 = radius1;
    }

    public Integer getRadius2() {
        return radius2;
    }

    public void setRadius2(Integer radius2) {
        this.radius2 = radius2;
    }

    public void setIsInGuarding(int isInGuarding) {
        this.isInGuarding = isInGuarding;
    }

    public String getPoiFirstName1() {
        return poiFirstName1;
    }

    public void setPoiFirstName1(String poiFirstName1) {
        this.poiFirstName1 = poiFirstName1;
    }

    public String getPoiFirstName2() {
        return poiFirstName2;
    }

    public void setPoiFirstName2(String poiFirstName2) {
        this.poiFirstName2 = poiFirstName2;
    }

    public long getCreateTime1() {
        return createTime1;
    }

    public void setCreateTime1(long createTime1) {
        this.createTime1 = createTime1;
    }

    public long getCreateTime2() {
        return createTime2;
    }

    public void setCreateTime2(long createTime2) {
        this.createTime2 = createTime2;
    }

    public String getMarkLoc() {
        return markLoc;
    }

    public void setMarkLoc(String markLoc) {
        this.markLoc = markLoc;
    }

    @Override
    public String toString() {
        // The text comes from JSONUtil.toJSON, so what it contains depends on how that utility
        // maps this bean's fields, not on a hand-written format.
        return JSONUtil.toJSON(this);
    }
}
