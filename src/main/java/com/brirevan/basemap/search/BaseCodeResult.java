/*
 * Carries a forward geocode result, the address and its coordinate, on top of the shared search
 * result base; fields are public and also read through plain getters.
 */
package com.brirevan.basemap.search;

import com.brirevan.basemap.BaseMapLatLng;

/**
 * 地址解析的结果信息
 *
 */
public class BaseCodeResult extends BaseMapSearchResult{

    /**
     * 地址，描述精确到门牌号
     */
    public String address;

    /**
     * 经纬度
     */
    public BaseMapLatLng location;

    public BaseCodeResult() {
    }

    public String getAddress() {
        return address;
    }

    public BaseMapLatLng getLocation() {
        return location;
    }

    @Override
    public String toString() {
        // Prints the coordinate under the label BaseMapLatLng rather than location.
        return "CodeResult{" +
                "address='" + address + '\'' +
                ", BaseMapLatLng=" + location +
                '}';
    }
}
