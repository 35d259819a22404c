package com.brirevan.common.map.cache;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A cached reverse-geocoding result: the address found for a point, kept per map type so that a
 * later lookup near the same point needs no request.
 */
@DatabaseTable(tableName = "position_info")
public class DBPositionInfo {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private Integer mapType;
    @DatabaseField
    private Double latitude;
    @DatabaseField
    private Double longitude;
    @DatabaseField
    private String address;
    @DatabaseField
    private String poiName;
    @DatabaseField
    private String poiAddress;
    @DatabaseField
    private String province;
    @DatabaseField
    private String city;
    @DatabaseField
    private String district;
    @DatabaseField
    private String street;
    @DatabaseField
    private String streetNumber;
    @DatabaseField
    private String businessCircle;
    @DatabaseField
    private Long createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMapType() {
        return mapType;
    }

    public void setMapType(Integer mapType) {
        this.mapType = mapType;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getBusinessCircle() {
        return businessCircle;
    }

    public void setBusinessCircle(String businessCircle) {
        this.businessCircle = businessCircle;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "DBPositionInfo{id=" + id + ", mapType=" + mapType + ", latitude=" + latitude + ", longitude="
                + longitude + ", address='" + address + "', poiName='" + poiName + "', createTime=" + createTime + '}';
    }
}
