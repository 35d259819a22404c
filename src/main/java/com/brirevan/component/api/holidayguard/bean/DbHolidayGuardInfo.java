/*
 * OrmLite row mapping for one holiday guard record in the holiday_guard_info table, read and
 * written by HolidayGuardInfoDao. Each annotated field becomes a column named like the field. The
 * DAO relies on this when it queries or deletes by the strings "watchId" and "holidayGuardId".
 * Only id and holidayGuardId carry constraints. The fields suffixed 1 and 2 are separate columns
 * that nothing here ties together. toString serialises the whole object through JSONUtil.
 */
package com.brirevan.component.api.holidayguard.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirevan.im.core.common.utils.JSONUtil;

import java.util.Date;

/**
 * 假日守护
 */
@DatabaseTable(tableName = "holiday_guard_info")
public class DbHolidayGuardInfo {

    /**
     * generatedId lets the database assign the key on insert; being an Integer, it is null on a
     * freshly built object until OrmLite fills it in after saving or reading back.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * unique makes the database reject a second row with the same holidayGuardId, so re-inserting
     * an existing id does not create a duplicate; the DAO's searchSameHgInfo can check for a row
     * first.
     */
    @DatabaseField(unique = true)
    private String holidayGuardId;

    /**
     * Primitive int, so it starts at 0 on a new object and is never written as null, unlike the
     * Integer and Double fields further down.
     */
    @DatabaseField
    private int guardStatus;

    /**
     * The DAO's watchId search and delete match this column; it is not unique, so several rows can
     * share one watchId.
     */
    @DatabaseField
    private String watchId;

    @DatabaseField
    private Date createTime;

    @DatabaseField
    private String title;

    @DatabaseField
    private String alert;

    @DatabaseField
    private String themeTitle;

    /**
     * beginTime and endTime are stored as plain strings, so no time format is checked when saving.
     */
    @DatabaseField
    private String beginTime;

    @DatabaseField
    private String endTime;

    /**
     * A single int column; nothing here limits its range.
     */
    @DatabaseField
    private int week;

    @DatabaseField
    private String wifiName;

    @DatabaseField
    private String wifiMac;

    /**
     * The numeric fields from type1 onward are boxed, so each can be null, and code must check
     * them before unboxing to int or double.
     */
    @DatabaseField
    private Integer type1;

    @DatabaseField
    private String content1;

    @DatabaseField
    private String address1;

    /**
     * latitude1, longitude1 and radius1 are independent columns, and nothing here requires them to
     * be set together.
     */
    @DatabaseField
    private Double latitude1;

    @DatabaseField
    private Double longitude1;

    @DatabaseField
    private Integer radius1;

    /**
     * The second set mirrors the first with its own columns, and nothing keeps the two sets
     * consistent with each other.
     */
    @DatabaseField
    private Integer type2;

    @DatabaseField
    private String content2;

    @DatabaseField
    private Double latitude2;

    @DatabaseField
    private Double longitude2;

    @DatabaseField
    private Integer radius2;

    @DatabaseField
    private String address2;

    @DatabaseField
    private String poiFirstName1;

    @DatabaseField
    private String poiFirstName2;

    @DatabaseField
    private String markLoc;

    public Integer getId() {
        return id;
    }

    /**
     * On a detached object this is the only way to set the key that OrmLite otherwise assigns on
     * insert.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getHolidayGuardId() {
        return holidayGuardId;
    }

    public void setHolidayGuardId(String holidayGuardId) {
        this.holidayGuardId = holidayGuardId;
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

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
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

    public Integer getRadius1() {
        return radius1;
    }

    public void setRadius1(Integer radius1) {
        this.radius1 = radius1;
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

    public Integer getRadius2() {
        return radius2;
    }

    public void setRadius2(Integer radius2) {
        this.radius2 = radius2;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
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

    public String getMarkLoc() {
        return markLoc;
    }

    public void setMarkLoc(String markLoc) {
        this.markLoc = markLoc;
    }

    @Override
    public String toString() {
        // Each call builds JSON from the whole object through JSONUtil, so it costs a full
        // serialisation rather than a short summary.
        return JSONUtil.toJSON(this);
    }

}
