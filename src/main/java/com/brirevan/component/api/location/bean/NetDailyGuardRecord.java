package com.brirevan.component.api.location.bean;

import java.io.Serializable;

/**
 * 日常守护记录 as the server sends it.
 */
public class NetDailyGuardRecord implements Serializable {

    private Long id;
    private String watchId;
    private Integer type;
    private String content;
    private String address;
    private String poi;
    private Double latitude;
    private Double longitude;
    private Long startTime;
    private Long endTime;
    private Long locationTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(Long locationTime) {
        this.locationTime = locationTime;
    }

    @Override
    public String toString() {
        return "NetDailyGuardRecord{"
                + "id=" + id
                + ", watchId=" + watchId
                + ", type=" + type
                + ", content=" + content
                + ", poi=" + poi
                + ", latitude=" + latitude
                + ", longitude=" + longitude
                + ", startTime=" + startTime
                + ", endTime=" + endTime
                + ", locationTime=" + locationTime
                + "}";
    }
}
