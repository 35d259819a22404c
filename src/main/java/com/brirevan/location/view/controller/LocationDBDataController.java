/*
 * Holds the watch location points shown on the map and splits them into one merged set around the
 * current watch plus groups of nearby points. setAllLocations stores the filtered points;
 * updateLocation, with or without a Context, then clears and rebuilds mergedLocations first and
 * mergedGroups second. The grouping pass skips every point already merged, so that order matters.
 * Static helpers compare two locations or two location states field by field, find and filter
 * floors, and build DBLocation and DBLocationTrack objects from network data. clear() empties all
 * three lists in place.
 */
package com.brirevan.location.view.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.bean.DBLocationTrack;
import com.brirevan.component.api.location.bean.LocationMapStateRecorder;
import com.brirevan.component.api.location.bean.NetLocation;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.location.bean.LocationTrackBean;
import com.brirevan.location.bean.NetLocationTrackData;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Its one piece of shared state is the three lists and the checksum; updateLocation overwrites the
 * merge results on every call that gets past its early returns.
 */
public class LocationDBDataController implements LocationFunListener.ClearAllDataListener {

    private static final String TAG = "LocationWatchDBLocation";

    /**
     * Gives the map utility whose computeDistance result feeds isWithinDistance.
     */
    private final GlobalMapManager mapManager;

    /**
     * Points of all watches, as set by setAllLocations; the getter hands out this same list, so
     * clear() also empties what callers hold.
     */
    private List<DBLocation> allLocations = new ArrayList<>();

    /**
     * Points that sit within range of the current watch and are merged with it; a non-empty watch
     * id appears here at most once.
     */
    private List<DBLocation> mergedLocations = new ArrayList<>();

    /**
     * Each inner list starts with the point that opened the group, followed by the points found
     * within range of that first point.
     */
    private List<ArrayList<DBLocation>> mergedGroups = new ArrayList<>();

    /**
     * Set at the start of each updateLocation call, before the change check, so that check always
     * counts the newest current point.
     */
    private DBLocation currentLocation;

    /**
     * Sum of create times used by isDataUnchanged; zero means no earlier sum exists.
     */
    private long locationChecksum;

    public LocationDBDataController(GlobalMapManager mapManager) {
        this.mapManager = mapManager;
    }

    public List<DBLocation> getAllLocations() {
        return allLocations;
    }

    public List<DBLocation> getMergedLocations() {
        return mergedLocations;
    }

    /**
     * 功能描述 初始化手表位置点的合并与分组数据
     *
     * @param dbLocation 当前手表位置点
     */
    public void updateLocation(DBLocation dbLocation) {
        this.currentLocation = dbLocation;
        // Returns before the null checks, so a call counted as unchanged keeps the previous merge
        // and group results.
        if (this.isDataUnchanged()) {
            return;
        }

        if (dbLocation == null || this.allLocations == null) {
            return;
        }
        // Both lists are cleared in place rather than replaced, so lists already handed out by
        // getters show the new results.
        this.mergedLocations.clear();
        this.mergedGroups.clear();

        // The current watch's own position, used as the centre for merging.
        BaseMapLatLng currentWatchLatLng = LocationFunctionHelper.toBaseMapLatLng(dbLocation);
        mergeOutdoorLocations(currentWatchLatLng);
        // Must run after the merge, because grouping skips any point already in mergedLocations.
        groupNearbyLocations();
    }

    /**
     * 功能描述  初始化手表位置点的合并与分组数据（带同区域、同建筑、同时间段判断）
     * @param context 上下文
     * @param dbLocation 当前手表位置点
     */
    public void updateLocation(Context context, DBLocation dbLocation) {
        this.currentLocation = dbLocation;
        if (this.isDataUnchanged()) {
            return;
        }

        if (dbLocation == null || this.allLocations == null) {
            return;
        }
        this.mergedLocations.clear();
        this.mergedGroups.clear();

        BaseMapLatLng locationLatLng = LocationFunctionHelper.toBaseMapLatLng(dbLocation);
        // Unlike the outdoor variant, a point can merge only if it is in the same indoor state,
        // building and time range as currentLocation.
        mergeIndoorLocations(context, locationLatLng);
        // Runs after mergeIndoorLocations for the same reason: merged points are kept out of every
        // group.
        groupLocations(context);
    }

