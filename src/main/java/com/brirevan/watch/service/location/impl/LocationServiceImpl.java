/*
 * Serves a watch's location data: it reads and writes the latest location fix and motion state
 * through two local DAOs, sends locate commands through the IM transpond service, and fetches
 * positions, motion states, corrections and SMS position orders over HTTP through the proxy. The
 * private constructor builds the DAOs and the HTTP proxy once, and every method shares them. HTTP
 * results are observed on the Android main thread and passed to listener callbacks, which are
 * skipped when the listener is null. Several methods do nothing when the watch id is empty,
 * usually after logging a warning.
 */
package com.brirevan.watch.service.location.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.watch.dao.location.DBLocationDao;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.watch.dao.location.DBLocationStateDao;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.http.location.LocationHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.imtranspond.impl.ImTranspondServiceImpl;
import com.brirevan.watch.service.location.LocationService;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.watch.view.location.constants.Frequency;
import com.brirevan.watch.view.location.constants.RectificationBean;
import com.brirevan.watch.view.location.controller.LocationBehaviorController;
import com.brirevan.watch.view.location.controller.LocationFileController;
import com.brirevan.watch.view.location.controller.LocationImHttpController;
import com.brirevan.watch.view.location.controller.LocationTimeController;
import com.brirevan.watch.view.location.helper.LocationEventManager;
import com.brirevan.watch.view.location.helper.LocationFunctionHelper;
import com.brirevan.watch.view.location.listener.LocationFunListener;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc 定位业务服务实现
 */
public class LocationServiceImpl extends BusinessService implements LocationService
{

    private static final String TAG = "LocationServiceImpl";

    /**
     * Created once in the constructor and shared by all methods; none of them is ever reassigned.
     */
    private DBLocationDao dbLocationDao;
    private DBLocationStateDao dbLocationStateDao;
    private LocationHttpServiceProxy locationHttpServiceProxy;

    /**
     * Private, so instances come only through getInstance; the DAOs and proxy are built from
     * this.context, which the BusinessService constructor has set by this point.
     */
    private LocationServiceImpl(Context context) {
        super(context);
        dbLocationDao = new DBLocationDao(this.context);
        dbLocationStateDao = new DBLocationStateDao(this.context);
        locationHttpServiceProxy = new LocationHttpServiceProxy(this.context);
    }

    /**
     * Asks ServiceFactory for the LocationServiceImpl instance and casts it to the LocationService
     * interface.
     */
    public static LocationService getInstance(Context context) {
        return (LocationService) ServiceFactory.getBusinessService(context, LocationServiceImpl.class);
    }

