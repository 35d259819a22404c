/*
 * Holds shared static location state and copies location records between the shapes used for
 * storage, the map marker and server JSON. markerDataToDbLocation and sendLocationToMarker copy
 * the same fields in opposite directions between LocationMarkerData and DBLocation, and
 * sendLocationToMarker delivers its result in a Bundle under KEY_DB_LOCATION.
 * parseOtherWatchLocations turns a JSON-serializable object into DBLocation records for other
 * watches. getAllWatchIds, getOtherWatchIds and isCurrentWatch sort watch ids against the id
 * StateManager gives as current. fillSchoolGuardArea overwrites a location's coordinates and
 * address with the stored guard zone. The public static flags are shared mutable fields that any
 * caller can change.
 */
package com.brirevan.watch.view.location.helper;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.map.overlay.MapMarker;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.view.location.bean.LocationMarkerData;
import com.brirevan.watch.view.location.bean.OtherWatchDBLocation;
import com.brirevan.watch.view.schoolguard.bean.AreaCircle;
import com.brirevan.watch.view.schoolguard.helper.SchoolGuardHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *  定位类辅助类
 */
public class LocationHelper {
    /**
     * Only isSelfLocation and isFunSupportMatched log with this tag; the other methods pass the
     * literal string "TAG".
     */
    public static final String TAG ="Zhoulan";//打印错误的Tag

    //安全区的位置类型
    public static final int SCHOOL_GUARD_TYPE = 1;

    //从定位界面到地图界面的KEY
    public static final String KEY_DB_LOCATION = "dbLocation";


    //当前位置类型
    public static final int DEFAULT_TYPE = 1;
    //默认的Value
    private static final int DEFAULT_VALUE = 0;
    /**
     * Starts at DEFAULT_VALUE (0), not DEFAULT_TYPE (1), and nothing in this class changes it.
     */
    public static int currentType = DEFAULT_VALUE;
    //正在定位
    public static boolean isLocating = false;
    //暂停定位
    public static boolean isPaused = false;
    //位置信息刷新
    public static boolean isRefreshing = false;
    public static boolean isShowing = false;
    /**
     * locationType and startTime are read by LocationBehavior.reportLocationStatus for its Type
     * and StartTime entries, so they must be set before that report is sent. startTime goes to the
     * same TimeFormatUtil.a that elsewhere receives Date.getTime() values.
     */
    public static int locationType = 0;
    public static long startTime = 0;

    /**
     * resumeLocating and pauseLocating always set isLocating and isPaused to opposite values;
     * neither touches isRefreshing or isShowing.
     */
    public static void resumeLocating() {
        isLocating = true;
        isPaused = false;
    }

    public static void pauseLocating() {
        isLocating = false;
        isPaused = true;
    }

    /**
     * 转换LocationMarkerData对象到DBLocation
     *
     * @param markerData
     * @return
     */
    public static DBLocation markerDataToDbLocation(LocationMarkerData markerData) {
        // Returns null, after logging, when the input, its watch id or its location time is
        // missing, so callers must handle a null result.
        DBLocation dbLocation = null;
        if (markerData == null || markerData.getWatchId() == null
                || markerData.getLocationTime() == null) {
            LogUtil.logTraceTagged("TAG", "LocationMarkerData is null...");
        } else {
            dbLocation = new DBLocation();
            dbLocation.setWatchId(markerData.getWatchId());
            dbLocation.setLocateTime(markerData.getLocationTime());
            // The marker's motion state is stored as behavior, and sendLocationToMarker does the
            // reverse. A field added to only one of the two methods is lost when a location goes
            // through both.
            dbLocation.setBehavior(markerData.getMotionState());
            dbLocation.setWearStatus(markerData.getWearStatus());
            dbLocation.setId(markerData.getId());                       //唯一标识符
            dbLocation.setLocationId(markerData.getLocationId());       //定位id
            dbLocation.setMobileId(markerData.getMobileId());           //手机id
            dbLocation.setAddress(markerData.getAddress());             //地址
            dbLocation.setLatitude(markerData.getLatitude());
            dbLocation.setLongitude(markerData.getLongitude());
            dbLocation.setBaiduLatitude(markerData.getBaiduLatitude()); //百度纬度
            dbLocation.setBaiduLongitude(markerData.getBaiduLongitude());//百度经度
            dbLocation.setRadius(markerData.getRadius());
            dbLocation.setBaiduRadius(markerData.getBaiduRadius());     //百度圆半径
            dbLocation.setLocateWay(markerData.getLocateWay());         //定位方式
            dbLocation.setMapType(markerData.getMapType());
        }
        return dbLocation;
    }

