/*
 * Provides a watch's location features: sending locate commands, reading and caching the last
 * position and motion state, and syncing tracks, navigation paths, rectify records, interest
 * positions, daily guard records, guard switches and school recommendations with the server. Most
 * server calls go through httpServiceProxy and return an Observable. Where a response is kept, a
 * map step writes it to a DAO before passing it on, so the write happens only when the caller
 * subscribes and the call succeeds. Local reads either return directly on the calling thread or
 * wrap the DAO or spManager query in an Observable, and the listener-based variants deliver on the
 * Android main thread. Every helper is built in the instance initializer and shared by all calls
 * on the one service object.
 */
package com.brirevan.location.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.Computor;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBDailyGuardRecord;
import com.brirevan.component.api.location.bean.DBInterestPosition;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationRecommend;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.bean.DBLocationTrack;
import com.brirevan.component.api.location.bean.DBNavigationDataBean;
import com.brirevan.component.api.location.bean.DBRectifyRecordBean;
import com.brirevan.component.api.location.bean.NetDailyGuardRecord;
import com.brirevan.component.api.location.bean.NetLocation;
import com.brirevan.component.api.location.bean.WatchIdParam;
import com.brirevan.component.api.location.business.LocationSPManager;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.location.bean.DailyGuardSwitch;
import com.brirevan.location.bean.InterestPositionUploadBean;
import com.brirevan.location.bean.LocationTrackParam;
import com.brirevan.location.bean.NavigationParam;
import com.brirevan.location.bean.NavigationState;
import com.brirevan.location.bean.NetInterestPositionBean;
import com.brirevan.location.bean.NetLocationTrackData;
import com.brirevan.location.bean.NetNavigationData;
import com.brirevan.location.bean.RecommendSchool;
import com.brirevan.location.bean.RecommendSchoolList;
import com.brirevan.location.bean.RectifyDeleteParam;
import com.brirevan.location.bean.RectifyQueryParam;
import com.brirevan.location.bean.RectifyRecords;
import com.brirevan.location.bean.WifiSurveyBean;
import com.brirevan.location.business.LocationConverter;
import com.brirevan.watch.view.location.constants.Frequency;
import com.brirevan.watch.view.location.constants.RectificationBean;
import com.brirevan.location.dao.DBLocationStateDao;
import com.brirevan.location.dao.DailyGuardRecordDao;
import com.brirevan.location.dao.InterestPositionDao;
import com.brirevan.location.dao.LocationRecommendDao;
import com.brirevan.location.dao.LocationTrackDao;
import com.brirevan.location.dao.NavigationDataDao;
import com.brirevan.location.dao.RectifyRecordDao;
import com.brirevan.location.net.LocationHttpServiceProxy;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.controller.LocationDBDataController;
import com.brirevan.location.view.controller.LocationFileController;
import com.brirevan.location.view.controller.LocationImHttpController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.UUIDUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 定位服务实现类
 */
public class LocationServiceImpl extends BusinessService implements LocationService {

    private static final String TAG = "LocationServiceImpl";
    /**
     * Holds the last DBLocation per watch; saveLocation, getLocalLocation, the
     * getLocalLocationAsync overloads, updateLocation and deleteLocalLocation all go through it.
     */
    private LocationSPManager spManager;
    private DBLocationStateDao locationStateDao;
    private LocationTrackDao locationTrackDao;
    /**
     * Single gateway for every HTTP request made here; its Observables carry the server response
     * into the map steps below.
     */
    private LocationHttpServiceProxy httpServiceProxy;
    private NavigationDataDao navigationDataDao;
    /**
     * Declared final yet assigned in the initializer block, which Java allows because that block
     * runs as part of every constructor.
     */
    private final RectifyRecordDao rectifyRecordDao;
    private InterestPositionDao interestPositionDao;
    private DailyGuardRecordDao dailyGuardRecordDao;
    private LocationRecommendDao locationRecommendDao;

    {
        // Runs after super(context) returns, so the inherited context read here is whatever the
        // superclass constructor left; only the first four helpers take it.
        spManager = new LocationSPManager(context);
        locationStateDao = new DBLocationStateDao(context);
        locationTrackDao = new LocationTrackDao(context);
        httpServiceProxy = new LocationHttpServiceProxy(context);
        navigationDataDao = new NavigationDataDao();
        rectifyRecordDao = new RectifyRecordDao();
        interestPositionDao = new InterestPositionDao();
        dailyGuardRecordDao = new DailyGuardRecordDao();
        locationRecommendDao = new LocationRecommendDao();
    }

