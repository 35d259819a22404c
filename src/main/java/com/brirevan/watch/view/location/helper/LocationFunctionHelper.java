/*
 * Static helpers for the watch-location map screen. They pick map zoom levels, turn another
 * watch's server location list into database records, and classify records as indoor, same
 * building or same floor. They also read the home and school fence centres, judge whether records
 * are fresh, and copy a map config asset into internal storage. No state is kept here; results
 * depend on the arguments and on values read at call time. Those values are the signed-in accounts
 * in StateManager, the inner-map preference in LocationSharedController, and the static current
 * building and floor in LocationMapStateRecorder.
 */
package com.brirevan.watch.view.location.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.mobile.MobileAccount;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.dao.location.DBLocationState;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.watch.net.watch.bean.location.NetLocation;
import com.brirevan.watch.receiver.im.bean.ImMessage;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.location.constants.LocationMapStateRecorder;
import com.brirevan.watch.view.location.controller.LocationDBDataController;
import com.brirevan.watch.view.location.controller.LocationMapModeController;
import com.brirevan.watch.view.location.controller.LocationSharedController;
import com.brirevan.watch.view.location.controller.LocationTimeController;
import com.brirevan.watch.view.schoolguard.bean.AreaCircle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and the class keeps no mutable fields, so calls can come in any order;
 * only the external account, preference and recorder state they read can change between calls.
 */
public class LocationFunctionHelper {
    private final static String TAG = LocationFunctionHelper.class.getSimpleName();

    /**
     * 根据状态和模式获取地图的缩放等级
     *
     * @param needShowAuto 是否需要显示智能模式的最佳zoom值
     * @param isAppInMapMode 手表App和地图的模式（可以为智能模式）
     * @param isDBWatchInDoor 数据库中手表的数据是否为室内
     * @return 地图的zoom
     */
    public static float getZoomLevel(boolean needShowAuto, boolean isAppInMapMode, boolean isDBWatchInDoor) {
        // 17 is used whenever the app is not in map mode, whatever the other two flags are; in map
        // mode an indoor record with auto zoom requested gets 20, any other combination gets 19.
        float zoom = 17.0f;
        if (isAppInMapMode) {
            if (needShowAuto && isDBWatchInDoor) {
                zoom = 20.0f;
            } else {
                zoom = 19.0f;
            }
        }
        return zoom;
    }

