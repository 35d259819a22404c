package com.brirevan.component.api.location.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 日常守护记录: a record of a watch's daily guard (where it stayed and when), as kept in the database.
 */
@DatabaseTable(tableName = "daily_guard_record")
public class DBDailyGuardRecord implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(unique = true)
    private Long dailyId;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private Integer type;
    @DatabaseField
    private String content;
    @DatabaseField
    private String address;
    @DatabaseField
    private String poi;
    @DatabaseField
    private Double latitude;
    @DatabaseField
    private Double longitude;
    @DatabaseField
    private Long startTime;
    @DatabaseField
    private Long endTime;
    @DatabaseField
    private Long locationTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getDailyId() {
        return dailyId;
    }

    public void setDailyId(Long dailyId) {
        this.dailyId = dailyId;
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
        return "DBDailyGuardRecord{"
                + "id=" + id
                + ", dailyId=" + dailyId
                + ", watchId=" + watchId
                + ", type=" + type
                + ", content=" + content
                + ", address=" + address
                + ", poi=" + poi
                + ", latitude=" + latitude
                + ", longitude=" + longitude
                + ", startTime=" + startTime
                + ", endTime=" + endTime
                + ", locationTime=" + locationTime
                + "}";
    }
}