    /**
     * 功能描述 检查要合并的定位点集合
     *
     * @param locationLatLng 当前手表定位点
     */
    private void mergeOutdoorLocations(BaseMapLatLng locationLatLng) {
        String currentWatchId = AccountInfoApi.getCurrentWatchId(Router.getApplicationContext());
        SharedTool defaultInstance = ShareToolManger.getDefaultInstance(Router.getApplicationContext());
        // The key joins "track_switch" with the current watch id; when that flag is true nothing
        // is merged and mergedLocations stays empty after the clear in updateLocation.
        boolean trackSwitch = defaultInstance.getBoolean("track_switch" + currentWatchId, false);
        if(trackSwitch) {
            LogUtil.d(TAG, "initOutDoorMainMergeList: need not to merge");
            return;
        }
        for (DBLocation dbLocation : allLocations) {
            BaseMapLatLng otherLocationLatLng = LocationFunctionHelper.toBaseMapLatLng(dbLocation);
            // Distances are measured from the current watch's position, and points whose
            // coordinates cannot be converted are left out.
            if (otherLocationLatLng != null && isWithinDistance((float) mapManager.getMapUtil().computeDistance(locationLatLng, otherLocationLatLng))) {
                //检查要合并的定位点集合
                if (mergedLocations.size() > 0) {
                    // This flag ends up true only when every point already merged has a
                    // non-empty watch id that differs from this point's id. One empty
                    // id or one match stops the loop and keeps the point out, so each watch id
                    // appears at most once.
                    boolean allWatchIdsDiffer = false;
                    for (int i = 0; i < mergedLocations.size(); i++) {
                        String mergedWatchId = mergedLocations.get(i).getWatchId();
                        String otherWatchId = dbLocation.getWatchId();
                        if (!TextUtils.isEmpty(mergedWatchId) && !TextUtils.isEmpty(otherWatchId) && !mergedWatchId.equals(otherWatchId)) {
                            allWatchIdsDiffer = true;
                        } else {
                            allWatchIdsDiffer = false;
                            break;
                        }
                    }

                    if (allWatchIdsDiffer) {
                        mergedLocations.add(dbLocation);
                    }
                } else {
                    // The first point in range joins without any watch id check, even when its id
                    // is empty.
                    mergedLocations.add(dbLocation);
                }
            }
        }
        LogUtil.i(TAG, "\u9700\u8981\u5408\u5e76\u7684\u5305\u542b\u4e3b\u624b\u8868\u7684\u4f4d\u7f6e\u70b9\u96c6\u5408Size -->>" + mergedLocations);
    }

    /**
     * Builds groups from points that are not merged, comparing each candidate only with the
     * group's first point and not with later members; a point with no neighbours still forms a
     * one-element group.
     */
    private void groupNearbyLocations() {
        for (int i = 0; i < this.allLocations.size(); i++) {
            DBLocation mainLocation = this.allLocations.get(i);
            //检查重叠的定位点但不在要合并的定位点集合
            if (!this.mergedLocations.contains(mainLocation) && !isInGroup(mainLocation)) {
                BaseMapLatLng locationLatLng = LocationFunctionHelper.toBaseMapLatLng(mainLocation);
                // A first point without usable coordinates opens no group and stays outside all
                // groups.
                if(locationLatLng == null) {
                    continue;
                }
                ArrayList<DBLocation> locationGroup = new ArrayList<>();
                locationGroup.add(mainLocation);
                // The inner loop starts from index 0, so a point before i that is in no group yet
                // can join this one.
                for (int j = 0; j < this.allLocations.size(); j++) {
                    DBLocation otherLocation = this.allLocations.get(j);
                    if (!this.mergedLocations.contains(otherLocation) && !locationGroup.contains(otherLocation)
                            && !isInGroup(otherLocation)) {
                        BaseMapLatLng otherLocationLatLng = LocationFunctionHelper.toBaseMapLatLng(otherLocation);
                        if (otherLocationLatLng != null && isWithinDistance((float) mapManager.getMapUtil().computeDistance(locationLatLng, otherLocationLatLng))) {
                            locationGroup.add(otherLocation);
                        }
                    }
                }
                // Start points that already belong to a group are passed over by the check above.
                mergedGroups.add(locationGroup);
            }
        }
    }

