/*
 * Declares the location feature's data contract: reading and writing per-watch records in a local
 * store (locations, motion states, tracks, rectify records, interest positions, recommendations,
 * daily guard records) and calling the server to locate a watch or sync those records. Results
 * come back in three ways: direct return values, RxJava 1 Observables, and void methods that
 * answer through a LocationFunListener callback. Most methods are keyed by a watch id string.
 */
package com.brirevan.location.service;

import android.util.Pair;

import com.brirevan.component.api.location.bean.DBDailyGuardRecord;
import com.brirevan.component.api.location.bean.DBInterestPosition;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationRecommend;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.bean.DBLocationTrack;
import com.brirevan.component.api.location.bean.DBNavigationDataBean;
import com.brirevan.component.api.location.bean.DBRectifyRecordBean;
import com.brirevan.component.api.location.bean.NetLocation;
import com.brirevan.location.bean.DailyGuardSwitch;
import com.brirevan.location.bean.InterestPositionUploadBean;
import com.brirevan.location.bean.NavigationState;
import com.brirevan.location.bean.NetLocationTrackData;
import com.brirevan.location.bean.NetNavigationData;
import com.brirevan.location.bean.RecommendSchool;
import com.brirevan.location.bean.RectifyRecords;
import com.brirevan.location.view.listener.LocationFunListener;

import java.util.List;

import rx.Observable;

public interface LocationService {

    /**
     * Takes no watch id, unlike the overloads below, so which watch it reads is left to the
     * implementation.
     */
    DBLocation getLocalLocation();

    Observable<DBLocation> getLocalLocationAsync();

    Observable<DBLocation> getLocalLocationAsync(String watchId);

    /**
     * Callback variant of the reads above: the result goes to the DBLocationResultListener, and
     * the method itself returns nothing.
     */
    void getLocalLocationAsync(String watchId, LocationFunListener.DBLocationResultListener dbLocationResultListener);

    void saveLocation(DBLocation location);

    void updateLocation(DBLocation location);

    void deleteLocalLocation(String watchId);

    void saveMotionState(DBLocationState state);

    /**
     * 轨迹 定位服务
     */
    Observable<Pair<List<DBLocationTrack>, NetLocationTrackData>> getTrackFromServer(String remark,String watchId,Integer day);

    Observable<List<NetLocation>> requestAllPositionAsync();

    /** 地图获取当前最新位置 */
    Observable<NetLocation> requestLastLocationAsync(String key, Integer type);

    /**
     * 从服务器上拿取状态
     */
    Observable<Object> requestLastStateAsync(String lastStateFlag);

    /**
     * 从本地数据库拿取状态
     */
    void getLocalLocationStateAsync(String watchId, LocationFunListener.DBStateResultListener dbStateResultListener);

    /**
     * Returns a list of DBRectifyRecordBean, whereas syncRectifyRecord below returns a
     * RectifyRecords object and takes a start and last index.
     */
    Observable<List<DBRectifyRecordBean>> getRectifyRecordFromLocal(String watchId);

    Observable<List<DBLocationTrack>> getLocationTrackAsync(String watchId,String sportMode);

    Observable<List<DBInterestPosition>> syncInterestPosition(String watchId);

    Observable<List<DBInterestPosition>> getInterestPositionFromLocal(String watchId);

    /**
     * Returns a boolean rather than an Observable, so the caller gets the outcome synchronously.
     */
    boolean deleteInterestPosition(String watchId);

    /**
     * sendLocateCMD is overloaded four ways: no arguments; sport mode; sport mode plus fence; and
     * sport mode, fence and an int type. Each returns an untyped Observable<Object>.
     */
    Observable<Object> sendLocateCMD();

    Observable<Object> shieldSchool(String schoolId);

    Observable<List<DailyGuardSwitch>> syncDailyGuardSwitch();

    Observable<Object> updateDailyGuardSwitch(DailyGuardSwitch dailyGuardSwitch);

    Observable<Object> uploadInterestPosition(InterestPositionUploadBean bean);

    /**
     * Deletes only the given batch, while deleteAllRectifyRecord below takes a watch id instead of
     * a list.
     */
    void deleteRecordForBatch(List<DBRectifyRecordBean> rectifyRecords);

    /**
     * 删除定位纠错数据
     */
    void deleteAllRectifyRecord(String watchId);


    /**
     * 发送定位命令
     */
    Observable<Object> sendLocateCMD(String sportMode);

    Observable<Object> sendLocateCMD(String sportMode , String fence);

    Observable<Object> sendLocateCMD(String sportMode , String fence, int type);

    /**
     * The coordinates are boxed Double values and the time is a primitive long, so only the
     * coordinates can be passed as null.
     */
    Observable<Object> sendLocateCorrect(String id, long time, Double longitude, Double latitude, String address);

    Observable<Object> sendCmdByHttp(String cmd, String sn);

    Observable<Object> locate();

    /**
     * Reports through a LocationHttpResultListener, whereas getLastStateFromServer uses the
     * LocationHttpListener type.
     */
    void getWatchSmsPositionOrder(String suffix,LocationFunListener.LocationHttpResultListener locationHttpListener);

    /**
     * Returns the DBLocationState directly, whereas getLocalLocationStateAsync delivers its result
     * through a DBStateResultListener.
     */
    DBLocationState getLocalLastState(String watchId);

    void getLastStateFromServer(String suffix,LocationFunListener.LocationHttpListener locationHttpListener);

    Observable<NavigationState> syncServerNavigationState(String watchId);

    Observable<NetNavigationData> syncServerNavigationData(String watchId,String sportMode,Long navigationId);

    Observable<List<DBNavigationDataBean>> getLocalNavigationDataAsync(String watchId);

    Observable<Object> submitWifiSurvey(String watchId,String clientId,String wifiJson,int type);

    Observable<List<RecommendSchool>> syncRecommendSchool(String watchId);

    DBLocationRecommend getLocationRecommend(String watchId);

    /**
     * There are two overloads, one taking only the watch id and one also taking an int type. Both
     * report the outcome as a boolean.
     */
    boolean deleteLocationRecommend(String watchId);

    boolean deleteLocationRecommend(String watchId, int type);

    void createOrUpdateLocationRecommend(String watchId, DBLocationRecommend dbLocationRecommend);

    Observable<List<DBDailyGuardRecord>> getDailyGuardRecordAsync(String watchId,Long date);

    void createOrUpdateDailyRecord(DBDailyGuardRecord dailyGuardRecord);

    /**
     * Takes the caller's records and emits a list of DBDailyGuardRecord back.
     */
    Observable<List<DBDailyGuardRecord>> syncDailyGuardRecord(String watchId,List<DBDailyGuardRecord> records);

    /**
     * start, last and the ids below are Integer values, unlike the Long ids used for navigation
     * and common addresses.
     */
    Observable<RectifyRecords> syncRectifyRecord(String watchId, Integer start, Integer last);

    Observable<Object> syncDeleteRectifyRecord(String watchId, List<Integer> ids);

}
