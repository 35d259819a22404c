/*
 * Translates between the library's neutral location types and the AMap location SDK. convertOption
 * builds an AMap client option from a BaseMapLocationOption. Every nullable setting is copied only
 * when present, so unset fields keep the SDK defaults. convertLocation copies the fields of an
 * AMap fix into a BaseMapLocationResult. It also maps the AMap location type and error code onto
 * the library's own constants.
 */
package com.brirevan.map.gdmap.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;

/**
 * 高德地图定位转换类
 */
public class GDLocationConvert {
    
    /**
     * 转换为高德定位参数对象
     */
    public static AMapLocationClientOption convertOption(BaseMapLocationOption baseMapLocationOption){
        AMapLocationClientOption option = new AMapLocationClientOption();
        // A null input yields an option with all SDK defaults rather than null, so callers can
        // always pass the result on.
        if(baseMapLocationOption == null){
            return option;
        }
        Integer mode = baseMapLocationOption.getLocationMode();
        // With no mode given, the SDK default mode stays; 0 maps to high accuracy, 1 to battery
        // saving, and any other value, for example 2 or -1, falls through to device sensors only.
        if(mode != null){
            switch(mode){
                case 0:
                    option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    break;
                case 1:
                    option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                    break;
                default :
                    option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
                    break;
            }
        }
        Boolean isGpsFirst = baseMapLocationOption.getGpsFirst();
        if(isGpsFirst != null){
            option.setGpsFirst(isGpsFirst);
        }
        Boolean MockEnable = baseMapLocationOption.getMockEnable();
        if(MockEnable != null){
            option.setMockEnable(MockEnable);
        }
        Boolean KillProgress = baseMapLocationOption.getIgnoreKillProcess();
        // The meaning is inverted: ignoreKillProcess true becomes setKillProcess(false), and false
        // becomes setKillProcess(true).
        if(KillProgress != null){
            option.setKillProcess(!KillProgress);
        }
        Boolean NeedAddress = baseMapLocationOption.getNeedAddress();
        if(NeedAddress != null){
            option.setNeedAddress(NeedAddress);
        }
        Integer HttpTimeOut = baseMapLocationOption.getTimeOut();
        if(HttpTimeOut != null){
            option.setHttpTimeOut(HttpTimeOut);
        }
        // The base option's scan span becomes the AMap request interval, passed through unchanged
        // with no unit conversion.
        Integer interval = baseMapLocationOption.getScanSpan();
        if(interval != null){
            option.setInterval(interval);
        }
        Boolean OnceLocation = baseMapLocationOption.getOnceLocation();
        if(OnceLocation != null){
            option.setOnceLocation(OnceLocation);
        }
        Boolean WifiActiveScan = baseMapLocationOption.getWifiActiveScan();
        if(WifiActiveScan != null){
            option.setWifiActiveScan(WifiActiveScan);
        }
        return option;
    }
    
    /**
     * 转换为基础定位结果
     *
     * @param location 高德定位对象
     */
    public static BaseMapLocationResult convertLocation(AMapLocation location) {
        // A null fix returns null, so callers must check the result before reading it.
        if(location == null){
            return null;
        }
        BaseMapLocationResult result = new BaseMapLocationResult();
        result.setAccuracy(location.getAccuracy());
        result.setAdCode(location.getAdCode());
        result.setAddress(location.getAddress());
        result.setAltitude(location.getAltitude());
        result.setBearing(location.getBearing());
        result.setCity(location.getCity());
        result.setCityCode(location.getCityCode());
        result.setCountry(location.getCountry());
        result.setDistrict(location.getDistrict());
        result.setLatitude(location.getLatitude());
        result.setLongitude(location.getLongitude());
        result.setPoiName(location.getPoiName());
        result.setProvince(location.getProvince());
        result.setStreet(location.getStreet());
        result.setStreetNum(location.getStreetNum());
        result.setSatellites(location.getSatellites());
        result.setSpeed(location.getSpeed());
        // 高德定位类型转换为基础定位类型
        switch(location.getLocationType()){
            case 1:
                result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_GPS);
                break;
            case 2:
                result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_SAME_REQ);
                break;
            case 4:
            case 8:
                result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_OTHER);
                break;
            case 5:
                result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_WIFI);
                break;
            case 6:
                result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_CELL);
                break;
            default:
                result.setLocationType(BaseMapLocationResult.LOCATION_TYPE_OTHER);
        }
        // The result uses 1 for success and 0 for any failure, whatever the AMap error code was,
        // so the specific AMap error is lost.
        if(location.getErrorCode() == AMapLocation.LOCATION_SUCCESS){
            result.setErrorCode(1);
        }else{
            result.setErrorCode(0);
        }
        return result;
    }
}
