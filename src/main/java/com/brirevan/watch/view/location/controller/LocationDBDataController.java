/*
 * Keeps the latest positions of the main watch and the other watches, and groups the other
 * watches' map markers that would overlap on screen so they can be drawn merged.
 * saveAllOtherWatchLocation loads the other-watch list. initOutDoorMergeList or
 * initInDoorMergeList then records the main watch and rebuilds two structures: the other-watch
 * points close to the main watch, and groups of the remaining points, each led by its first
 * element. Points count as close when their map distance is at most 60 pixels at the current
 * scale, and indoor grouping also needs matching building, market and floor.
 * isMarkerNeedResponceClick reads these groups to decide which markers react to taps, and static
 * helpers compare, convert and filter location records.
 */
package com.brirevan.watch.view.location.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.dao.location.DBLocationState;
import com.brirevan.watch.net.watch.bean.location.NetLocation;
import com.brirevan.watch.view.location.constants.LocationMapStateRecorder;
import com.brirevan.watch.view.location.helper.InnerMapUtil;
import com.brirevan.watch.view.location.helper.LocationFunctionHelper;
import com.brirevan.watch.view.location.listener.LocationFunListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 位置相关的基础数据信息相关内容，包含手表对应的位置信息，室内外合并所需
 * 位置信息集合等
 */
public class LocationDBDataController implements LocationFunListener.ClearAllDataListener {

    private static final String TAG = "LocationWatchDBLocation";
    private DBLocation mainDBLocation; //主手表位置信息
    /**
     * Replaced as a whole by saveAllOtherWatchLocation, so a reference obtained earlier from the
     * getter keeps pointing at the old list.
     */
    private List<DBLocation> otherWatchDBLocationList = new ArrayList<>(); //除主手表以外，其他手表的位置信息
    private List<DBLocation> needMergeMainDBLocationList = new ArrayList<>(); //需要跟主手表合并的数据信息（其他手表一起）
    /**
     * Each inner list is one group whose first element is its anchor; the other members are within
     * merge distance of that anchor, not necessarily of each other.
     */
    private List<ArrayList<DBLocation>> needMergeOtherDBLocationList = new ArrayList<>(); //需要跟其他手表合并的数据信息（其他手表一起）
    /**
     * Sum of the create times of all other watches plus the main watch, compared and then
     * overwritten in isDBDataListNoChange.
     */
    private long createTimeSum; //DBLocation类的CreateTime属性的总和，用于判断数据是否发生更换


    /**
     * Returns the live list, so callers see later replacements only by calling again, and see
     * clear() and rebuilds directly.
     */
    public List<DBLocation> getOtherWatchDBLocationList() {
        return otherWatchDBLocationList;
    }

    /**
     * Despite the name, the same list is filled by both the outdoor and the indoor rebuild.
     */
    public List<DBLocation> getNeedMergeOutDoorList() {
        return needMergeMainDBLocationList;
    }

    public DBLocation getMainDBLocation() {
        return mainDBLocation;
    }

    public List<ArrayList<DBLocation>> getNeedMergeOtherDBLocationList() {
        return needMergeOtherDBLocationList;
    }

    /**
     * 初始化室外多watch位置点合并的数据
     */
    public void initOutDoorMergeList(Context context, DBLocation mainWatchMkLocation) {
        mainDBLocation = mainWatchMkLocation;
        // mainDBLocation is assigned before the check because isDBDataListNoChange adds its create
        // time to the sum; the check also stores the new sum, so it must run once per rebuild.
        // When it reports no change, the previous merge lists are kept.
        if (isDBDataListNoChange() //数据没有更改，则不再重新更新合并集合中的数据内容
                || mainWatchMkLocation == null
                || otherWatchDBLocationList == null) {
            return;
        }
        needMergeMainDBLocationList.clear();
        needMergeOtherDBLocationList.clear();
        BaseMapLatLng mainWatchMapLatLng = LocationFunctionHelper.getMapLatLng(mainWatchMkLocation);
        //百度地图为2，否则为1
        int mapMode = LocationMapModeController.isNeedBaiduMap(context) ? 2 : 1;
        // The main group must be built first, because the other-group pass skips every point
        // already in needMergeMainDBLocationList.
        initOutDoorMainMergeList(mainWatchMapLatLng, mapMode);
        initOutDoorOtherMergeList(mapMode);
    }

