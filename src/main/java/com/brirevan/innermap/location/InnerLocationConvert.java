/*
 * Converts between the shared location types and the AMap and Baidu SDK types in both directions:
 * SDK location results become BaseMapLocationResult, and a BaseMapLocationOption becomes each
 * SDK's client option. Every method is static and keeps no state, so the client class can call
 * them from SDK callbacks and before starting location. The result converters copy fields one by
 * one, then map the SDK's source code to a SOURCE_* value and its status to RESULT_OK or
 * RESULT_ERROR. The option converters start from a fresh SDK option and override only the settings
 * whose boxed value is non-null, so unset fields keep the SDK defaults.
 */
package com.brirevan.innermap.location;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.brirevan.basemap.location.BaseMapLocationOption;
import com.brirevan.basemap.location.BaseMapLocationResult;

import java.util.List;

public class InnerLocationConvert {
    private static final String TAG = "InnerMapDataConvert";

    /**
     * Values compared against BDLocation.getNetworkLocationType() in getNetworkLocType. Only these
     * three strings give a non-zero source; any other string leaves the type at 0.
     */
    private static final String NETWORK_TYPE_WIFI = "wf";
    private static final String NETWORK_TYPE_CELL = "cl";
    private static final String NETWORK_TYPE_LL = "ll";

    /**
     * Coordinate type given to the Baidu option when the caller's option leaves coordType null.
     */
    private static final String COOR_TYPE_BD09LL = "bd09ll";

    /**
     * 转换高德的定位结果类
     */
    public static BaseMapLocationResult toBaseMapResult(AMapLocation aMapLocation) {
        // A null input returns null, so a null SDK fix passes through the callbacks unchanged.
        BaseMapLocationResult locationResult = null;
        if(aMapLocation != null){
            locationResult = new BaseMapLocationResult();
            locationResult.setAccuracy(aMapLocation.getAccuracy());
            locationResult.setAdCode(aMapLocation.getAdCode());
            locationResult.setAddress(aMapLocation.getAddress());
            locationResult.setAltitude(aMapLocation.getAltitude());
            locationResult.setBearing(aMapLocation.getBearing());
            locationResult.setCity(aMapLocation.getCity());
            locationResult.setCityCode(aMapLocation.getCityCode());
            locationResult.setCountry(aMapLocation.getCountry());
            locationResult.setDistrict(aMapLocation.getDistrict());
            locationResult.setLatitude(aMapLocation.getLatitude());
            locationResult.setLongitude(aMapLocation.getLongitude());
            locationResult.setLocationDetail(aMapLocation.getLocationDetail());
            locationResult.setPoiName(aMapLocation.getPoiName());
            locationResult.setProvince(aMapLocation.getProvince());
            locationResult.setStreet(aMapLocation.getStreet());
            locationResult.setStreetNum(aMapLocation.getStreetNum());
            locationResult.setSatellites(aMapLocation.getSatellites());
            locationResult.setSpeed(aMapLocation.getSpeed());

            // Maps AMap's numeric source code to a shared SOURCE_* value. 1 gives SOURCE_GPS, 5
            // gives SOURCE_NETWORK and 6 gives SOURCE_CELL, while 2, 4, 8 and any unlisted code
            // give SOURCE_SENSOR. For example, a code of 6 ends at SOURCE_CELL.
            switch (aMapLocation.getLocationType()){
                case 1://定位结果来源 GPS定位

                    locationResult.setLocationType(BaseMapLocationResult.SOURCE_GPS);
                    break;
                case 2://定位结果来源 前次定位结果

                    locationResult.setLocationType(BaseMapLocationResult.SOURCE_SENSOR);
                    break;
                case 4://定位结果来源 缓存定位结果

                // Case 4 has no statements and falls through, so codes 4 and 8 share the
                // SOURCE_SENSOR assignment.
                case 8://定位结果来源 离线定位结果

                    locationResult.setLocationType(BaseMapLocationResult.SOURCE_SENSOR);
                    break;
                case 5://定位结果来源 Wifi定位结果

                    locationResult.setLocationType(BaseMapLocationResult.SOURCE_NETWORK);
                    break;
                case 6://定位结果来源 基站定位结果

                    locationResult.setLocationType(BaseMapLocationResult.SOURCE_CELL);
                    break;
                default:
                    locationResult.setLocationType(BaseMapLocationResult.SOURCE_SENSOR);
                    break;
            }
            // Only an error code of exactly 0 counts as success and any other code gives
            // RESULT_ERROR. The fields above stay filled from whatever the SDK reported, even on
            // error.
            if(aMapLocation.getErrorCode() == 0){
                locationResult.setErrorCode(BaseMapLocationResult.RESULT_OK);
            }else{
                locationResult.setErrorCode(BaseMapLocationResult.RESULT_ERROR);
            }
        }
        return locationResult;
    }

