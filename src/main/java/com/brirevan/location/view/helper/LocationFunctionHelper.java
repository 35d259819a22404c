/*
 * Static checks and conversions the location screen uses to decide which watch locations to show,
 * how to compare them and whether they are fresh. Many checks read the current watch through
 * AccountInfoApi and compare it with a location's watch id, so their results change when the
 * current watch changes. Indoor checks combine a location's indoor, floor and building fields with
 * the inner-map switch read through LocationSharedController and the building and floor held
 * statically in LocationMapStateRecorder. Home and school points come from guard settings whose
 * zone JSON is parsed into an AreaCircle. The only mutable state is the last accepted click time
 * used by the double-click guard.
 */
package com.brirevan.location.view.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.Computor;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.component.api.location.bean.AreaCircleAgent;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.bean.LocationMapStateRecorder;
import com.brirevan.component.api.location.bean.NetLocation;
import com.brirevan.component.api.location.business.LocationSPManager;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.location.view.controller.LocationDBDataController;
import com.brirevan.location.view.controller.LocationImHttpController;
import com.brirevan.location.view.controller.LocationSharedController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.log.LogUtil;
import com.brirevan.map.MapManager;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationFunctionHelper {

    private static final String TAG = "LocationFunctionHelper";

    /**
     * Time in milliseconds of the last click accepted by isFastDoubleClick; it is static, so every
     * caller shares one debounce window.
     */
    private static long lastClickTime;

    /**
     * Builds a new list in input order from the other watches' locations that share the current
     * watch's map type. A null input gives a new empty list, and null entries are dropped.
     */
    public static List<DBLocation> filterLocationsWithoutGoogle(Context context, List<DBLocation> allWatchesWithoutGoogle) {
        List<DBLocation> results = new ArrayList<>();
        if (allWatchesWithoutGoogle == null) {
            return new ArrayList<>();
        }
        LogUtil.d("======>>>allWatchesWithoutGoogle is " + allWatchesWithoutGoogle);
        for (DBLocation dbLocation : allWatchesWithoutGoogle) {
            if (dbLocation == null) {
                continue;
            }
            String watchId = dbLocation.getWatchId();
            // 跳过主手表以及地图类型与主手表不一致的手表
            if (isMainWatchId(context, watchId) || !isSameMapWithMainWatch(context, watchId)) {
                continue;
            }
            results.add(dbLocation);
        }
        LogUtil.d("======>>> size = " + results.size());
        return results;
    }

    /**
     * 保存到数据库
     */
    private static void saveLocation(Context context, DBLocation needInsertDBLocation) {
        // Nothing is stored when the location or its create time is null. The insert runs through
        // an observable, and a false result or an error is only logged, so the caller gets no
        // signal of failure.
        LogUtil.d("====>>>saveLocation_needInsertDBLocation = " + needInsertDBLocation);
        Computor.invokeStartTime("zokyLocationSpeed");
        if (needInsertDBLocation == null) {
            return;
        }
        if (needInsertDBLocation.getCreateTime() == null) {
            return;
        }

        new LocationSPManager(context).insertDBLocationObser(needInsertDBLocation).subscribe(new BaseSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean insertDBLocationResult) {
                if (!insertDBLocationResult) {
                    LogUtil.w(TAG, "注意!onNext中DBLocation数据存储异常!");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil.w(TAG, "注意!onError中DBLocation数据存储异常! 异常-->" + throwable.toString());
            }
        });
    }

    /**
     * 判断当前watchId手表的地图类型是否与当前手表的地图类型一致
     */
    private static boolean isSameMapWithMainWatch(Context context, String watchId) {
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, watchId);
        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(context);
        int mainMapType = FunSupportUtil.getMapType(currentWatch);
        int otherMapType = FunSupportUtil.getMapType(watchAccount);
        LogUtil.i(TAG, "isSameMapWithMainWatch --> mainMapType : " + mainMapType + ", otherMapType : " + otherMapType);
        // Two watches match only when FunSupportUtil.getMapType yields the same integer for both
        // looked-up accounts.
        return mainMapType == otherMapType;
    }

    /**
     * 返回附近家 是否为 WiFi定位到家
     */
    public static boolean isNeighbourHomeWithWifi(DBLocation dbLocation, Context context, String watchId) {
        // True only when the point lies on the home guard point within 1e-8 on each axis and its
        // position type is 1. The home point is looked up by the watchId argument, not by the
        // location's own watch id, which is only checked for being non-empty.
        BaseMapLatLng guardHomeLatLng = getGuardHomeLatLng(context, watchId);
        if (dbLocation == null || guardHomeLatLng == null) {
            return false;
        }

        String locationWatchId = dbLocation.getWatchId();
        if (TextUtils.isEmpty(locationWatchId)) {
            return false;
        }

        Double latitude = dbLocation.obtainLatitude();
        Double longitude = dbLocation.obtainLongitude();
        if (latitude == null || longitude == null) {
            LogUtil.d(TAG, "isNeighbourHomeWithWifi: latitude is null");
            return false;
        }
        // The fence's real X is compared with latitude and its real Y with longitude, the same
        // pairing getGuardHomeLatLng uses to build its BaseMapLatLng.
        boolean sameCoordinate = isSameCoordinate(latitude, guardHomeLatLng.getLatitude())
                && isSameCoordinate(longitude, guardHomeLatLng.getLongitude());
        if (!sameCoordinate) {
            return false;
        }

        Integer positionType = dbLocation.getPositionType();
        return null != positionType && positionType == 1;
    }

    /**
     * 是否为同一个坐标点
     */
    public static boolean isSameCoordinate(double coordinate1, double coordinate2) {
        // Values match when they differ by less than 1e-8. For example, 22.123456781 and
        // 22.123456789 differ by 8e-9 and match, while a difference of exactly 1e-8 does not.
        double minus = coordinate1 - coordinate2;
        final double MIN = 1e-8D;
        return Math.abs(minus) < MIN;
    }

    /**
     * 判断当前watchId是否为主表id
     */
    public static boolean isMainWatchId(Context context, String watchId) {
        String currentWatchId = AccountInfoApi.getCurrentWatchId(context);
        // An empty current watch id makes every id non-main, and a null watchId never equals a
        // real id.
        boolean isMainWatch = !TextUtils.isEmpty(currentWatchId) && currentWatchId.equals(watchId);
        LogUtil.d("======>>> watchId = " + watchId + ",currentWatchId = " + currentWatchId + " , isMainWatch is " + isMainWatch);
        return isMainWatch;
    }

    /**
     * 地图上是否显示这个定位点：地图已建好，定位点有经纬度，且是当前手表的
     */
    public static boolean shouldShowLocation(Context context, MapManager mapManager, DBLocation dbLocation) {
        // The checks short-circuit from left to right, so the account lookup in isMainWatchId runs
        // only for a built map and a point that has both raw coordinates.
        return mapManager != null && dbLocation != null && dbLocation.getLatitude() != null
                && dbLocation.getLongitude() != null && isMainWatchId(context, dbLocation.getWatchId());
    }

    /**
     * 是否是主表消息
     */
    public static boolean isMainWatch(Context context, ImMessage imMessage) {
        if (imMessage == null) {
            return false;
        }
        String messageWatchId = imMessage.getWatchId();
        // The empty check keeps a message with no watch id from reaching the account lookup.
        boolean isMainWatchMessage = !TextUtils.isEmpty(messageWatchId) && isMainWatchId(context, messageWatchId);
        return isMainWatchMessage;
    }

    /**
     * 将DBLocation转换成BaseMapLatLng的形式
     */
    public static BaseMapLatLng toBaseMapLatLng(DBLocation dbLocation) {
        if (dbLocation == null) {
            return null;
        }
        // Returns null rather than a half-filled point when either coordinate is missing, so
        // callers must null-check the result; the NetLocation overload below follows the same
        // rules.
        Double latitude = dbLocation.obtainLatitude();
        Double longitude = dbLocation.obtainLongitude();
        if (latitude == null || longitude == null) {
            return null;
        }
        return new BaseMapLatLng(latitude, longitude);
    }

    /**
     * 将NetLocation转换成BaseMapLatLng的形式
     */
    public static BaseMapLatLng toBaseMapLatLng(NetLocation netLocation) {
        if (netLocation == null) {
            return null;
        }
        Double latitude = netLocation.obtainLatitude();
        Double longitude = netLocation.obtainLongitude();
        if (latitude == null || longitude == null) {
            return null;
        }
        return new BaseMapLatLng(latitude, longitude);
    }

    /**
     * 获取DBLocation的watchId
     */
    public static String getWatchId(DBLocation dbLocation) {
        return dbLocation == null ? null : dbLocation.getWatchId();
    }

    /**
     * 比较String的大小
     */
    public static boolean isStringLess(String firstStr, String SecondStr) {
        // Empty input on either side gives false. When both strings parse as int, the numbers are
        // compared, so "9" < "10" is true. Otherwise plain String order applies, so "10" against
        // "B1" is true because '1' sorts before 'B'.
        if (TextUtils.isEmpty(firstStr) || TextUtils.isEmpty(SecondStr)) {
            return false;
        }
        try {
            return Integer.parseInt(firstStr) < Integer.parseInt(SecondStr);
        } catch (NumberFormatException e) {
            // A floor that is not a number is compared as a String below.
        }
        int compare = firstStr.compareTo(SecondStr);
        return compare < 0;
    }


    /**
     * Upper-cases the floor with the default locale before the exact comparison, so "f3" matches a
     * recorded "F3". A null or empty floor is never current.
     */
    public static boolean isOnCurrentFloor(DBLocation locationPointInXmlang) {
        if (locationPointInXmlang == null) {
            return false;
        }
        String floor = locationPointInXmlang.getFloor();
        if (TextUtils.isEmpty(floor)) {
            return false;
        }
        floor = floor.toUpperCase(Locale.getDefault());
        return floor.equals(LocationMapStateRecorder.CURRENT_FLOOR_NUMBER);
    }

    /**
     * Both points must pass isIndoorVisible, which also requires the inner-map switch to be on and
     * guarantees that the first point has a non-empty building id before equals is called on it.
     */
    public static boolean isSameBuilding(Context context, DBLocation currentLocationPoint, DBLocation locationPointInXmlang) {
        if (isIndoorVisible(context, currentLocationPoint) && isIndoorVisible(context, locationPointInXmlang)) {
            return currentLocationPoint.getBuildingId().equals(locationPointInXmlang.getBuildingId());
        } else {
            return false;
        }
    }

    /**
     * Also true when both points are outdoor, or when the inner map is off, because
     * isIndoorVisible then returns false for both.
     */
    public static boolean isSameIndoorState(Context context, DBLocation currentLocationPoint, DBLocation locationPointInXmlang) {
        boolean indoorVisible_1 = isIndoorVisible(context, currentLocationPoint);
        boolean indoorVisible_2 = isIndoorVisible(context, locationPointInXmlang);
        return indoorVisible_1 == indoorVisible_2;
    }

    /**
     * A null or empty first floor is treated as "", so it matches an empty second floor but not a
     * null one. Otherwise the comparison is exact and case-sensitive.
     */
    public static boolean isSameFloor(DBLocation currentLocationPoint, DBLocation locationPointInXmlang) {
        if (currentLocationPoint == null || locationPointInXmlang == null) {
            return false;
        }
        String currentFloor = currentLocationPoint.getFloor();
        currentFloor = TextUtils.isEmpty(currentFloor) ? "" : currentFloor;
        return currentFloor.equals(locationPointInXmlang.getFloor());
    }


    /**
     * 获取家的经纬度
     */
    public static BaseMapLatLng getGuardHomeLatLng(Context context, String watchId) {
        // Returns null when there is no usable circular home fence or when its real X or Y is
        // missing. Real X becomes the latitude and real Y the longitude.
        AreaCircle guardHomeAreaCircle = getGuardHomeAreaCircle(context, watchId);
        if (guardHomeAreaCircle == null) {
            return null;
        }
        Double realX = AreaCircleAgent.obtainRealX(guardHomeAreaCircle);
        Double realY = AreaCircleAgent.obtainRealY(guardHomeAreaCircle);
        if (realX == null || realY == null) {
            LogUtil.w(TAG, "getGuardHomeLatLng: locate is null");
            return null;
        }
        return new BaseMapLatLng(realX, realY);
    }

    /**
     * 获取家的电子围栏
     */
    public static AreaCircle getGuardHomeAreaCircle(Context context, String watchId) {
        // Reads guard set type 1. Only shape 0 with a non-empty zone string is parsed, and the
        // parsed circle is tagged with the requested watch id so callers know whose fence it is.
        SchoolGuardSet guardHome = SchoolGuardApi.getSchoolGuardSet(context, watchId, 1);
        if (guardHome == null) {
            return null;
        }
        Integer shape = guardHome.getShape();
        if (shape == null || shape != 0) {
            return null;
        }
        String zone = guardHome.getZone();
        if (TextUtils.isEmpty(zone)) {
            return null;
        }
        AreaCircle areaCircle = JSONUtil.fromJSON(zone, AreaCircle.class);
        if (areaCircle == null) {
            return null;
        }
        areaCircle.setWatchId(watchId);
        return areaCircle;
    }

    /**
     * 周护：获取学校的经纬度
     */
    public static BaseMapLatLng getGuardSchoolLatLng(Context context, String watchId) {
        // Same conversion as getGuardHomeLatLng, applied to the fence from
        // getGuardSchoolAreaCircle, with the same null rules and axis pairing.
        AreaCircle guardHomeAreaCircle = getGuardSchoolAreaCircle(context, watchId);
        if (guardHomeAreaCircle == null) {
            return null;
        }
        Double realX = AreaCircleAgent.obtainRealX(guardHomeAreaCircle);
        Double realY = AreaCircleAgent.obtainRealY(guardHomeAreaCircle);
        if (realX == null || realY == null) {
            LogUtil.w(TAG, "getGuardHomeLatLng: locate is null");
            return null;
        }
        return new BaseMapLatLng(realX, realY);
    }

    /**
     * 周护：获取学校的电子围栏
     */
    public static AreaCircle getGuardSchoolAreaCircle(Context context, String watchId) {
        // Identical steps to getGuardHomeAreaCircle, except that guard set type 0 is requested.
        SchoolGuardSet guardSchool = SchoolGuardApi.getSchoolGuardSet(context, watchId, 0);
        if (guardSchool == null) {
            return null;
        }
        Integer shape = guardSchool.getShape();
        if (shape == null || shape != 0) {
            return null;
        }
        String zone = guardSchool.getZone();
        if (TextUtils.isEmpty(zone)) {
            return null;
        }
        AreaCircle areaCircle = JSONUtil.fromJSON(zone, AreaCircle.class);
        if (areaCircle == null) {
            return null;
        }
        areaCircle.setWatchId(watchId);
        return areaCircle;
    }


    /**
     * 是否为没有参考价值的数据
     */
    public static boolean isInvalidOrOutdated(Context context, DBLocation dbLocation) {
        // A point shown indoors counts as invalid alongside null and outdated ones, so an
        // indoor-visible point is rejected here even when it is fresh.
        return dbLocation == null || isIndoorVisible(context, dbLocation) || isDBLocationOutdated(dbLocation);
    }


    /**
     * 判断dbLocation是否过期
     * 
     * @return true : 过期
     * @return false : 未过期
     */
    public static boolean isDBLocationOutdated(DBLocation dbLocation) {
        // A point is outdated when its create time is missing or more than 60,000 ms before
        // SystemDateUtil's current time. Exactly 60,000 ms is still fresh, and a future create
        // time gives a negative difference and also counts as fresh. For example, now 1,000,000
        // and created 930,000 gives 70,000, so the point is outdated.
        if (dbLocation == null) {
            LogUtil.w(TAG, "isDBLocationOutmoded: dbLocation is null");
            return true;
        }
        Long dbLocationTime = dbLocation.getCreateTime();
        if (dbLocationTime == null) {
            return true;
        }
        long currentTime = SystemDateUtil.getCurrentDate().getTime();
        long timeDiff = currentTime - dbLocationTime;
        LogUtil.i(TAG, "currentTime = " + currentTime + ", DBLocationTime = " + dbLocationTime);
        return timeDiff > 60 * 1000;
    }

    /**
     * 对比定位点的时间与设备状态的时间
     */
    public static boolean isSameTimeAsState(DBLocation dbLocation, DBLocationState dbLocationState) {
        if (dbLocationState == null || dbLocation == null) {
            return false;
        }
        // Any missing object or time gives false; the width of the allowed window is decided by
        // LocationTimeController.isWithinStateTimeWindow.
        Long dbLocationTime = dbLocation.getCreateTime();
        if (dbLocationTime == null) {
            return false;
        }
        // 获取DBLocationState的记录时间
        Long dbLocationStateTime = dbLocationState.getCreateTime();
        if (dbLocationStateTime == null) {
            return false;
        }
        return LocationTimeController.isWithinStateTimeWindow(dbLocationTime, dbLocationStateTime);
    }

    /**
     * 判断网络的定位点是否比本地的新
     */
    public static boolean isNetLocationNewer(DBLocation currentLocation, NetLocation netLocation) {
        if (netLocation == null) {
            return false;
        }
        if (currentLocation == null) {
            return true;
        }
        // The net location is converted first so that its create time is read the same way as a
        // stored point's. A stored point with no create time always loses, a converted point with
        // no create time never wins, and equal times give false.
        DBLocation dbLocationFromNet = LocationDBDataController.fromNetLocation(netLocation);
        Long currentLocationCreateTime = currentLocation.getCreateTime();
        Long locationFromNetCreateTime = dbLocationFromNet.getCreateTime();
        return currentLocationCreateTime == null
                || (locationFromNetCreateTime != null && locationFromNetCreateTime > currentLocationCreateTime);
    }


    /**
     * 室内定位点 判断定位点是否是当前室内地图的室内定位点
     */
    public static boolean isCurrentIndoorLocation(Context context, DBLocation currentLocation) {
        if (currentLocation == null) {
            return false;
        }
        // Shown only when the inner-map switch is on, the point has a non-zero indoor flag plus a
        // floor and a building, and its building id equals the building recorded as currently
        // displayed. The floor itself is not compared here.
        Integer indoorObject = currentLocation.getIndoor();
        String floorObject = currentLocation.getFloor();
        String buildingIdObject = currentLocation.getBuildingId();
        boolean isInnerMapOpen = LocationSharedController.getIsInnerMapOpenFromSP(context);

        boolean isShow = indoorObject != null && isInnerMapOpen &&
                !TextUtils.isEmpty(floorObject) && !TextUtils.isEmpty(buildingIdObject) &&
                indoorObject != 0 && !TextUtils.isEmpty(LocationMapStateRecorder.CURRENT_IN_DOOR_ID)
                && LocationMapStateRecorder.CURRENT_IN_DOOR_ID.equals(buildingIdObject);
        LogUtil.d(TAG, "室内定位楼层 判断定位点是否是当前室内地图的室内定位点,isShow: " + isShow
                + "\n" + indoorObject
                + "\n" + isInnerMapOpen
                + "\n" + floorObject
                + "\n" + buildingIdObject
                + "\n" + LocationMapStateRecorder.CURRENT_IN_DOOR_ID
                + "\n" + 0);

        return isShow;
    }


    /**
     * 是否显示室内定位状态
     */
    public static boolean isIndoorVisible(Context context, DBLocation dbLocation) {
        // Both the stored inner-map switch and the point's own indoor fields must hold; with the
        // switch off, every point is treated as outdoor for display.
        boolean isInnerMapOpen = LocationSharedController.getIsInnerMapOpenFromSP(context);
        boolean isDbLocationInDoor = isDBLocationInDoor(dbLocation);
        return isInnerMapOpen && isDbLocationInDoor;
    }

    /**
     * 是否为室内定位
     */
    public static boolean isLocateWayIndoor(DBLocation dbLocation) {
        if (dbLocation == null) {
            return false;
        }
        Integer locateWay = dbLocation.getLocateWay();

        // Only locate way 6 counts; a null locate way gives false.
        return locateWay != null && locateWay == 6;
    }


    /**
     * 是否为本机守护（已绑定）的手表
     */
    public static boolean isGuardWatch(Context context, String watchId) {
        // A non-empty id with an account found locally is enough; no other field of the account is
        // checked.
        return !TextUtils.isEmpty(watchId) && AccountInfoApi.getWatchByWatchId(context, watchId) != null;
    }

    /**
     * 是否为GPS定位
     */
    public static boolean isDBLocationGps(DBLocation dbLocation) {
        if (dbLocation == null) {
            return false;
        }
        Integer locateWay = dbLocation.getLocateWay();
        // Only locate way 1 counts; a null locate way gives false.
        return locateWay != null && locateWay == 1;
    }

    /**
     * 两个定位点的时间相差不到一分钟
     */
    public static boolean isSameTimeRange(DBLocation first, DBLocation second) {
        if (first == null || second == null || first.getCreateTime() == null || second.getCreateTime() == null) {
            return false;
        }
        // Negates LocationTimeController.isAtLeastOneMinuteApart, so the exact one-minute boundary
        // follows that method. Any missing point or time gives false.
        return !LocationTimeController.isAtLeastOneMinuteApart(first.getCreateTime(), second.getCreateTime());
    }

    /**
     * DBLocation是否在室内
     */
    public static boolean isDBLocationInDoor(DBLocation dbLocation) {
        if (dbLocation == null) {
            return false;
        }
        Integer indoorObject = dbLocation.getIndoor();
        String floorObject = dbLocation.getFloor();
        String buildingIdObject = dbLocation.getBuildingId();
        // Indoor requires a non-null, non-zero indoor flag together with a non-empty floor and
        // building id; a point with the flag set but no floor is outdoor.
        return indoorObject != null && !TextUtils.isEmpty(floorObject) &&
                !TextUtils.isEmpty(buildingIdObject) && indoorObject != 0;
    }

    /**
     * Returns true for a click within delay ms of the last accepted one and leaves lastClickTime
     * unchanged, so a burst of clicks is measured from its first click. With delay 500, clicks at
     * 1000, 1300 and 1600 give false, true, false. A zero or negative interval is accepted as a
     * new click.
     */
    public static boolean isFastDoubleClick(int delay) {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        if (0L < interval && interval < delay) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 过滤掉网络列表中地图类型为google的手表
     */
    public static List<DBLocation> filterGoogleWatch(Context context, List<NetLocation> netList) {
        // Every non-null entry is converted and passed to a new LocationImHttpController's
        // handleNetLocation before the map-type check, so entries that are later skipped are still
        // handled. A null or empty input returns a new empty list.
        List<DBLocation> filterGoogleWatchList = new ArrayList<>();
        if (netList == null || netList.isEmpty()) {
            LogUtil.d(TAG, "filterGoogleWatch: netList is null");
            return new ArrayList<>();
        }
        for (NetLocation netLocation : netList) {
            if (netLocation == null) {
                continue;
            }
            DBLocation dbLocation = LocationDBDataController.fromNetLocation(netLocation);
            LocationImHttpController locationImHttpController = new LocationImHttpController(context);
            locationImHttpController.handleNetLocation(netLocation);

            WatchAccount account = AccountInfoApi.getWatchByWatchId(context, netLocation.getWatchId());
            int mapType = FunSupportUtil.getMapType(account);

            // 地图类型为3的不处理
            if (mapType == 3) {
                continue;
            }
            filterGoogleWatchList.add(dbLocation);
        }
        LogUtil.d("======>>> size = " + filterGoogleWatchList.size());
        return filterGoogleWatchList;
    }
}
