/*
 * Holds the data behind one map marker: a watch position, its time, a merge start and end time,
 * and location attributes, as mutable fields. It is Serializable because attachGuardLineData in
 * LocationMarkerController puts it into an Android Bundle under the key guardLineBean, beside the
 * marker type. That Bundle is then set as the marker's extra info, but only when the map is not in
 * its default mode. The coordinates are boxed and may be null, while the time and int fields
 * default to 0.
 */
package com.brirevan.watch.view.location.bean;

import java.io.Serializable;

/**
 * @description :设置地图标记点数据
 */
public class GuardLineMarkerData implements Serializable{

    /** 纬度*/
    private Double latitude;

    /** 经度*/
    private Double longitude;

    /** 更新时间 */
    private long createTime;

    /** 合并开始时间 */
    private long mergeStartTime;

    /** 合并结束时间 */
    private long mergeEndTime;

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

    public long getMergeEndTime() {
        return mergeEndTime;
    }

    public long getMergeStartTime() {
        return mergeStartTime;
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

    public void setMergeEndTime(long mergeEndTime) {
        this.mergeEndTime = mergeEndTime;
    }

    public void setMergeStartTime(long mergeStartTime) {
        this.mergeStartTime = mergeStartTime;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints every field. mergeStartTime and mergeEndTime are wrapped in single quotes even
        // though they are longs, so a zero start time shows as mergeStartTime='0'.
        return "GuardLineMarkerData{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", createTime=" + createTime +
                ", mergeStartTime='" + mergeStartTime + '\'' +
                ", mergeEndTime='" + mergeEndTime + '\'' +
                ", fixedPositionScene=" + fixedPositionScene +
                ", locateType=" + locateType +
                ", type=" + type +
                ", radius=" + radius +
                ", locationSwitch=" + locationSwitch +
                '}';
    }

}
