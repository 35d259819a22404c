/*
 * Carries one location fix or failure in plain mutable fields: its source, accuracy, coordinates,
 * motion data, a reverse-geocoded address split into parts, and an error code. A provider
 * converter fills it through the setters, and listeners read it back through the getters. Nothing
 * here validates ranges or ties the fields to one another.
 */
package com.brirevan.basemap.location;

/**
 * Android 地图基础定位结果类
 */
public class BaseMapLocationResult {

    /**
     * Result codes: 0 means success and 1 means error. Because errorCode is a primitive int that
     * starts at 0, a result whose error code was never set holds the same value as RESULT_OK.
     */
    public static final int RESULT_OK       = 0x0000;
    public static final int RESULT_ERROR    = 0x0001;

    /**
     * Each source flag occupies a single bit (1, 2, 4, 8), so several can be combined with | and
     * tested with &.
     */
    public static byte SOURCE_GPS       = 0x01;
    public static byte SOURCE_NETWORK   = 0x02;
    public static byte SOURCE_CELL      = 0x04;  // 基站定位
    public static byte SOURCE_SENSOR    = 0x08;
    /**
     * SOURCE_GPS | SOURCE_NETWORK gives 0x01 | 0x02 = 0x03. For example, (flags & SOURCE_MASK) !=
     * 0 is true for GPS or network and false for cell-only 0x04 or sensor-only 0x08.
     */
    public static byte SOURCE_MASK      = 0x03;  // GPS and network

    /** 定位结果来源 */
    private int locationType;
    /** 定位描述 */
    private String locationDetail;
    /** 定位精度 */
    private float accuracy;
    /** 地址字符串 */
    private String address;
    /** POI */
    private String poiName;
    /** 地址码 */
    private String adCode;
    /** 国家 */
    private String country;
    /** 省份 */
    private String province;
    /** 城市 */
    private String city;
    /** 城市代码 */
    private String cityCode;
    /** 区县 */
    private String district;
    /** 街道 */
    private String street;
    /** 街道号码 */
    private String streetNum;
    /** 纬度 */
    private double latitude;
    /** 经度 */
    private double longitude;
    /** 定位使用的卫星数目 */
    private int satellites;
    /** 速度 */
    private float speed;
    /** 高度 */
    private double altitude;
    /** 方向角 */
    private float bearing;


    /**
     * The primitive fields, such as latitude, longitude, accuracy and errorCode, default to 0, so
     * an unset value cannot be told apart from a real zero; the String fields default to null.
     */
    private int errorCode;

    public int getLocationType() {
        return locationType;
    }

    /**
     * Takes any int; nothing here checks it against the SOURCE_ flags or against the other fields.
     */
    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        // A null string prints as null inside the quotes, for example address='null', and numbers
        // use Java's default conversion, so latitude 39.9 prints as 39.9 and errorCode as 0. The
        // label reads MapLocation rather than the class name.
        return "MapLocation{" +
                "locationType=" + locationType +
                ", locationDetail='" + locationDetail + '\'' +
                ", accuracy=" + accuracy +
                ", address='" + address + '\'' +
                ", poiName='" + poiName + '\'' +
                ", adCode='" + adCode + '\'' +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                ", streetNum='" + streetNum + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", satellites=" + satellites +
                ", speed=" + speed +
                ", altitude=" + altitude +
                ", bearing=" + bearing +
                ", errorCode=" + errorCode +
                '}';
    }
}
