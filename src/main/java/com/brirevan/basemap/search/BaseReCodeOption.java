/*
 * Holds the input of a reverse geocode request, a coordinate and a boxed Float radius that may
 * stay null; setters return this.
 */
package com.brirevan.basemap.search;

import com.brirevan.basemap.BaseMapLatLng;

public class BaseReCodeOption {

    /**
     * 经纬度坐标
     */
    public BaseMapLatLng location;

    /**
     * 检索半径
     */
    public Float radius;

    public BaseReCodeOption setLocation(BaseMapLatLng location) {
        this.location = location;
        return this;
    }

    public BaseReCodeOption setRadius(Float radius) {
        this.radius = radius;
        return this;
    }
}
