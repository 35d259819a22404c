/*
 * Holds the outcome of an address lookup: an address string and a coordinate pair, next to the
 * errorCode inherited from BaseMapSearchResult. The fields are public and also have plain setters
 * and getters, and toString prints all three values.
 */
package com.brirevan.map.basemap.search;

import com.brirevan.map.basemap.BaseMapLatLng;

public class BaseCodeResult extends BaseMapSearchResult {

    public String address;
    public BaseMapLatLng baseMapLatLng;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBaseMapLatLng(BaseMapLatLng baseMapLatLng) {
        this.baseMapLatLng = baseMapLatLng;
    }

    /**
     * 获取地址
     */
    public String getAddress() {
        return address;
    }

    /**
     * 获取地址对应的经纬度
     */
    public BaseMapLatLng getBaseMapLatLng() {
        return baseMapLatLng;
    }

    @Override
    public String toString() {
        return "BaseCodeResult{" +
                "address='" + address + '\'' +
                ", baseMapLatLng=" + baseMapLatLng +
                ", errorCode=" + errorCode +
                '}';
    }
}