    /**
     * Returns null without touching the database when the watch id is empty; otherwise it returns
     * whatever the state DAO finds for that watch.
     */
    @Override
    public DBLocationState getLocalLastState(String watchId)
    {
        DBLocationState dbLocationState = null;
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG,"注意！手表Id为空！");
        }else {
            dbLocationState = dbLocationStateDao.queryLastLocationState(watchId);
            LogUtil.i(TAG,"获取最后一条运动状态数据 -->>" + dbLocationState);
        }
        return dbLocationState;
    }

    /**
     * Unlike the other local reads, this does not check the current watch id for emptiness before
     * querying the DAO with it.
     */
    @Override
    public DBLocation getLocalLocation()
    {
        DBLocation location = null;
        String watchId = LocationFunctionHelper.getCurrentWatchId();
        location = dbLocationDao.queryLastDBLocation(watchId);
        LogUtil.i(TAG,"获取最后一条定位点数据 -->>" + location);

        return location;
    }

    /**
     * Fire-and-forget insert: a null record, or one without a create time, is dropped silently,
     * and a false result or an error is only logged, so the caller never learns whether the save
     * worked.
     */
    @Override
    public void saveLocation(DBLocation needInsertDBLocation)
    {
        LogUtil.w("====>>>saveLocation_needInsertDBLocation = " + needInsertDBLocation);
        if(needInsertDBLocation != null && needInsertDBLocation.getCreateTime() != null) {
            dbLocationDao.insertDBLocationObser(needInsertDBLocation).subscribe(new BaseSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean isSuccess) {
                    if(!isSuccess) {
                        LogUtil.w(TAG,"注意!onNext中DBLocation数据存储异常!");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.w(TAG,"注意!onError中DBLocation数据存储异常! 异常-->" + e.toString());

                }
            });

        }
    }

    /**
     * Same pattern as saveLocation, but for motion-state records: skipped when null or without a
     * create time, and failures are only logged.
     */
    @Override
    public void saveMotionState(DBLocationState needInsertState)
    {
        LogUtil.w("====>>>saveMotionState_needInsertState = " + needInsertState);
        if(needInsertState != null && needInsertState.getCreateTime() != null) {
            dbLocationStateDao.insertLocationStateObser(needInsertState).subscribe(new BaseSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean isSuccess) {
                    if(!isSuccess) {
                        LogUtil.w(TAG,"注意!onNext中DBLocationState数据存储异常!");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.w(TAG,"注意!DBLocationState数据存储异常! 异常-->" + e);
                }
            });

        }
    }

    /**
     * Hands back the DAO's clearing observable unchanged, with no scheduler applied here.
     */
    @Override
    public Observable<Boolean> clearAllDBLocationData(String wathcId) {
        return dbLocationDao.clearAllData(wathcId);
    }


    /**
     * Entry point of the locate chain: locate, then sendLocateCMD() for the current watch, then a
     * fresh UUID, then sendLocateCMD(watchId, uuid).
     */
    @Override
    public Observable<Object> locate() {
        return sendLocateCMD();
    }

    @Override
    public Observable<Object> sendLocateCMD() {
        return sendLocateCMD(LocationFunctionHelper.getCurrentWatchId());
    }

    /**
     * Registers the new UUID and its time with LocationBehaviorController before the command is
     * built, so this bookkeeping happens even if the returned observable is never subscribed.
     */
    @Override
    public Observable<Object> sendLocateCMD(String watchId) {
        String uuid = UUIDUtil.getUUID();
        LocationBehaviorController.collectionUUIDAndTime(uuid);
        return sendLocateCMD(watchId,uuid);
    }

    @Override
    public Observable<Object> sendLocateCMD(String watchId,String uuid)
    {
        // Only the watch id and uid vary between locate commands; the frequency, multi flag and
        // scene are set to the same fixed values every time.
        Frequency frequency = new Frequency();
        frequency.setWatchId(watchId);
        frequency.setFrequency(-1);
        frequency.setIsMulti(true);
        frequency.setUid(uuid);
        frequency.setFixedPositionScene(0);

        // The start time in milliseconds is saved under "cmdStartTime", keyed by uuid and watch
        // id, when this method is called rather than when the send observable is subscribed.
        LocationFileController.saveLocationTime("cmdStartTime",(SystemDateUtil.getCurrentDate().getTime() +""),uuid,watchId);
        LogUtil.i(TAG,"开始发送定位指令!时间 -->>" + LocationTimeController.getCurrentLongTime());
        return  ImTranspondServiceImpl.getInstance(context).sendLocateCMD(frequency);

    }

    /**
     * An empty watch id makes no request. With a null listener the request still runs, but its
     * result is dropped. On success the raw server object is passed to onSuccess, and on failure
     * the CodeWapper is passed to onFailure.
     */
    @Override
    public void getLastPositionFromServer(String watchId, final LocationFunListener.LocationHttpListener baseResultListener)
    {
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG,"注意！手表Id为空！");
        }else {
            LogUtil.i(TAG,"开始向服务器获取最后一次定位点数据");
            requestLastLocationAsync(watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
                @Override
                public void onNext(Object o) {
                    if(baseResultListener != null){
                        LogUtil.i(TAG,"从服务器获取最后一次定位点数据成功,data -->>" + o);
                        baseResultListener.onSuccess(o);
                    }
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    if(baseResultListener != null){
                        LogUtil.w(TAG,"从服务器获取最后一次定位点数据失败,错误码 -->>"+codeWapper.code);
                        baseResultListener.onFailure(codeWapper);
                    }
                }
            });
        }
    }

    /**
     * Variant without a listener: a successful result is processed by a new
     * LocationImHttpController, and only after that handling returns is the location event posted.
     * An HTTP failure is only logged and posts no event. A null context or an empty id makes no
     * request.
     */
    @Override
    public void getLastPositionFromServer(final Context context, String watchId)
    {
        if(TextUtils.isEmpty(watchId)|| context == null) {
            LogUtil.w(TAG,"注意！手表Id或context为空！");
        }else {
            LogUtil.i(TAG,"开始向服务器获取最后一次定位点数据");
            requestLastLocationAsync(watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
                @Override
                public void onNext(Object o) {
                    LogUtil.i(TAG,"从服务器获取最后一次定位点数据成功,data -->>" + o);
                    LocationImHttpController locationImHttpController = new LocationImHttpController(context);
                    locationImHttpController.handleLocationHttp(o);
                    LocationEventManager.postLocationEvent();

                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    LogUtil.w(TAG,"从服务器获取最后一次定位点数据失败,错误码 -->>"+codeWapper.code);
                }
            });
        }
    }

    /**
     * Same pattern as getLastPositionFromServer with a listener, but it requests the motion state
     * and writes no logs on success or failure.
     */
    @Override
    public void getLastStateFromServer(String watchId, final LocationFunListener.LocationHttpListener baseResultListener)
    {
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG,"注意！手表Id为空！");
        }else {
            requestLastStateAsync(watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
                @Override
                public void onNext(Object o) {
                    if(baseResultListener != null){
                        baseResultListener.onSuccess(o);
                    }
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    if(baseResultListener != null){
                        baseResultListener.onFailure(codeWapper);
                    }
                }
            });
        }
    }

    /**
     * Takes no watch id and has no empty-input guard; it always sends the request for the other
     * watches' positions.
     */
    @Override
    public void getAllLastPositionFromServer(final LocationFunListener.LocationHttpListener locationHttpListener) {
        requestAllPositionAsync().observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object o) {
                if(locationHttpListener != null) {
                    locationHttpListener.onSuccess(o);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                if(locationHttpListener != null) {
                    locationHttpListener.onFailure(codeWapper);
                }
            }
        });

    }

    /**
     * Returns the proxy observable with no scheduler switch; the listener-based callers above add
     * observeOn(mainThread) themselves.
     */
    @Override
    public Observable<Object> requestLastLocationAsync(String watchId) {
        return locationHttpServiceProxy.requestLastLocation(watchId);
    }

    @Override
    public Observable<Object> requestLastStateAsync(String watchId) {
        return locationHttpServiceProxy.requestLastState(watchId);
    }

    @Override
    public Observable<Object> requestAllPositionAsync() {
       return locationHttpServiceProxy.requestAllOtherWatchPosition();
    }

    /**
     * The query runs on the IO scheduler. If the current watch id is empty, the subscriber gets no
     * onNext, no onCompleted and no onError, so it simply waits. Otherwise it gets one item, the
     * DAO result, followed by completion.
     */
    @Override
    public Observable<DBLocation> getLocalLocationAsync()
    {
        return Observable.create(new Observable.OnSubscribe<DBLocation>() {
            @Override
            public void call(Subscriber<? super DBLocation> subscriber) {
                String watchId = LocationFunctionHelper.getCurrentWatchId();
                if(!TextUtils.isEmpty(watchId)) {
                    subscriber.onNext(dbLocationDao.queryLastDBLocation(watchId));
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The DAO query is subscribed on IO and observed on the main thread. Errors fall through to
     * BaseSubscriber's handling, and the listener is only called on onNext.
     */
    @Override
    public void getLocalLocationAsync(String watchId,
                                      final LocationFunListener.DBLocationResultListener dbLocationResultListener)
    {
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG,"注意！手表Id为空！");
        }else {
            dbLocationDao.queryLastLocationObser(watchId).subscribeOn(Schedulers.io())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(new BaseSubscriber<DBLocation>() {
                             @Override
                             public void onNext(DBLocation dbLocation) {
                                    if(dbLocationResultListener != null) {
                                        dbLocationResultListener.getDBResult(dbLocation);
                                    }
                             }
                         });
        }
    }

    /**
     * Unlike the location variant, no subscribeOn is applied here, so the query runs on whatever
     * scheduler the DAO observable already uses; the result is delivered on the main thread.
     */
    @Override
    public void getLocalLocationStateAsync(String watchId,
                                           final LocationFunListener.DBStateResultListener dbStateResultListener)
    {
        if(TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG,"注意！手表Id为空！");
        }else {
            dbLocationStateDao.queryLastLocationStateObser(watchId).observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new BaseSubscriber<DBLocationState>() {
                                  @Override
                                  public void onNext(DBLocationState dbLocationState) {
                                      if(dbStateResultListener != null) {
                                          dbStateResultListener.getDBResult(dbLocationState);
                                      }
                                  }
                              });
        }
    }

    /**
     * Packs the watch id, the create time of the location being corrected and the corrected
     * coordinates into a RectificationBean. The proxy observable is returned unsubscribed, so
     * nothing is sent until the caller subscribes.
     */
    @Override
    public Observable<Object> sendLocateCorrect(String watchId, long locationCreateTime,
                                                Double correctLat, Double correctLon) {
        RectificationBean rectificationBean = new RectificationBean();
        rectificationBean.setWatchId(watchId);
        rectificationBean.setLocationCreateTime(locationCreateTime);
        rectificationBean.setCorrectLat(correctLat);
        rectificationBean.setCorrectLon(correctLon);
        return locationHttpServiceProxy.sendLocationCorrect(rectificationBean);
    }

    /**
     * An empty watch id silently skips the request, and the listener is never called. On failure,
     * unlike the other listener calls, both the HttpBusinessException and the CodeWapper are
     * passed to onFailure.
     */
    @Override
    public void getWatchSmsPositionOrder(String watchId, final LocationFunListener.LocationHttpResultListener locationHttpListener) {
        if(!TextUtils.isEmpty(watchId)) {
            locationHttpServiceProxy.getWatchSmsPositionOrder(watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
                @Override
                public void onNext(Object o) {
                    if(locationHttpListener != null) {
                        locationHttpListener.onSuccess(o);
                    }
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    if(locationHttpListener != null) {
                        locationHttpListener.onFailure(e, codeWapper);
                    }
                }
            });
        }
    }
}
