/*
 * Carries one location record as plain fields, with a getter and setter for each field and no
 * logic between them. Every field is a reference type, so any value never set reads as null rather
 * than 0. The class is Serializable for Java object serialization. toString prints all 25 fields
 * in declaration order for logging.
 */
package com.brirevan.watch.net.watch.bean.location;

import java.io.Serializable;
import java.util.Map;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and instances serialized before the change can then no longer be
 * read back.
 */
public class NetLocation implements Serializable{

    private String id;

    private String watchId;

    /**
     * Boxed Long, so an unset time is null rather than 0, and unboxing it into a long without a
     * null check throws NullPointerException.
     */
    private Long createTime;

    private Integer motionState;

    /**
     * Latitude and longitude are boxed Doubles: reading either into a primitive double while it is
     * null throws NullPointerException, so check for null before doing arithmetic on them.
     */
    private Double latitude;

    private Double longitude;

    private Integer radius;

    private Integer baiduRadius;

    private Integer type;

    private Integer locateType;

    private String province;

    private String city;

    private Integer positionType;

    private String bldg;

    private String business;

    private String floor;

    private Integer indoor;

    private String bldgid;

    private String uid;

    /**
     * locationAddressData and locationPoiData are kept as raw Strings; nothing in this class
     * parses or validates their contents.
     */
    private String locationAddressData;

    private String locationPoiData;

    private String desc;

    private String poi;

    private Integer fixedPositionScene;

    /**
     * Java serialization of this object works only if the runtime Map is itself serializable, as
     * HashMap is; the getter returns the stored map, not a copy, so edits made through it change
     * this object.
     */
    private Map<String,String> markLoc;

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

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getMotionState() {
        return motionState;
    }

    public void setMotionState(Integer motionState) {
        this.motionState = motionState;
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

    public Integer getBaiduRadius() {
        return baiduRadius;
    }

    public void setBaiduRadius(Integer baiduRadius) {
        this.baiduRadius = baiduRadius;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getLocateType() {
        return locateType;
    }

    public void setLocateType(Integer locateType) {
        this.locateType = locateType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getPositionType() {
        return positionType;
    }

    public void setPositionType(Integer positionType) {
        this.positionType = positionType;
    }

    public String getBldg() {
        return bldg;
    }

    public void setBldg(String bldg) {
        this.bldg = bldg;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public Integer getIndoor() {
        return indoor;
    }

    public void setIndoor(Integer indoor) {
        this.indoor = indoor;
    }

    public String getBldgid() {
        return bldgid;
    }

    public void setBldgid(String bldgid) {
        this.bldgid = bldgid;
    }

    public String getLocationAddressData() {
        return locationAddressData;
    }

    public void setLocationAddressData(String locationAddressData) {
        this.locationAddressData = locationAddressData;
    }

    public String getLocationPoiData() {
        return locationPoiData;
    }

    public void setLocationPoiData(String locationPoiData) {
        this.locationPoiData = locationPoiData;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getFixedPositionScene() {
        return fixedPositionScene;
    }

    public void setFixedPositionScene(Integer fixedPositionScene) {
        this.fixedPositionScene = fixedPositionScene;
    }

    public Map<String, String> getMarkLoc() {
        return markLoc;
    }

    public void setMarkLoc(Map<String, String> markLoc) {
        this.markLoc = markLoc;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, and a null String prints
        // as 'null', so it looks the same as the literal text null. Example: with only id set to a
        // and latitude set to 1.5, the text begins NetLocation{id='a', watchId='null',
        // createTime=null, motionState=null, latitude=1.5, and markLoc is rendered by the map's
        // own toString, such as {k=v}.
        return "NetLocation{" +
                "id='" + id + '\'' +
                ", watchId='" + watchId + '\'' +
                ", createTime=" + createTime +
                ", motionState=" + motionState +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", radius=" + radius +
                ", baiduRadius=" + baiduRadius +
                ", type=" + type +
                ", locateType=" + locateType +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", positionType=" + positionType +
                ", bldg='" + bldg + '\'' +
                ", business='" + business + '\'' +
                ", floor='" + floor + '\'' +
                ", indoor=" + indoor +
                ", bldgid='" + bldgid + '\'' +
                ", uid='" + uid + '\'' +
                ", locationAddressData='" + locationAddressData + '\'' +
                ", locationPoiData='" + locationPoiData + '\'' +
                ", desc='" + desc + '\'' +
                ", poi='" + poi + '\'' +
                ", fixedPositionScene=" + fixedPositionScene +
                ", markLoc=" + markLoc +
                '}';
    }
}