    /**
     * 获取地图的缩放等级
     *
     * @param needShowAuto 是否需要显示智能模式的最佳zoom值
     * @param radius 地图的半径
     * @param isAppInMapMode 手表App和地图的模式（可以为智能模式）
     * @param isDBWatchInDoor 数据库中手表的数据是否为室内
     * @return 地图的zoom
     */
    public static float getZoomLevel(boolean needShowAuto, Integer radius, boolean isAppInMapMode, boolean isDBWatchInDoor){
        float zoom;
        // Without a radius the choice falls back to the mode-based overload, so location accuracy
        // plays no part in that case.
        if (radius == null) {
            zoom = getZoomLevel(needShowAuto, isAppInMapMode, isDBWatchInDoor);
        }else {
            // Outdoors a smaller accuracy radius gives a closer zoom: radius 120 falls in (50,150]
            // and yields 17, radius 1500 yields 14. Each lower bound repeats the previous upper
            // bound, so every int lands in exactly one band.
            if (!isDBWatchInDoor) {//室外的处理
                if (radius.intValue() <= 50) {
                    zoom = 18.0f;
                } else if ((radius.intValue() > 50) && (radius.intValue() <= 150)) {
                    zoom = 17.0f;
                } else if ((radius.intValue() > 150) && (radius.intValue() <= 300)) {
                    zoom = 16.0f;
                } else if ((radius.intValue() > 300) && (radius.intValue() <= 1000)) {
                    zoom = 15.0f;
                } else {  //if (radius > 1000)
                    zoom = 14.0f;
                }
            } else {//室内的处理
                // Indoor bands are much tighter because positions lie within one building: radius
                // 8 is in (5,10] and gives 21, anything above 20 gives 19. A zero or negative
                // radius falls into the first band of either branch.
                if (radius.intValue() <= 5) {
                    zoom = 22f;
                } else if ((radius.intValue() > 5) && (radius.intValue() <= 10)) {
                    zoom = 21f;
                } else if ((radius.intValue() > 10) && (radius.intValue() <= 20)) {
                    zoom = 20f;
                } else { // if (radius > 20)
                    zoom = 19f;
                }
            }
        }
        return zoom;
    }
    /**
     * 将本地获取的json串转为DBLocation集合
     *
     * @param context application Context
     * @param jsonObject json转化获得的对象
     */
    public static List<DBLocation> getDBListFromObject(Context context, Object jsonObject) {
        LogUtil.d("======>>>多手表的位置信息 -->>" + jsonObject);
        List<DBLocation> dbLocationList = new ArrayList<>();
        // A null input returns an empty list rather than null, so callers can iterate the result
        // without a check.
        if (jsonObject == null) {
            dbLocationList = new ArrayList<DBLocation>();
            return dbLocationList;
        } else {
            // The object is serialized back to JSON and parsed as a list of NetLocation, so any
            // structure the caller holds, parsed map or bean list, ends up as typed beans.
            List<NetLocation> netLocationList = (List<NetLocation>) JSONUtil.toCollection(JSONUtil.toJSON(jsonObject), List.class, NetLocation.class);
            if ((netLocationList == null) || (netLocationList.isEmpty())) {
                dbLocationList = new ArrayList<>();
            } else {
                LogUtil.e("======>>>otherWatchDBLocationList size is " + netLocationList.size());
                // Null entries are skipped, and so is the current watch, which isMainWatch
                // identifies. Watches whose map mode differs from the current map are also
                // skipped. The remaining entries are converted in input order.
                for (NetLocation netLocation : netLocationList) {
                    if (netLocation == null) continue;
                    String watchId = netLocation.getWatchId();
                    boolean isNotMainWatch = !LocationFunctionHelper.isMainWatch(watchId);

                    if (isNotMainWatch) {
                        boolean isSameMapWithMainWatch = LocationFunctionHelper.isSameMapWithMainWatch(context, netLocation);
                        if (isSameMapWithMainWatch) {
                            DBLocation otherWatchLocation = LocationDBDataController.convertNetToDBLocation(netLocation);
                            dbLocationList.add(otherWatchLocation);
                        }
                    }
                }
                LogUtil.e("======>>> size = " + (dbLocationList != null ? dbLocationList.size(): -1));
            }
        }
        return dbLocationList;
    }

    private static boolean isSameMapWithMainWatch(Context context, NetLocation netLocation) {
        // getNetLocationMapMode only returns 1 or 2, so this is true only when MapUtil reports the
        // same one of those two values.
        int currentMapMode = MapUtil.getMapType(context);
        int otherMapMode = getNetLocationMapMode(context, netLocation);
        boolean equal = currentMapMode == otherMapMode;
        LogUtil.e("======>>>currentMapMode is "+currentMapMode+" ,otherMapMode is "+otherMapMode+" , equel is "+equal);
        return equal;
    }

    /**
     * 是否是近邻WiFi(在家)定位
     *
     * @param dbLocation 数据库位置数据
     * @return 返回定位的类型(true代表WiFi定位，false代表近邻手表定位)
     */
    public static boolean isNeighbourHomeWithWifi(DBLocation dbLocation) {
        // A record without a watch id never counts as Wi-Fi; only a positionType of exactly 1
        // does, and null or any other value returns false.
        if (dbLocation == null || TextUtils.isEmpty(dbLocation.getWatchId())) {
            return false;
        }
        Integer type = dbLocation.getPositionType();
        return type != null && type == 1;
    }