    /**
     * 转换百度的定位结果类
     */
    public static BaseMapLocationResult toBaseMapResult(BDLocation bdLocation) {
        BaseMapLocationResult locationResult = null;
        if(bdLocation != null){
            locationResult = new BaseMapLocationResult();
            // Baidu reports accuracy as a radius, which fills the same accuracy field that the
            // AMap path sets from getAccuracy.
            locationResult.setAccuracy(bdLocation.getRadius());
            locationResult.setAddress(bdLocation.getAddrStr());
            locationResult.setAltitude(bdLocation.getAltitude());
            locationResult.setCity(bdLocation.getCity());
            locationResult.setCityCode(bdLocation.getCityCode());
            locationResult.setCountry(bdLocation.getCountry());
            locationResult.setDistrict(bdLocation.getDistrict());
            locationResult.setLatitude(bdLocation.getLatitude());
            locationResult.setLongitude(bdLocation.getLongitude());
            locationResult.setLocationDetail(bdLocation.getLocationDescribe());
            locationResult.setProvince(bdLocation.getProvince());
            locationResult.setStreet(bdLocation.getStreet());
            locationResult.setStreetNum(bdLocation.getStreetNumber());
            locationResult.setSatellites(bdLocation.getSatelliteNumber());
            locationResult.setSpeed(bdLocation.getSpeed());
            // Only the first POI's name is kept. With a null or empty list the POI name is never
            // set and keeps the result's default.
            List<Poi> poiList = bdLocation.getPoiList();
            if(poiList != null && !poiList.isEmpty()){
                locationResult.setPoiName(poiList.get(0).getName());
            }
            int locType = bdLocation.getLocType();
            switch (locType) {
                case BDLocation.TypeGpsLocation://定位结果来源 GPS定位

                    locationResult.setLocationType(BaseMapLocationResult.SOURCE_GPS);
                    break;
                case BDLocation.TypeNetWorkLocation://定位结果来源 网络定位结果

                    // Network results are split further by the network location type string, so a
                    // Wi-Fi fix becomes SOURCE_NETWORK and a cell fix becomes SOURCE_CELL.
                    locationResult.setLocationType(getNetworkLocType(bdLocation));
                    break;
                case BDLocation.TypeOffLineLocation://定位结果来源 离线定位结果

                // The offline case falls through to here, so offline and cache results are marked
                // SOURCE_SENSOR, as is any unlisted type.
                case BDLocation.TypeCacheLocation://定位结果来源 缓存定位结果

                    locationResult.setLocationType(BaseMapLocationResult.SOURCE_SENSOR);
                    break;

                default:
                    locationResult.setLocationType(BaseMapLocationResult.SOURCE_SENSOR);
                    break;
            }

            // Success is decided by the location type itself. Only the GPS, network, cache and
            // offline types give RESULT_OK, and every other type gives RESULT_ERROR.
            if(locType == BDLocation.TypeGpsLocation
                    || locType == BDLocation.TypeNetWorkLocation
                    || locType == BDLocation.TypeCacheLocation
                    || locType == BDLocation.TypeOffLineLocation){
                locationResult.setErrorCode(BaseMapLocationResult.RESULT_OK);
            }else{
                locationResult.setErrorCode(BaseMapLocationResult.RESULT_ERROR);
            }
        }
        return locationResult;
    }

    /**
     * 获取百度定位的类型
     */
    private static int getNetworkLocType(BDLocation bdLocation){
        // Starts at 0, which is returned as is for a null location, an empty type string or an
        // unlisted string. For example, "wf" becomes SOURCE_NETWORK and "ll" becomes SOURCE_GPS.
        int type = 0;
        if(bdLocation == null){
            return type;
        }
        String networkLocationType = bdLocation.getNetworkLocationType();
        // TextUtils.isEmpty covers both null and "", which keeps the string switch below from
        // throwing on a null value.
        if(TextUtils.isEmpty(networkLocationType)){
            return type;
        }
        switch (networkLocationType){
            case NETWORK_TYPE_WIFI://wifi定位结果
                type = BaseMapLocationResult.SOURCE_NETWORK;
                break;
            case NETWORK_TYPE_CELL://基站定位结果
                type = BaseMapLocationResult.SOURCE_CELL;
                break;
            case NETWORK_TYPE_LL://GPS定位结果
                type = BaseMapLocationResult.SOURCE_GPS;
                break;
        }
        return type;
    }

