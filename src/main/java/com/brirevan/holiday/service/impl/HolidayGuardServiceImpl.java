/*
 * Keeps a watch's holiday-guard settings and their warnings in step between the server and the
 * local database, and turns the Wi-Fi networks seen around a watch into WiFiInfo lists. Network
 * calls go through HolidayGuardHttpServiceProxy and return Observables. Their map steps write the
 * results into HolidayGuardInfoDao. Warnings are built by HolidayGuardHelper.buildGuardWarns and
 * then passed one at a time to resolveAddress, which reverse-geocodes the coordinates before
 * writing through createLocalHgWarn. The synchronous local methods build a new Dao on each call
 * and run on the caller's thread. The Async methods use the shared Dao fields on Schedulers.io,
 * and either only log the outcome or return an Observable for the caller. Conversion between beans
 * and database rows goes through HolidayGuardBeanConvert, and a null input becomes a blank object
 * or an empty list.
 */
package com.brirevan.holiday.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.component.api.holidayguard.bean.DbHolidayGuardInfo;
import com.brirevan.component.api.holidayguard.bean.DbHolidayGuardWarn;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardInfoDao;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardSet;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardWarnDao;
import com.brirevan.component.api.watchwifi.WatchWiFiApi;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.holiday.R;
import com.brirevan.holiday.bean.NetHolidayGuard;
import com.brirevan.holiday.bean.WiFiInfo;
import com.brirevan.holiday.helper.HolidayGuardBeanConvert;
import com.brirevan.holiday.helper.HolidayGuardHelper;
import com.brirevan.holiday.net.HolidayGuardHttpServiceProxy;
import com.brirevan.holiday.service.HolidayGuardService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchClient;
import com.brirevan.map.basemap.search.BaseSearchInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class HolidayGuardServiceImpl extends BusinessService implements HolidayGuardService {

    private static final String TAG = "HolidayGuardServiceImpl";

    private HolidayGuardHelper      holidayGuardHelper;
    /**
     * Each network method recreates the proxy if this field is null before it sends a request.
     */
    private HolidayGuardHttpServiceProxy holidayGuardHttpProxy;
    /**
     * The two Dao fields serve only the Async methods and updateHolidayGuardAsync's callers. The
     * synchronous local methods create their own Dao for each call instead.
     */
    private HolidayGuardWarnDao holidayGuardWarnDao;
    private HolidayGuardInfoDao holidayGuardInfoDao;

    /**
     * The constructor is private, so instances come from getInstance. It builds the helper, the
     * proxy and both Daos from the same Context.
     */
    private HolidayGuardServiceImpl(Context context) {
        super(context);
        holidayGuardHelper = new HolidayGuardHelper(context);
        holidayGuardHttpProxy = new HolidayGuardHttpServiceProxy(context);
        holidayGuardWarnDao = new HolidayGuardWarnDao(context);
        holidayGuardInfoDao = new HolidayGuardInfoDao(context);
    }

    /**
     * Delegates to ServiceFactory.getBusinessService and casts the returned BusinessService to
     * this class.
     */
    public static HolidayGuardServiceImpl getInstance(Context context) {
        return (HolidayGuardServiceImpl) ServiceFactory.getBusinessService(context, HolidayGuardServiceImpl.class);
    }

    @Override
    public void getHolidayGuardsByWatchIdAsync(final String watchId,
            final OnGetHolidayGuardsByWatchIdListener listener) {
        // A null watchId only writes a log entry and returns. No request is sent and the listener
        // gets no callback.
        if (watchId == null) {
            LogUtil.e("watchId is null");
            return;
        }

        if (holidayGuardHttpProxy == null) {
            holidayGuardHttpProxy = new HolidayGuardHttpServiceProxy(context);
        }
        // The map step comes before observeOn, so its database writes and deletes run on the
        // thread the proxy emits on. Only the listener callbacks below are moved to the Android
        // main thread.
        holidayGuardHttpProxy.getHolidayGuards(watchId)
                .map(new Func1<NetHolidayGuard, Map<String, List<?>>>() {
                    @Override
                    public Map<String, List<?>> call(NetHolidayGuard netHolidayGuard) {
                        return buildResultMap(netHolidayGuard);
                    }

                    public Map<String, List<?>> buildResultMap(NetHolidayGuard
                            netHolidayGuard) {
                        // If the server returns no NetHolidayGuard, both lists stay null and
                        // nothing local is touched. The map is still built, and onSuccess receives
                        // two nulls.
                        List<HolidayGuardSet> holidayGuards = null;
                        List<HolidayGuardWarn> newHolidayGuardWarns = null;
                        if (netHolidayGuard != null) {
                            // The server lists are serialised to JSON and parsed back, which turns
                            // them into typed HolidayGuardSet and HolidayGuardWarn lists.
                            holidayGuards = JSONUtil.toCollection(
                                    JSONUtil.toJSON(netHolidayGuard.getHolidayGuardList()),
                                    List.class, HolidayGuardSet.class);
                            newHolidayGuardWarns = JSONUtil.toCollection(
                                    JSONUtil.toJSON(netHolidayGuard.getHolidayGuardPushList()),
                                    List.class, HolidayGuardWarn.class);

                            // With a non-empty server list, local guards whose id is not on it are
                            // deleted and every server guard is upserted. A null or empty list
                            // wipes every local guard of the watch. Example: local ids A, B, C and
                            // server ids B, D delete A and C, then update B and insert D.
                            if (holidayGuards != null && holidayGuards.size() > 0) {
                                List<HolidayGuardInfo> localHolidayGuard =
                                        searchLocalHolidayGuards(watchId);
                                if (localHolidayGuard != null && localHolidayGuard.size() > 0) {
                                    for (int i = 0; i < localHolidayGuard.size(); i++) {
                                        // isExist starts true and is cleared as soon as a server
                                        // guard has the same id. It therefore stays true only for
                                        // local guards the server no longer lists, and those are
                                        // deleted. Every local guard must have a non-null id for
                                        // the equals call.
                                        boolean isExist = true;
                                        for (int j = 0; j < holidayGuards.size(); j++) {
                                            if (localHolidayGuard.get(i).getId().equals(
                                                    holidayGuards.get(j).getId())) {
                                                isExist = false;
                                                break;
                                            }
                                        }

                                        if (isExist) {
                                            deleteLocalHolidayGuard(localHolidayGuard.get(i)
                                                    .getId());
                                        }
                                    }
                                }
                                // setToInfo converts each server guard.
                                // createOrUpdateLocalHolidayGuard then decides per id whether to
                                // update an existing row or insert a new one.
                                for (int i = 0; i < holidayGuards.size(); i++) {
                                    HolidayGuardInfo holidayGuardInfo =
                                            holidayGuardHelper.setToInfo(holidayGuards.get(i));
                                    createOrUpdateLocalHolidayGuard(holidayGuardInfo);
                                }
                            } else {
                                deleteLocalAllHolidayGuardData(watchId);
                            }

                            // Every stored warn of this watch is removed before the new warns are
                            // written. Because of this, createLocalHgWarn inserts them as new rows
                            // instead of hitting its update branch.
                            deleteLocalAllHgWarnsData(watchId);

                            //将接口拉取到的warns数据和holidayGuards组合成新的warns数据
                            newHolidayGuardWarns =
                                    holidayGuardHelper.buildGuardWarns(holidayGuards,
                                            newHolidayGuardWarns);

                            //拉取地址
                            for (int i = 0; i < newHolidayGuardWarns.size(); i++) {
                                // resolveAddress persists each warn. It stores the warn straight
                                // away when coordinates or watchId are missing. Otherwise it
                                // stores the warn from the geocoder listener, and then the row
                                // carries the address and the first POI name. The loop needs
                                // buildGuardWarns to return a non-null list.
                                resolveAddress(context, newHolidayGuardWarns.get(i));
                            }
                        }
                        // handleResult reads back the keys holidayGuards and newHolidayGuardWarns
                        // with unchecked casts. Both sides must keep the same key strings and list
                        // element types.
                        Map<String, List<?>> resultMap = new HashMap<>();
                        resultMap.put("holidayGuards", holidayGuards);
                        resultMap.put("newHolidayGuardWarns", newHolidayGuardWarns);
                        return resultMap;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {

                    @Override
                    public void onNext(Object result) {
                        super.onNext(result);
                        // HttpSubscriber hands onNext a plain Object, so it is cast back to the
                        // map built in the upstream map step.
                        handleResult((Map<String, List<?>>) result);
                    }

                    public void handleResult(Map<String, List<?>> result) {
                        // A null map ends here with no callback to the listener.
                        if (result == null) {
                            return;
                        }
                        if (listener != null) {
                            listener.onSuccess((List<HolidayGuardSet>) result.get("holidayGuards"),
                                    (List<HolidayGuardWarn>) result.get("newHolidayGuardWarns"));
                        } else {
                            LogUtil.w("null listener");
                        }
                    }

                    // Server or transport failures reach the listener as the CodeWapper, after
                    // HttpSubscriber's own onHttpError handling has run.
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        if (listener != null) {
                            listener.onFail(wapper);
                        } else {
                            LogUtil.w("null listener");
                        }
                    }
                });
    }

    @Override
    public Observable<String> createHolidayGuardAsync(final HolidayGuardSet holidayGuardSet) {
        if (holidayGuardHttpProxy == null) {
            holidayGuardHttpProxy = new HolidayGuardHttpServiceProxy(context);
        }
        // Nothing is written locally until the returned Observable is subscribed and the server
        // answers. The response string is then taken as the new guard's id. It is set on the
        // HolidayGuardInfo that setToInfo builds from holidayGuardSet, that info is upserted, and
        // the id is passed on to the subscriber.
        return holidayGuardHttpProxy.createHolidayGuard(holidayGuardSet)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String response) {
                        return onCreated(response);
                    }

                    public String onCreated(String id) {
                        HolidayGuardInfo holidayGuardInfo =
                                holidayGuardHelper.setToInfo(holidayGuardSet);
                        holidayGuardInfo.setId(id);
                        createOrUpdateLocalHolidayGuard(holidayGuardInfo);
                        return id;
                    }
                });
    }

    @Override
    public Observable<String> updateHolidayGuardAsync(final HolidayGuardSet holidayGuardSet) {
        if (holidayGuardHttpProxy == null) {
            holidayGuardHttpProxy = new HolidayGuardHttpServiceProxy(context);
        }
        // Like creation, the local changes run only when the server answers on a subscribed
        // Observable. The response is passed through unchanged as the emitted id.
        return holidayGuardHttpProxy.updateHolidayGuard(holidayGuardSet)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String response) {
                        return onUpdated(response);
                    }

                    public String onUpdated(String id) {
                        HolidayGuardInfo holidayGuardInfo =
                                holidayGuardHelper.setToInfo(holidayGuardSet);
                        // First the stored warns for this guard and watch are removed. Only when
                        // that delete reports true is a begin warn created, through
                        // createBeginGuardWarn with the value 4, and written in their place. The
                        // guard row is upserted afterwards whether or not any warn was removed.
                        boolean result = deleteLocalHgWarnsData(holidayGuardSet.getWatchId(),
                                holidayGuardSet.getId());
                        LogUtil.d("---result-----" + result);
                        if (result) {
                            HolidayGuardWarn warn = HolidayGuardHelper.createBeginGuardWarn(context,
                                    4, holidayGuardSet
                                            .getId(), holidayGuardSet.getWatchId());
                            createLocalHgWarn(warn);
                        }
                        createOrUpdateLocalHolidayGuard(holidayGuardInfo);
                        return id;
                    }
                });
    }

    @Override
    public Observable<String> deleteHolidayGuardAsync(final String holidayGuardId) {
        if (holidayGuardHttpProxy == null) {
            holidayGuardHttpProxy = new HolidayGuardHttpServiceProxy(context);
        }
        // The local row is deleted by the holidayGuardId captured from the argument, not by the
        // server response. The response is only passed through to the subscriber.
        return holidayGuardHttpProxy.deleteHolidayGuard(holidayGuardId)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String response) {
                        return onDeleted(response);
                    }

                    public String onDeleted(String id) {
                        deleteLocalHolidayGuard(holidayGuardId);
                        return id;
                    }
                });
    }

    @Override
    public boolean createOrUpdateLocalHolidayGuard(HolidayGuardInfo holidayGuardInfo) {
        boolean result = false;
        // Only a null info is rejected here. Unlike the Async variant, a null id is not checked
        // and reaches both Dao lookups.
        if (holidayGuardInfo == null) {
            LogUtil.e("holidayGuardInfo is null.");
            return false;
        }

        // This local Dao shadows the field, and all lookups and the write run on the caller's
        // thread.
        HolidayGuardInfoDao holidayGuardInfoDao = new HolidayGuardInfoDao(context);
        boolean isExistHolidayGuard =
                holidayGuardInfoDao.searchSameHgInfo(holidayGuardInfo.getId());
        boolean isExistHolidayGuard1 =
                holidayGuardInfoDao.searchOneHgInfo(holidayGuardInfo.getId()) != null;
        // The row is updated only when both lookups find the id: searchSameHgInfo returns true and
        // searchOneHgInfo returns a row. If either check fails, the method inserts. The Dao's
        // Boolean is returned as is.
        if (isExistHolidayGuard1 && isExistHolidayGuard) {
            result = holidayGuardInfoDao.updateByHgInfoId(toDbHolidayGuardInfo(holidayGuardInfo));
        } else {
            result = holidayGuardInfoDao.insert(toDbHolidayGuardInfo(holidayGuardInfo));
        }
        return result;
    }

    @Override
    public void createOrUpdateLocalHolidayGuardAsync(final HolidayGuardInfo holidayGuardInfo) {
        // The id must be non-null, because it is captured once and used for both lookups and for
        // the save.
        if (holidayGuardInfo == null || holidayGuardInfo.getId() == null) {
            LogUtil.e("holidayGuardInfo is null.");
            return;
        }

        final String holidayGuardId = holidayGuardInfo.getId();
        // Each lookup is a one-item Observable mapped through a Dao Func. zip waits for both
        // results and pairs them, so needsInsert can apply the same two-check rule as the
        // synchronous method.
        Observable<Boolean> hgCheck =
                Observable.just(holidayGuardId).map(holidayGuardInfoDao.searchSameHgInfoFunc
                        (holidayGuardId));
        Observable<DbHolidayGuardInfo> hg =
                Observable.just(holidayGuardId).map(holidayGuardInfoDao.searchOneHgInfoFunc
                        (holidayGuardId));
        Observable.zip(hgCheck, hg, new Func2<Boolean, DbHolidayGuardInfo, Boolean>() {
            @Override
            public Boolean call(Boolean isExistHolidayGuard, DbHolidayGuardInfo
                    holidayGuardInfo) {
                return needsInsert(isExistHolidayGuard, holidayGuardInfo);
            }

            public Boolean needsInsert(Boolean isExistHolidayGuard, DbHolidayGuardInfo
                    holidayGuardInfo) {
                // Insert is chosen when either lookup fails to find the id. Update is chosen only
                // when searchSameHgInfo is true and a row was fetched.
                if (holidayGuardInfo == null || !isExistHolidayGuard) {
                    return true;
                }
                return false;
            }
        })
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean isInsert) {
                        return saveGuard(isInsert);
                    }

                    // The info is converted to a database row once, and then handed either to
                    // insertFunc or to updateByHgInfoIdFunc according to the zip result.
                    public Observable<Boolean> saveGuard(Boolean isInsert) {
                        DbHolidayGuardInfo dbHolidayGuardInfo =
                                toDbHolidayGuardInfo(holidayGuardInfo);
                        if (isInsert) {
                            return Observable.just(holidayGuardId).map(holidayGuardInfoDao
                                    .insertFunc(dbHolidayGuardInfo));
                        } else {
                            return Observable.just(holidayGuardId).map(holidayGuardInfoDao
                                    .updateByHgInfoIdFunc(dbHolidayGuardInfo));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    // The subscription is set up with subscribeOn(Schedulers.io) and no observeOn,
                    // so onNext runs on the io thread. The save result is only logged, because
                    // this method returns nothing to its caller.
                    @Override
                    public void onNext(Boolean isSuccessful) {
                        super.onNext(isSuccessful);
                        LogUtil.i("createOrUpdateLocalHolidayGuardAsync:" + isSuccessful);
                    }
                });

    }

    @Override
    public List<HolidayGuardInfo> searchLocalHolidayGuards(String watchId) {
        // An empty or null watchId returns null. A valid watch with no stored guards returns an
        // empty list, because toHolidayGuardInfoList turns a null Dao result into an empty list.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        HolidayGuardInfoDao holidayGuardInfoDao = new HolidayGuardInfoDao(context);
        List<DbHolidayGuardInfo> dbHgInfoList = holidayGuardInfoDao.searchHgInfoByWatchId
                (watchId);
        return toHolidayGuardInfoList(dbHgInfoList);
    }

    @Override
    public Observable<List<HolidayGuardInfo>> searchLocalHolidayGuardsAsync(String watchId) {
        // For an empty watchId the method returns null instead of an Observable. Callers must
        // check for null before they subscribe.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        // The query runs inside map once the caller subscribes, on Schedulers.io. Results arrive
        // on that thread unless the caller adds observeOn.
        Observable<List<DbHolidayGuardInfo>> dhgi = Observable.just(watchId)
                .map(holidayGuardInfoDao.searchHgInfoByWatchIdFunc(watchId));
        return dhgi.map(new Func1<List<DbHolidayGuardInfo>, List<HolidayGuardInfo>>() {
            @Override
            public List<HolidayGuardInfo> call(List<DbHolidayGuardInfo> dbHolidayGuardInfos) {
                return handleList(dbHolidayGuardInfos);
            }

            public List<HolidayGuardInfo> handleList(List<DbHolidayGuardInfo> dbHolidayGuardInfos) {
                return toHolidayGuardInfoList(dbHolidayGuardInfos);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public HolidayGuardInfo searchOneHolidayGuard(String watchId, String holidayGuardId) {
        // watchId is only checked for emptiness, and the lookup itself uses holidayGuardId alone.
        // If no row is found, the result is a blank HolidayGuardInfo from toHolidayGuardInfo, not
        // null.
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(holidayGuardId)) {
            LogUtil.e("watchId  or holidayGuardId is null");
            return null;
        }
        HolidayGuardInfoDao holidayGuardInfoDao = new HolidayGuardInfoDao(context);
        DbHolidayGuardInfo dbHolidayGuardInfo = holidayGuardInfoDao.searchOneHgInfo
                (holidayGuardId);
        return toHolidayGuardInfo(dbHolidayGuardInfo);
    }

    @Override
    public Observable<HolidayGuardInfo> searchOneHolidayGuardAsync(String watchId, String
            holidayGuardId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(holidayGuardId)) {
            LogUtil.e("watchId  or holidayGuardId is null");
            return null;
        }
        // This follows the same rule as searchOneHolidayGuard: a missing row maps to a blank
        // HolidayGuardInfo. The lookup runs on Schedulers.io when the caller subscribes.
        return Observable.just(holidayGuardId)
                .map(holidayGuardInfoDao.searchOneHgInfoFunc(holidayGuardId)).map(new Func1
                        <DbHolidayGuardInfo, HolidayGuardInfo>() {
                    @Override
                    public HolidayGuardInfo call(DbHolidayGuardInfo dbHolidayGuardInfo) {
                        return convertInfo(dbHolidayGuardInfo);
                    }

                    public HolidayGuardInfo convertInfo(DbHolidayGuardInfo dbHolidayGuardInfo) {
                        return toHolidayGuardInfo(dbHolidayGuardInfo);
                    }
                }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean deleteLocalHolidayGuard(String holidayGuardId) {
        // An empty id returns false without touching the database.
        if (TextUtils.isEmpty(holidayGuardId)) {
            LogUtil.e("holidayGuardId is null");
            return false;
        }
        HolidayGuardInfoDao holidayGuardInfoDao = new HolidayGuardInfoDao(context);
        return holidayGuardInfoDao.deleteByHgInfoId(holidayGuardId);
    }

    @Override
    public void deleteLocalHolidayGuardAsync(String holidayGuardId) {
        if (TextUtils.isEmpty(holidayGuardId)) {
            LogUtil.e("holidayGuardId is null");
            return;
        }
        // The delete runs as fire-and-forget on Schedulers.io. The Boolean from
        // deleteByHgInfoIdFunc is only logged.
        Observable.just(holidayGuardId).map(holidayGuardInfoDao.deleteByHgInfoIdFunc
                (holidayGuardId)).subscribeOn(Schedulers.io()).subscribe(new
                                                                                 BaseSubscriber<Boolean>() {
                                                                                     @Override
                                                                                     public void
                                                                                     onNext
                                                                                     (Boolean
                                                                                      isSuccessful) {
                                                                                         super
                                                                                                 .onNext
                                                                                                         (isSuccessful);
                                                                                         LogUtil
                                                                                                 .i("deleteLocalHolidayGuardAsync:" +
                                                                                                            "" +
                                                                                                            isSuccessful);
                                                                                     }
                                                                                 });
    }

    @Override
    public boolean deleteLocalAllHolidayGuardData(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }
        HolidayGuardInfoDao holidayGuardInfoDao = new HolidayGuardInfoDao(context);
        // Removes every guard of the watch. The server sync calls this when the server reports no
        // guards.
        return holidayGuardInfoDao.deleteByWatchId(watchId);
    }

    @Override
    public void deleteLocalAllHolidayGuardDataAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return;
        }
        // Same as deleteLocalAllHolidayGuardData, but on Schedulers.io. The result is only logged.
        Observable.just(watchId).map(holidayGuardInfoDao.deleteByWatchIdFunc(watchId))
                .subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean isSuccessful) {
                super.onNext(isSuccessful);
                LogUtil.i("deleteLocalAllHolidayGuardDataAsync:" + isSuccessful);
            }
        });
    }

    @Override
    public boolean createLocalHgWarn(HolidayGuardWarn holidayGuardWarn) {
        boolean result = false;
        // The id is required because both lookups below are keyed on it.
        if (holidayGuardWarn == null || holidayGuardWarn.getId() == null) {
            LogUtil.e("holidayGuardWarn is null.");
            return false;
        }
        HolidayGuardWarnDao holidayGuardWarnDao = new HolidayGuardWarnDao(context);
        DbHolidayGuardWarn dbHolidayGuardWarn = holidayGuardWarnDao.getHgRecordByHgWarnId
                (holidayGuardWarn.getId());
        boolean isExistHolidayGuardWarn =
                holidayGuardWarnDao.searchSameHgWarn(holidayGuardWarn.getId());
        // A warn found by both lookups is overwritten only when the incoming warn has a non-empty
        // address. Otherwise the stored row is kept and false is returned. Example:
        // resolveAddress's fallback with no address leaves an existing row untouched, while a
        // geocoded warn replaces it. A warn that either lookup fails to find is inserted.
        if (dbHolidayGuardWarn != null && isExistHolidayGuardWarn) {
            if (!TextUtils.isEmpty(holidayGuardWarn.getAddress())) {
                result = holidayGuardWarnDao.updateByHgWarnId(toDbHolidayGuardWarn
                        (holidayGuardWarn));
            }
        } else {
            result = holidayGuardWarnDao.insert(toDbHolidayGuardWarn(holidayGuardWarn));
        }
        return result;
    }

    @Override
    public void createLocalHgWarnAsync(final HolidayGuardWarn holidayGuardWarn) {
        if (holidayGuardWarn == null || holidayGuardWarn.getId() == null) {
            LogUtil.e("holidayGuardWarn is null.");
            return;
        }

        final String holidayGuardWarnId = holidayGuardWarn.getId();
        // This path can only insert. An already stored warn is left as it is whatever address the
        // new one carries, unlike createLocalHgWarn, which can update.
        Observable.just(holidayGuardWarnId)
                .map(holidayGuardWarnDao.getHgRecordByHgWarnIdFunc(holidayGuardWarnId))
                .map(new Func1<DbHolidayGuardWarn, Boolean>() {
                    @Override
                    public Boolean call(DbHolidayGuardWarn dbHolidayGuardWarn) {
                        return checkWarn(dbHolidayGuardWarn);
                    }

                    public Boolean checkWarn(DbHolidayGuardWarn dbHolidayGuardWarn) {
                        // true when the warn is not stored yet
                        boolean isExistHgWarn =
                                holidayGuardWarnDao.searchSameHgWarn(holidayGuardWarnId);
                        // Insert is chosen when no record is fetched or searchSameHgWarn returns
                        // false. Only when both find the warn is nothing written.
                        if (dbHolidayGuardWarn == null || !isExistHgWarn) {
                            return true;
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        super.onNext(result);
                        // The insert runs inside onNext, which has no observeOn, so it stays on
                        // the io thread. Its return value is discarded, and Boolean.TRUE.equals
                        // also copes with a null result.
                        if (Boolean.TRUE.equals(result)) {
                            holidayGuardWarnDao.insert(toDbHolidayGuardWarn(holidayGuardWarn));
                        }
                    }
                });
    }

    @Override
    public List<HolidayGuardWarn> searchTodayHgRecord(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }

        HolidayGuardWarnDao holidayGuardWarnDao = new HolidayGuardWarnDao(context);
        // Which records count as today's is decided inside getTodayHgRecord. A null list from the
        // Dao becomes an empty list.
        List<DbHolidayGuardWarn> holidayGuardWarns = holidayGuardWarnDao.getTodayHgRecord(watchId);
        return toHolidayGuardWarnList(holidayGuardWarns);
    }

    @Override
    public Observable<List<HolidayGuardWarn>> searchTodayHgRecordAsync(String watchId) {
        // As with the other Async searches, an empty watchId returns null, not an Observable.
        // Conversion happens in map on Schedulers.io.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        Observable<List<DbHolidayGuardWarn>> dhgw = Observable.just(watchId)
                .map(holidayGuardWarnDao.getTodayHgRecordFunc(watchId));
        return dhgw.map(new Func1<List<DbHolidayGuardWarn>, List<HolidayGuardWarn>>() {
            @Override
            public List<HolidayGuardWarn> call(List<DbHolidayGuardWarn> dbHolidayGuardWarns) {
                return handleList(dbHolidayGuardWarns);
            }

            public List<HolidayGuardWarn> handleList(List<DbHolidayGuardWarn> dbHolidayGuardWarns) {
                return toHolidayGuardWarnList(dbHolidayGuardWarns);
            }
        }).subscribeOn(Schedulers.io());

    }

    @Override
    public boolean deleteLocalAllHgWarnsData(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }
        HolidayGuardWarnDao holidayGuardWarnDao = new HolidayGuardWarnDao(context);
        // Removes every stored warn of the given watch. The server sync calls this before it
        // rebuilds the warns.
        return holidayGuardWarnDao.deleteByWatchId(watchId);
    }

    @Override
    public void deleteLocalAllHgWarnsDataAsync(String watchId) {
        // Unlike deleteLocalAllHgWarnsData(String), there is no emptiness check here. The watchId
        // goes straight to deleteByWatchIdFunc on Schedulers.io, and the outcome is only logged.
        Observable.just(watchId).map(holidayGuardWarnDao.deleteByWatchIdFunc(watchId))
                .subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean isSuccessful) {
                super.onNext(isSuccessful);
                LogUtil.i("deleteLocalAllHgWarnsDataAsync:" + isSuccessful);
            }
        });
    }

    @Override
    public boolean deleteLocalAllHgWarnsData() {
        // This overload takes no watch and clears the stored warns of every watch.
        HolidayGuardWarnDao holidayGuardWarnDao = new HolidayGuardWarnDao(context);
        return holidayGuardWarnDao.deleteAll();
    }

    @Override
    public boolean deleteLocalHgWarnsData(String watchId, String id) {
        // No argument checks are made. Its Boolean decides, in updateHolidayGuardAsync, whether a
        // begin warn is written in place of the removed warns.
        HolidayGuardWarnDao holidayGuardWarnDao = new HolidayGuardWarnDao(context);
        return holidayGuardWarnDao.deleteByWatchIdAndGuardId(watchId, id);
    }

    @Override
    public void deleteLocalAllHgWarnsDataAsync() {
        // The emitted item only triggers the map step. deleteAllFunc does the deletion on
        // Schedulers.io, and the result is only logged.
        Observable.just("").map(holidayGuardWarnDao.deleteAllFunc()).subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isSuccessful) {
                        super.onNext(isSuccessful);
                        LogUtil.i("deleteLocalAllHgWarnsDataAsync:" + isSuccessful);
                    }
                });
    }

    /**
     * A null input returns a new blank DbHolidayGuardInfo, so HolidayGuardBeanConvert is never
     * called with null.
     */
    private DbHolidayGuardInfo toDbHolidayGuardInfo(HolidayGuardInfo holidayGuardInfo) {
        DbHolidayGuardInfo dbHolidayGuardInfo = new DbHolidayGuardInfo();
        if (holidayGuardInfo == null) {
            return dbHolidayGuardInfo;
        }
        return HolidayGuardBeanConvert.toDbInfo(holidayGuardInfo);
    }

    private List<HolidayGuardInfo> toHolidayGuardInfoList(List<DbHolidayGuardInfo>
            dbHolidayGuardInfos) {
        // A null input gives an empty list. Otherwise each row is converted in order, so the
        // output has the same size and order as the input.
        List<HolidayGuardInfo> holidayGuardInfos = new ArrayList<>();
        if (dbHolidayGuardInfos == null) {
            return holidayGuardInfos;
        }
        HolidayGuardInfo holidayGuardInfo;
        for (DbHolidayGuardInfo dbHolidayGuardInfo : dbHolidayGuardInfos) {
            holidayGuardInfo = HolidayGuardBeanConvert.toHolidayGuardInfo(dbHolidayGuardInfo);
            holidayGuardInfos.add(holidayGuardInfo);
        }
        return holidayGuardInfos;
    }

    /**
     * A missing row becomes a blank HolidayGuardInfo. This is how the searchOne methods return an
     * object instead of null.
     */
    private HolidayGuardInfo toHolidayGuardInfo(DbHolidayGuardInfo dbHolidayGuardInfo) {
        HolidayGuardInfo holidayGuardInfo = new HolidayGuardInfo();
        if (dbHolidayGuardInfo == null) {
            return holidayGuardInfo;
        }
        return HolidayGuardBeanConvert.toHolidayGuardInfo(dbHolidayGuardInfo);
    }

    /**
     * A null warn becomes a blank DbHolidayGuardWarn, so HolidayGuardBeanConvert never receives
     * null.
     */
    private DbHolidayGuardWarn toDbHolidayGuardWarn(HolidayGuardWarn holidayGuardWarn) {
        DbHolidayGuardWarn dbHolidayGuardWarn = new DbHolidayGuardWarn();
        if (holidayGuardWarn == null) {
            return dbHolidayGuardWarn;
        }
        return HolidayGuardBeanConvert.toDbWarn(holidayGuardWarn);
    }

    private List<HolidayGuardWarn> toHolidayGuardWarnList(List<DbHolidayGuardWarn>
            dbHolidayGuardWarns) {
        // Same pattern as toHolidayGuardInfoList: a null input gives an empty list, and each row
        // is converted in order.
        List<HolidayGuardWarn> holidayGuardWarns = new ArrayList<>();
        if (dbHolidayGuardWarns == null) {
            return holidayGuardWarns;
        }
        HolidayGuardWarn holidayGuardWarn;
        for (DbHolidayGuardWarn dbHolidayGuardWarn : dbHolidayGuardWarns) {
            holidayGuardWarn = HolidayGuardBeanConvert.toHolidayGuardWarn(dbHolidayGuardWarn);
            holidayGuardWarns.add(holidayGuardWarn);
        }
        return holidayGuardWarns;
    }

    /**
     * A null row becomes a blank HolidayGuardWarn instead of null.
     */
    private HolidayGuardWarn toHolidayGuardWarn(DbHolidayGuardWarn dbHolidayGuardWarn) {
        HolidayGuardWarn holidayGuardWarn = new HolidayGuardWarn();
        if (dbHolidayGuardWarn == null) {
            return holidayGuardWarn;
        }
        return HolidayGuardBeanConvert.toHolidayGuardWarn(dbHolidayGuardWarn);
    }

    /**
     * Persists one warn through createLocalHgWarn. Where possible it first fills the address and
     * the first POI name by reverse-geocoding the warn's coordinates.
     */
    private void resolveAddress(final Context context, final HolidayGuardWarn holidayGuardWarn) {
        if (holidayGuardWarn == null) {
            return;
        }

        final String watchId = holidayGuardWarn.getWatchId();
        Double latitude = holidayGuardWarn.obtainLatitude();
        Double longitude = holidayGuardWarn.obtainLongitude();
        // A warn without latitude, longitude or watchId is stored as it is, without an address,
        // and no geocoding is attempted.
        if (latitude == null || longitude == null || watchId == null) {
            createLocalHgWarn(holidayGuardWarn);
            return;
        }

        final BaseMapLatLng baseMapLatLng = new BaseMapLatLng(latitude, longitude);
        // A new GlobalMapManager and search client are made for each warn, so each client carries
        // the listener for exactly one warn.
        GlobalMapManager globalMapManager = new GlobalMapManager(context);
        BaseSearchClient reverseGeoClient = globalMapManager.getSearchClient();
        // The listener is registered before reGeoCode is called below, so the result of this
        // request reaches it.
        reverseGeoClient.setOnReGeocodeSearchListener(new BaseSearchInterface
                .OnReGeocodeSearchListener() {
            @Override
            public void onReGeocodeSearched(BaseReCodeResult baseReCodeResult) {
                LogUtil.i(TAG, "getAddressInfo onReGeocodeSearched --> baseReCodeResult : " +
                        baseReCodeResult);
                // A null or unsuccessful result still stores the warn, just without an address or
                // POI name.
                if (baseReCodeResult == null || !baseReCodeResult.isSuccess()) {
                    LogUtil.w(TAG, "getAddressInfo onReGeocodeSearched --> reGeoCode failed");
                    createLocalHgWarn(holidayGuardWarn);
                    return;
                }
                // Only the first POI's name is kept, and only when the list has entries. Otherwise
                // the POI name is left as it was.
                if (baseReCodeResult.getPoiList() != null && baseReCodeResult.getPoiList()
                        .size() > 0) {
                    holidayGuardWarn.setPoiFirstName(baseReCodeResult.getPoiList().get(0)
                            .getName());
                } else {
                    LogUtil.d("-------baseReCodeResult.getPoiList() is null------------");
                }
                // The address is the geocoder's text followed by the holiday_guard_address_symbol
                // string. It is therefore non-empty, which lets createLocalHgWarn overwrite a row
                // that is already stored.
                String add = baseReCodeResult.getAddress() + context.getString(R.string
                        .holiday_guard_address_symbol);
                holidayGuardWarn.setAddress(add);
                createLocalHgWarn(holidayGuardWarn);
            }
        });

        // The search is centred on the warn's coordinates with a radius of 1000, and is sent
        // through the client whose listener was set above.
        BaseReCodeOption option = new BaseReCodeOption()
                .setLatLng(baseMapLatLng)
                .setRadius(1000F);
        reverseGeoClient.reGeoCode(context, option);
    }

    @Override
    public Observable<List<WiFiInfo>> getWatchAroundWifi(String watchId) {
        // Each bean becomes a WiFiInfo: wifi name to SSID, mac to BSSID, signal to level, plus the
        // watchId. There is no subscribeOn, so the map runs on whichever thread WatchWiFiApi emits
        // on.
        return WatchWiFiApi.getWatchWiFiAroundAsync(context, watchId)
                .map(new Func1<List<WatchAroundWiFiBean>,List<WiFiInfo>>() {
                    @Override
                    public List<WiFiInfo> call(List<WatchAroundWiFiBean> watchAroundWiFiBeen) {
                        return convertWifiList(watchAroundWiFiBeen);
                    }

                    public List<WiFiInfo> convertWifiList(List<WatchAroundWiFiBean>
                            watchAroundWiFiBeans) {
                        List<WiFiInfo> wiFiInfos = new ArrayList<>();

                        // A null bean list becomes an empty WiFiInfo list. This differs from
                        // getWatchAroundWifiFromDB, which passes null through.
                        if (watchAroundWiFiBeans == null) {
                            return wiFiInfos;
                        }

                        WiFiInfo wiFiInfo;
                        for (WatchAroundWiFiBean watchAroundWiFiBean : watchAroundWiFiBeans) {
                            wiFiInfo = new WiFiInfo();
                            wiFiInfo.setSSID(watchAroundWiFiBean.getWifiName());
                            wiFiInfo.setBSSID(watchAroundWiFiBean.getMac());
                            wiFiInfo.setWatchId(watchAroundWiFiBean.getWatchId());
                            wiFiInfo.setLevel(watchAroundWiFiBean.getSignalth());
                            wiFiInfos.add(wiFiInfo);
                        }

                        return wiFiInfos;
                    }
                });
    }

    @Override
    public Observable<List<WiFiInfo>> getWatchAroundWifiFromDB(String watchId) {

        // An empty watchId gives an Observable that emits a single null item, not a null
        // Observable as the other search methods return.
        if(TextUtils.isEmpty(watchId)){
            LogUtil.w(TAG,"getWatchAroundWifiFromDB : watchId = null");
            return Observable.just(null);
        }
        // The stored list comes from WatchWiFiApi.getLocalWatchAroundWiFiAsync, and both that read
        // and the conversion are subscribed on Schedulers.io.
        return WatchWiFiApi.getLocalWatchAroundWiFiAsync(context,watchId)
                .map(new Func1<List<WatchAroundWiFiBean>,List<WiFiInfo>>() {
                    @Override
                    public List<WiFiInfo> call(List<WatchAroundWiFiBean> watchAroundWiFiBeans) {
                        return convertWifiList(watchAroundWiFiBeans);
                    }

                    public List<WiFiInfo> convertWifiList(List<WatchAroundWiFiBean> watchAroundWiFiBeans) {
                       // A null stored list stays null here, so subscribers must handle a null
                       // item as well as an empty list.
                       if(watchAroundWiFiBeans == null){
                           return null;
                       }

                        List<WiFiInfo> wiFiInfos = new ArrayList<>();

                        WiFiInfo wiFiInfo;
                        for (WatchAroundWiFiBean watchAroundWiFiBean : watchAroundWiFiBeans) {
                            wiFiInfo = new WiFiInfo();
                            wiFiInfo.setSSID(watchAroundWiFiBean.getWifiName());
                            wiFiInfo.setBSSID(watchAroundWiFiBean.getMac());
                            wiFiInfo.setWatchId(watchAroundWiFiBean.getWatchId());
                            wiFiInfo.setLevel(watchAroundWiFiBean.getSignalth());
                            wiFiInfos.add(wiFiInfo);
                        }

                        return wiFiInfos;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

}