    public LocationServiceImpl(Context context) {
        super(context);
    }

    /**
     * Returns what ServiceFactory.getBusinessService yields for this class, cast to the interface.
     */
    public static LocationService getLocationService(Context context) {
        return (LocationService) ServiceFactory.getBusinessService(context, LocationServiceImpl.class);
    }

    @Override
    public DBLocationState getLocalLastState(String watchId) {
        // An empty or null watchId returns null without touching the database; otherwise the query
        // runs synchronously on the calling thread.
        if(TextUtils.isEmpty(watchId)){
            LogUtil.w(TAG, "注意！手表Id为空！");
            return null;
        }

        DBLocationState dbLocationState = locationStateDao.queryLastLocationState(watchId);
        LogUtil.i(TAG, "获取最后一条运动状态数据 -->>" + dbLocationState);
        return dbLocationState;
    }

    @Override
    public DBLocation getLocalLocation() {
        DBLocation dbLocation = null;
        String watchId = AccountInfoApi.getCurrentWatchId(context);//获取watchId
        // Uses the account's current watch rather than a parameter; with no current watch the
        // result is null.
        if (!TextUtils.isEmpty(watchId) && spManager != null) {
            dbLocation = spManager.queryLastDBLocation(watchId);
        }
        LogUtil.i(TAG, "获取最后一条定位点数据 -->>" + dbLocation + " ,watchId = " + watchId);
        return dbLocation;
    }