    /**
     * 是否是近邻WiFi(在家)定位
     *
     * @param netLocation 网络位置数据
     * @return 返回定位的类型(true代表该定位是WiFi定位，false代表该定位是近邻手表定位)
     */
    public static boolean isNeighbourHomeWithWifi(NetLocation netLocation) {
        // Same rule as the DBLocation overload, applied to a server record.
        if (netLocation == null || TextUtils.isEmpty(netLocation.getWatchId())) {
            return false;
        }
        Integer type = netLocation.getPositionType();
        return type != null && type == 1;
    }

    /**
     * 获取当前手机的mobileId
     *
     * @param context application context
     * @return 当前手机的ID
     */
    public static String getMobileId(Context context) {
        // Returns null when StateManager has no current user, so callers must expect a null id.
        MobileAccount account = StateManager.getStateManager().getCurrentUser(context);
        return ((account == null) ? null : account.getMobileId());
    }

    /**
     * 获取当前手表的watchId
     *
     * @return 当前手表的Id
     */
    public static String getCurrentWatchId() {
        String watchId = AccountUtil.getCurrentWatchId();
        return watchId;
    }

    /**
     * 判断手表的ID是否是当前手表id
     *
     * @param watchId 手表ID
     * @return true if mainWatch
     */
    public static boolean isMainWatch(String watchId) {
        // An empty current watch id makes every id non-main, even an empty one; a null watchId
        // argument also yields false through equals.
        boolean isMain = false;
        String currentWatchId = LocationFunctionHelper.getCurrentWatchId();
        if (!TextUtils.isEmpty(currentWatchId)) {
            isMain = currentWatchId.equals(watchId);
        }
        LogUtil.e("======>>> watchId = " + watchId + ",currentWatchId = " + currentWatchId + " , isMainWatch is " + isMain);
        return isMain;
    }

    /**
     * 判断通讯消息是否是当前手表
     *
     * @param message 通讯消息
     * @return true if isMainWatch
     */
    public static boolean isMainWatch(ImMessage message) {
        boolean isMain = false;
        // A null message, or one without a watch id, returns false without consulting the current
        // account.
        if (message != null) {
            String watchId = message.getWatchId();
            if(!TextUtils.isEmpty(watchId)){
                isMain = isMainWatch(watchId);
            }
        }
        return isMain;
    }
    /**
     * 获取该数据的经纬度
     *
     * @param dbLocation dbLocation
     * @return BaseMapLatLng
     */
    public static BaseMapLatLng getMapLatLng(DBLocation dbLocation) {
        // Returns null unless both coordinates are present, so callers must handle a missing
        // position before placing a marker.
        BaseMapLatLng mapLatLng = null;
        if (dbLocation != null) {
            Double latitude = dbLocation.getLatitude();
            Double longitude = dbLocation.getLongitude();
            if ((latitude != null) && (longitude != null)) {
                mapLatLng = new BaseMapLatLng(latitude.doubleValue(), longitude.doubleValue());
            }
        }
        return mapLatLng;
    }

    /**
     * 获取该数据的经纬度
     *
     * @param dbLocation dbLocation
     * @return BaseMapLatLng
     */
    public static BaseMapLatLng getMapLatLng(NetLocation dbLocation) {
        // Same null rule as the DBLocation overload, for server records.
        BaseMapLatLng mapLatLng = null;
        if (dbLocation != null) {
            Double latitude = dbLocation.getLatitude();
            Double longitude = dbLocation.getLongitude();
            if ((latitude != null) && (longitude != null)) {
                mapLatLng = new BaseMapLatLng(latitude.doubleValue(), longitude.doubleValue());
            }
        }
        return mapLatLng;
    }

    /**
     * 获取数据的watchId
     *
     * @param dbLocation dbLocation
     * @return null if dbLocation 是null
     */
    public static String getWatchId(DBLocation dbLocation) {
        return (dbLocation == null ? null : dbLocation.getWatchId());
    }

