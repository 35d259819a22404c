package com.brirevan.component.api.omnibearingguard.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * WiFi守护提醒: an alert that a watch left or reached its guarded WiFi, as kept in the database.
 */
@DatabaseTable(tableName = "wifi_guard_warn")
public class DbWifiGuardWarn implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private Integer messageType;
    @DatabaseField
    private String content;
    @DatabaseField
    private Long locationTime;
    @DatabaseField
    private Double latitude;
    @DatabaseField
    private Double longitude;
    @DatabaseField
    private Integer radius;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(Long locationTime) {
        this.locationTime = locationTime;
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

    @Override
    public String toString() {
        return "DbWifiGuardWarn{"
                + "id=" + id
                + ", watchId=" + watchId
                + ", messageType=" + messageType
                + ", content=" + content
                + ", locationTime=" + locationTime
                + ", latitude=" + latitude
                + ", longitude=" + longitude
                + ", radius=" + radius
                + "}";
    }
}