    @Override
    public void saveLocation(DBLocation needInsertDBLocation) {
        LogUtil.w("====>>>saveLocation_needInsertDBLocation = " + needInsertDBLocation);
        // The timer starts before the null checks, so it is started even when the location is then
        // dropped.
        Computor.invokeStartTime("zokyLocationSpeed");
        if(needInsertDBLocation == null){
            return;
        }
        // A location without createTime is discarded silently; no error reaches the caller.
        if(needInsertDBLocation.getCreateTime() == null){
            return;
        }
        // Fire-and-forget: the insert runs on the io scheduler, and a false result or an error is
        // only logged.
        spManager.insertDBLocationObser(needInsertDBLocation)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean b) {
                        if (!b) {
                            LogUtil.w(TAG, "注意!onNext中DBLocation数据存储异常!");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w(TAG, "注意!onError中DBLocation数据存储异常! 异常-->" + e.toString());
                    }
                });
    }

    @Override
    public void saveMotionState(DBLocationState needInsertState) {
        LogUtil.w("====>>>saveMotionState_needInsertState = " + needInsertState);
        if(needInsertState == null){
            return;
        }
        if(needInsertState.getCreateTime() == null){
            return;
        }
        // Unlike saveLocation no subscribeOn is applied, so the insert runs on whatever scheduler
        // the DAO's Observable uses, or else on the calling thread.
        locationStateDao.insertLocationStateObser(needInsertState)
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean b) {
                        if (!b) {
                            LogUtil.w(TAG, "注意!onNext中DBLocationState数据存储异常!");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w(TAG, "注意!DBLocationState数据存储异常! 异常-->" + e);
                    }
                });
    }

    @Override
    public Observable<Object> locate() {
        // Alias for the no-argument sendLocateCMD, which targets the current watch.
        return sendLocateCMD();
    }

    @Override
    public Observable<Object> sendLocateCMD() {
        String watchId = AccountInfoApi.getCurrentWatchId(context);
        return sendLocateCMD(watchId);
    }

    @Override
    public Observable<Object> sendLocateCMD(String watchId) {
        String uid;
        // The uid ties timing and statistics records together: a watch found in the account gets
        // an id built from scene 0 and its bind number, an unknown watch gets a random UUID.
        WatchAccount watch = AccountInfoApi.getWatchByWatchId(context, watchId);
        if(watch == null){
            uid = UUIDUtil.getUUID();
        } else {
            uid = LocationBehaviorController.generateLocationUuid(0, watch.getBindNumber());
        }
        // The request time is recorded under this uid before the command is built, so later timing
        // lookups by that uid have a start point.
        LocationBehaviorController.recordRequestTime(uid);

        return sendLocateCMD(watchId, uid);
    }

    @Override
    public Observable<Object> sendLocateCMD(String watchId, String uuid) {
        // Defaults the fixed-position scene to 0, the same value used when the uid was generated.
        return sendLocateCMD(watchId, uuid, 0);
    }

    @Override
    public Observable<Object> sendLocateCMD(String watchId, String uuid, int fixedPositionScene) {
        // These Frequency fields (frequency -1, isMulti true, uid, scene) match those built in
        // sendCmdByHttp; only the transport and the bookkeeping differ.
        Frequency frequency = new Frequency();
        frequency.setWatchId(watchId);
        frequency.setFrequency(-1);
        frequency.setIsMulti(true);
        frequency.setUid(uuid);
        frequency.setFixedPositionScene(fixedPositionScene);
        // The start time is stored as epoch milliseconds in string form, keyed by uid and watchId,
        // before the send is attempted.
        LocationFileController.saveLocationTime("cmdStartTime",
                "" + SystemDateUtil.getCurrentDate().getTime(), uuid, watchId);
        LogUtil.i(TAG, "开始发送定位指令!时间 -->>" + LocationTimeController.getCurrentTimeString());

        LocationBehaviorController
                .countRequestBigData(context, "location_send_begin",
                        uuid, 0, watchId);
        LocationBehaviorController.recordTimeField(uuid, "requestTime");

        // Goes through the IM transpond service rather than httpServiceProxy.
        return ImTranspondServiceImpl.getImTranspondService(context).sendLocateCMD(frequency);
    }

    @Override
    public void getLastStateFromServer(String watchId, final LocationFunListener.LocationHttpListener listener) {
        // An empty watchId returns without calling the listener, so the caller gets neither
        // onSuccess nor onFailure.
        if(TextUtils.isEmpty(watchId)){
            LogUtil.w(TAG, "注意！手表Id为空！");
            return ;
        }

        // Results and HTTP errors are moved to the main thread before reaching the listener; with
        // a null listener they are dropped.
        requestLastStateAsync(watchId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber<Object>() {
                @Override
                public void onNext(Object object) {
                    if(listener != null){
                        listener.onSuccess(object);
                    }
                }

                @Override
                public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                    if(listener != null){
                        listener.onFailure(codeWapper);
                    }
                }
            });
    }

    @Override
    public Observable<NetLocation> requestLastLocationAsync(String watchId, final Integer locationSourceType) {
        // An empty watchId gives an empty Observable that completes without emitting.
        if(TextUtils.isEmpty(watchId)){
            LogUtil.w(TAG, "注意！手表Id为空！");
            return Observable.empty();
        }

        LogUtil.i(TAG, "开始向服务器获取最后一次定位点数据");
        return httpServiceProxy.requestLastLocation(watchId)
                .map(new Func1<NetLocation, NetLocation>() {
                    @Override
                    public NetLocation call(NetLocation netLocation) {
                        // The source type is stamped before the response is handed on, so
                        // handleNetLocation and later subscribers see it; a null response skips
                        // the stamp but is still passed to a fresh LocationImHttpController.
                        if(netLocation != null) {
                            netLocation.setLocationSourceType(locationSourceType);//设置locationSourceType字段
                        }

                        (new LocationImHttpController(context)).handleNetLocation(netLocation);

                        return netLocation;
                    }
                });
    }

    @Override
    public Observable<Object> requestLastStateAsync(String watchId) {
        return httpServiceProxy.requestLastState(watchId);
    }

    @Override
    public Observable<List<NetLocation>> requestAllPositionAsync() {
        return httpServiceProxy.requestAllLastPosition();
    }

    @Override
    public Observable<DBLocation> getLocalLocationAsync() {
        // The read runs on the io scheduler at subscription time; with no current watch nothing is
        // emitted.
        return Observable.create(new Observable.OnSubscribe<DBLocation>() {
            @Override
            public void call(Subscriber<? super DBLocation> subscriber) {
                String watchId = AccountInfoApi.getCurrentWatchId(context);
                if (TextUtils.isEmpty(watchId)) {
                    return;
                }
                subscriber.onNext(spManager.queryLastDBLocation(watchId));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<DBLocation> getLocalLocationAsync(final String watchId) {
        // just("") only triggers the work so the lookup runs in map on the io thread; an empty
        // watchId maps to a null item instead of an empty stream.
        return Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, DBLocation>() {

                    @Override
                    public DBLocation call(String s) {
                        if (TextUtils.isEmpty(watchId)) {
                            return null;
                        }
                        return spManager.queryLastDBLocation(watchId);
                    }
                });
    }

    @Override
    public void getLocalLocationAsync(String watchId, final LocationFunListener.DBLocationResultListener listener) {
        if(TextUtils.isEmpty(watchId)){
            LogUtil.w(TAG, "注意！手表Id为空！");
            return ;
        }

        // The query runs on io and the result is delivered on the main thread, so getDBResult is
        // called on the UI thread; onError is not overridden here.
        spManager.queryLastLocationObser(watchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<DBLocation>() {
                    @Override
                    public void onNext(DBLocation dbLocation) {
                        handleLocation(dbLocation);
                    }

                    /**
                     * 处理DBLocation
                     *
                     * @param dbLocation
                     */
                    private void handleLocation(DBLocation dbLocation) {
                        if(listener != null){
                            listener.getDBResult(dbLocation);
                        }
                    }
                });
    }

    @Override
    public void getLocalLocationStateAsync(String watchId, final LocationFunListener.DBStateResultListener listener) {
        if(TextUtils.isEmpty(watchId)){
            LogUtil.w(TAG, "注意！手表Id为空！");
            return ;
        }
        // No subscribeOn here, unlike the location variant; only delivery is moved to the main
        // thread.
        locationStateDao.queryLastLocationStateObser(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<DBLocationState>() {
                    @Override
                    public void onNext(DBLocationState state) {
                        handleState(state);
                    }

                    /**
                     * 处理DBLocationState
                     *
                     * @param locationState
                     */
                    private void handleState(DBLocationState locationState) {
                        if(listener != null){
                            listener.getDBResult(locationState);
                        }
                    }
                });
    }

    @Override
    public Observable<Object> sendLocateCorrect(String watchId, long locationCreateTime, Double correctLat, Double correctLon, String newAddress) {
        // Only builds and sends the request; the locally cached location is not changed by this
        // call.
        RectificationBean rectificationBean = new RectificationBean();
        rectificationBean.setWatchId(watchId);
        rectificationBean.setLocationCreateTime(locationCreateTime);
        rectificationBean.setCorrectLat(correctLat);
        rectificationBean.setCorrectLon(correctLon);
        rectificationBean.setNewAddress(newAddress);

        return httpServiceProxy.sendLocationCorrect(rectificationBean);
    }

    @Override
    public void getWatchSmsPositionOrder(String watchId, final LocationFunListener.LocationHttpResultListener listener) {
        // An empty watchId returns without any listener callback.
        if(TextUtils.isEmpty(watchId)){
            return ;
        }
        httpServiceProxy.getWatchSmsPositionOrder(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object wifiStationMode) {
                        if(listener == null){
                            return ;
                        }
                        listener.onSuccess(wifiStationMode);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        if(listener == null){
                            return ;
                        }
                        listener.onFailure(e, codeWapper);
                    }
                });
    }

    @Override
    public Observable<Object> submitWifiSurvey(String questId, String content, String watchId, int satisfation) {
        // The content argument is passed to setMobileId; all four values go to the server as given
        // and nothing is stored locally.
        WifiSurveyBean wifiSurveyBean = new WifiSurveyBean();
        wifiSurveyBean.setQuestId(questId);
        wifiSurveyBean.setMobileId(content);
        wifiSurveyBean.setWatchId(watchId);
        wifiSurveyBean.setSatisfation(satisfation);
        return httpServiceProxy.submitWifiSurvey(wifiSurveyBean);
    }

    @Override
    public void deleteLocalLocation(String watchId) {
        // The outcome is only logged; the caller gets no result.
        if (spManager.deleteDbData(watchId)) {
            LogUtil.d(TAG, "deleteLocalLocation success: watchId:" + watchId);
        } else {
            LogUtil.w(TAG, "deleteLocalLocation failed: watchId:" + watchId);
        }
    }

    @Override
    public Observable<Pair<List<DBLocationTrack>, NetLocationTrackData>> getTrackFromServer(final String watchId, String date, Integer sortId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "getTrackFromServer failed, watchId is null");
            return Observable.empty();
        }

        LocationTrackParam param = new LocationTrackParam();
        param.setWatchId(watchId);
        param.setQdate(date);
        param.setSortId(sortId);
        // Each response is written to the track table inside map, so the caller receives both the
        // stored rows and the raw server data.
        return httpServiceProxy.getTrackFromServer(param)
                .map(new Func1<NetLocationTrackData, Pair<List<DBLocationTrack>, NetLocationTrackData>>() {
                    @Override
                    public Pair<List<DBLocationTrack>, NetLocationTrackData> call(NetLocationTrackData data) {
                        return saveTrackData(data, watchId);
                    }
                });
    }

    /**
     * Converts the server track into rows for watchId and stores them; with no data or no contrail
     * points it stores nothing and returns (null, data).
     */
    private Pair<List<DBLocationTrack>, NetLocationTrackData> saveTrackData(NetLocationTrackData data, String watchId) {
        if (data == null || CollectionUtil.isEmpty(data.getLocationContrail())) {
            return new Pair<>(null, data);
        }

        List<DBLocationTrack> list = LocationDBDataController.toTrackList(data, watchId);

        Integer allowUpdate = data.getAllowUpdate();
        // When allowUpdate is 1, rows for this watch and the first row's contrailDate are deleted
        // before insertion, so a refetched day with 40 points leaves just those 40 rows if all
        // share that date; any other value, null included, appends to what is stored.
        if (allowUpdate != null && allowUpdate == 1) {
            LogUtil.d(TAG, "updateTrackData: deleteByColumnName: " + watchId);
            Map<String, Object> map = new HashMap<>();
            map.put("watchId", watchId);
            map.put("contrailDate", list.get(0).getContrailDate());
            locationTrackDao.deleteByColumnName(map);
        }

        locationTrackDao.insertDBLocationTrackBatch(list);

        return new Pair<>(list, data);
    }

    @Override
    public Observable<List<DBLocationTrack>> getLocationTrackAsync(String watchId, String date) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "getLocationTrackAsync failed, watchId is null");
            return Observable.empty();
        }

        return locationTrackDao.queryLocationTrackAsync(watchId, date);
    }

    @Override
    public Observable<NavigationState> syncServerNavigationState(String watchId) {
        if(TextUtils.isEmpty(watchId)){
            LogUtil.w(TAG, "syncServerNavigationState failed, watchId is null");
            return Observable.empty();
        }

        WatchIdParam param = new WatchIdParam();
        param.setWatchId(watchId);
        return httpServiceProxy.syncServerNavigationState(param);
    }

    @Override
    public Observable<List<DBNavigationDataBean>> getLocalNavigationDataAsync(String navigationId) {
        // Reads rows keyed by navigationId, which syncServerNavigationData stamps on each point
        // before storing.
        return navigationDataDao.queryNavigationDataAsync(navigationId);
    }

    @Override
    public Observable<NetNavigationData> syncServerNavigationData(String watchId, String navigationId, Long lastLocateTime) {
        NavigationParam param = new NavigationParam();
        param.setWatchId(watchId);
        param.setNavigationId(navigationId);
        param.setLaTime(lastLocateTime);

        LogUtil.d(TAG, "syncServerNavigationData param" + param.toString());

        return httpServiceProxy.syncServerNavigationData(param)
                .map(new Func1<NetNavigationData, NetNavigationData>() {
                    @Override
                    public NetNavigationData call(NetNavigationData netNavigationData) {
                        // Null or empty responses pass through unchanged and nothing is stored.
                        if(netNavigationData == null || CollectionUtil.isEmpty(netNavigationData.getNavigationContrails())){
                            return netNavigationData;
                        }

                        List<DBNavigationDataBean> dbNavigationDataBeens = netNavigationData.getNavigationContrails();
                        // Each point gets the response's navigationId before the batch insert, so
                        // getLocalNavigationDataAsync can find it by that id.
                        for(DBNavigationDataBean bean : dbNavigationDataBeens){
                            bean.setNavigationId(netNavigationData.getNavigationId());
                        }
                        navigationDataDao.insertDBNavigationDataBatch(dbNavigationDataBeens);
                        return netNavigationData;
                    }
                });
    }

    @Override
    public void updateLocation(DBLocation dbLocation) {
        // The outcome is only logged; the caller gets no result.
        if (spManager.updateLocationData(dbLocation)) {
            LogUtil.d(TAG, "vanishRecommendAddressTag success:");
        } else {
            LogUtil.d(TAG, "vanishRecommendAddressTag failed:");
        }
    }

    @Override
    public Observable<Object> sendCmdByHttp(String watchId, String uid) {
        // Same Frequency as the scene-0 sendLocateCMD, but sent over HTTP with no uid generation,
        // file, timing or statistics records.
        Frequency frequency = new Frequency();
        frequency.setWatchId(watchId);
        frequency.setFrequency(-1);
        frequency.setIsMulti(true);
        frequency.setUid(uid);
        frequency.setFixedPositionScene(0);
        return httpServiceProxy.sendLocationCMD(frequency);
    }

    @Override
    public Observable<RectifyRecords> syncRectifyRecord(final String watchId, final Integer page, Integer rows) {
        RectifyQueryParam param = new RectifyQueryParam();
        param.setWatchId(watchId);
        param.setPage(page);
        param.setRows(rows);
        return httpServiceProxy.syncRectifyRecord(param)
                .map(new Func1<RectifyRecords, RectifyRecords>() {
                    @Override
                    public RectifyRecords call(RectifyRecords rectifyRecords) {
                        // Only page 1 touches the local table: it clears this watch's records,
                        // then stores that page, so the cache holds just the first page; a null
                        // page-1 response leaves the table empty, and later pages pass through
                        // unstored.
                        if (page == 1) {
                            rectifyRecordDao.deleteAllRectifyRecord(watchId);
                            if(rectifyRecords != null){
                                LogUtil.d(TAG, "call: reset local rectify record" + rectifyRecords.getRecords());
                                rectifyRecordDao.insertDBRectifyRecordBatch(rectifyRecords.getRecords());
                            }
                        }
                        return rectifyRecords;
                    }
                });
    }

    @Override
    public Observable<Object> syncDeleteRectifyRecord(String watchId, List<Integer> ids) {
        RectifyDeleteParam param = new RectifyDeleteParam();
        param.setWatchId(watchId);
        param.setIds(ids);
        return httpServiceProxy.syncDeleteRectifyRecord(param);
    }

    @Override
    public Observable<List<DBRectifyRecordBean>> getRectifyRecordFromLocal(String watchId) {
        // Returns what page 1 of syncRectifyRecord stored for this watch.
        return rectifyRecordDao.queryNavigationDataAsync(watchId);
    }

    @Override
    public void deleteAllRectifyRecord(String watchId) {
        if (rectifyRecordDao.deleteAllRectifyRecord(watchId)) {
            LogUtil.d(TAG, "deleteAllRectifyRecord success:");
        } else {
            LogUtil.d(TAG, "deleteAllRectifyRecord failed:");
        }
    }

    @Override
    public void deleteRecordForBatch(List<DBRectifyRecordBean> dbRectifyRecordBeen) {
        if (rectifyRecordDao.deleteRecordForBatch(dbRectifyRecordBeen)) {
            LogUtil.d(TAG, "deleteRecordForBatch success:");
        } else {
            LogUtil.d(TAG, "deleteRecordForBatch failed:");
        }
    }

    @Override
    public Observable<List<DBInterestPosition>> syncInterestPosition(final String watchId) {
        return httpServiceProxy.syncInterestPosition(watchId)
                .map(new Func1<NetInterestPositionBean, List<DBInterestPosition>>() {
                    @Override
                    public List<DBInterestPosition> call(NetInterestPositionBean netInterestPositionBean) {
                        // Full replacement inside map: every stored interest position for the
                        // watch is deleted, then the server list is inserted, so it happens only
                        // on a successful response.
                        List<DBInterestPosition> dbInterestPositionList = netInterestPositionBean.getMarkLocationList();
                        deleteInterestPosition(watchId);
                        interestPositionDao.insertForBatch(dbInterestPositionList);
                        return dbInterestPositionList;
                    }
                });
    }

    @Override
    public Observable<List<DBInterestPosition>> getInterestPositionFromLocal(String watchId) {
        return interestPositionDao.queryInterestPosition(watchId);
    }

    @Override
    public Observable<Object> uploadInterestPosition(InterestPositionUploadBean uploadBean) {
        return httpServiceProxy.uploadInterestPosition(uploadBean);
    }

    @Override
    public boolean deleteInterestPosition(String watchId) {
        // Returns the DAO's result directly; syncInterestPosition ignores it.
        return interestPositionDao.deleteInterestPosition(watchId);
    }

    @Override
    public Observable<List<DBDailyGuardRecord>> syncDailyGuardRecord(String watchId, final List<DBDailyGuardRecord> dailyGuardRecords) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "getTrackFromServer failed, watchId is null");
            return Observable.empty();
        }

        // -1 asks the server for the whole day and is used when no record is held locally.
        int GET_WHOLE_DAY = -1;

        Long time = (long)GET_WHOLE_DAY;
        if(CollectionUtil.isEmpty(dailyGuardRecords)){
            LogUtil.w(TAG, "load whole day datas from server");
        } else {
            // The first record is taken as the newest, which holds when the list is this method's
            // own sorted output; e.g. a type-2 record with endTime 1000 and locationTime 900 gives
            // time 1000, while any other type gives its locationTime.
            DBDailyGuardRecord dbDailyGuardRecord = dailyGuardRecords.get(0);
            // A null first record keeps time at -1.
            if(dbDailyGuardRecord != null){
                if (dbDailyGuardRecord.getType() == 2 && dbDailyGuardRecord.getEndTime() > 0) {
                    time = dbDailyGuardRecord.getEndTime();//使用接口返回的endTime
                } else {
                    time = dbDailyGuardRecord.getLocationTime();//使用接口返回的LocationTime
                }
            }
        }

        return httpServiceProxy.syncDailyGuardRecord(watchId, time)
                .map(new Func1<List<NetDailyGuardRecord>, List<DBDailyGuardRecord>>() {
                    @Override
                    public List<DBDailyGuardRecord> call(List<NetDailyGuardRecord> list) {
                        // With no new records the caller's list comes back unchanged and nothing
                        // is written.
                        if(CollectionUtil.isEmpty(list)){
                            LogUtil.w(TAG, "dailyguard net list: " + "empty");
                            return dailyGuardRecords;
                        }
                        List<DBDailyGuardRecord> newDailyRecords = LocationConverter.convertToDBDailyGuardRecords(list);
                        LogUtil.w(TAG, "dailyguard net list:" + list);

                        // resultlist is copied before replaceMatchingRecord removes matches from
                        // newDailyRecords, so it keeps every new record while newDailyRecords ends
                        // with only the unmatched ones; e.g. new dailyIds 5 and 6 against previous
                        // 6 and 7 give new 5, new 6 and old 7 in the result, and only new 5 is
                        // inserted below.
                        List<DBDailyGuardRecord> resultlist = new ArrayList<>(newDailyRecords);

                        if(!CollectionUtil.isEmpty(dailyGuardRecords)){
                            for(DBDailyGuardRecord previousRecord : dailyGuardRecords){
                                if (!replaceMatchingRecord(newDailyRecords, previousRecord)) {
                                    resultlist.add(previousRecord);//保留之前的数据
                                }
                            }
                        }


                        // Inserts only the new records that matched no previous one; matched ones
                        // were already written by update.
                        dailyGuardRecordDao.insertDBDailyGuardRecordBatch(newDailyRecords);

                        //按定位时间降序
                        Collections.sort(resultlist, new Comparator<DBDailyGuardRecord>() {
                            // Compares rather than subtracting, so large time gaps cannot overflow
                            // an int; Collections.sort is stable, so equal times keep their order.
                            @Override
                            public int compare(DBDailyGuardRecord lhs, DBDailyGuardRecord rhs) {
                                long lhsLocationTime = lhs.getLocationTime();
                                long rhsLocationTime = rhs.getLocationTime();

                                if(lhsLocationTime > rhsLocationTime){
                                    return -1;//降序
                                } else if(lhsLocationTime < rhsLocationTime){
                                    return 1;
                                } else {
                                    return 0;
                                }
                            }
                        });

                        return resultlist;
                    }
                });
    }

    /**
     * Finds a new record with the previous record's dailyId; on a match it takes the previous
     * database id, is updated in the DAO, is removed from newDailyRecords and true is returned. A
     * null record or empty list returns false.
     */
    private boolean replaceMatchingRecord(List<DBDailyGuardRecord> newDailyRecords, DBDailyGuardRecord record) {
        if(record == null || ListUtil.isEmpty(newDailyRecords)){
            return false;
        }


        for (DBDailyGuardRecord recordLoop : newDailyRecords) {
            // Compares against every new record by dailyId; a record with a null dailyId on either
            // side is never matched.
            Long newDailyId = recordLoop.getDailyId();
            Long localDailyId = record.getDailyId();

            if(newDailyId != null && localDailyId != null && newDailyId.longValue() == localDailyId.longValue()){//之前有同样的，则替换
                recordLoop.setId(record.getId());
                dailyGuardRecordDao.update(recordLoop);
                // The removal is followed at once by a return, so the loop never advances over the
                // changed list and no ConcurrentModificationException arises.
                newDailyRecords.remove(recordLoop);
                return true;
            }
        }

        return false;
    }

    @Override
    public Observable<List<DBDailyGuardRecord>> getDailyGuardRecordAsync(String watchId, Long date) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "getLocationTrackAsync failed, watchId is null");
            return Observable.empty();
        }

        return dailyGuardRecordDao.queryDBDailyGuardRecordAsync(watchId, date);
    }

    @Override
    public Observable<List<DailyGuardSwitch>> syncDailyGuardSwitch() {
        // Switches are fetched per mobile id, not per watch; an empty mobileId gives an empty
        // Observable.
        String mobileId = AccountInfoApi.getMobileId(context);
        if (TextUtils.isEmpty(mobileId)) {
            LogUtil.w(TAG, "syncDailyGuardSwitch failed, mobileId is null");
            return Observable.empty();
        }

        return httpServiceProxy.syncDailyGuardSwitch(mobileId)
                .map(new Func1<List<DailyGuardSwitch>, List<DailyGuardSwitch>>() {
                    @Override
                    public List<DailyGuardSwitch> call(List<DailyGuardSwitch> list) {
                        // An empty server list emits null rather than an empty list and leaves
                        // stored values untouched.
                        if(CollectionUtil.isEmpty(list)){
                            return null;
                        }
                        // Each switch is saved under "daily_guard_switch" followed directly by its
                        // watchId, using the application context from Router rather than this
                        // service's context.
                        for(DailyGuardSwitch dgs : list){
                            ShareToolManger.getDefaultInstance(
                                    Router.getApplicationContext()).saveInt("daily_guard_switch" + dgs.getWatchId(),
                                    dgs.getSwitchValue()
                            );
                        }
                        return list;
                    }
                });
    }

    @Override
    public Observable<Object> updateDailyGuardSwitch(final DailyGuardSwitch dailyGuardSwitch) {
        if (dailyGuardSwitch == null) {
            LogUtil.w(TAG, "updateDailyGuardSwitch failed, dailyGuardSwitch is null");
            return Observable.empty();
        }

        // The local value is written in map, so it changes only after the server call emits; a
        // failed update leaves the stored switch as it was.
        return httpServiceProxy.updateDailyGuardSwitch(dailyGuardSwitch)
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object object) {
                        ShareToolManger.getDefaultInstance(
                                Router.getApplicationContext()).saveInt(
                                "daily_guard_switch" + dailyGuardSwitch.getWatchId(),
                                dailyGuardSwitch.getSwitchValue()
                        );
                        return object;
                    }
                });
    }

    @Override
    public void createOrUpdateDailyRecord(DBDailyGuardRecord dbDailyGuardRecord) {
        // A null record is ignored without logging.
        if (dbDailyGuardRecord == null) {
            return;
        }
        dailyGuardRecordDao.createOrUpdateDailyRecord(dbDailyGuardRecord);
    }

    @Override
    public void createOrUpdateLocationRecommend(String watchId, DBLocationRecommend locationRecommend) {
        // An empty watchId or a null recommendation is logged and dropped.
        if(TextUtils.isEmpty(watchId) || locationRecommend == null){
            LogUtil.w(TAG, "createOrUpdateLocationRecommend failed");
            return ;
        }
        locationRecommendDao.createOrUpdateLocationRecommend(watchId, locationRecommend);
    }

    @Override
    public boolean deleteLocationRecommend(String watchId) {
        if(TextUtils.isEmpty(watchId)){
            LogUtil.w(TAG, "deleteLocationRecommend failed");
            return false;
        }

        return locationRecommendDao.deleteLocationRecommendByWatchId(watchId);
    }

    @Override
    public boolean deleteLocationRecommend(String watchId, int hasDeleteSchool) {
        if(TextUtils.isEmpty(watchId)){
            LogUtil.w(TAG, "deleteLocationRecommend failed");
            return false;
        }

        // Passes hasDeleteSchool to the DAO's two-argument delete; an empty watchId returns false
        // before any delete.
        return locationRecommendDao.deleteLocationRecommendByWatchId(watchId, hasDeleteSchool);
    }

    @Override
    public DBLocationRecommend getLocationRecommend(String watchId) {
        // No watchId check here, unlike the delete methods; the DAO receives the value as given.
        return locationRecommendDao.getLocationRecommendByWatchId(watchId);
    }

    /**
     * 获取推荐学校列表
     */
    @Override
    public Observable<List<RecommendSchool>> syncRecommendSchool(final String watchId) {
        if(TextUtils.isEmpty(watchId)){
            LogUtil.w(TAG, "syncRecommendSchool FromServer failed, watchId is null");
            return Observable.empty();
        }

        return httpServiceProxy.syncRecommendSchool(watchId)
                .map(new Func1<RecommendSchoolList, List<RecommendSchool>>() {
                    @Override
                    public List<RecommendSchool> call(RecommendSchoolList recommendSchoolList) {
                        // Always emits a list: a null response gives an empty one, otherwise a
                        // fresh list holding the response's schools.
                        List<RecommendSchool> recommendSchools = new ArrayList<RecommendSchool>();
                        if (recommendSchoolList != null) {
                            recommendSchools.addAll(recommendSchoolList.getSchools());
                        }
                        return recommendSchools;
                    }
                });
    }

    @Override
    public Observable<Object> shieldSchool(String watchId) {
        if(TextUtils.isEmpty(watchId)){
            LogUtil.w(TAG, "shieldSchool FromServer failed, watchId is null");
            return Observable.empty();
        }
        // A direct server call; nothing is cached or changed locally.
        return httpServiceProxy.shieldSchool(watchId);
    }

}