    /**
     * 初始化室内多watch位置点合并的数据
     */
    public void initInDoorMergeList(Context context, DBLocation mainWatchMkLocation) {
        mainDBLocation = mainWatchMkLocation;
        if (isDBDataListNoChange() //数据没有更改，则不再重新更新合并集合中的数据内容
                || mainWatchMkLocation == null) {
            return;
        }
        if (otherWatchDBLocationList == null) {
            return;
        }
        // Both lists are rebuilt from scratch here, and new entries are added to the main-watch
        // list with duplicate checks by watch id.
        needMergeMainDBLocationList.clear();
        needMergeOtherDBLocationList.clear();
        BaseMapLatLng mainWatchMapLatLng = LocationFunctionHelper.getMapLatLng(mainWatchMkLocation);
        //百度地图为2，否则为1
        int mapMode = LocationMapModeController.isNeedBaiduMap(context) ? 2 : 1;
        // Same order as outdoors: the other-group pass skips points already taken by the main
        // group.
        initInDoorMainMergeList(context, mainWatchMapLatLng, mapMode);
        initInDoorOtherMergeList(context, mapMode);
    }


    /**
     * Walks every other watch and adds it to the main group when its distance to the main watch
     * passes isDistanceNeedMerge. Example: empty list, A in range is added with no id check; a
     * later B in range with A's id is skipped; a later C in range with an empty id is also
     * skipped, since the list is then non-empty.
     */
    private void initOutDoorMainMergeList(BaseMapLatLng mainWatchMapLatLng, int mapMode) {
        for (DBLocation oriDBLocation : otherWatchDBLocationList) {
            BaseMapLatLng mapLatLng = LocationFunctionHelper.getMapLatLng(oriDBLocation);
            if (mapLatLng == null) {
                continue;
            }
            // getDistance's result is cast to float; a value of -1 marks a failed computation,
            // which isDistanceNeedMerge rejects.
            if (isDistanceNeedMerge((float) InnerMapUtil.getDistance(mapMode,
                    mainWatchMapLatLng, mapLatLng))) {
                if (needMergeMainDBLocationList.size() > 0) {
                    boolean isNeedAdd = true;
                    // The flag stays true only if every existing entry has a non-empty id
                    // different from the candidate's; the first conflict ends the scan with false.
                    for (int i = 0; i < needMergeMainDBLocationList.size(); i++) {
                        String mergeWatchId = needMergeMainDBLocationList.get(i).getWatchId();
                        String orgWatchId = oriDBLocation.getWatchId();
                        if (TextUtils.isEmpty(mergeWatchId)
                                || TextUtils.isEmpty(orgWatchId)
                                || mergeWatchId.equals(orgWatchId)) {
                            isNeedAdd = false;
                        } else {
                            isNeedAdd = true;
                        }
                        if (!isNeedAdd) {
                            break;
                        }
                    }
                    if (isNeedAdd) {
                        needMergeMainDBLocationList.add(oriDBLocation);
                    }
                } else {
                    needMergeMainDBLocationList.add(oriDBLocation);
                }
            }
        }
        LogUtil.i(TAG, "需要合并的包含主手表的位置点集合Size -->>" + needMergeMainDBLocationList.size());
    }

