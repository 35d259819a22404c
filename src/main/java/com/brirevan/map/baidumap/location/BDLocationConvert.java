/*
 * Translates between the Baidu location SDK types and the app's neutral location types, in both
 * directions. toBaseLocation copies a BDLocation's fields onto a BaseMapLocationResult and reduces
 * the SDK location type to a coarse source plus a 1/0 error code. It relies on getLocationType for
 * network fixes. toLocationOption builds an SDK LocationClientOption from a BaseMapLocationOption,
 * copying only fields that are set. Every method is static and the class holds no state.
 */
package com.brirevan.map.baidumap.location;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;

import java.util.List;

public class BDLocationConvert {
    private static final String TAG = "BDLocationConvert";
    /**
     * Codes compared with BDLocation.getNetworkLocationType() in getLocationType.
     */
    private static final String wifiTypeCode = "wf";
    private static final String cellTypeCode = "cl";
    private static final String gpsTypeCode = "ll";
    /**
     * Coordinate type applied when the option leaves its coordinate type null.
     */
    private static final String bd09llCoorType = "bd09ll";

    /**
     * Null input yields null, so callers must check the result before reading it.
     */
    public static BaseMapLocationResult toBaseLocation(BDLocation location) {
        if (location == null) {
            return null;
        }

        BaseMapLocationResult baseMapLocationResult = new BaseMapLocationResult();
        baseMapLocationResult.setAccuracy(location.getRadius());
        baseMapLocationResult.setAddress(location.getAddrStr());
        baseMapLocationResult.setAltitude(location.getAltitude());
        baseMapLocationResult.setCity(location.getCity());
        baseMapLocationResult.setCityCode(location.getCityCode());
        baseMapLocationResult.setCountry(location.getCountry());
        baseMapLocationResult.setDistrict(location.getDistrict());
        baseMapLocationResult.setLatitude(location.getLatitude());
        baseMapLocationResult.setLongitude(location.getLongitude());
        baseMapLocationResult.setProvince(location.getProvince());
        baseMapLocationResult.setStreet(location.getStreet());
        baseMapLocationResult.setStreetNum(location.getStreetNumber());
        baseMapLocationResult.setSatellites(location.getSatelliteNumber());
        baseMapLocationResult.setSpeed(location.getSpeed());
        // Only the first POI's name is kept. A null or empty list leaves the POI name unset.
        List<Poi> pois = location.getPoiList();
        if (pois != null && !pois.isEmpty()) {
            baseMapLocationResult.setPoiName(pois.get(0).getName());
        }

        //获取定位类型、获取定位结果
        int errorCode = location.getLocType();
        // Only network fixes are refined further. Cache and offline fixes get LOCATION_TYPE_OTHER,
        // which is also what the default branch gives any other type.
        switch (errorCode) {
            case BDLocation.TypeGpsLocation:
                baseMapLocationResult.setLocationType(BaseMapLocationResult.LOCATION_TYPE_GPS);
                break;
            case BDLocation.TypeNetWorkLocation:
                baseMapLocationResult.setLocationType(getLocationType(location));
                break;
            case BDLocation.TypeCacheLocation:
            case BDLocation.TypeOffLineLocation:
                baseMapLocationResult.setLocationType(BaseMapLocationResult.LOCATION_TYPE_OTHER);
                break;
            default:
                baseMapLocationResult.setLocationType(BaseMapLocationResult.LOCATION_TYPE_OTHER);
                break;
        }

        // The same SDK type is read a second time to set the error code. The four fix types give 1
        // and any other value gives 0. For example, a GPS fix yields type GPS with code 1, while
        // an unlisted failure type yields OTHER with code 0.
        switch (errorCode) {
            case BDLocation.TypeGpsLocation:
            case BDLocation.TypeNetWorkLocation:
            case BDLocation.TypeOffLineLocation:
            case BDLocation.TypeCacheLocation:
                baseMapLocationResult.setErrorCode(1);
                break;
            default:
                baseMapLocationResult.setErrorCode(0);
                break;
        }
        return baseMapLocationResult;
    }

