/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeOption: a point to name.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public final class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) { this.location = location; return this; }
}