    /**
     * 转换OtherWatchDBLocation对象到DBLocation
     *
     * @param otherWatchLocs
     * @return
     */
    private static DBLocation otherWatchToDBLocation(OtherWatchDBLocation otherWatchLocs) {
        // Callers pass non-null records only, because parseOtherWatchLocations skips nulls first.
        // The ids, mobile id and address are set to null explicitly, Baidu latitude and longitude
        // stay unset, and the map type is taken from the record's locate type.
        DBLocation tempLoc = new DBLocation();
        tempLoc.setId(null);
        tempLoc.setLocationId(null);
        tempLoc.setWatchId(otherWatchLocs.getWatchId());
        tempLoc.setMobileId(null);
        tempLoc.setAddress(null);//被关注的手表的位置只有经纬度
        tempLoc.setLatitude(otherWatchLocs.getLatitude());
        tempLoc.setLongitude(otherWatchLocs.getLongitude());
        tempLoc.setRadius(otherWatchLocs.getRadius());
        tempLoc.setBaiduRadius(otherWatchLocs.getBaiduRadius());
        tempLoc.setMapType(otherWatchLocs.getLocateType());
        tempLoc.setLocateWay(otherWatchLocs.getLocateWay());
        tempLoc.setLocateTime(otherWatchLocs.getCreateTime());
        tempLoc.setBehavior(otherWatchLocs.getBehavior());
        tempLoc.setWearStatus(otherWatchLocs.getWearStatus());//手表穿戴动作
        return tempLoc;
    }

    /**
     * 获得所有的手表Id
     *
     * @param context 上下文
     * @return
     */
    public static List<String> getAllWatchIds(Context context) {
        // f(context) is called twice, once for the null check and once for use. A null list
        // returns null; entries that are null or have a null id are skipped, so three accounts
        // with one null id give two ids.
        StateManager stateManager = StateManager.a();
        List<String> watchIds = new ArrayList<>();
        if (stateManager.f(context) == null) {
            LogUtil.logDebug("<--GetAllWatches is null-->");
            return null;
        }
        List<WatchAccount> watchs = stateManager.f(context);
        int size = watchs.size();
        for (int i = 0; i < size; i++) {
            if (watchs.get(i) == null || watchs.get(i).getWatchId() == null) {
                continue;
            }
            watchIds.add(watchs.get(i).getWatchId());
        }
        return watchIds;
    }

    /**
     * 获得其他手表的位置信息
     *
     * @param object 其他手表的位置
     * @return
     */
    public static List<DBLocation> parseOtherWatchLocations(Object object) {
        LogUtil.logDebug("多手表的位置信息 -->>" + object);
        List<DBLocation> list = new ArrayList<>();
        // Returns null, not an empty list, for a null input or for a parse result that is null or
        // empty. Null entries are skipped, so the returned list can be shorter than the parsed
        // one.
        if (object == null) {
            LogUtil.logDebug("<<-- The Object that getted is null -->>");
            return null;
        }
        // The input is first written out as a JSON string so that its contents can be read back
        // with OtherWatchDBLocation as the element type, whatever its original class.
        String jsonStr = JSONUtil.toJSON(object);
        List<OtherWatchDBLocation> temp =
                (List<OtherWatchDBLocation>) JSONUtil
                        .a(jsonStr, List.class,
                                OtherWatchDBLocation.class);
        if (temp == null || temp.isEmpty()) {
            LogUtil.logDebug("<<-- JSON change is failed,list is null -->>");
            return null;
        }
        int size = temp.size();
        for (int i = 0; i < size; i++) {
            if (temp.get(i) == null) {
                continue;
            }
            list.add(otherWatchToDBLocation(temp.get(i)));
        }
        return list;
    }

