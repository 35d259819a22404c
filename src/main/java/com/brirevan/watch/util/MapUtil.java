/*
 * Picks a map SDK type for the app or for a given watch, builds a map manager for that type, and
 * hands out its geocoder, POI search and map utility objects, along with zoom and coordinate
 * helpers. Every getMapType* method returns 3 when FunSupportUtil.isInternational() holds, and
 * otherwise 2 or 1 from Baidu or model checks. getBasicMapManagerForTools turns a type into a
 * manager with a style file, and each getBase* method takes one service from a freshly built
 * manager. Those getters return null when the manager is null or its class cannot be loaded.
 */
package com.brirevan.watch.util;

import android.content.Context;
import android.os.Build;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BaseMapUtil;
import com.brirevan.basemap.BasicMapManager;
import com.brirevan.basemap.search.BaseCoderSearch;
import com.brirevan.basemap.search.BaseMapPoiSearch;
import com.brirevan.basemap.search.BaseReCodeOption;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;

public class MapUtil {

    private static final String TAG = "MapUtil";
    /**
     * Type 1 gets the custom_config_dark_amap.data style file and every other type gets
     * custom_config_dark.json. Below Lollipop no file is read and customData stays null. The
     * declared ClassNotFoundException is not caught here.
     */
    public static BasicMapManager getBasicMapManagerForTools(Context context, int mapType) throws ClassNotFoundException {
        boolean isNeedTrans = mapType != 1;
        String customData = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            customData = isNeedTrans ? com.brirevan.common.map.MapUtil.getMapCustomFile(context.getApplicationContext(), "custom_config_dark.json")
                    : com.brirevan.common.map.MapUtil.getMapCustomFile(context.getApplicationContext(),
                            "custom_config_dark_amap.data");
        }
        return BasicMapManager.createMapManager(context, (byte) 2, mapType, customData);
    }

    /**
     * Same as the int overload, but the type comes from the watch account; an unknown watchId
     * falls to whatever FunSupportUtil.isNeedBaiduMap returns for a null account.
     */
    public static BasicMapManager getBasicMapManagerForTools(Context context, String watchId) throws ClassNotFoundException {
        // On an international build this resolves to 3, so the json style file is used whatever
        // the watch.
        int mapType = getMapTypeByWatchId(context, watchId);
        boolean isNeedTrans = mapType != 1;
        String customData = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            customData = isNeedTrans ? com.brirevan.common.map.MapUtil.getMapCustomFile(context.getApplicationContext(), "custom_config_dark.json")
                    : com.brirevan.common.map.MapUtil.getMapCustomFile(context.getApplicationContext(),
                            "custom_config_dark_amap.data");
        }
        return BasicMapManager.createMapManager(context, (byte) 2, mapType, customData);
    }

    /**
     * Reverse-geocodes point with the app-wide type from getMapType(context), not a per-watch
     * type. The result goes to listener instead of being returned.
     */
    public static void newregeocodeAddressAsyn(Context context, BaseMapLatLng point, BaseSearchListener.OnCoderResultListener listener){
        BaseCoderSearch baseCoderSearch = getBaseCoderSearch(context, getMapType(context));
        // The listener is attached before the query is issued, so it is in place when the search
        // reports.
        baseCoderSearch.setOnCoderResultListener(listener);
        //逆地址查询信息
        BaseReCodeOption option = new BaseReCodeOption();
        option.setLocation(point).setRadius(1000f);
        baseCoderSearch.reverseGeocodeWithOption(option);
    }

    /**
     * Callback form of the same lookup, also on the app-wide type. No radius option is built here.
     */
    public static void newRegeocodeAddress(Context context, BaseMapLatLng point, BaseSearchListener.GeocoderCallback callback) {
        BaseCoderSearch coderSearch = getBaseCoderSearch(context, getMapType(context));
        coderSearch.reverseGeocodeAt(point, callback);
    }

    /**
     * 计算两点间直线距离
     * @param context: Context，上下文
     * @param mapType: int，地图类型
     * @param point1: BaseMapLatLng，坐标点1
     * @param point2: BaseMapLatLng，坐标点2
     * @return double，两点间距离，初始化失败时返回0
     */
    public static double calculateLineDistance(Context context, int mapType, BaseMapLatLng point1, BaseMapLatLng point2) {
        // Stays 0.0 when the manager class cannot be loaded, so a zero result can mean failure as
        // well as identical points.
        double distance = 0.0;
        try {
            // This manager is built without a map type or style file. mapType only reaches
            // calculateDistance.
            BasicMapManager manager = BasicMapManager.createMapManager(context, (byte) 2);
            distance = manager.getMapUtil().calculateDistance(mapType, point1, point2);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return distance;
    }

    /**
     * 计算两点间直线距离
     * @param context: Context，上下文
     * @param mapType: int，地图类型
     * @param point1: BaseMapLatLng，坐标点1
     * @param point2: BaseMapLatLng，坐标点2
     * @return double，两点间距离，初始化失败时返回0
     */
    public static double newcalculateLineDistance(Context context, int mapType, BaseMapLatLng point1, BaseMapLatLng point2) {
        double distance = 0.0;
        try {
            BasicMapManager manager = BasicMapManager.createMapManager(context, (byte) 2);
            distance = manager.getMapUtil().calculateDistance(mapType, point1, point2);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return distance;
    }


    /**
     * Upper bounds are inclusive: above 2000 gives 13, (1000, 2000] gives 14, (300, 1000] gives
     * 15, (100, 300] gives 16, and 100 or less gives 17. For example, 1500 fails the first test
     * and passes the second, giving 14, while exactly 300 gives 16.
     */
    public static float getMapZoomLevel(float radius){
        // 15.5 survives only when no branch matches, which happens for NaN because every
        // comparison with NaN is false.
        float zoomLevel = 15.5f;
        if (radius > 2000){
            zoomLevel = 13.0f;
        } else if (radius > 1000 && radius <= 2000){
            zoomLevel = 14.0f;
        } else if (radius <= 1000 && radius > 300){
            zoomLevel = 15.0f;
        } else if (radius > 100 && radius <= 300){
            zoomLevel = 16.0f;
        } else if (radius <= 100){
            zoomLevel = 17.0f;
        }
        return zoomLevel;
    }

    public static boolean isBaiduMap(Context context){
        return FunSupportUtil.isNeedBaiduMap(context);
    }

    public static boolean isBaiduMap(WatchAccount account) {
        return FunSupportUtil.isNeedBaiduMap(account);
    }

    /**
     * 获取地图类型
     * @param context: Context，上下文
     * @return int，地图类型
     */
    public static int getMapType(final Context context){
        // International builds return 3 before any Baidu check runs.
        if(FunSupportUtil.isInternational()){
            return 3;
        } else {
            return isBaiduMap(context) ? 2 : 1;
        }
    }

    /**
     * 获取地图类型
     * @param account: WatchAccount，手表信息
     * @return int，地图类型
     */
    public static int getMapType(final WatchAccount account) {
        if(FunSupportUtil.isInternational()) {
            return 3;
        } else {
            // This overload gives 2 for V1, I11 or I12 accounts, while getMapTypeByWatchAccount
            // gives 2 only for V1. The two therefore return different types for I11 and I12.
            return (FunSupportUtil.isV1(account) || FunSupportUtil.isI11(account) || FunSupportUtil.isI12(account))
                    ? 2 : 1;
        }
    }

    /**
     * 获取手表地图类型
     * @param account: WatchAccount，手表信息
     * @return: int，地图类型
     */
    public static int getMapTypeByWatchAccount(WatchAccount account) {
        if(FunSupportUtil.isInternational()){
            return 3;
        } else {
            return FunSupportUtil.isV1(account) ? 2 : 1;
        }
    }

    /**
     * 获取手表地图类型
     * @param watchInnerModel: String，手表型号
     * @return: int，地图类型
     */
    public static int getMapTypeByWatchInnerModel(String watchInnerModel) {
        if(FunSupportUtil.isInternational()){
            return 3;
        } else {
            return FunSupportUtil.isV1(watchInnerModel) ? 2 : 1;
        }
    }

    /**
     * 获取手表地图类型
     * @param context: Context，上下文
     * @param watchId: String，手表id
     * @return int，地图类型
     */
    public static int getMapTypeByWatchId(Context context, String watchId) {
        int mapType = 2;
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if(FunSupportUtil.isInternational()){
            mapType = 3;
        } else {
            // Whatever account the lookup found for watchId, possibly none, decides between 2 and
            // 1 here.
            boolean isNeedBaiduMap = FunSupportUtil.isNeedBaiduMap(watchAccount);
            mapType = isNeedBaiduMap ? 2 : 1;
        }
        return mapType;
    }

    public static BaseCoderSearch getBaseCoderSearch(Context context, int mapSDKType){
        LogUtil.i("getBaseCoderSearch mapSDKType:" + mapSDKType);
        BaseCoderSearch coderSearch = null;
        try {
            // A new manager is built on every call. Nothing in this class caches it between
            // lookups.
            BasicMapManager manager = getBasicMapManagerForTools(context, mapSDKType);
            // A null manager and a ClassNotFoundException both end in a null return, so callers
            // see a single failure value.
            if (manager == null){
                return coderSearch;
            }
            coderSearch = manager.getCoderSearch();
        } catch (ClassNotFoundException e){
            LogUtil.e(TAG, "初始化BasicMapManager失败！异常 -->> " + e.getMessage());
        }
        return coderSearch;
    }

    public static BaseCoderSearch getBaseCoderSearch(Context context, String watchId){
        int mapSDKType = getMapTypeByWatchId(context, watchId);
        return getBaseCoderSearch(context, mapSDKType);
    }

    public static BaseMapPoiSearch getBaseMapPoiSearch(Context context, int mapSDKType) {
        BaseMapPoiSearch mapPoiSearch = null;
        try {
            BasicMapManager manager = getBasicMapManagerForTools(context, mapSDKType);
            if (manager == null){
                return mapPoiSearch;
            }
            mapPoiSearch = manager.getPoiSearch();
        } catch (ClassNotFoundException e){
            LogUtil.e(TAG, "初始化BaseMapPoiSearch失败！异常 -->> " + e.getMessage());
        }
        return mapPoiSearch;
    }

    /**
     * Per-watch overload: getMapTypeByWatchId picks the type, then the int overload builds the
     * search.
     */
    public static BaseMapPoiSearch getBaseMapPoiSearch(Context context, String watchId) {
        int mapSDKType = getMapTypeByWatchId(context, watchId);
        return getBaseMapPoiSearch(context, mapSDKType);
    }

    public static BaseMapUtil getBaseMapUtil(Context context, int mapSDKType) {
        BaseMapUtil mapUtil = null;
        try {
            BasicMapManager manager = getBasicMapManagerForTools(context, mapSDKType);
            if (manager == null){
                return mapUtil;
            }
            mapUtil = manager.getMapUtil();
        } catch (ClassNotFoundException e){
            LogUtil.e(TAG, "初始化BaseMapPoiSearch失败！异常 -->> " + e.getMessage());
        }
        return mapUtil;
    }

    public static BaseMapUtil getBaseMapUtil(Context context, String watchId) {
        int mapSDKType = getMapTypeByWatchId(context, watchId);
        return getBaseMapUtil(context, mapSDKType);
    }

    /**
     * Goes through polar form. z is the distance of (longitude, latitude) from the origin, nudged
     * by a small sine term of the latitude, and theta is its angle, nudged by a small cosine term
     * of the longitude. The result is then shifted by 0.006 and 0.0065.
     */
    public static BaseMapLatLng GcjToBd(BaseMapLatLng point) {
        BaseMapLatLng bd = null;
        double x = point.getLongitude(),y = point.getLatitude();
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
        // Since atan2 took (y, x) with y as latitude, z·sin(theta) is the latitude-side part and
        // z·cos(theta) the longitude-side part, passed first and second.
        bd = new BaseMapLatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta)
                + 0.0065);
        return bd;
    }

    /**
     * Roughly reverses GcjToBd: the 0.0065 and 0.006 shifts are removed first, then the same small
     * terms are subtracted from radius and angle.
     */
    public static BaseMapLatLng BdToGcj(BaseMapLatLng point) {
        BaseMapLatLng gcj = null;
        double bd_lon = point.getLongitude() - 0.0065;
        double bd_lat = point.getLatitude() - 0.006;
        double z = Math.sqrt(bd_lon * bd_lon + bd_lat * bd_lat) - 0.00002
                * Math.sin(bd_lat * Math.PI * 3000 / 180);
        double theta = Math.atan2(bd_lat, bd_lon) - 0.000003
                * Math.cos(bd_lon * Math.PI * 3000 / 180);
        // No offset is added after the polar-to-Cartesian step. The sine part again goes first and
        // the cosine part second.
        gcj = new BaseMapLatLng(z * Math.sin(theta), z * Math.cos(theta));
        return gcj;
    }

}