    /**
     * 判断两个楼层的大小
     *
     * @param floorNumber1 房间号1
     * @param floorNumber2 房间号2
     * @return floorNumber1是否比floorNumber2小(-2,-1,1,2,3)
     */
    public static boolean isFloorNumberALessThanB(String floorNumber1, String floorNumber2) {
        boolean result = false;
        // Either floor empty gives false, so unknown floors never order before a known one. The
        // comparison is numeric, falling back to String order when a floor is not a number.
        if ((!TextUtils.isEmpty(floorNumber1)) && (!TextUtils.isEmpty(floorNumber2))) {
            try {
                // Example: "-1" vs "2" parses to -1 < 2, true; "B1" vs "2" fails to parse, and 'B'
                // sorts after '2', so the result is false.
                result = Integer.parseInt(floorNumber1) < Integer.parseInt(floorNumber2);
            } catch (NumberFormatException e) {
                int temp = floorNumber1.compareTo(floorNumber2);
                result = temp < 0.0f;
            }
        }
        return result;
    }

    /**
     * 判断数据是否在当前显示的楼层
     *
     * @param dbLocation dbLocation
     * @return true if 在当前楼层
     */
    public static boolean isSameCurrentFloor(DBLocation dbLocation) {
        boolean isSameFloor = false;
        if (dbLocation != null) {
            String floorNumber = dbLocation.getFloor();
            if (!TextUtils.isEmpty(floorNumber)) {
                // The record's floor is upper-cased before being compared with the recorder's
                // current floor; a null or empty floor never matches.
                isSameFloor = floorNumber.toUpperCase().equals(LocationMapStateRecorder.CURRENT_FLOOR_NUMBER);
            }
        }
        return isSameFloor;
    }

    /**
     * 判断数据是否在当前的商场Id
     *
     * @param dbLocation dbLocation
     * @return true if 在当前商场
     */
    public static boolean isSameCurrentMarket(DBLocation dbLocation) {
        // With no current building recorded, every record is reported as outside it.
        String currentInnerId = LocationMapStateRecorder.CURRENT_IN_DOOR_ID;
        if (dbLocation != null && !TextUtils.isEmpty(currentInnerId)) {
            String buildingId = dbLocation.getBuilding();//商场id
            if (!TextUtils.isEmpty(buildingId)) {
                return currentInnerId.equals(dbLocation.getBuildingId());//判断商场ID是否一致
            }
        }
        return false;
    }

    /**
     * 获取当前模式
     *
     * @param netLocation netLocation
     * @return 1 or 2 获取该位置信息的地图模式
     */
    private static int getNetLocationMapMode(Context context, NetLocation netLocation) {
        // Mode 1 is the default, and a null location keeps it; mode 2 is chosen only when
        // LocationMapModeController says the watch's account needs it.
        int mapMode = 1;
        if (netLocation != null) {
            WatchAccount watch = StateManager.getStateManager().getWatchAccountByWatchId(context, netLocation.getWatchId());
            if (LocationMapModeController.isNeedBaiduMap(watch)) {//是否需要使用百度地图
                mapMode = 2;//百度地图类型
            }
        }
        return mapMode;
    }

    /**
     * 判断两个定位位置是否在同一个商场
     *
     * @param locationA 数据A
     * @param locationB 数据B
     * @return true if 是否在同一个商场
     */
    public static boolean isSameMarket(Context context, DBLocation locationA, DBLocation locationB) {
        // Both records must pass the indoor test, which needs a non-empty building id, before
        // equals runs. So outdoor records, and any record while the inner-map preference is off,
        // give false.
        if ((isDataNeedShowIndoor(context, locationA)) && (isDataNeedShowIndoor(context, locationB))){
            String buildingIdA = locationA.getBuildingId();
            String buildingIdB = locationB.getBuildingId();
            return buildingIdA.equals(buildingIdB);// 室外不显示是因为楼层和商场为null
        }
        return false;
    }