    /**
     * 补全安全区的信息
     *
     * @param context
     * @param dbLocation
     */
    public static void fillSchoolGuardArea(Context context, DBLocation dbLocation) {
        // Each guard below returns without changing dbLocation. The coordinates and address are
        // overwritten only when the location belongs to the current watch, helper.a(watchId) is
        // true and the zone parses as an AreaCircle.
        if (dbLocation == null) {
            LogUtil.logTraceTagged("TAG" , "DBLocation is null..." );
            return;
        }

        if (dbLocation.getWatchId() == null) {
            LogUtil.logTraceTagged("TAG" , "DBLocation getWatchId is null..." );
            return;
        }
        if (!isCurrentWatch(context, dbLocation.getWatchId())) {
            LogUtil.logTraceTagged("TAG" , "Is not current watch..." );
            return ;
        }
        SchoolGuardHelper helper = new SchoolGuardHelper(context);
        String watchId = dbLocation.getWatchId();
        if (!helper.a(watchId)) {
            LogUtil.logErrorTagged("TAG" , "SchoolGuard switch is off..." );
            return ;
        }
        // The set is looked up by watch id and SCHOOL_GUARD_TYPE, and its zone string is parsed
        // from JSON into an AreaCircle.
        SchoolGuardSet schoolGuardSet =
                SchoolGuardServiceImpl.a(context).a(watchId, LocationHelper.SCHOOL_GUARD_TYPE);
        AreaCircle areaCircle = JSONUtil.fromJSON(schoolGuardSet.getZone(), AreaCircle.class);
        if (areaCircle == null) {
            LogUtil.logTraceTagged("TAG" , "Latlng data in SchoolGuardSet is wrong..." );
            return ;
        }
        // The circle's x goes to latitude and its y to longitude, and the set's description
        // replaces the address; the Baidu coordinates and radii keep their old values.
        dbLocation.setLatitude(areaCircle.getX());
        dbLocation.setLongitude(areaCircle.getY());
        dbLocation.setAddress(schoolGuardSet.getDescribe());
    }

    /**
     * 转换DBLocation到MapMarker
     *
     * @param marker
     * @param dbLocation
     */
    public static void sendLocationToMarker(MapMarker marker, DBLocation dbLocation) {
        // A null marker ends the call with nothing sent.
        if (marker == null) {
            return;
        }
        //如果为空，就发一个空的marker数据到地图界面处理
        if (dbLocation == null || dbLocation.getWatchId() == null
                || dbLocation.getLocateTime() == null) {
            LogUtil.logDebug("<<-- MapMarker is null -->>");
            // The blank LocationMarkerData is still stored under KEY_DB_LOCATION, so the key is
            // always present in the Bundle and the receiver has to cope with empty fields.
            LocationMarkerData markerData = new LocationMarkerData();
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_DB_LOCATION, markerData);
            marker.a(bundle);
            return;
        }

