package com.brirevan.schoolguard.bean;

/**
 * A school guard record (arrived, left, late, ...) as the cloud sends it; markLoc is a JSON object of strings.
 */
public class NetSchoolGuardWarn {

    private String id;
    private String watchId;
    private Integer type;
    private String content;
    private java.util.Date createTime;
    private Double latitude;
    private Double longitude;
    private Double radius;
    private String address;
    private String title;
    private String alert;
    private Double baiduLatitude;
    private Double baiduLongitude;
    private Double baiduRadius;
    private String markLoc;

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

    public Double getRadius() {
        return radius;
    }

    public void setRadius(Double radius) {
        this.radius = radius;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getMarkLoc() {
        return markLoc;
    }

    public void setMarkLoc(String markLoc) {
        this.markLoc = markLoc;
    }
}

