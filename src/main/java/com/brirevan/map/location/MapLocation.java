/*
 * Holds one location fix in a form shared by both vendor SDKs. ConvertLocation fills it from an
 * AMap or Baidu result, and MapLocationClient hands it to MapLocationListener. There is no
 * constructor logic and no validation, so any field the converter does not set keeps its Java
 * default: 0 for numbers and null for strings. locationType holds one of the TYPE_ source codes
 * and errorCode holds TYPE_SUCCESS or TYPE_UNKNOWN, and both draw on the same int constants.
 */
package com.brirevan.map.location;

/**
 * 作用：定位信息
 */

public class MapLocation {
    /**
     * This is also the int default, so a MapLocation whose errorCode was never set reads as a
     * failure.
     */
    public static final int TYPE_UNKNOWN = 0;       //定位失败

    /**
     * TYPE_SUCCESS and TYPE_GPS share the value 1 and are told apart only by the field that holds
     * them: a locationType of 1 means GPS, while an errorCode of 1 means success.
     */
    public static final int TYPE_SUCCESS = 1;       //定位成功
    public static final int TYPE_GPS = 1;           //GPS定位

    public static final int TYPE_CACHE = 2;         //缓存定位
    public static final int TYPE_WIFI  = 4;         //WIFI定位

    public static final int TYPE_CELL  = 5;         //基站定位
    public static final int TYPE_OTHER = 7;         //其他定位


    /**
     * After conversion this holds TYPE_GPS, TYPE_CACHE, TYPE_WIFI, TYPE_CELL or TYPE_OTHER. The
     * exception is a Baidu network fix whose network type string is null or unrecognised, which
     * leaves it at 0.
     */
    private int locationType;               //定位类型
    private String locationDetail;          //定位信息描述
    /**
     * Taken from AMap getAccuracy, or from the radius for a Baidu fix.
     */
    private float accuracy;                 //定位精度
    private String address;                 //地址字符串
    /**
     * For a Baidu fix, this is the name of the first POI in the result list, or null when there is
     * no list or it is empty.
     */
    private String poiName;                 //Poi

    //省，市，区信息
    private String adCode;                  //地区编码
    private String country;                 //国家信息
    private String province;                //省市信息
    private String city;                    //城市信息
    private String cityCode;                //城市编码
    private String district;                //城区信息

    private String street;                  //街道信息
    private String streetNum;               //街道门牌号

    private double latitude;                //纬度信息
    private double longitude;               //经度信息

    private int satellites;                 //卫星数
    private float speed;                    //速度
    private double altitude;                //海拔
    /**
     * Set only on the AMap path; Baidu conversions leave it at 0f.
     */
    private float bearing;                  //车行航向角度

    //定位error信息
    private int errorCode;

    public int getLocationType() {
        return locationType;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getAddress() {
        return address;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getDistrict() {
        return district;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getSatellites() {
        return satellites;
    }

    public float getSpeed() {
        return speed;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. String values are wrapped in single quotes, and
        // null strings print as null.
        return "MapLocation{" + "locationType=" + locationType + ", locationDetail='" + locationDetail + '\'' + ", accuracy=" + accuracy + ", address='" + address + '\'' + ", poiName='" + poiName
                + '\'' + ", adCode='" + adCode + '\'' + ", country='" + country + '\'' + ", province='" + province + '\'' + ", city='" + city + '\'' + ", cityCode='" + cityCode + '\''
                + ", district='" + district + '\'' + ", street='" + street + '\'' + ", streetNum='" + streetNum + '\'' + ", latitude=" + latitude + ", longitude=" + longitude
                + ", satellites=" + satellites + ", speed=" + speed + ", altitude=" + altitude + ", bearing=" + bearing + ", errorCode=" + errorCode + '}';
    }
}
