package com.brirevan.omnibearingguard.bean;

/**
 * One record the all-round guard pushed for a watch (arrived, left, ...), as the cloud sends it in a guard's list; messageType 3 marks leaving.
 */
public class AllGuardPushBean {

    private Integer messageType;
    private String content;
    private Long locationTime;
    private Double latitude;
    private Double longitude;
    private Integer radius;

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
}

