/*
 * Reverse geocoding input; radius is a boxed Float, so null means unset, and the Amap converter
 * then substitutes 1000f.
 */
package com.brirevan.map.search;

import com.brirevan.map.MapLatLng;

/**
 * ReCodeOption 逆地理编码选项
 */
public class ReCodeOption {
    /**
     * 坐标位置
     */
    MapLatLng location;
    /**
     * 获取位置信息半径
     */
    Float radius;

    public ReCodeOption setLocation(MapLatLng location) {
        this.location = location;
        return this;
    }

    public ReCodeOption setRadius(Float radius) {
        this.radius = radius;
        return this;
    }
}