    /**
     * 两个数据是否一起需要展示
     *
     * @param locationA 数据A
     * @param locationB 数据B
     * @return true if 是否数据是一致的（即都在商场或者都在室外）
     */
    public static boolean isSameInDoor(Context context, DBLocation locationA, DBLocation locationB) {
        // True when both records are indoor or both are outdoor. This includes two null records
        // and any pair while the preference is off, since each side is then false.
        boolean isIndoorA = isDataNeedShowIndoor(context, locationA);
        boolean isIndoorB = isDataNeedShowIndoor(context, locationB);
        return isIndoorA == isIndoorB;
    }

    /**
     * 两个数据是否是相同的楼层
     *
     * @param locationA 数据A
     * @param locationB 数据B
     * @return  true if 是否在一个楼层
     */
    public static boolean isSameFloor(DBLocation locationA, DBLocation locationB) {
        boolean isSame = false;
        if ((locationA != null) && (locationB != null)) {
            String floor1 = locationA.getFloor();
            String floor2 = locationB.getFloor();
            // A null floor on A becomes "", so A matches only a B whose floor is ""; a null floor
            // on B never matches a non-null A.
            if (floor1 == null) {
                floor1 = "";
            }
            isSame = floor1.equals(floor2);
        }
        return isSame;
    }

    /**
     * 获取到的家的围栏的位置
     *
     * @param context application Context
     * @param watchId 手表ID
     * @return BaseMapLatLng
     */
    public static BaseMapLatLng getGuardHomeLatLng(Context context,String watchId) {
        // Guard type 1 is read as the home fence. Only shape 0, whose zone JSON parses as an
        // AreaCircle, has a centre. X and Y are passed in the latitude-then-longitude order of the
        // BaseMapLatLng constructor; any other shape returns null.
        SchoolGuardSet ssService = SchoolGuardServiceImpl.getInstance(context).getSchoolGuardSet(watchId, 1);
        BaseMapLatLng result = null;
        if (ssService != null) {
            Integer shape = ssService.getShape();
            if ((shape != null) && (shape == 0)) {
                String homeJsonString = ssService.getZone();
                if (!TextUtils.isEmpty(homeJsonString)) {
                    AreaCircle areaCircle = JSONUtil.fromJSON(homeJsonString, AreaCircle.class);
                    result = (areaCircle == null ? null : new BaseMapLatLng(areaCircle.getX(), areaCircle.getY()));
                }
            }
        }
        return result;
    }

    /**
     * 获取到的学校的围栏的位置
     *
     * @param context application Context
     * @param watchId 手表ID
     * @return BaseMapLatLng
     */
    public static BaseMapLatLng getGuardSchoolLatLng(Context context,String watchId) {
        // Same lookup as the home fence, using guard type 0 for the school.
        SchoolGuardSet ssService = SchoolGuardServiceImpl.getInstance(context).getSchoolGuardSet(watchId, 0);
        BaseMapLatLng result = null;
        if (ssService != null) {
            Integer shape = ssService.getShape();
            if ((shape != null) && (shape == 0)) {
                String schoolJsonString = ssService.getZone();
                if (!TextUtils.isEmpty(schoolJsonString)) {
                    AreaCircle areaCircle = JSONUtil.fromJSON(schoolJsonString, AreaCircle.class);
                    result = (areaCircle == null ? null : new BaseMapLatLng(areaCircle.getX(), areaCircle.getY()));
                }
            }
        }
        return result;
    }

    /**
     * 判断数据库信息是否是无效的信息
     *
     * @param context application Context
     * @param location DBLocation
     * @return true if 数据无效
     */
    public static boolean isDBLocationInEffective(Context context, DBLocation location) {
        // Starts as ineffective, so a null record, a record shown as indoor, or one without a
        // create time all count as ineffective.
        boolean isInEffective = true;
        if (location != null && !isDataNeedShowIndoor(context, location)) {//如果当前信息是室外的定位信息
            Long createTime = location.getCreateTime();
            if (createTime != null) {
                long updateTime = SystemDateUtil.getCurrentDate().getTime();
                // Worked numbers: created 30,000 ms ago gives 30,000 <= 60,000, so effective;
                // 90,000 ms ago is ineffective. Exactly 60,000 is still effective, and a create
                // time in the future gives a negative gap, which is also effective.
                isInEffective = !(updateTime - createTime <= 1000 * 60);//创建时间与现在超过一分钟则无效
            }
        }
        return isInEffective;
    }

