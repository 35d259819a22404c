/*
 * Holds the settings for looking up an address from a coordinate, written through chained setters
 * that return this.
 */
package com.brirevan.map.basemap.search;

import com.brirevan.map.basemap.BaseMapLatLng;

/**
 * Configuration for a reverse geocode search
 */
public class BaseReCodeOption {

    public BaseMapLatLng latLng;
    /**
     * Boxed Float, so null marks the radius as unset, which stays distinct from 0.
     */
    public Float radius;
    /**
     * Starts as true, so it takes effect unless setEnabled(false) is called.
     */
    public boolean enabled=true;

    public BaseReCodeOption setLatLng(BaseMapLatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    /**
     * 设置是否精确获取地址
     * @param enabled false：不精确获取地址，true：精确获取地址
     */
    public BaseReCodeOption setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public BaseReCodeOption setRadius(Float radius) {
        this.radius = radius;
        return this;
    }
}
