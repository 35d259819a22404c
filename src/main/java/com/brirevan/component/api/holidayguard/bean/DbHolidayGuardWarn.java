package com.brirevan.component.api.holidayguard.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 假期守护提醒: a holiday guard alert of a watch, as kept in the database.
 */
@DatabaseTable(tableName = "holiday_guard_warn")
public class DbHolidayGuardWarn implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(unique = true)
    private String holidayGuardWarnId;
    @DatabaseField
    private String guardId;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private Integer type;
    @DatabaseField
    private String content;
    @DatabaseField
    private java.util.Date createTime;
    @DatabaseField
    private Double latitude;
    @DatabaseField
    private Double longitude;
    @DatabaseField
    private Integer radius;
    @DatabaseField
    private Double baiduLatitude;
    @DatabaseField
    private Double baiduLongitude;
    @DatabaseField
    private Integer baiduRadius;
    @DatabaseField
    private String address;
    @DatabaseField
    private String poiFirstName;
    @DatabaseField
    private String markLoc;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getHolidayGuardWarnId() {
        return holidayGuardWarnId;
    }

    public void setHolidayGuardWarnId(String holidayGuardWarnId) {
        this.holidayGuardWarnId = holidayGuardWarnId;
    }

    public String getGuardId() {
        return guardId;
    }

    public void setGuardId(String guardId) {
        this.guardId = guardId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public Double getBaiduLatitude() {
        return baiduLatitude;
    }

    public void setBaiduLatitude(Double baiduLatitude) {
        this.baiduLatitude = baiduLatitude;
    }

    public Double getBaiduLongitude() {
        return baiduLongitude;
    }

    public void setBaiduLongitude(Double baiduLongitude) {
        this.baiduLongitude = baiduLongitude;
    }

    public Integer getBaiduRadius() {
        return baiduRadius;
    }

    public void setBaiduRadius(Integer baiduRadius) {
        this.baiduRadius = baiduRadius;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiFirstName() {
        return poiFirstName;
    }

    public void setPoiFirstName(String poiFirstName) {
        this.poiFirstName = poiFirstName;
    }

    public String getMarkLoc() {
        return markLoc;
    }

    public void setMarkLoc(String markLoc) {
        this.markLoc = markLoc;
    }

    @Override
    public String toString() {
        return "DbHolidayGuardWarn{"
                + "id=" + id
                + ", holidayGuardWarnId=" + holidayGuardWarnId
                + ", guardId=" + guardId
                + ", watchId=" + watchId
                + ", type=" + type
                + ", content=" + content
                + ", createTime=" + createTime
                + ", latitude=" + latitude
                + ", longitude=" + longitude
                + ", radius=" + radius
                + ", baiduLatitude=" + baiduLatitude
                + ", baiduLongitude=" + baiduLongitude
                + ", baiduRadius=" + baiduRadius
                + ", address=" + address
                + ", poiFirstName=" + poiFirstName
                + ", markLoc=" + markLoc
                + "}";
    }
}