    /**
     * 判断数据库信息是否是有效的
     *
     * @param location DBLocation
     * @param state    DBLocationState
     * @return true if 数据有效
     */
    public static boolean isDBStateEffective(DBLocation location, DBLocationState state) {
        // Both objects and both create times must be present; the decision itself is left to
        // LocationTimeController.isEffectiveState, with the location time passed first.
        boolean isEffective = false;
        if (state != null && location != null) {
            Long createTime = location.getCreateTime();//以位置的创建时间来作为值
            if (createTime != null) {
                Long stateCreateTime = state.getCreateTime();
                if (stateCreateTime != null) {
                    isEffective = LocationTimeController.isEffectiveState(createTime, stateCreateTime);
                }
            }
        }
        return isEffective;
    }

    /**
     * 获取位置数据对应的手表账号
     *
     * @param context    application Context
     * @param netLocation NetLocation
     * @return WatchAccount
     */
    public static WatchAccount getWatchAccount(Context context, NetLocation netLocation) {
        WatchAccount watchAccount = null;
        // Null when the location is null, has no watch id, or StateManager finds no account for
        // that id.
        if (netLocation != null) {
            String otherWatchId = netLocation.getWatchId();//多手表的watchId
            if(!TextUtils.isEmpty(otherWatchId)){
                watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, otherWatchId);
            }
        }
        return watchAccount;
    }

    /**
     * 判断定位的数据是否是最新的
     *
     * @param dbLocation dbLocation
     * @param netLocation NetLocation
     * @return true if 是新的数据
     */
    public static boolean isNewLocation(DBLocation dbLocation, NetLocation netLocation) {
        // A null server record is never new; when nothing is stored yet, any server record counts
        // as new.
        boolean isNewLocation = false;
        if (netLocation != null) {
            if(dbLocation == null) {
                isNewLocation = true;
            } else {
                DBLocation dbCompareLocation = LocationDBDataController.convertNetToDBLocation(netLocation);//只有创建时间的比较
                Long oldCreateTime = dbLocation.getCreateTime();
                Long newCreateTime = dbCompareLocation.getCreateTime();
                // A stored record without a create time is always replaced. Otherwise the new time
                // must be non-null and strictly greater, so equal times are not new.
                isNewLocation = ((oldCreateTime == null) ||
                        ((newCreateTime != null) && (newCreateTime > oldCreateTime)));//新数据的创建时间大于旧数据的创建时间
            }
        }
        return isNewLocation;
    }

    /**
     * 判断watchAccount中的watch是不是ON的状态
     *
     * @param watchAccount WatchAccount
     * @return true if 手表是ON状态
     */
    public static boolean isWatchLoseWatchOn(WatchAccount watchAccount) {
        // Only a lossSwitch of exactly 1 counts as on; null or any other value is off.
        boolean isOn = false;
        if (watchAccount != null) {
            Integer lossSwitch = watchAccount.getLossSwitch();
            isOn = ((lossSwitch != null) && (lossSwitch == 1));//确定手表是否是ON状态
        }
        return isOn;
    }

    /**
     * 判断数据库中的数据是否是当前显示商场内的室内数据
     *
     * @param context    context
     * @param dbLocation DBLocation
     * @return true if 是室内的数据
     */
    public static boolean isDBLocationCurrentIndoor(Context context, DBLocation dbLocation) {
        // Stricter than isDataNeedShowIndoor, because the record's building id must also equal the
        // building currently shown in LocationMapStateRecorder. With no building shown, the result
        // is false.
        boolean isNeedShow = false;
        if (dbLocation != null) {
            //必须室内是显示数据,室外不显示
            Integer indoor = dbLocation.getIndoor();
            String floor = dbLocation.getFloor();
            String building = dbLocation.getBuildingId();
            boolean isInnerOpen = LocationSharedController.getIsInnerMapOpenFromSP(context);//本地SP文件保存是否允许显示
            if ((indoor != null) && (isInnerOpen) && (!TextUtils.isEmpty(floor)) && (!TextUtils.isEmpty(building))) {
                if (indoor != 0) {//indoor非有效值判断
                    if (!TextUtils.isEmpty(LocationMapStateRecorder.CURRENT_IN_DOOR_ID)) {
                        if (LocationMapStateRecorder.CURRENT_IN_DOOR_ID.equals(building)) {//和当前显示的商场的Id一致，则允许显示
                            isNeedShow = true;
                        }
                    }
                }
            }
        }
        return isNeedShow;
    }

    /**
     * 判断数据是否需要以室内方式显示
     *
     * @param context    context
     * @param dbLocation DBLocation
     * @return true if 是室内的数据
     */
    public static boolean isDataNeedShowIndoor(Context context, DBLocation dbLocation) {
        // While the inner-map preference is off, every record is treated as outdoor. That changes
        // isSameMarket, isSameInDoor and isDBLocationInEffective, which all rely on this check.
        boolean isNeedShow = false;
        if (LocationSharedController.getIsInnerMapOpenFromSP(context)) {//本地SP文件保存是否允许显示
            isNeedShow = isDBLocationInDoor(dbLocation);
        }
        return isNeedShow;
    }

    /**
     * 判断数据库中的数据是否是一个室内的数据
     *
     * @param dbLocation DBLocation
     * @return true if 是室内的数据
     */
    public static boolean isDBLocationInDoor(DBLocation dbLocation) {
        // A record is indoor only when all three hold: a non-null, non-zero indoor flag, a
        // non-empty floor and a non-empty building id.
        boolean isInDoor = false;
        if (dbLocation != null) {
            //必须室内是显示数据,室外不显示
            Integer indoor = dbLocation.getIndoor();
            String floor = dbLocation.getFloor();
            String building = dbLocation.getBuildingId();
            if (indoor != null && !TextUtils.isEmpty(floor) && !TextUtils.isEmpty(building)) {
                if (indoor != 0) {//indoor非有效值判断
                    isInDoor = true;
                }
            }
        }
        return isInDoor;
    }

    /**
     * 从assets目录中把配置文件拷贝到内置存储
     *
     * @param sPath assets/customConfigdir目录下的文件名
     * @return 拷贝后的文件路径
     */
    public static String getMapCustomFile(Context context, String sPath) {
        FileOutputStream outStream = null;
        InputStream inputStream = null;
        String filePath = null;
        try {
            // The asset is read from the customConfigdir folder. The copy goes to the app files
            // directory under the same name, and that path is what the method returns.
            String path = "customConfigdir/" + sPath;
            inputStream = context.getAssets().open(path);
            // The buffer is sized by available() and filled with one read call, so the whole asset
            // is held in memory before writing.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);

            filePath = context.getFilesDir().getAbsolutePath();
            File file = new File(filePath + "/" + sPath);
            // Any earlier copy is deleted first, so the written file holds only the current asset
            // contents.
            if (file.exists()){
                file.delete();
            }

            file.createNewFile();
            outStream = new FileOutputStream(file);
            outStream.write(buffer);
        } catch (IOException e) {
            // An IOException is printed rather than thrown, and the path string is returned either
            // way, so callers cannot tell from the result whether the copy happened.
            e.printStackTrace();
        } finally {
            // Both streams are closed here whether or not the copy succeeded; an error while
            // closing is also only printed.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath + "/" + sPath;
    }
}