        // Copies the same fields that markerDataToDbLocation reads, in reverse, so those fields
        // survive a round trip through both methods.
        LocationMarkerData markerData = new LocationMarkerData();
        markerData.setWatchId(dbLocation.getWatchId());
        markerData.setLocationTime(dbLocation.getLocateTime());
        markerData.setMotionState(dbLocation.getBehavior());
        markerData.setWearStatus(dbLocation.getWearStatus());
        markerData.setId(dbLocation.getId());
        markerData.setLocationId(dbLocation.getLocationId());
        markerData.setMobileId(dbLocation.getMobileId());
        markerData.setAddress(dbLocation.getAddress());
        markerData.setLatitude(dbLocation.getLatitude());
        markerData.setLongitude(dbLocation.getLongitude());
        markerData.setBaiduLatitude(dbLocation.getBaiduLatitude());
        markerData.setBaiduLongitude(dbLocation.getBaiduLongitude());
        markerData.setRadius(dbLocation.getRadius());
        markerData.setBaiduRadius(dbLocation.getBaiduRadius());
        markerData.setLocateWay(dbLocation.getLocateWay());
        markerData.setMapType(dbLocation.getMapType());
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DB_LOCATION, markerData);
        marker.a(bundle);
    }

    /**
     * 判断的当前手表
     *
     * @param context
     * @param watchId
     * @return
     */
    public static boolean isCurrentWatch(Context context, String watchId) {
        // watchId must be non-null because equals is called on it. A current id of null gives
        // false; otherwise the result is plain string equality, so "w1" against a current "w1"
        // gives true.
        StateManager stateManager = StateManager.a();
        String currentWatchId = stateManager.c(context);
        if (currentWatchId == null) {
            LogUtil.logDebug("<-- The WatchId that getted is null -->");
            return false;
        }
        return watchId.equals(currentWatchId);
    }

    /**
     * 判断自己的位置
     *
     * @param dbLocation DBLocation 对象
     * @return boolean 对象
     */
    public static boolean isSelfLocation(DBLocation dbLocation) {
        // True only when the position type and watch id are present, the watch id equals
        // AccountUtil.a(), and the position type equals SCHOOL_GUARD_TYPE (1). For example, a
        // position type of 1 on that watch gives true, and 0 gives false.
        if (dbLocation == null || dbLocation.getPositionType() == null
                || dbLocation.getWatchId() == null) {
            LogUtil.logTraceTagged(TAG , "DBLocation is null..." );
            return false;
        }
        if (!dbLocation.getWatchId().equals(AccountUtil.a())) {//不是当前用户的手表位置
            LogUtil.logErrorTagged(TAG , "It`s not your business..." );
            return false;
        }
        return dbLocation.getPositionType().intValue() == SCHOOL_GUARD_TYPE;
    }

    /**
     * 获得关注的手表ID
     *
     * @param context
     * @return
     */
    public static List<String> getOtherWatchIds(Context context) {
        // Removes the current watch's id, in place, from the list that getAllWatchIds builds; a
        // null or empty list gives null. For example, [cur, a, b] becomes [a, b].
        List<String> watchIds = getAllWatchIds(context);
        if (watchIds == null || watchIds.isEmpty()) {
            LogUtil.logDebug("<--GetAllWatches is null-->");
            return null;
        }
        for (int i = 0; i < watchIds.size(); i++) {
            if (watchIds.get(i) == null) {
                continue;
            }
            if (isCurrentWatch(context, watchIds.get(i))) {
                watchIds.remove(i);
            }
        }
        return watchIds;
    }

    public static void doNothing() {
    }

    /**
     * 功能是否匹配
     *
     * @param context
     * @param watchId
     * @return
     */
    public static boolean isFunSupportMatched(Context context, String watchId) {
        // True when FunSupportUtil.n(context) and FunSupportUtil.e(watch) give the same boolean,
        // whether both true or both false. When StateManager returns no account for watchId, the
        // result is false.
        boolean isListened = FunSupportUtil.n(context);
        WatchAccount watch = StateManager.a().b(context, watchId);
        if (watch == null) {
            LogUtil.logTraceTagged(TAG , "Watch data is null..." );
            return false;
        }
        boolean wtIsListened = FunSupportUtil.e(watch);

        return isListened == wtIsListened;
    }
}
