/*
 * A serializable holder for one located point: ids, raw and Baidu coordinates with radii, locate
 * way, map type, time, address text, wear status and motion state. Every field has a plain getter
 * and setter with no checks. Most fields are boxed, so an unset value reads null.
 */
package com.brirevan.watch.view.location.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and older serialized copies then fail to read back.
 */
public class LocationMarkerData implements Serializable {

    //数据库自增的id
    private Integer id;
    //话表watchId/mobileId特征值集合
    private String locationId;
    //话表的ID
    private String watchId;
    //对应App的ID.
    private String mobileId;
    //定位成功时刻的纬度
    private Double latitude;
    //定位成功时刻的经度
    private Double longitude;
    //范围的半径
    private Integer radius;
    //定位的方式
    private Integer locateWay;
    /**
     * Boxed like the other ids and codes, so it is null until set.
     */
    private Integer mapType;
    //定位成功的时刻
    private Long locationTime;
    //定位成功地址描述
    private String address;
    //百度坐标的纬度
    private Double baiduLatitude;
    //百度坐标的经度
    private Double baiduLongitude;
    //百度范围的半径
    private Float baiduRadius;
    //佩戴情况
    private int wearStatus;
    //手表运动状态
    private int motionState;

    /**
     * wearStatus and motionState are primitive ints, so unlike the other fields they read 0, never
     * null, when unset.
     */
    public int getMotionState() {
        return motionState;
    }

    public void setMotionState(int motionState) {
        this.motionState = motionState;
    }

    public String getAddress() {
        return address;
    }

    public Double getBaiduLatitude() {
        return baiduLatitude;
    }

    public Double getBaiduLongitude() {
        return baiduLongitude;
    }

    /**
     * The Baidu radius is a Float while the plain radius is an Integer, so the two need converting
     * before they can be compared.
     */
    public Float getBaiduRadius() {
        return baiduRadius;
    }

    public Integer getId() {
        return id;
    }

    public Double getLatitude() {
        return latitude;
    }

    /**
     * Returned boxed, so assigning a null result to an int throws NullPointerException.
     */
    public Integer getLocateWay() {
        return locateWay;
    }

    public String getLocationId() {
        return locationId;
    }

    public Long getLocationTime() {
        return locationTime;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getMapType() {
        return mapType;
    }

    public String getMobileId() {
        return mobileId;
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

    public void setAddress(String address) {
        this.address = address;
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

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLocateWay(Integer locateWay) {
        this.locateWay = locateWay;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLocationTime(Long locationTime) {
        this.locationTime = locationTime;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMapType(Integer mapType) {
        this.mapType = mapType;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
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

}
