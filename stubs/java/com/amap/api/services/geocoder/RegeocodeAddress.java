/*
 * Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeAddress: what is known of a point.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private String formatAddress;
    private String province;
    private String city;
    private String district;
    private String township;
    private StreetNumber streetNumber;
    private final List<BusinessArea> businessAreas = new ArrayList<BusinessArea>();
    private final List<PoiItem> pois = new ArrayList<PoiItem>();

    public String getFormatAddress() { return formatAddress; }
    public void setFormatAddress(String formatAddress) { this.formatAddress = formatAddress; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getTownship() { return township; }
    public void setTownship(String township) { this.township = township; }
    public StreetNumber getStreetNumber() { return streetNumber; }
    public void setStreetNumber(StreetNumber streetNumber) { this.streetNumber = streetNumber; }
    public List<BusinessArea> getBusinessAreas() { return businessAreas; }
    public List<PoiItem> getPois() { return pois; }
}
