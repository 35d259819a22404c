/*
 * A holder for one location record: id, watch id, raw and Baidu coordinates with radii, two
 * integer codes for locate type and locate way, creation time, fence behavior and wear status.
 * Getters and setters copy values in and out unchecked, and the locate way accessors read and
 * write the field named type. toString gives a one-line dump for logs.
 */
package com.brirevan.watch.view.location.bean;

public class OtherWatchDBLocation {

    // 数据库自增的id
    private Integer id;

    // 话表手机的ID
    private String watchId;

    // 定位成功时刻的纬度
    private Double latitude;

    // 定位成功时刻的经度
    private Double longitude;

    // 范围的半径
    private Integer radius;

    // 定位的类型
    private Integer locateType;

    /**
     * 定位的方式
     */
    private Integer type;

    /**
     * A primitive long, so it reads 0 rather than null when never set.
     */
    private long createTime;

    // 地理围栏行为
    private int behavior;

    /**
     * 佩戴情况
     */
    private int wearStatus;

    /**
     * The three Baidu fields are boxed and null until set. They are stored as given, with no
     * conversion from the plain latitude, longitude or radius.
     */
    private Double baiduLatitude;

    private Double baiduLongitude;

    private Float baiduRadius;

    public Double getBaiduLatitude() {
        return baiduLatitude;
    }

    public Double getBaiduLongitude() {
        return baiduLongitude;
    }

    public Float getBaiduRadius() {
        return baiduRadius;
    }

    public int getBehavior() {
        return behavior;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Integer getLocateType() {
        return locateType;
    }

    /**
     * Reads the type field; locateType is a separate field with its own accessors.
     */
    public Integer getLocateWay() {
        return type;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getRadius() {
        return radius;
    }

    public String getWatchId() {
        return watchId;
    }

    public int getWearStatus() {
        return wearStatus;
    }

    public void setBaiduLatitude(Double baiduLatitude) {
        this.baiduLatitude = baiduLatitude;
    }

    public void setBaiduLongitude(Double baiduLongitude) {
        this.baiduLongitude = baiduLongitude;
    }

    public void setBaiduRadius(Float baiduRadius) {
        this.baiduRadius = baiduRadius;
    }

    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLocateType(Integer locateType) {
        this.locateType = locateType;
    }

    public void setLocateWay(Integer type) {
        this.type = type;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setWearStatus(int wearStatus) {
        this.wearStatus = wearStatus;
    }

    @Override
    public String toString() {
        // The output is headed DBLocation and omits id. It prints type under the label locateType
        // and later prints locateType under the same label. It also prints createTime twice, as
        // locateTime and as createTime, so a createTime of 0 shows as locateTime=0 and
        // createTime=0.
        return "DBLocation{" +
                ", watchId='" + watchId + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", radius=" + radius +
                ", locateType=" + type +
                ", locateTime=" + createTime +
                ", behavior=" + behavior +
                ", wearStatus=" + wearStatus +
                ", createTime=" + createTime +
                ", locateType=" + locateType +
                ", baiduLatitude=" + baiduLatitude +
                ", baiduLongitude=" + baiduLongitude +
                ", baiduRadius=" + baiduRadius +
                '}';
    }
}
