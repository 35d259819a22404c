/*
 * Stand-in for AMap's com.amap.api.services.geocoder.BusinessArea: a named business district.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class BusinessArea {
    private final String name;
    private final LatLonPoint centerPoint;

    public BusinessArea(String name, LatLonPoint centerPoint) {
        this.name = name;
        this.centerPoint = centerPoint;
    }

    public String getName() { return name; }
    public LatLonPoint getCenterPoint() { return centerPoint; }
}