    //检查要合并的定位点集合
    private void mergeIndoorLocations(Context context, BaseMapLatLng locationLatLng) {
        for (DBLocation dbLocation : allLocations) {
            // All three helper checks take currentLocation, not the point passed to this method,
            // as the reference.
            if(LocationFunctionHelper.isSameIndoorState(context, currentLocation,dbLocation)
                    && LocationFunctionHelper.isSameBuilding(context, currentLocation, dbLocation)
                    && LocationFunctionHelper.isSameTimeRange(currentLocation, dbLocation)) {
                BaseMapLatLng otherLocationLatLng = LocationFunctionHelper.toBaseMapLatLng(dbLocation);
                if (otherLocationLatLng != null && isWithinDistance((float) mapManager.getMapUtil().computeDistance(locationLatLng, otherLocationLatLng))) {
                    //检查要合并的定位点集合
                    if (mergedLocations.size() > 0) {
                        boolean allWatchIdsDiffer = false;
                        for (int i = 0; i < mergedLocations.size(); i++) {
                            String mergedWatchId = mergedLocations.get(i).getWatchId();
                            String otherWatchId = dbLocation.getWatchId();
                            if (!TextUtils.isEmpty(mergedWatchId) && !TextUtils.isEmpty(otherWatchId) && !mergedWatchId.equals(otherWatchId)) {
                                allWatchIdsDiffer = true;
                            } else {
                                allWatchIdsDiffer = false;
                                break;
                            }
                        }

                        if (allWatchIdsDiffer) {
                            mergedLocations.add(dbLocation);
                        }
                    } else {
                        mergedLocations.add(dbLocation);
                    }
                }
            }
        }
        LogUtil.i(TAG, "\u9700\u8981\u5408\u5e76\u7684\u5305\u542b\u4e3b\u624b\u8868\u7684\u4f4d\u7f6e\u70b9\u96c6\u5408Size -->>" + mergedLocations);
    }

    /**
     * Same grouping as groupNearbyLocations, but the inner loop starts at i + 1, so only later
     * points can join, and each candidate must also pass the indoor, building and time checks
     * against the group's first point.
     */
    private void groupLocations(Context context) {
        boolean isWithinSameCity;
        // When CURRENT_IN_DOOR_ID is null this flag is true, and every candidate then passes the
        // area check below.
        boolean isCurrentInDoors = LocationMapStateRecorder.CURRENT_IN_DOOR_ID == null;
        for (int i = 0; i < this.allLocations.size(); i++) {
            DBLocation mainLocation = allLocations.get(i);
            //检查重叠的定位点但不在要合并的定位点集合
            if (!mergedLocations.contains(mainLocation) && !isInGroup(mainLocation)) {
                ArrayList<DBLocation> locationGroup = new ArrayList<>();
                locationGroup.add(mainLocation);
                for (int j = i + 1; j < allLocations.size(); j++) {
                    DBLocation otherLocation = allLocations.get(j);
                    if (!mergedLocations.contains(otherLocation) && !locationGroup.contains(otherLocation)
                            && !isInGroup(otherLocation)) {
                        // && binds tighter than ||, so this reads as the flag OR the four helper
                        // checks all together; the last check needs the candidate itself to be
                        // indoor.
                        isWithinSameCity = isCurrentInDoors || LocationFunctionHelper.isSameIndoorState(context, mainLocation, otherLocation)
                                && LocationFunctionHelper.isDBLocationInDoor(otherLocation)
                                && LocationFunctionHelper.isSameBuilding(context, mainLocation, otherLocation)
                                && LocationFunctionHelper.isSameTimeRange(mainLocation, otherLocation);

                        if (isWithinSameCity) {
                            BaseMapLatLng otherLocationLatLng = LocationFunctionHelper.toBaseMapLatLng(otherLocation);
                            // A candidate without coordinates is skipped, while the first point's
                            // coordinates are not checked before computeDistance.
                            if(otherLocationLatLng == null) {
                                continue;
                            }
                            BaseMapLatLng locationLatLng = LocationFunctionHelper.toBaseMapLatLng(mainLocation);

                            if (isWithinDistance((float) mapManager.getMapUtil().computeDistance(locationLatLng, otherLocationLatLng))) {
                                locationGroup.add(otherLocation);
                            }
                        }
                    }
                }
                mergedGroups.add(locationGroup);
            }
        }
    }

