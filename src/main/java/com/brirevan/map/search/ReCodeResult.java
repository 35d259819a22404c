package com.brirevan.map.search;

import com.brirevan.map.MapLatLng;

import java.util.List;

/**
 * A reverse geocode answer of the older map layer: the address of the point, its parts and the
 * places near it.
 */
public class ReCodeResult extends MapSearchResult {
    String address;
    String province;
    String city;
    String district;
    String street;
    String streetNumber;
    String businessCircle;
    MapLatLng mapLatLng;
    List<MapPoiItem> poiList;

    public String getAddress() { return address; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNumber() { return streetNumber; }
    public String getBusinessCircle() { return businessCircle; }
    public MapLatLng getLocation() { return mapLatLng; }
    public List<MapPoiItem> getPoiList() { return poiList; }

    @Override
    public String toString() {
        return "ReCodeResult{resultCode=" + resultCode + ", address=" + address + ", city=" + city
                + ", district=" + district + ", street=" + street + ", streetNumber=" + streetNumber + "}";
    }
}
