/*
 * Stand-in for Baidu location SDK's fix, com.baidu.location.BDLocation: position, accuracy and
 * Baidu's location type code. The address parts stay empty: the stand-in has no Baidu address
 * service.
 */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeCacheLocation = 65;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType = TypeCriteriaException;
    private double latitude;
    private double longitude;
    private double altitude;
    private float radius;
    private float speed;
    private int satelliteNumber;
    private String networkLocationType;
    private String addrStr;
    private String country;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private String streetNumber;
    private String locationDescribe;
    private List<Poi> poiList;

    public BDLocation() {
    }

    /** A fix from the platform: GPS fixes are GPS locations, the others network locations. */
    public BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        altitude = location.getAltitude();
        radius = location.getAccuracy();
        speed = location.getSpeed();
        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            locType = TypeGpsLocation;
            networkLocationType = "ll";
        } else {
            locType = TypeNetWorkLocation;
            networkLocationType = "wf";
        }
    }

    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public double getAltitude() { return altitude; }
    public float getRadius() { return radius; }
    public float getSpeed() { return speed; }
    public int getSatelliteNumber() { return satelliteNumber; }
    public String getNetworkLocationType() { return networkLocationType; }
    public String getAddrStr() { return addrStr; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNumber() { return streetNumber; }
    public String getLocationDescribe() { return locationDescribe; }
    public List<Poi> getPoiList() { return poiList; }
}
