/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCodeResult: the point found for an address.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private String address;
    private LatLng location;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public LatLng getLocation() { return location; }
    public void setLocation(LatLng location) { this.location = location; }
}