    /**
     * For each ungrouped point, scans the whole list from index 0, so a member may come before its
     * anchor. Example with a 60 m limit: A–B 40 m, B–C 40 m, A–C 90 m gives groups [A, B] and [C],
     * because C is compared only with the anchor A and then anchors its own group.
     */
    private void initOutDoorOtherMergeList(int mapMode) {
        for (int i = 0; i < otherWatchDBLocationList.size(); i++) {
            DBLocation oriMkLocation = otherWatchDBLocationList.get(i);
            // A point in the main group is never put in another group. Each remaining point not yet
            // in a group starts a group, and any point within merge distance of it joins, unless it
            // is already in the main group or in a group.
            if (!needMergeMainDBLocationList.contains(oriMkLocation)
                    && !isInOtherMergeGroup(oriMkLocation)) {
                BaseMapLatLng orgMapLatLng = LocationFunctionHelper.getMapLatLng(oriMkLocation);
                // An anchor without coordinates forms no group and is left out of every group.
                if (orgMapLatLng == null) {
                    continue;
                }
                ArrayList<DBLocation> nearWatchLocationList = new ArrayList<DBLocation>();
                nearWatchLocationList.add(oriMkLocation);
                //找到符合距离需要的数据，则保存起来，作为以后聚集模式
                for (int j = 0; j < otherWatchDBLocationList.size(); j++) {
                    DBLocation mkLocation = otherWatchDBLocationList.get(j);
                    //确保每个轨迹点所属的轨迹点集合，都包含不同的轨迹点（即一个轨迹点不会出现在两个集合当中）
                    if (needMergeMainDBLocationList.contains(mkLocation)
                            || nearWatchLocationList.contains(mkLocation)
                            || isInOtherMergeGroup(mkLocation)) {
                        continue;
                    }
                    BaseMapLatLng similarMapLatLng = LocationFunctionHelper.getMapLatLng(mkLocation);
                    if (similarMapLatLng == null) {
                        continue;
                    }
                    float distance; //错开点之间的距离
                    distance = (float) InnerMapUtil.getDistance(mapMode, orgMapLatLng, similarMapLatLng);
                    if (isDistanceNeedMerge(distance)) {
                        nearWatchLocationList.add(mkLocation);
                    }
                }
                // A point with no near neighbour still becomes a group of one, so every remaining
                // point with coordinates ends up in exactly one group.
                needMergeOtherDBLocationList.add(nearWatchLocationList);
            }
        }
    }

    /**
     * Same duplicate rules as the outdoor pass, but a watch is considered only if
     * LocationFunctionHelper reports the same indoor area, market and floor as the main watch.
     */
    private void initInDoorMainMergeList(Context context, BaseMapLatLng mainWatchMapLatLng, int mapMode) {
        for (DBLocation located : otherWatchDBLocationList) {
            if (!LocationFunctionHelper.isSameInDoor(context, mainDBLocation, located)
                    || !LocationFunctionHelper.isSameMarket(context, mainDBLocation, located)
                    || !LocationFunctionHelper.isSameFloor(mainDBLocation, located)) {
                continue;
            }
            BaseMapLatLng mapLatLng = LocationFunctionHelper.getMapLatLng(located);
            if (mapLatLng == null) {
                continue;
            }
            if (isDistanceNeedMerge((float) InnerMapUtil.getDistance(mapMode,
                    mainWatchMapLatLng, mapLatLng))) {
                if (needMergeMainDBLocationList.size() > 0) {
                    boolean isNeedAdd = true;
                    for (int i = 0; i < needMergeMainDBLocationList.size(); i++) {
                        DBLocation mergeLocation = needMergeMainDBLocationList.get(i);
                        String mergeWatchId = mergeLocation.getWatchId();
                        String orgWatchId = located.getWatchId();
                        if (TextUtils.isEmpty(mergeWatchId)
                                || TextUtils.isEmpty(orgWatchId)
                                || mergeWatchId.equals(orgWatchId)) {
                            isNeedAdd = false;
                        } else {
                            isNeedAdd = true;
                        }
                        if (!isNeedAdd) {
                            break;
                        }
                    }
                    if (isNeedAdd) {
                        needMergeMainDBLocationList.add(located);
                    }
                } else {
                    needMergeMainDBLocationList.add(located);
                }
            }
        }
        LogUtil.i(TAG, "send需要合e并的包含主手表的位置点集合Size -->>" + needMergeMainDBLocationList.size());
    }

