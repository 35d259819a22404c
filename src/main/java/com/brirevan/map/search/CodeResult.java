/*
 * Forward geocoding result: the fields are package-private and filled by ConvertGeoCode, and they
 * stay null when the engine gave no address or coordinates, even if resultCode is success.
 */
package com.brirevan.map.search;

import com.brirevan.map.MapLatLng;

/**
 * CodeResult 地理(正向)编码结果
 */
public class CodeResult extends MapSearchResult {
    /**
     *  地址名称
     */
    String address;
    /**
     *  坐标位置
     */
    MapLatLng mapLatLng;

    public String getAddress() {
        return address;
    }

    public MapLatLng getLocation() {
        return mapLatLng;
    }

    @Override
    public String toString() {
        return "CodeResult{" +
                "address='" + address + '\'' +
                ", mapLatLng=" + mapLatLng +
                '}';
    }
}
