package com.brirevan.component.api.location.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 常用地址: a place of a watch (home, school…) with its zone on the map and its WiFi, as kept in the main database.
 */
@DatabaseTable(tableName = "common_address")
public class CommonAddress implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(unique = true)
    private Long addressId;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String siteName;
    @DatabaseField
    private String address;
    @DatabaseField
    private String describe;
    @DatabaseField
    private Integer type;
    @DatabaseField
    private Integer shape;
    @DatabaseField
    private String zone;
    @DatabaseField
    private String wifiInfo;
    @DatabaseField
    private String extra;
    @DatabaseField
    private java.util.Date createTime;
    @DatabaseField
    private Long updateTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getShape() {
        return shape;
    }

    public void setShape(Integer shape) {
        this.shape = shape;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getWifiInfo() {
        return wifiInfo;
    }

    public void setWifiInfo(String wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "CommonAddress{"
                + "id=" + id
                + ", addressId=" + addressId
                + ", watchId=" + watchId
                + ", siteName=" + siteName
                + ", address=" + address
                + ", describe=" + describe
                + ", type=" + type
                + ", shape=" + shape
                + ", zone=" + zone
                + ", wifiInfo=" + wifiInfo
                + ", extra=" + extra
                + ", createTime=" + createTime
                + ", updateTime=" + updateTime
                + "}";
    }
}
