package com.brirevan.location.bean;

/**
 * One point of the watch's track of a day, as the cloud sends it.
 */
public class LocationTrackBean {

    private Integer sortId;
    private Double latitude;
    private Double longitude;
    private Integer radius;
    private String locationTime;
    private String address;
    private String poi;
    private Integer type;
    private String contrailDate;
    private String locationTimeRange;
    private Long beginTime;
    private Long endTime;
    private Integer positionType;

    public Integer getSortId() {
        return sortId;
    }

    public void setSortId(Integer sortId) {
        this.sortId = sortId;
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

    public String getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContrailDate() {
        return contrailDate;
    }

    public void setContrailDate(String contrailDate) {
        this.contrailDate = contrailDate;
    }

    public String getLocationTimeRange() {
        return locationTimeRange;
    }

    public void setLocationTimeRange(String locationTimeRange) {
        this.locationTimeRange = locationTimeRange;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getPositionType() {
        return positionType;
    }

    public void setPositionType(Integer positionType) {
        this.positionType = positionType;
    }
}

