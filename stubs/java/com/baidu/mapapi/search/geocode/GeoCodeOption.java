/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCodeOption: an address to look up.
 */
package com.baidu.mapapi.search.geocode;

public final class GeoCodeOption {
    String address;
    String city;

    public GeoCodeOption address(String address) { this.address = address; return this; }
    public GeoCodeOption city(String city) { this.city = city; return this; }
}
