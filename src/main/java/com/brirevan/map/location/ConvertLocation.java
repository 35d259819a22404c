/*
 * Converts between this package's vendor-neutral location types and the AMap and Baidu location
 * SDKs, in both directions. toAMapOption and toBDOption each build a fresh vendor option from a
 * MapLocationOption. They copy a setting only when its getter returns non-null, so unset settings
 * keep the SDK defaults, and a null MapLocationOption yields an option with defaults only. The two
 * toMapLocation overloads copy a vendor fix into a new MapLocation, map the vendor's numeric
 * source code onto the MapLocation TYPE_ constants, and reduce the vendor's error state to
 * TYPE_SUCCESS or TYPE_UNKNOWN. All methods are static and keep no state; MapLocationClient calls
 * them for every option change and every fix.
 */
package com.brirevan.map.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;

import java.util.List;

/**
 * 作用：转换定位相关类
 */
public class ConvertLocation {
    /**
     * Builds a new AMap option on each call. coorType, openGps and locationNotify are not applied
     * here; they reach only the Baidu option.
     */
    public static AMapLocationClientOption toAMapOption(MapLocationOption mapOption) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        if (mapOption != null) {
            //设置定位模式
            Integer locationMode = mapOption.getLocationMode();
            // A null mode leaves the SDK mode untouched. Each == test unboxes the Integer, which
            // is why the null check must come first. Any value other than HIGH_ACCURACY (0) and
            // BATTERY_SAVING (1) falls into the last branch, so DEVICE_SENSORS (2) and an
            // out-of-range 9 both select Device_Sensors.
            if (locationMode != null) {
                if (locationMode == MapLocationOption.LocationMode.BATTERY_SAVING) {
                    option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                }else if (locationMode == MapLocationOption.LocationMode.HIGH_ACCURACY) {
                    option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                }else {
                    option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
                }
            }

            //设置是否GPS优先
            if (mapOption.getGpsFirst() != null) {
                option.setGpsFirst(mapOption.getGpsFirst());
            }

            //设置是否允许模拟位置
            if (mapOption.getMockEnable() != null) {
                option.setMockEnable(mapOption.getMockEnable());
            }

            //设置定位进程被Kill后，SDK是否继续定位。
            if (mapOption.getKillProcess() != null) {
                // The flag is inverted. killProcess true means setKillProcess(false), and false
                // means true, so the meaning of killProcess is the opposite of the SDK flag.
                // toBDOption passes it unchanged to setIgnoreKillProcess, which means the same.
                option.setKillProcess(!mapOption.getKillProcess());
            }

            //设置是否返回地址信息
            if (mapOption.getNeedAddress() != null) {
                option.setNeedAddress(mapOption.getNeedAddress());
            }

            //设置网络请求超时时间
            if (mapOption.getHttpTimeOut() != null) {
                option.setHttpTimeOut(mapOption.getHttpTimeOut());
            }

            //设置定位间隔
            if (mapOption.getInterval() != null) {
                option.setInterval(mapOption.getInterval());
            }

            //设置是否单次定位
            if (mapOption.getOnceLocation() != null) {
                // onceLocation, gpsFirst and wifiActiveScan are applied only on the AMap path;
                // toBDOption has no counterpart for them.
                option.setOnceLocation(mapOption.getOnceLocation());
            }

            //设置是否开启wifi扫描。如果设置为true,则去扫描；如果设置为false就不去扫描
            if (mapOption.getWifiActiveScan() != null) {
                option.setWifiActiveScan(mapOption.getWifiActiveScan());
            }
        }
        return option;
    }

    /**
     * Returns null for a null input, and the adapter listeners in MapLocationClient forward that
     * null unchanged. Otherwise every MapLocation field is filled, including bearing and adCode.
     */
    public static MapLocation toMapLocation(AMapLocation aMapLocation) {
        MapLocation mapLocation = null;

        if (aMapLocation != null) {
            mapLocation = new MapLocation();
            mapLocation.setAccuracy(aMapLocation.getAccuracy());
            mapLocation.setAddress(aMapLocation.getAddress());
            mapLocation.setPoiName(aMapLocation.getPoiName());
            mapLocation.setAdCode(aMapLocation.getAdCode());
            mapLocation.setCountry(aMapLocation.getCountry());
            mapLocation.setProvince(aMapLocation.getProvince());
            mapLocation.setCity(aMapLocation.getCity());
            mapLocation.setCityCode(aMapLocation.getCityCode());
            mapLocation.setDistrict(aMapLocation.getDistrict());
            mapLocation.setStreet(aMapLocation.getStreet());
            mapLocation.setStreetNum(aMapLocation.getStreetNum());

            mapLocation.setLatitude(aMapLocation.getLatitude());
            mapLocation.setLongitude(aMapLocation.getLongitude());
            mapLocation.setSatellites(aMapLocation.getSatellites());
            mapLocation.setSpeed(aMapLocation.getSpeed());
            mapLocation.setAltitude(aMapLocation.getAltitude());
            mapLocation.setBearing(aMapLocation.getBearing());
            mapLocation.setLocationDetail(aMapLocation.getLocationDetail());

            // Only codes 6, 1, 5 and 2 get their own types: cell, GPS, WiFi and cache. Codes 8, 4
            // and every other value end as TYPE_OTHER, so the two explicit branches give the same
            // result as the final else. For example, code 5 yields TYPE_WIFI (4).
            int locationType = aMapLocation.getLocationType();
            //基站
            if (locationType == 6) {
                mapLocation.setLocationType(MapLocation.TYPE_CELL);
            }else if (locationType == 1) {//GPS
                mapLocation.setLocationType(MapLocation.TYPE_GPS);
            }else if (locationType == 5) {//WiFi
                mapLocation.setLocationType(MapLocation.TYPE_WIFI);
            }else if (locationType == 2) {//缓存
                mapLocation.setLocationType(MapLocation.TYPE_CACHE);
            }else if (locationType == 8) {
                mapLocation.setLocationType(MapLocation.TYPE_OTHER);
            }else if (locationType == 4) {
                mapLocation.setLocationType(MapLocation.TYPE_OTHER);
            }else {
                mapLocation.setLocationType(MapLocation.TYPE_OTHER);
            }


            // Only AMap error code 0 becomes TYPE_SUCCESS (1). Every nonzero code collapses to
            // TYPE_UNKNOWN (0), so the specific SDK reason is not kept.
            if (aMapLocation.getErrorCode() == 0) {
                mapLocation.setErrorCode(MapLocation.TYPE_SUCCESS);
            }else {
                mapLocation.setErrorCode(MapLocation.TYPE_UNKNOWN);
            }
        }

        return mapLocation;
    }

    /**
     * Null in gives null out, as in the AMap overload. Accuracy comes from the Baidu radius and
     * locationDetail from the location description. bearing and adCode are not set here, so they
     * keep 0f and null.
     */
    public static MapLocation toMapLocation(BDLocation location) {
        MapLocation mapLocation = null;

        if (location != null) {
            mapLocation = new MapLocation();
            mapLocation.setAccuracy(location.getRadius());
            mapLocation.setAddress(location.getAddrStr());
            mapLocation.setCountry(location.getCountry());
            mapLocation.setProvince(location.getProvince());
            mapLocation.setCity(location.getCity());
            mapLocation.setCityCode(location.getCityCode());
            mapLocation.setDistrict(location.getDistrict());
            mapLocation.setStreet(location.getStreet());
            mapLocation.setStreetNum(location.getStreetNumber());

            mapLocation.setLatitude(location.getLatitude());
            mapLocation.setLongitude(location.getLongitude());
            mapLocation.setSatellites(location.getSatelliteNumber());
            mapLocation.setSpeed(location.getSpeed());
            mapLocation.setAltitude(location.getAltitude());
            mapLocation.setLocationDetail(location.getLocationDescribe());

            // Only the first POI's name is used; a null or empty list leaves poiName null. The
            // POI-list switch is set from needAddress in toBDOption.
            List<Poi> pois = location.getPoiList();
            if (pois != null && pois.size() > 0) {
                Poi poi = pois.get(0);
                mapLocation.setPoiName(poi.getName());
            }

            // Code 61 becomes GPS. Code 161 is refined by the network type string, tested in the
            // order wf, cl, ll, so a string holding both "wf" and "cl" gives TYPE_WIFI. If that
            // string is null or matches none of them, no type is set and locationType stays at its
            // int default of 0. Codes 66, 65 and all others give TYPE_OTHER.
            int locType = location.getLocType();

            //GPS定位结果，GPS定位成功
            if (locType == 61) {
                mapLocation.setLocationType(MapLocation.TYPE_GPS);
            }else if (locType == 161) { //网络定位结果，网络定位成功
                String netLocType = location.getNetworkLocationType();
                if (netLocType != null) {
                    if (netLocType.contains("wf")) {
                        mapLocation.setLocationType(MapLocation.TYPE_WIFI);
                    }else if (netLocType.contains("cl")) {
                        mapLocation.setLocationType(MapLocation.TYPE_CELL);
                    }else if (netLocType.contains("ll")) {
                        mapLocation.setLocationType(MapLocation.TYPE_GPS);
                    }
                }
            }else if (locType == 66) {
                mapLocation.setLocationType(MapLocation.TYPE_OTHER);
            }else if (locType == 65) {
                mapLocation.setLocationType(MapLocation.TYPE_OTHER);
            }else {
                mapLocation.setLocationType(MapLocation.TYPE_OTHER);
            }

            // Only codes 61, 161 and 66 count as success. For example, 161 with network type "cl"
            // yields locationType TYPE_CELL (5) and errorCode TYPE_SUCCESS (1). Code 65 yields
            // TYPE_OTHER (7) but errorCode TYPE_UNKNOWN (0).
            if (61 == location.getLocType() ||
                    161 == location.getLocType() ||
                    66 == location.getLocType()) {
                mapLocation.setErrorCode(MapLocation.TYPE_SUCCESS);
            }else {
                mapLocation.setErrorCode(MapLocation.TYPE_UNKNOWN);
            }
        }
        return mapLocation;
    }

    /**
     * Baidu builder with the same null handling and the same mode mapping as toAMapOption.
     * mockEnable is applied through setEnableSimulateGps, interval through setScanSpan and
     * httpTimeOut through setTimeOut.
     */
    public static LocationClientOption toBDOption(MapLocationOption mapOption) {
        LocationClientOption option = new LocationClientOption();
        if (mapOption != null) {
            //设置定位模式
            Integer locationMode = mapOption.getLocationMode();
            if (locationMode != null) {
                if (locationMode == MapLocationOption.LocationMode.BATTERY_SAVING) {
                    option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
                }else if (locationMode == MapLocationOption.LocationMode.HIGH_ACCURACY) {
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                }else {
                    option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
                }
            }

            //设置是否允许模拟位置
            if (mapOption.getMockEnable() != null) {
                option.setEnableSimulateGps(mapOption.getMockEnable());
            }

            //设置进程被杀死后定位是否继续运行
            if (mapOption.getKillProcess() != null) {
                option.setIgnoreKillProcess(mapOption.getKillProcess());
            }

            //设置是否返回地址相关信息
            if (mapOption.getNeedAddress() != null) {
                // One flag drives five Baidu switches: address, location description, POI list,
                // device direction and altitude. Setting needAddress to false therefore also turns
                // off the switches behind the altitude, locationDetail and poiName values that
                // toMapLocation reads.
                boolean bNeedAddress = mapOption.getNeedAddress();
                option.setIsNeedAddress(bNeedAddress);
                option.setIsNeedLocationDescribe(bNeedAddress);
                option.setIsNeedLocationPoiList(bNeedAddress);
                option.setNeedDeviceDirect(bNeedAddress);
                option.setIsNeedAltitude(bNeedAddress);
            }

            //设置网络超时超时时间
            if (mapOption.getHttpTimeOut() != null) {
                option.setTimeOut(mapOption.getHttpTimeOut());
            }

            //设置定位间隔
            if (mapOption.getInterval() != null) {
                option.setScanSpan(mapOption.getInterval());
            }

            //设置是否使用gps
            if (mapOption.getOpenGps() != null) {
                option.setOpenGps(mapOption.getOpenGps());
            }

            //设置坐标系
            if (mapOption.getCoorType() != null) {
                option.setCoorType(mapOption.getCoorType());
            }else {
                // This is the one setting given a value when left null, but only when mapOption
                // itself is non-null. A null mapOption skips the whole block and keeps the SDK's
                // coordinate default.
                option.setCoorType("bd09ll");
            }

            //设置定位通知
            if (mapOption.getLocationNotify() != null) {
                option.setLocationNotify(mapOption.getLocationNotify());
            }

        }

        return option;
    }
}