    /**
     * Unlike the outdoor pass, every remaining point becomes an anchor here, even one without
     * coordinates. The inner loop can start at i + 1 because each earlier point is already in the
     * main group or was itself an anchor and so sits in a group.
     */
    private void initInDoorOtherMergeList(Context context, int mapMode) {
        boolean isNoInDoorLocation;
        // A null CURRENT_IN_DOOR_ID switches off all indoor checks below, leaving distance as the
        // only condition.
        if (LocationMapStateRecorder.CURRENT_IN_DOOR_ID == null) { //没有显示室内信息时，则不需要考虑商场，楼层层面上的需求
            isNoInDoorLocation = true;
        } else {
            isNoInDoorLocation = false;
        }
        for (int i = 0; i < otherWatchDBLocationList.size(); i++) {
            DBLocation orgDBLocation = otherWatchDBLocationList.get(i);
            if (needMergeMainDBLocationList.contains(orgDBLocation)
                    || isInOtherMergeGroup(orgDBLocation)) {
                continue;
            }
            ArrayList<DBLocation> nearWatchLocationList = new ArrayList<DBLocation>();
            nearWatchLocationList.add(orgDBLocation);
            //找到符合距离需要的数据，则保存起来，作为以后聚集模式
            for (int j = i + 1; j < otherWatchDBLocationList.size(); j++) {
                DBLocation dbLocation = otherWatchDBLocationList.get(j);
                //确保每个轨迹点所属的轨迹点集合，都包含不同的轨迹点（即一个轨迹点不会出现在两个集合当中）
                if (needMergeMainDBLocationList.contains(dbLocation)
                        || nearWatchLocationList.contains(dbLocation)
                        || isInOtherMergeGroup(dbLocation)) {
                    continue;
                }
                //显示室内信息时，需要室内、当前楼层、商场与楼层条件都满足时，才可以去做保存，否则不能保存数据内容
                if (!isNoInDoorLocation) {
                    boolean isSameInDoor = LocationFunctionHelper.isSameInDoor(context, orgDBLocation, dbLocation);
                    if (!isSameInDoor
                            || !LocationFunctionHelper.isSameCurrentFloor(dbLocation)
                            || !LocationFunctionHelper.isSameMarket(context, orgDBLocation, dbLocation)
                            || !LocationFunctionHelper.isSameFloor(orgDBLocation, dbLocation)) {
                        continue;
                    }
                }
                BaseMapLatLng similarMapLatLng = LocationFunctionHelper.getMapLatLng(dbLocation);
                if (similarMapLatLng == null) {
                    continue;
                }
                float distance; //错开点之间的距离
                // If the anchor has no coordinates, null is passed to getDistance here, and the
                // outcome depends on how that call handles it.
                BaseMapLatLng orgMapLatLng = LocationFunctionHelper.getMapLatLng(orgDBLocation);
                distance = (float) InnerMapUtil.getDistance(mapMode, orgMapLatLng, similarMapLatLng);
                if (isDistanceNeedMerge(distance)) {
                    nearWatchLocationList.add(dbLocation);
                }
            }
            needMergeOtherDBLocationList.add(nearWatchLocationList);
        }
    }

