/*
 * Carries one watch position with its time, positioning scene and location attributes, as mutable
 * fields behind unchecked getters and setters.
 */
package com.brirevan.watch.view.location.bean;

/**
 * Latitude and longitude are boxed and start as null. The int and long fields start at 0, so an
 * unset time or type reads as 0 rather than as missing. This class is not Serializable and has no
 * merge times.
 */
public class GuardLineBean {

    /** 纬度*/
    private Double latitude;

    /** 经度*/
    private Double longitude;

    /** 更新时间 */
    private long createTime;

    /** 定位场景 */
    private int fixedPositionScene;

    /** 定位类型 */
    private int locateType;

    /** 类型 */
    private int type;

    /** 半径 */
    private int radius;

    /** 位置记录开关 */
    private int locationSwitch;

    public long getCreateTime() {
        return createTime;
    }

    public int getFixedPositionScene() {
        return fixedPositionScene;
    }

    public Double getLatitude() {
        return latitude;
    }

    public int getLocateType() {
        return locateType;
    }

    public int getLocationSwitch() {
        return locationSwitch;
    }

    public Double getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }

    public int getType() {
        return type;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFixedPositionScene(int fixedPositionScene) {
        this.fixedPositionScene = fixedPositionScene;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLocateType(int locateType) {
        this.locateType = locateType;
    }

    public void setLocationSwitch(int locationSwitch) {
        this.locationSwitch = locationSwitch;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints only latitude, longitude, createTime, fixedPositionScene and locateType. Type,
        // radius and locationSwitch are set and read through their accessors but do not appear in
        // this text.
        return "GuardLineBean{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", createTime=" + createTime +
                ", fixedPositionScene=" + fixedPositionScene +
                ", locateType=" + locateType +
                '}';
    }
}
