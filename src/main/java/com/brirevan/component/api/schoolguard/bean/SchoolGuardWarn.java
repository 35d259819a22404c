package com.brirevan.component.api.schoolguard.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 上学守护提醒: a school guard alert of a watch, as kept in the main database.
 */
@DatabaseTable(tableName = "school_guard_warn")
public class SchoolGuardWarn implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(unique = true)
    private String wgWarnId;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private Integer type;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    @DatabaseField
    private String alert;
    @DatabaseField
    private String siteName;
    @DatabaseField
    private String address;
    @DatabaseField
    private Double latitude;
    @DatabaseField
    private Double longitude;
    @DatabaseField
    private Double radius;
    @DatabaseField
    private Double baiduLatitude;
    @DatabaseField
    private Double baiduLongitude;
    @DatabaseField
    private Double baiduRadius;
    @DatabaseField
    private java.util.Date createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWgWarnId() {
        return wgWarnId;
    }

    public void setWgWarnId(String wgWarnId) {
        this.wgWarnId = wgWarnId;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public Double getRadius() {
        return radius;
    }

    public void setRadius(Double radius) {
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

    public Double getBaiduRadius() {
        return baiduRadius;
    }

    public void setBaiduRadius(Double baiduRadius) {
        this.baiduRadius = baiduRadius;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "SchoolGuardWarn{"
                + "id=" + id
                + ", wgWarnId=" + wgWarnId
                + ", watchId=" + watchId
                + ", type=" + type
                + ", title=" + title
                + ", content=" + content
                + ", alert=" + alert
                + ", siteName=" + siteName
                + ", address=" + address
                + ", latitude=" + latitude
                + ", longitude=" + longitude
                + ", radius=" + radius
                + ", baiduLatitude=" + baiduLatitude
                + ", baiduLongitude=" + baiduLongitude
                + ", baiduRadius=" + baiduRadius
                + ", createTime=" + createTime
                + "}";
    }
}