    /**
     * Uses List.contains, so membership follows DBLocation.equals. Cost grows with the number of
     * groups and their sizes, and it is called inside both nested loops.
     */
    private boolean isInOtherMergeGroup(DBLocation dbLocation) {
        for (ArrayList<DBLocation> group : needMergeOtherDBLocationList) {
            if (group.contains(dbLocation)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The threshold is 60 icon pixels converted to map distance and rounded. Example:
     * SCALE_PER_PIXEL 2.5 gives round(150.0) = 150, so a distance of 120 merges and 151 does not.
     * A distance of exactly -1 always returns false.
     */
    private boolean isDistanceNeedMerge(float distance) {
        boolean isNeed = false;
        if (distance == -1) {
            LogUtil.v(TAG, "Failed with computeDistance....");
        } else {
            float mapLevelNo = LocationMapStateRecorder.SCALE_PER_PIXEL; //单位像素所代表的实际距离
            float neededIconWidth = 60; //两个头像之间合并需要的最小距离
            double maxDistance = Math.round(neededIconWidth * mapLevelNo);
            if (Math.abs(distance) <= maxDistance) {
                isNeed = true;
            }
        }
        return isNeed;
    }

    /**
     * The list is whatever LocationFunctionHelper.getDBListFromObject builds from orgList; merge
     * lists are rebuilt from it only on the next init call.
     */
    public void saveAllOtherWatchLocation(Context context, Object orgList) {
        otherWatchDBLocationList = LocationFunctionHelper.getDBListFromObject(context, orgList);
        LogUtil.i(TAG, "======>>>其他手表位置 -->>" + otherWatchDBLocationList);
    }

    @SuppressWarnings("unchecked")
    private List<DBLocation> removeListAndMainWatch(List<DBLocation> dbLocations) {
        if (dbLocations == null) {
            dbLocations = new ArrayList<>();
        } else {
            //先去掉集合中，属于主手表或者手表id为null或者为空的点
            List<DBLocation> waitRemoveList = new ArrayList<>();
            for (DBLocation dbLocation : dbLocations) {
                if (dbLocation == null) {
                    continue;
                }
                String watchId = dbLocation.getWatchId();
                if (TextUtils.isEmpty(watchId)) {
                    waitRemoveList.add(dbLocation);
                    continue;
                }
                if (LocationFunctionHelper.isMainWatch(watchId)) {
                    waitRemoveList.add(dbLocation);
                }
            }
            //去掉不需要的轨迹点
            if (!waitRemoveList.isEmpty()) {
                dbLocations.removeAll(waitRemoveList);
            }
        }
        return dbLocations;
    }

    /**
     * 根据手表id，去获取对应的DBLocation
     */
    public DBLocation getDBLocationByWatchId(String watchId) {
        // Searches only the other-watch list, so the main watch's id returns null unless it also
        // appears there; the first match wins.
        if (otherWatchDBLocationList == null || TextUtils.isEmpty(watchId)) {
            return null;
        }
        for (DBLocation location : otherWatchDBLocationList) {
            if (location == null) {
                continue;
            }
            if (watchId.equals(location.getWatchId())) {
                return location;
            }
        }
        return null;
    }

    /**
     * 判断两个DBLocation对象的某些数据是否相同，用于判断界面UI是否需要更新
     */
    public static boolean isDBLocationSame(DBLocation oriLocation, DBLocation compareLocation) {
        if (oriLocation == null) {
            return false;
        }
        Double oriLatitude = oriLocation.getLatitude();
        Double comLatitude = compareLocation.getLatitude();
        if (comLatitude != null && !comLatitude.equals(oriLatitude)) {
            return false;
        }
        Double oriLongitude = oriLocation.getLongitude();
        Double comLongitude = compareLocation.getLongitude();
        if (comLongitude != null && !comLongitude.equals(oriLongitude)) {
            return false;
        }
        Long oriCreateTime = oriLocation.getCreateTime();
        Long comCreateTime = compareLocation.getCreateTime();
        if (comCreateTime != null && !comCreateTime.equals(oriCreateTime)
                && (oriCreateTime == null || comCreateTime > oriCreateTime)) {
            return false;
        }
        Integer oriLocateWay = oriLocation.getLocateWay();
        Integer comLocateWay = compareLocation.getLocateWay();
        if (comLocateWay != null && !comLocateWay.equals(oriLocateWay)) {
            return false;
        }
        Integer oriRadius = oriLocation.getRadius();
        Integer comRadius = compareLocation.getRadius();
        if (comRadius != null && !comRadius.equals(oriRadius)) {
            return false;
        }
        Integer oriMotionState = oriLocation.getMotionState();
        Integer comMotionState = compareLocation.getMotionState();
        if (comMotionState != null && !comMotionState.equals(oriMotionState)) {
            return false;
        }
        Integer oriIsIndoor = oriLocation.getIndoor();
        Integer comIsIndoor = compareLocation.getIndoor();
        if (comIsIndoor != null && !comIsIndoor.equals(oriIsIndoor)) {
            return false;
        }
        String oriFloor = oriLocation.getFloor();
        String comFloor = compareLocation.getFloor();
        if (comFloor != null && !comFloor.equals(oriFloor)) {
            return false;
        }
        return true;
    }

    /**
     * 判断两个DBLocationState对象的某些数据是否相同，用于判断界面UI是否需要更新
     * 由于DBLocationState数据模型只存在部分属性，因此只要存在的属性相等，便返回true
     */
    public static boolean isDBLocationStateSame(DBLocationState oriLocationState,
                                                DBLocationState comLocationState) {
        if (oriLocationState == null) {
            return false;
        }
        Long oriCreateTime = oriLocationState.getCreateTime();
        Long comCreateTime = comLocationState.getCreateTime();
        if (comCreateTime != null && !comCreateTime.equals(oriCreateTime)
                && (oriCreateTime == null || comCreateTime > oriCreateTime)) {
            return false;
        }
        Integer orgState = oriLocationState.getState();
        Integer comState = comLocationState.getState();
        if (comState != null && !comState.equals(orgState)) {
            return false;
        }
        return true;
    }

    /**
     * True only when the fixed-position scene is exactly 26; a null scene returns false.
     */
    public static boolean isDBLocationFromMessage(DBLocation dbLocation) {
        if (dbLocation == null) {
            return false;
        }
        Integer fixPositionScene = dbLocation.getFixedPositionScene();
        if (fixPositionScene != null && fixPositionScene == 26) {
            return true;
        }
        return false;
    }

    /**
     * 返回结果列表内容包含的内容都是需要在地图上显示的头像（不在当前楼层的室内位置）
     */
    public List<DBLocation> getNeedShowWatchList(Context context) {
        List<DBLocation> needShowWatchList = new ArrayList<>();
        if (otherWatchDBLocationList == null || otherWatchDBLocationList.isEmpty()) {
            return needShowWatchList;
        }
        for (DBLocation thirdLocation : otherWatchDBLocationList) {
            if (thirdLocation == null) {
                continue;
            }
            //过滤后的数据，返回列表内容包含的内容都是需要在地图上显示的头像
            if (LocationFunctionHelper.isDataNeedShowIndoor(context, thirdLocation)
                    && LocationFunctionHelper.isSameCurrentMarket(thirdLocation)
                    && !LocationFunctionHelper.isSameCurrentFloor(thirdLocation)) {
                needShowWatchList.add(thirdLocation);
            }
        }
        return needShowWatchList;
    }

    /**
     * 获取集合中，楼层最低的楼层号
     */
    public static String getLeastFloorNumber(List<DBLocation> otherWatchDBLocationList) {
        String leastFloorNumber = null;
        for (DBLocation dbLocation : otherWatchDBLocationList) {
            if (dbLocation == null) {
                continue;
            }
            String comparedFloor = dbLocation.getFloor();
            if (!TextUtils.isEmpty(leastFloorNumber)
                    && !LocationFunctionHelper.isFloorNumberALessThanB(comparedFloor, leastFloorNumber)) {
                comparedFloor = leastFloorNumber;
            }
            leastFloorNumber = comparedFloor;
        }
        LogUtil.i(TAG, "其他手表位置集合中，最小的楼层为 -->>" + leastFloorNumber);
        return leastFloorNumber;
    }

    /**
     * 从集合中，获取与参数楼层相同的数据集合（同一楼层多个手表）
     */
    public static ArrayList<DBLocation> getDBListByFloorNumber(List<DBLocation> otherWatchDBLocationList,
                                                               String floorNumber) {
        ArrayList<DBLocation> sameDBLocationList = new ArrayList<>();
        if (otherWatchDBLocationList == null || otherWatchDBLocationList.isEmpty()) {
            return sameDBLocationList;
        }
        if (TextUtils.isEmpty(floorNumber)) {
            return sameDBLocationList;
        }
        for (DBLocation dbLocation : otherWatchDBLocationList) {
            if (dbLocation == null) {
                continue;
            }
            String needAddFloorNumber = dbLocation.getFloor();
            if (floorNumber.equals(needAddFloorNumber)) {
                sameDBLocationList.add(dbLocation);
            }
        }
        return sameDBLocationList;
    }

    public static String getWatchIdFromDBLocation(DBLocation location) {
        if (location == null) {
            return null;
        }
        return location.getWatchId();
    }

    /**
     * Returns null for null input; otherwise copies the network fields across, renaming several
     * (type to locate way, locate type to map type, desc to address data).
     */
    public static DBLocation convertNetToDBLocation(NetLocation netLocation) {
        DBLocation dbLocation = new DBLocation();
        if (netLocation == null) {
            return null;
        }
        dbLocation.setLocationId(netLocation.getId());
        dbLocation.setWatchId(netLocation.getWatchId());
        dbLocation.setLatitude(netLocation.getLatitude());
        dbLocation.setLongitude(netLocation.getLongitude());
        dbLocation.setRadius(netLocation.getRadius());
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
        // siteName is read from the markLoc map and cast to String, so a non-String value there
        // would throw ClassCastException.
        if (netLocation.getMarkLoc() != null) {
            dbLocation.setSiteName((String) netLocation.getMarkLoc().get("siteName"));
        }
        String floor = netLocation.getFloor();
        // An empty floor leaves the floor unset; any other floor is upper-cased so floor
        // comparisons elsewhere see one spelling.
        if (!TextUtils.isEmpty(floor)) {
            dbLocation.setFloor(floor.toUpperCase());
        }
        return dbLocation;
    }

    @SuppressWarnings("unchecked")
    private void clearList(List list) {
        if (list != null) {
            list.clear();
        }
    }

    @Override
    public void clear() {
        clearList(otherWatchDBLocationList);
        clearList(needMergeMainDBLocationList);
        clearList(needMergeOtherDBLocationList);
    }

    /**
     * True for a null location or an empty description.
     */
    public static boolean isServerDetailAddressNull(NetLocation netLocation) {
        if (netLocation == null) {
            return true;
        }
        return TextUtils.isEmpty(netLocation.getDesc());
    }

    /**
     * True for a null location or an empty POI text.
     */
    public static boolean isServerPOIAddressNull(NetLocation netLocation) {
        if (netLocation == null) {
            return true;
        }
        return TextUtils.isEmpty(netLocation.getPoi());
    }

    /**
     * 判断DBLocation数据是否发生变化，主要用于UI更新信息
     */
    private boolean isDBDataListNoChange() {
        if (createTimeSum == 0 || otherWatchDBLocationList == null) {
            return false;
        }
        long currentCreateTimeSum = 0;
        //计算其他手表的创建时间
        for (DBLocation dbLocation : otherWatchDBLocationList) {
            if (dbLocation == null) {
                continue;
            }
            Long createTime = dbLocation.getCreateTime();
            if (createTime != null) {
                currentCreateTimeSum += createTime;
            }
        }
        //获取主手表的创建时间
        if (mainDBLocation != null) {
            Long createTime = mainDBLocation.getCreateTime();
            if (createTime != null) {
                currentCreateTimeSum += createTime;
            }
        }
        boolean isDataNoChange = false;
        if (currentCreateTimeSum == createTimeSum) {
            isDataNoChange = true;
        }
        createTimeSum = currentCreateTimeSum;
        return isDataNoChange;
    }

    /**
     * Returns false for an empty id, for any watch in the main group, and for any watch past the
     * first place of another group; a group's anchor and ungrouped watches return true.
     */
    public boolean isMarkerNeedResponceClick(String watchId) {
        boolean isResponse = true;
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }
        //首先根据参数id，去找到需要合并的点集合
        if (isDBListContainWatchId(needMergeMainDBLocationList, watchId)) {
            return false;
        }
        if (needMergeOtherDBLocationList != null) {
            for (ArrayList<DBLocation> otherDBLocations : needMergeOtherDBLocationList) {
                if (isDBListContainWatchIdJump0(otherDBLocations, watchId)) {
                    isResponse = false;
                    break;
                }
            }
        }
        return isResponse;
    }

    /**
     * Plain scan by watch id over the whole list, skipping null entries.
     */
    private boolean isDBListContainWatchId(List<DBLocation> dbLocations, String watchId) {
        if (dbLocations == null || TextUtils.isEmpty(watchId)) {
            return false;
        }
        for (DBLocation dbLocation : dbLocations) {
            if (dbLocation == null) {
                continue;
            }
            if (watchId.equals(dbLocation.getWatchId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts at position 1, so a group's anchor at position 0 is never reported as contained.
     */
    private boolean isDBListContainWatchIdJump0(List<DBLocation> dbLocations, String watchId) {
        if (dbLocations == null || TextUtils.isEmpty(watchId)) {
            return false;
        }
        for (int position = 1; position < dbLocations.size(); position++) {
            DBLocation dbLocation = dbLocations.get(position);
            if (dbLocation == null) {
                continue;
            }
            String referencedId = dbLocation.getWatchId();
            if (watchId.equals(referencedId)) {
                return true;
            }
        }
        return false;
    }

}
