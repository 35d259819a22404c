/*
 * Carries a reverse geocode result: the address of a coordinate split into province, city,
 * district, street and number, plus a business area, a city code and nearby points of interest.
 * Fields are public and are also reachable through getters and setters, so the object can be
 * filled either way.
 */
package com.brirevan.basemap.search;

import com.brirevan.basemap.BaseMapLatLng;

import java.util.List;

/**
 * 地址反向解析的结果信息
 *
 */
public class BaseReCodeResult extends BaseMapSearchResult {

    /**
     * 地址，描述精确到门牌号
     */
    public String address;

    /**
     * 经纬度
     */
    public BaseMapLatLng location;

    /**
     * 经纬度所在省份
     */
    public String province;

    /**
     * 经纬度所在的城市，此处不包含区县信息，比如北京市
     */
    public String city;

    /**
     * 经纬度所在的区县信息，比如北京市的昌平区
     */
    public String district;

    /**
     * 街道
     */
    public String street;

    /**
     * 门牌号
     */
    public String streetNumber;

    /**
     * 商圈
     */
    public String businessCircle;

    /**
     * cityCode has no getter or setter and is left out of toString, so it is reachable only as a
     * public field.
     */
    public int cityCode;


    /**
     * 周边的poi信息
     */
    public List<BaseMapPoiItem> poiList;


    public String getAddress() {
        return address;
    }

    public BaseMapLatLng getLocation() {
        return location;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getBusinessCircle() {
        return businessCircle;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this result.
     */
    public List<BaseMapPoiItem> getPoiList() {
        return poiList;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocation(BaseMapLatLng location) {
        this.location = location;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public void setBusinessCircle(String businessCircle) {
        this.businessCircle = businessCircle;
    }

    /**
     * Keeps the given list reference, so later changes to that list show here.
     */
    public void setPoiList(List<BaseMapPoiItem> poiList) {
        this.poiList = poiList;
    }

    @Override
    public String toString() {
        // Prints the location under the label BaseMapLatLng and each point of interest through its
        // own toString; cityCode is not included.
        return "ReCodeResult{" +
                "address='" + address + '\'' +
                ", BaseMapLatLng=" + location +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                ", streetNumber='" + streetNumber + '\'' +
                ", businessCircle='" + businessCircle + '\'' +
                ", poiList=" + poiList +
                '}';
    }
}
