/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeResult: what is known of a point.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    private String address;
    private String businessCircle;
    private LatLng location;
    private AddressComponent addressDetail;
    private List<PoiInfo> poiList = new ArrayList<PoiInfo>();

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getBusinessCircle() { return businessCircle; }
    public void setBusinessCircle(String businessCircle) { this.businessCircle = businessCircle; }
    public LatLng getLocation() { return location; }
    public void setLocation(LatLng location) { this.location = location; }
    public AddressComponent getAddressDetail() { return addressDetail; }
    public void setAddressDetail(AddressComponent addressDetail) { this.addressDetail = addressDetail; }
    public List<PoiInfo> getPoiList() { return poiList; }
    public void setPoiList(List<PoiInfo> poiList) { this.poiList = poiList; }
}