    /**
     * Linear search over every group, so each call costs the total size of mergedGroups.
     */
    private boolean isInGroup(DBLocation location) {
        for (ArrayList<DBLocation> group : mergedGroups) {
            if (group.contains(location)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares a map distance with a fixed on-screen radius of 60 pixels turned into map units.
     */
    private boolean isWithinDistance(float distance) {
        // computeDistance returning -1 is treated as a failure, so the two points never count as
        // close.
        if (distance == -1) {
            LogUtil.v(TAG, "Failed with computeDistance....");
            return false;
        }
        // For example, a SCALE_PER_PIXEL of 2.5 gives round(150.0) = 150, so points up to 150
        // units apart count as near; a scale of 0.7 gives 42.
        float acceptableDistance = Math.round(60 * LocationMapStateRecorder.SCALE_PER_PIXEL);
        return Math.abs(distance) <= acceptableDistance;
    }

    /**
     * Replaces the list reference rather than copying into it, so lists taken from getAllLocations
     * earlier keep the old points.
     */
    public void setAllLocations(Context context, List<DBLocation> locations) {
        allLocations = LocationFunctionHelper.filterLocationsWithoutGoogle(context, locations);
        LogUtil.i(TAG, "======>>>\u5176\u4ed6\u624b\u8868\u4f4d\u7f6e -->>" + allLocations);
    }

    /**
     * 移除没有WatchId或属于守护手表的位置点
     *
     * @param context 上下文
     * @param locations 手表定位点
     * @return 移除后的定位点集合
     */
    private List<DBLocation> removeLocalWatchLocations(Context context, List<DBLocation> locations) {
        // A null input gives a new empty list; otherwise the given list itself is changed and
        // returned, dropping points with no watch id and points whose id
        // LocationFunctionHelper.isGuardWatch accepts.
        if (locations == null) {
            return new ArrayList<>();
        }

        List<DBLocation> needRemoveLocations = new ArrayList<>();
        for (DBLocation dbLocation : locations) {
            if (dbLocation == null) {
                continue;
            }
            String watchId = dbLocation.getWatchId();
            if (TextUtils.isEmpty(watchId)) {// 如果不包含WatchId，去除此“不合法”的数据
                needRemoveLocations.add(dbLocation);
                continue;
            }
            // 如果当前的WatchId是守护手表的ID，去除此手表的定位点
            if (LocationFunctionHelper.isGuardWatch(context, watchId)) {
                needRemoveLocations.add(dbLocation);
            }
        }
        if (needRemoveLocations.isEmpty()) {
            return locations;
        }
        locations.removeAll(needRemoveLocations);
        return locations;
    }

    /**
     * Returns the first point whose watch id equals the given id, or null for an empty id or no
     * match.
     */
    public DBLocation getLocationByWatchId(String watchId) {
        if (allLocations == null || TextUtils.isEmpty(watchId)) {
            return null;
        }
        for (DBLocation dbLocation : allLocations) {
            if (dbLocation == null) {
                continue;
            }
            if(watchId.equals(dbLocation.getWatchId())) {
                return dbLocation;
            }
        }
        return null;
    }

    /**
     * Returns true when the new point carries nothing that differs from the old one; most fields
     * are compared only when the old value is present, so an old null or empty value matches
     * anything.
     */
    public static boolean isSameLocation(DBLocation newDBLocation, DBLocation oldDBLocation) {
        if (newDBLocation == null) {
            return false;
        }
        Double newLatitude = newDBLocation.obtainLatitude();
        Double oldLatitude = oldDBLocation.obtainLatitude();
        // Coordinates are compared only when both sides are non-null, using the 5e-8 tolerance of
        // isSameCoordinate.
        if (newLatitude != null && oldLatitude != null && !isSameCoordinate(newLatitude, oldLatitude)) {
            return false;
        }
        Double newLongitude = newDBLocation.obtainLongitude();
        Double oldLongitude = oldDBLocation.obtainLongitude();
        if (newLongitude != null && oldLongitude != null && !isSameCoordinate(newLongitude, oldLongitude)) {
            return false;
        }
        Long newCreateTime = newDBLocation.getCreateTime();
        Long oldCreateTime = oldDBLocation.getCreateTime();
        // Rejects a new point only when it is older than the old one. If only the new create time
        // is null, the points count as different.
        if (oldCreateTime != null && !oldCreateTime.equals(newCreateTime) && (newCreateTime == null || oldCreateTime > newCreateTime)) {
            return false;
        }
        Integer newLocateWay = newDBLocation.getLocateWay();
        Integer oldLocateWay = oldDBLocation.getLocateWay();
        // This check and the ones below use equals on the old value, so an old non-null value
        // against a new null counts as a difference.
        if (oldLocateWay != null && !oldLocateWay.equals(newLocateWay)) {
            return false;
        }
        Integer newAccurateLevel = newDBLocation.obtainRadius();
        Integer oldAccurateLevel = oldDBLocation.obtainRadius();
        if (oldAccurateLevel != null && !oldAccurateLevel.equals(newAccurateLevel)) {
            return false;
        }
        Integer newMotionState = newDBLocation.getMotionState();
        Integer oldMotionState = oldDBLocation.getMotionState();
        if (oldMotionState != null && !oldMotionState.equals(newMotionState)) {
            return false;
        }
        Integer newIsIndoor = newDBLocation.getIndoor();
        Integer oldIsIndoor = oldDBLocation.getIndoor();
        if (oldIsIndoor != null && !oldIsIndoor.equals(newIsIndoor)) {
            return false;
        }

        String newFloor = newDBLocation.getFloor();
        String oldFloor = oldDBLocation.getFloor();
        if (oldFloor != null && !oldFloor.equals(newFloor)) {
            return false;
        }
        String newSiteName = newDBLocation.getSiteName();
        String oldSiteName = oldDBLocation.getSiteName();
        // The site name is compared only when the old one is non-empty.
        if (!TextUtils.isEmpty(oldSiteName) && !oldSiteName.equals(newSiteName)) {
            return false;
        }
        String newAddress = newDBLocation.getRecAddr();
        String oldAddress = oldDBLocation.getRecAddr();
        // The address is the one field keyed on the new value: a non-empty new address decides the
        // result by itself, and an empty one lets the points match.
        if (!TextUtils.isEmpty(newAddress)) {
            return newAddress.equals(oldAddress);
        }
        return true;
    }

    /**
     * For example, 22.54310001 and 22.54310004 differ by 3e-8, under the 5e-8 limit, so they
     * match.
     */
    public static boolean isSameCoordinate(double Coordinate1, double Coordinate2) {
        return Math.abs(Coordinate1 - Coordinate2) < 0.00000005;
    }

    /**
     * Same create time rule as isSameLocation: a new state older than the old one differs, a newer
     * one may still match; the states then match when the old state is null or equal to the new
     * one.
     */
    public static boolean isSameLocationState(DBLocationState newDBLocationState, DBLocationState oldDBLocationState) {
        if (newDBLocationState == null) {
            return false;
        }
        Long newCreateTime = newDBLocationState.getCreateTime();
        Long oldCreateTime = oldDBLocationState.getCreateTime();
        if (oldCreateTime != null && !oldCreateTime.equals(newCreateTime) && (newCreateTime == null || oldCreateTime > newCreateTime)) {
            return false;
        }
        Integer newState = newDBLocationState.getState();
        Integer oldState = oldDBLocationState.getState();
        if (oldState != null) {
            return oldState.equals(newState);
        }
        return true;
    }

    /**
     * True only when the point is non-null and its fixed position scene is exactly 26.
     */
    public static boolean isIndoorFixedScene(DBLocation dbLocation) {
        if (dbLocation == null) {
            return false;
        }
        Integer fixedPositionScene = dbLocation.getFixedPositionScene();
        if (fixedPositionScene == null) {
            return false;
        }
        return fixedPositionScene == 26;
    }

    /**
     * Returns a new list of non-null points that LocationFunctionHelper reports as neither invalid
     * nor outdated and that isDBLocationInDoor reports as not indoor; an empty or null
     * allLocations gives an empty list.
     */
    public List<DBLocation> getIndoorFloorLocations(Context context) {
        List<DBLocation> locations = new ArrayList<>();
        if (CollectionUtil.isEmpty(allLocations)) {
            return locations;
        }
        for (DBLocation dbLocation : allLocations) {
            LogUtil.d(TAG, "\u5ba4\u5185\u5b9a\u4f4d\u697c\u5c42 >>> : " + dbLocation);
            if (dbLocation == null) {
                continue;
            }
            boolean notOutOfDate = !LocationFunctionHelper.isInvalidOrOutdated(context, dbLocation);
            if (notOutOfDate && !LocationFunctionHelper.isDBLocationInDoor(dbLocation)) {
                LogUtil.d(TAG, "\u5ba4\u5185\u5b9a\u4f4d\u697c\u5c42:>>> \u663e\u793a\uff1a " + dbLocation);
                locations.add(dbLocation);
            }
        }
        return locations;
    }

    /**
     * 找出 locations 中最小的楼层
     *
     * @param locations 要查找的位置集合
     * @return 最小楼层
     */
    public static String getMinFloor(List<DBLocation> locations) {
        // Stays null for an empty list; while it is null or empty, the next point's floor replaces
        // it whatever its value, so the result can also be null or empty.
        String minFloor = null;
        for (DBLocation dbLocation : locations) {
            if (dbLocation == null) {
                continue;
            }
            String floor = dbLocation.getFloor();
            // 已有最小楼层且当前楼层不比它低时跳过
            if (!TextUtils.isEmpty(minFloor) && !LocationFunctionHelper.isStringLess(floor, minFloor)) {
                continue;
            }
            minFloor = floor;
        }
        LogUtil.i(TAG, "\u5176\u4ed6\u624b\u8868\u4f4d\u7f6e\u96c6\u5408\u4e2d\uff0c\u6700\u5c0f\u7684\u697c\u5c42\u4e3a -->>" + minFloor);
        return minFloor;
    }

    /**
     * Keeps points whose floor equals the given string exactly, case included; a null or empty
     * list or an empty floor gives an empty list.
     */
    public static ArrayList<DBLocation> filterLocationsByFloor(List<DBLocation> allLocations, String floor) {
        ArrayList<DBLocation> locations = new ArrayList<>();
        if (allLocations == null || allLocations.isEmpty() || TextUtils.isEmpty(floor)) {
            return locations;
        }
        for (DBLocation dbLocation : allLocations) {
            if (dbLocation == null) {
                continue;
            }
            if (floor.equals(dbLocation.getFloor())) {
                locations.add(dbLocation);
            }
        }
        return locations;
    }

    public static String getWatchIdOf(DBLocation dbLocation) {
        if(dbLocation == null) {
            return null;
        }
        return dbLocation.getWatchId();
    }

    /**
     * Copies a network location into a new DBLocation field by field, returning null for a null
     * input.
     */
    public static DBLocation fromNetLocation(NetLocation netLocation){
        DBLocation dbLocation = new DBLocation();
        if(netLocation == null) {
            return null;
        }
        dbLocation.setCityName(netLocation.getCity());
        dbLocation.setLocationId(netLocation.getId());
        dbLocation.setWatchId(netLocation.getWatchId());
        dbLocation.setLatitude(netLocation.getLatitude());
        dbLocation.setLongitude(netLocation.getLongitude());
        dbLocation.setRadius(netLocation.getRadius());
        dbLocation.setBaiduLatitude(netLocation.getBaiduLatitude());
        dbLocation.setBaiduLongitude(netLocation.getBaiduLongitude());
        dbLocation.setBaiduRadius(netLocation.getBaiduRadius());
        dbLocation.setLocateWay(netLocation.getType());
        dbLocation.setCreateTime(netLocation.getCreateTime());
        dbLocation.setMapType(netLocation.getLocateType());
        dbLocation.setMotionState(netLocation.getMotionState());
        dbLocation.setPositionType(netLocation.getPositionType());
        dbLocation.setBuilding(netLocation.getBldg());
        dbLocation.setBusiness(netLocation.getBusiness());
        dbLocation.setIndoor(netLocation.getIndoor());
        dbLocation.setBuildingId(netLocation.getBldgid());
        dbLocation.setUid(netLocation.getUid());
        dbLocation.setLocationAddressData(netLocation.getDesc());
        dbLocation.setLocationPoiData(netLocation.getPoi());
        dbLocation.setFixedPositionScene(netLocation.getFixedPositionScene());
        dbLocation.setImg(netLocation.getImg());
        // The site name is taken from the "siteName" entry of the mark map, only when that map is
        // present.
        if (netLocation.getMarkLoc() != null) {
            dbLocation.setSiteName(netLocation.getMarkLoc().get("siteName"));
        }
        // The wifi question and recommended address objects are stored as JSON text; when a
        // recommended address is present a statistics event is also counted.
        if (netLocation.getIsWifiQuestion() != null) {
            dbLocation.setIsWifiQuestion(JSONUtil.toJSON(netLocation.getIsWifiQuestion()));
        }

        if (netLocation.getRecAddr()!= null) {
            LocationBehaviorController.countClickBigDataNoId(Router.getApplicationContext(),
                    "location_UsualAddress_ReceiveRecommendPush");
            dbLocation.setRecAddr(JSONUtil.toJSON(netLocation.getRecAddr()));
        }
        String floor = netLocation.getFloor();
        if (!TextUtils.isEmpty(floor)) {
            // Non-empty floors are upper-cased with the default locale, so filterLocationsByFloor
            // matching depends on that form.
            floor = floor.toUpperCase(Locale.getDefault());
            dbLocation.setFloor(floor);
        }
        dbLocation.setLocationSourceType(netLocation.getLocationSourceType());
        dbLocation.setReGeocodeExpenseTime(netLocation.getReGeocodeExpenseTime());
        dbLocation.setReGeocodeResultType(netLocation.getReGeocodeResultType());
        dbLocation.setMessageId(netLocation.getMessageId());
        dbLocation.setReceiveTime(netLocation.getReceiveTime());
        return dbLocation;
    }

    /**
     * Turns each contrail entry into a DBLocationTrack tagged with the given watch id; an empty
     * contrail gives an empty list.
     */
    public static List<DBLocationTrack> toTrackList(NetLocationTrackData netLocationTrackBean, String watchId) {
        List<DBLocationTrack> dbLocationTracks = new ArrayList<>();
        List<LocationTrackBean> trackLocations = netLocationTrackBean.getLocationContrail();
        if (CollectionUtil.isEmpty(trackLocations)){
            return dbLocationTracks;
        }
        DBLocationTrack dbLocation;
        for (LocationTrackBean netLocation : trackLocations) {
            dbLocation = new DBLocationTrack();
            dbLocation.setWatchId(watchId);
            dbLocation.setSortId(netLocation.getSortId());
            dbLocation.setLatitude(netLocation.getLatitude());
            dbLocation.setLongitude(netLocation.getLongitude());
            dbLocation.setRadius(netLocation.getRadius());
            dbLocation.setLocationTime(netLocation.getLocationTime());
            dbLocation.setAddress(netLocation.getAddress());
            dbLocation.setPoi(netLocation.getPoi());
            dbLocation.setType(netLocation.getType());
            dbLocation.setContrailDate(netLocation.getContrailDate());
            // Every track point is marked unfinished here, and only the last one gets the
            // response's finished value below.
            dbLocation.setFinished(0);
            dbLocation.setLocationTimeRange(netLocation.getLocationTimeRange());
            dbLocation.setBeginTime(netLocation.getBeginTime());
            dbLocation.setEndTime(netLocation.getEndTime());
            dbLocation.setPositionType(netLocation.getPositionType());
            dbLocationTracks.add(dbLocation);
        }
        // The earlier empty check means the list has at least one element here.
        dbLocationTracks.get(dbLocationTracks.size() - 1).setFinished(netLocationTrackBean.getFinished());
        return dbLocationTracks;
    }

    private void clearList(List list) {
        if (list != null) {
            list.clear();
        }
    }

    @Override
    public void clear() {
        clearList(allLocations);
        clearList(mergedLocations);
        clearList(mergedGroups);
    }

    /**
     * Returns false at once while locationChecksum is zero; otherwise sums the create times of all
     * points plus the current point, stores that sum and reports whether it equals the previous
     * one.
     */
    private boolean isDataUnchanged() {
        if (locationChecksum == 0) {// 第一次填充地图时过来，不走这个逻辑
            return false;
        }
        if(allLocations == null) {
            return false;
        }
        // For example, points with create times 1000 and 2000 and a current point at 500 give
        // 3500; points with a null time add nothing.
        long checksum = 0;
        for (DBLocation dbLocation : allLocations) {
            if (dbLocation == null) {
                continue;
            }
            Long createTime = dbLocation.getCreateTime();
            if (createTime == null) {
                continue;
            }
            checksum += createTime;
        }
        if(currentLocation != null) {
            Long createTime = currentLocation.getCreateTime();
            if(createTime != null) {
                checksum += createTime;
            }
        }

        // A sum cannot tell order apart, so two sets with the same total create time also count as
        // unchanged.
        boolean unchanged = checksum == locationChecksum;
        locationChecksum = checksum;
        return unchanged;
    }

    /**
     * True when the id is non-empty, not in mergedLocations and not in any group past the first
     * position, so a watch that opens its group or stands alone counts as unmerged.
     */
    public boolean isWatchIdUnmerged(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }
        if (containsWatchId(this.mergedLocations, watchId)) {
            return false;
        }
        if (mergedGroups != null) {
            for (ArrayList<DBLocation> mergedGroup : mergedGroups) {
                if (containsWatchIdExceptFirst(mergedGroup, watchId)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean containsWatchId(List<DBLocation> locations, String target) {
        if (locations == null || TextUtils.isEmpty(target)) {
            return false;
        }
        for (DBLocation location : locations) {
            if (location == null) {
                continue;
            }
            if (target.equals(location.getWatchId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts at index 1 so the group's first point, the one it was built around, is not counted.
     */
    private boolean containsWatchIdExceptFirst(List<DBLocation> locations, String target) {
        if (locations == null || TextUtils.isEmpty(target)) {
            return false;
        }
        for (int i = 1; i < locations.size(); i++) {
            DBLocation location = locations.get(i);
            if (location == null) {
                continue;
            }
            if (target.equals(location.getWatchId())) {
                return true;
            }
        }
        return false;
    }
}
