/*
 * Stand-in for AMap's location fix, com.amap.api.location.AMapLocation: a platform Location with
 * AMap's error code, location type and address parts (the address parts stay empty: the stand-in
 * has no AMap address service).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 14;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_SAME_REQ = 2;
    public static final int LOCATION_TYPE_FIX_CACHE = 4;
    public static final int LOCATION_TYPE_WIFI = 5;
    public static final int LOCATION_TYPE_CELL = 6;
    public static final int LOCATION_TYPE_OFFLINE = 8;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private int locationType;
    private int satellites;
    private String country;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String adCode;
    private String street;
    private String streetNum;
    private String address;
    private String poiName;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
        locationType = LocationManagerType.typeOf(location.getProvider());
    }

    public int getErrorCode() { return errorCode; }

    /** The error of the fix, as the older SDK reports it (code 0 is none). */
    public com.amap.api.maps.AMapException getAMapException() {
        return new com.amap.api.maps.AMapException(errorCode, errorInfo);
    }

    public String getLocationDetail() { return errorInfo; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
    public int getLocationType() { return locationType; }
    public void setLocationType(int locationType) { this.locationType = locationType; }
    public int getSatellites() { return satellites; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getDistrict() { return district; }
    public String getAdCode() { return adCode; }
    public String getStreet() { return street; }
    public String getStreetNum() { return streetNum; }
    public String getAddress() { return address; }
    public String getPoiName() { return poiName; }

    /** Maps the platform provider of a fix to AMap's location type. */
    static final class LocationManagerType {
        private LocationManagerType() {
        }

        static int typeOf(String provider) {
            if (android.location.LocationManager.GPS_PROVIDER.equals(provider)) {
                return LOCATION_TYPE_GPS;
            }
            if (android.location.LocationManager.NETWORK_PROVIDER.equals(provider)) {
                return LOCATION_TYPE_WIFI;
            }
            return LOCATION_TYPE_FIX_CACHE;
        }
    }
}