    /**
     * 转换高德的定位设置类
     */
    public static AMapLocationClientOption toAMapClientOption( BaseMapLocationOption option){
        // A new option is always returned, and a null input leaves the SDK's defaults untouched.
        AMapLocationClientOption aMapOption = new AMapLocationClientOption();
        if(option != null){
            Integer locationMode = option.getLocationMode();
            if(locationMode != null){
                // Mode 0 selects high accuracy and mode 1 selects battery saving. Any other value,
                // for example 2, falls to device sensors.
                switch (locationMode){
                    case 0://高精度模式

                        aMapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                        break;
                    case 1://低功耗模式

                        aMapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                        break;
                    default:
                        aMapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
                        break;
                }
            }
            Boolean gpsEnable = option.getUseGps();
            if(gpsEnable != null){
                // The shared useGps flag maps to AMap's GPS-first setting.
                aMapOption.setGpsFirst(gpsEnable);
            }
            Boolean simulateGpsEnable = option.getSimulateGps();
            if(simulateGpsEnable != null){
                aMapOption.setMockEnable(simulateGpsEnable);
            }
            Boolean runInDeadEnable = option.getRunInDeadEnable();
            if(runInDeadEnable != null){
                // The flag is inverted: runInDeadEnable true sets killProcess to false, and false
                // sets it to true.
                aMapOption.setKillProcess(!runInDeadEnable);
            }
            Boolean addressEnable = option.getNeedAddress();
            if(addressEnable != null){
                aMapOption.setNeedAddress(addressEnable);
            }
            Integer timeout = option.getTimeout();
            if(timeout != null){
                // Timeout and scan interval values pass through with no unit conversion.
                aMapOption.setHttpTimeOut(timeout);
            }
            Integer scanInterval = option.getScanInterval();
            if(scanInterval != null){
                aMapOption.setInterval(scanInterval);
            }
            Boolean onceLocation = option.getOnceLocation();
            if(onceLocation != null){
                aMapOption.setOnceLocation(onceLocation);
            }
            Boolean wifiScanEnable = option.getWifiScanEnable();
            if(wifiScanEnable != null){
                aMapOption.setWifiActiveScan(wifiScanEnable);
            }
        }

        return aMapOption;
    }

    /**
     * 转换百度的定位设置类
     */
    public static LocationClientOption toBaiduClientOption(BaseMapLocationOption option){
        // Has the same shape as the AMap conversion: a fresh option, modes 0, 1 and other mapped
        // the same way, and only non-null fields applied.
        LocationClientOption baiduOption = new LocationClientOption();
        if(option != null){
            Integer locationMode = option.getLocationMode();
            if(locationMode != null){
                switch (locationMode){
                    case 0://高精度模式

                        baiduOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                        break;
                    case 1://低功耗模式

                        baiduOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
                        break;
                    default:
                        baiduOption.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
                        break;
                }
            }
            Boolean simulateGpsEnable = option.getSimulateGps();
            if(simulateGpsEnable != null){
                baiduOption.setEnableSimulateGps(simulateGpsEnable);
            }
            Boolean runInDeadEnable = option.getRunInDeadEnable();
            if(runInDeadEnable != null){
                // As in the AMap path, the flag is inverted before it reaches
                // setIgnoreKillProcess.
                baiduOption.setIgnoreKillProcess(!runInDeadEnable);
            }
            Boolean addressEnable = option.getNeedAddress();
            if(addressEnable != null){
                // One needAddress flag switches five Baidu settings together: address, location
                // description, POI list, device direction and altitude. The address, description
                // and POI list are the fields toBaseMapResult(BDLocation) reads into address,
                // locationDetail and poiName.
                baiduOption.setIsNeedAddress(addressEnable);
                baiduOption.setIsNeedLocationDescribe(addressEnable);
                baiduOption.setIsNeedLocationPoiList(addressEnable);
                baiduOption.setNeedDeviceDirect(addressEnable);
                baiduOption.setIsNeedAltitude(addressEnable);
            }
            Integer timeout = option.getTimeout();
            if(timeout != null){
                baiduOption.setTimeOut(timeout);
            }
            Integer scanInterval = option.getScanInterval();
            if(scanInterval != null){
                // The scan interval becomes Baidu's scan span, without conversion.
                baiduOption.setScanSpan(scanInterval);
            }
            // Baidu reads the separate openGps field, not the useGps field that the AMap
            // conversion reads.
            Boolean gpsEnable = option.getOpenGps();
            if(gpsEnable != null){
                baiduOption.setOpenGps(gpsEnable);
            }
            String coorType = option.getCoordType();
            // When coordType is null the option falls back to bd09ll. This default is applied only
            // when an option object was passed at all.
            if(coorType != null){
                baiduOption.setCoorType(coorType);
            }else{
                baiduOption.setCoorType(COOR_TYPE_BD09LL);
            }
            Boolean isLocationNotifyEnable = option.getLocationNotify();
            if(isLocationNotifyEnable != null){
                baiduOption.setLocationNotify(isLocationNotifyEnable);
            }
        }

        return baiduOption;
    }
}