    /**
     * 根据网络定位类型（wifi、基站、GPS）返回位置类型
     */
    private static int getLocationType(BDLocation location) {
        // Returns 0 for a null location, an empty or null type string, and any code not matched
        // below.
        int locationType = 0;
        if (location == null) {
            return locationType;
        }
        String locType = location.getNetworkLocationType();
        if (TextUtils.isEmpty(locType)) {
            return locationType;
        }
        // A switch on a String compares with equals, so "wf" selects WIFI, "cl" selects CELL and
        // "ll" selects GPS. A mismatch in case or spacing falls to default.
        switch (locType) {
            case wifiTypeCode:
                locationType = BaseMapLocationResult.LOCATION_TYPE_WIFI;
                break;
            case cellTypeCode:
                locationType = BaseMapLocationResult.LOCATION_TYPE_CELL;
                break;
            case gpsTypeCode:
                locationType = BaseMapLocationResult.LOCATION_TYPE_GPS;
                break;
            default:
                break;
        }
        return locationType;
    }

    public static LocationClientOption toLocationOption(BaseMapLocationOption option) {
        // A null option returns a default-constructed option right away. The bd09ll fallback
        // further down is then skipped.
        LocationClientOption mOption = new LocationClientOption();
        if (option == null) {
            return mOption;
        }

        // Mode 0 selects high accuracy and 1 selects battery saving. Any other non-null value,
        // such as 2 or -1, selects device sensors only. A null mode leaves the SDK's default in
        // place.
        Integer locationMode = option.getLocationMode();
        if (locationMode != null) {
            switch (locationMode) {
                case 0:
                    mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                    break;
                case 1:
                    mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
                    break;
                default:
                    mOption.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
                    break;
            }
        }

        // Like every field below, a null value leaves the SDK option untouched rather than forcing
        // false or zero.
        Boolean isSimulateGps = option.getMockEnable();
        if (isSimulateGps != null) {
            mOption.setEnableSimulateGps(isSimulateGps);
        }

        Boolean isInnerLoc = option.getIgnoreKillProcess();
        if (isInnerLoc != null) {
            // The option's ignore-kill-process flag is handed to the SDK as it is.
            mOption.setIgnoreKillProcess(isInnerLoc);
        }

        Boolean isNeedAddress = option.getNeedAddress();
        // One flag switches five SDK requests together: address, location description, POI list,
        // device direction and altitude.
        if (isNeedAddress != null) {
            mOption.setIsNeedAddress(isNeedAddress);
            mOption.setIsNeedLocationDescribe(isNeedAddress);
            mOption.setIsNeedLocationPoiList(isNeedAddress);
            mOption.setNeedDeviceDirect(isNeedAddress);
            mOption.setIsNeedAltitude(isNeedAddress);
        }

        Integer scanTimeout = option.getTimeOut();
        if (scanTimeout != null) {
            // The value passes through unchanged, so its unit is whatever
            // LocationClientOption.setTimeOut expects.
            mOption.setTimeOut(scanTimeout);
        }

        Integer locationInterval = option.getScanSpan();
        if (locationInterval != null) {
            // The option's scan span is passed straight to the SDK's scan span.
            mOption.setScanSpan(locationInterval);
        }

        Boolean isUseGps = option.getOpenGps();
        if (isUseGps != null) {
            mOption.setOpenGps(isUseGps);
        }

        String coordType = option.getCoorType();
        if (coordType != null) {
            mOption.setCoorType(coordType);
        } else {
            // A missing coordinate type defaults to bd09ll, so results come back in that system
            // unless the caller names another.
            mOption.setCoorType(bd09llCoorType);
        }

        Boolean locationNotify = option.getLocationNotify();
        if (locationNotify != null) {
            mOption.setLocationNotify(locationNotify);
        }
        return mOption;
    }

}
