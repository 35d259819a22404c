package com.brirevan.map.basemap.search;

import com.brirevan.map.basemap.BaseMapLatLng;

import java.util.List;

/**
 * A reverse geocode answer: the address of a point, its parts and the places near it.
 */
public class BaseReCodeResult extends BaseMapSearchResult {
    public String address;
    public BaseMapLatLng latLng;
    public List<BaseMapPoiItem> poiList;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    private String businessCircle;
    private Long costTime;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public BaseMapLatLng getLocation() { return latLng; }
    public void setLocation(BaseMapLatLng latLng) { this.latLng = latLng; }
    public List<BaseMapPoiItem> getPoiList() { return poiList; }
    public void setPoiList(List<BaseMapPoiItem> poiList) { this.poiList = poiList; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getStreetNumber() { return streetNumber; }
    public void setStreetNumber(String streetNumber) { this.streetNumber = streetNumber; }
    public String getBusinessCircle() { return businessCircle; }
    public void setBusinessCircle(String businessCircle) { this.businessCircle = businessCircle; }

    /** How long the search took, in milliseconds. */
    public void setCostTime(long costTime) { this.costTime = costTime; }

    /** How long the search took, in milliseconds; null when it was not measured. */
    public Long getExpenseTime() { return costTime; }

    @Override
    public String toString() {
        return "BaseReCodeResult{errorCode=" + getErrorCode() + ", address=" + address + ", latLng=" + latLng
                + ", province=" + province + ", city=" + city + ", district=" + district + ", street=" + street
                + ", streetNumber=" + streetNumber + ", poiList=" + poiList + "}";
    }
}
