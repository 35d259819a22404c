/*
 * Keeps a watch's holiday-guard settings and their warning records in step between a server and
 * two local DAO stores. Server calls go through the HTTP proxy. Create, update and delete each map
 * the server's reply through a step that writes the same change to the local store. The fetch-all
 * call removes local settings the server no longer lists, rewrites the rest, clears the watch's
 * warnings and stores the warnings the helper picks out. Warnings with coordinates are
 * reverse-geocoded first, so their rows are written later from a coder callback. Most local
 * operations exist as a blocking method and an Async form that runs the DAO work on the io
 * scheduler.
 */
package com.brirevan.watch.service.holidayguard.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.search.BaseCodeResult;
import com.brirevan.basemap.search.BaseCoderSearch;
import com.brirevan.basemap.search.BaseMapPoiItem;
import com.brirevan.basemap.search.BaseReCodeOption;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.holidayguard.bean.DbHolidayGuardInfo;
import com.brirevan.component.api.holidayguard.bean.DbHolidayGuardWarn;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardInfoDao;
import com.brirevan.watch.dao.holidayguard.HolidayGuardWarnDao;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.holidayguard.NetHolidayGuard;
import com.brirevan.watch.net.watch.http.holidayguard.HolidayGuardHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.holidayguard.HolidayGuardService;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.watch.view.holidayguard.bean.MaxNumber;
import com.brirevan.watch.view.holidayguard.helper.HolidayGuardHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Reached through getInstance rather than new, because the constructor is private.
 */
public class HolidayGuardServiceImpl extends BusinessService implements HolidayGuardService {
    /**
     * Field initialisers run after super(context) returns, so these objects are built with the
     * context the superclass constructor received. The helper converts server settings into local
     * beans and picks which warnings to add.
     */
    private HolidayGuardHelper helper = new HolidayGuardHelper(context);
    private HolidayGuardHttpServiceProxy mHolidayGuardHttpServiceProxy = new HolidayGuardHttpServiceProxy(context);//关爱的网络层
    private HolidayGuardWarnDao mHolidayGuardWarnDao = new HolidayGuardWarnDao(context);
    private HolidayGuardInfoDao mHolidayGuardInfoDao = new HolidayGuardInfoDao(context);

    private HolidayGuardServiceImpl(Context context) {
        super(context);
    }

    /**
     * ServiceFactory looks the instance up by class, and the result is cast to the service
     * interface.
     */
    public static HolidayGuardService getInstance(Context appContext) {
        return (HolidayGuardService) ServiceFactory.getBusinessService(appContext, HolidayGuardServiceImpl.class);
    }

    /**
     * Fetches every setting and pushed warning for one watch, reconciles both local tables with
     * them, and reports the server lists to the listener. With a null watchId it only logs, and
     * the listener is never called.
     */
    @Override
    public void getHolidayGuardsByWatchIdAsync(final String watchId, final OnGetHolidayGuardsByWatchIdListener listener) {
        if (watchId == null) {
            LogUtil.e("watchId is null");
        } else {
            // The proxy is set when the object is built, so it is only rebuilt here if the field
            // was later set to null. The same guard opens each server method below.
            if (mHolidayGuardHttpServiceProxy == null) {
                mHolidayGuardHttpServiceProxy = new HolidayGuardHttpServiceProxy(context);
            }
            //请求好会关爱表
            mHolidayGuardHttpServiceProxy.getHolidayGuards(watchId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<NetHolidayGuard>() {
                        // Because of observeOn(mainThread), this callback and all the database
                        // writes it makes run on the Android main thread.
                        @Override
                        public void onNext(NetHolidayGuard netHolidayGuard) {
                            super.onNext(netHolidayGuard);
                            // Both stay null when the server body is null, and in that case the
                            // listener receives two nulls.
                            List<HolidayGuardSet> hgSets = null;//防走失配置信息
                            List<HolidayGuardWarn> addedHgWarns = null;//需要新增的防走失记录
                            if (netHolidayGuard != null) {
                                //防走失配置信息记录
                                hgSets = (List<HolidayGuardSet>) JSONUtil.toCollection(JSONUtil.toJSON(netHolidayGuard.getHolidayGuardList()), List.class, HolidayGuardSet.class);
                                //防走失提醒记录
                                List<HolidayGuardWarn> hgPushs = (List<HolidayGuardWarn>) JSONUtil.toCollection(JSONUtil.toJSON(netHolidayGuard.getHolidayGuardPushList()), List.class, HolidayGuardWarn.class);

                                //本地的防走失设置数量判断
                                if (hgSets != null && hgSets.size() > 0) {
                                    //判断该手表在本地所有的防走失设置
                                    List<HolidayGuardInfo> localHolidayGuards = searchLocalHolidayGuards(watchId);
                                    // Removes local settings that are missing from the server
                                    // list. For example, local ids {a, b, c} and server ids {b, c,
                                    // d} delete only a; the loop further down then updates b and c
                                    // and inserts d.
                                    if (localHolidayGuards != null && localHolidayGuards.size() > 0) {
                                        //判断是否需要删除本地某条防走失配置信息
                                        for (int i = 0; i < localHolidayGuards.size(); i++) {
                                            // Starts as true and is cleared as soon as any server
                                            // entry has the same id, so a local row survives only
                                            // if the server still lists its id.
                                            boolean outOfRange = true;
                                            for (int j = 0; j < hgSets.size(); j++) {
                                                HolidayGuardInfo localData = localHolidayGuards.get(i);
                                                HolidayGuardSet netData = hgSets.get(j);
                                                // localData.getId() is dereferenced directly, so
                                                // each local row read back for this watch needs a
                                                // non-null id.
                                                if (localData.getId().equals(netData.getId())) {
                                                    outOfRange = false;
                                                    break;
                                                }
                                            }
                                            // The row is deleted only after the whole server list
                                            // has been scanned without a match.
                                            if (outOfRange) {
                                                //删除本地某条防走失配置信息
                                                deleteLocalHolidayGuard(localHolidayGuards.get(i).getId());
                                            }
                                        }
                                    }
                                    //更新本地数据
                                    for (int i = 0; i < hgSets.size(); i++) {
                                        // Each server entry goes through the insert-or-update
                                        // path, so entries that are already stored are overwritten
                                        // and new ones are inserted.
                                        createOrUpdateLocalHolidayGuard(helper.hgSetToHgInfo(hgSets.get(i)));
                                    }
                                } else {
                                    //删除本地防走失配置的所有数据
                                    deleteLocalAllHolidayGuardData(watchId);
                                }
                                //删除本地防走失记录的所有数据
                                deleteLocalAllHgWarnsData(watchId);
                                //判断是否需要新增防走失记录
                                addedHgWarns = helper.ifShouldAddHgWarn(hgSets, hgPushs);
                                // All of this watch's stored warnings were removed just before, so
                                // each chosen warning is written again from scratch. With
                                // coordinates the write happens later in the geocoder callback;
                                // without coordinates it happens at once.
                                for (int k = 0; k < addedHgWarns.size(); k++) {
                                    getAddressInfo(context, addedHgWarns.get(k));
                                }
                            }
                            // The listener is told about success as soon as reconciliation is
                            // done, which can be before any geocoded warning has been written.
                            if (listener != null) {
                                listener.onSuccess(hgSets, addedHgWarns);
                            } else {
                                LogUtil.w("null listener");
                            }
                        }

                        // On an HTTP failure the local tables are left untouched and only the
                        // error wrapper goes to the listener.
                        @Override
                        public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                            super.onHttpError(exception, codeWapper);
                            if (listener != null) {
                                listener.onFail(codeWapper);
                            } else {
                                LogUtil.w("null listener");
                            }
                        }
                    });
        }
    }

    /**
     * Creates a setting on the server and then stores it locally under the id the server returned.
     * The local write happens inside map, so it runs only when the returned Observable is
     * subscribed and emits.
     */
    @Override
    public Observable<String> createHolidayGuardAsync(final HolidayGuardSet holidayGuardSet) {
        if (mHolidayGuardHttpServiceProxy == null) {
            mHolidayGuardHttpServiceProxy = new HolidayGuardHttpServiceProxy(context);
        }
        //添加返回的id
        Observable<String> hgId = mHolidayGuardHttpServiceProxy.createHolidayGuard(holidayGuardSet)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String holidayGuardId) {
                        // The local copy is built from the caller's set rather than from a server
                        // echo; the server contributes only the id.
                        HolidayGuardInfo hgInfo = helper.hgSetToHgInfo(holidayGuardSet);
                        hgInfo.setId(holidayGuardId);
                        createOrUpdateLocalHolidayGuard(hgInfo);
                        return holidayGuardId;
                    }
                });
        return hgId;
    }

    /**
     * Updates a setting on the server, resets its stored warnings and then rewrites the local
     * setting from the caller's data.
     */
    @Override
    public Observable<String> updateHolidayGuardAsync(final HolidayGuardSet holidayGuardSet) {
        if (mHolidayGuardHttpServiceProxy == null) {
            mHolidayGuardHttpServiceProxy = new HolidayGuardHttpServiceProxy(context);
        }
        //更新返回的id
        Observable<String> hgId = mHolidayGuardHttpServiceProxy.updateHolidayGuard(holidayGuardSet)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(final String holidayGuardId) {
                        HolidayGuardInfo hgInfo = helper.hgSetToHgInfo(holidayGuardSet);
                        // Clears only the warnings stored for this watch and this guard id, so
                        // warnings for the watch's other guards stay in place.
                        boolean result = deleteLocalHgWarnsData(holidayGuardSet.getWatchId(), holidayGuardSet.getId());
                        LogUtil.d("---result-----" + result);
                        // The default tip record is added only when the DAO reports that the
                        // delete succeeded.
                        if (result) {
                            HolidayGuardWarn hgWarn = HolidayGuardHelper.setDefaultTipData(context, 4,
                                    holidayGuardSet.getId(), holidayGuardSet.getWatchId());
                            createLocalHgWarn(hgWarn);
                        }
                        // This runs whether or not the default tip was added, so the local setting
                        // always reflects the submitted data once the server call succeeds.
                        createOrUpdateLocalHolidayGuard(hgInfo);
                        return holidayGuardId;
                    }
                });
        return hgId;
    }

    /**
     * The local row is removed only after the server delete emits. The server's reply string is
     * passed through unchanged and is not checked before the local delete.
     */
    @Override
    public Observable<String> deleteHolidayGuardAsync(final String holidayGuardId) {
        if (mHolidayGuardHttpServiceProxy == null) {
            mHolidayGuardHttpServiceProxy = new HolidayGuardHttpServiceProxy(context);
        }
        Observable<String> hgId = mHolidayGuardHttpServiceProxy.deleteHolidayGuard(holidayGuardId)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String result) {
                        deleteLocalHolidayGuard(holidayGuardId);
                        return result;
                    }
                });
        return hgId;
    }

    /**
     * Returns the server's maximum-number result unchanged; nothing about it is stored locally.
     */
    @Override
    public Observable<MaxNumber> getHolidayGuardMaxNumberAsync(final String watchId) {
        if (mHolidayGuardHttpServiceProxy == null) {
            mHolidayGuardHttpServiceProxy = new HolidayGuardHttpServiceProxy(context);
        }
        Observable<MaxNumber> hgId = mHolidayGuardHttpServiceProxy.getHolidayGuardMaxNumber(watchId)
                .map(new Func1<MaxNumber, MaxNumber>() {
                    @Override
                    public MaxNumber call(MaxNumber maxNumber) {
                        return maxNumber;
                    }
                });
        return hgId;
    }

    /**
     * Updates the row when the DAO both finds it by id and reports it as existing, and inserts it
     * otherwise. A null argument is rejected with false before any DAO call.
     */
    @Override
    public boolean createOrUpdateLocalHolidayGuard(HolidayGuardInfo holidayGuardInfo) {
        if (holidayGuardInfo == null) {
            LogUtil.e("holidayGuardInfo is null.");
            return false;
        }
        HolidayGuardInfoDao holidayGuardInfoDao = new HolidayGuardInfoDao(context);
        boolean exist = holidayGuardInfoDao.searchSameHgInfo(holidayGuardInfo.getId());
        // Both lookups must agree before an update is chosen. If either one misses, the code falls
        // through to insert.
        if (holidayGuardInfoDao.searchOneHgInfo(holidayGuardInfo.getId()) != null && exist) {
            return holidayGuardInfoDao.updateByHgInfoId(hgInfoToDbHgInfo(holidayGuardInfo));
        }
        return holidayGuardInfoDao.insert(hgInfoToDbHgInfo(holidayGuardInfo));
    }

    /**
     * Runs the same insert-or-update decision as the blocking version, on the io scheduler, and
     * only logs the outcome. A null id is rejected here as well, because the id is used to build
     * both lookups.
     */
    @Override
    public void createOrUpdateLocalHolidayGuardAsync(final HolidayGuardInfo holidayGuardInfo) {
        if (holidayGuardInfo == null || holidayGuardInfo.getId() == null) {
            LogUtil.e("holidayGuardInfo is null.");
            return;
        }
        final String holidayGuardInfoId = holidayGuardInfo.getId();
        Observable<Boolean> localResultObservable = Observable.just(holidayGuardInfoId)
                .map(mHolidayGuardInfoDao.searchSameHgInfoFunc(holidayGuardInfoId));

        Observable<DbHolidayGuardInfo> searchResultObservable = Observable.just(holidayGuardInfoId)
                .map(mHolidayGuardInfoDao.searchOneHgInfoFunc(holidayGuardInfoId));

        // Returns true when an insert is needed. For example, an existing-flag of true with a
        // found row gives false, so the row is updated; a missing row gives true whatever the flag
        // says.
        Func2<Boolean, DbHolidayGuardInfo, Boolean> func2 = new Func2<Boolean, DbHolidayGuardInfo, Boolean>() {
            @Override
            public Boolean call(Boolean localResult, DbHolidayGuardInfo searchResult) {
                return searchResult == null || !localResult;
            }
        };

        //searchResultObservable为空或者!result,使用插入方机，否则用更新方法
        Observable.zip(localResultObservable, searchResultObservable, func2)
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean needToInsert) {
                        DbHolidayGuardInfo dbHolidayGuardInfo = hgInfoToDbHgInfo(holidayGuardInfo);
                        return needToInsert ?
                                Observable.just(holidayGuardInfoId).map(mHolidayGuardInfoDao.insertFunc(dbHolidayGuardInfo)) :
                                Observable.just(holidayGuardInfoId).map(mHolidayGuardInfoDao.updateByHgInfoIdFunc(dbHolidayGuardInfo));
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        LogUtil.i("createOrUpdateLocalHolidayGuardAsync:" + aBoolean);
                    }
                });
    }

    /**
     * Returns null only for an empty watchId. A DAO null becomes an empty list through
     * dbHgInfoToHgInfos.
     */
    @Override
    public List<HolidayGuardInfo> searchLocalHolidayGuards(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        HolidayGuardInfoDao holidayGuardInfoDao = new HolidayGuardInfoDao(context);
        return dbHgInfoToHgInfos(holidayGuardInfoDao.searchHgInfoByWatchId(watchId));
    }

    /**
     * Returns null instead of an Observable for an empty watchId, so callers must check for null
     * before they subscribe.
     */
    @Override
    public Observable<List<HolidayGuardInfo>> searchLocalHolidayGuardsAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        return Observable.just(watchId)
                .map(mHolidayGuardInfoDao.searchHgInfoByWatchIdFunc(watchId))
                .map(new Func1<List<DbHolidayGuardInfo>, List<HolidayGuardInfo>>() {
                    @Override
                    public List<HolidayGuardInfo> call(List<DbHolidayGuardInfo> dbHolidayGuardInfos) {
                        return dbHgInfoToHgInfos(dbHolidayGuardInfos);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * The watchId is only checked for emptiness; the lookup itself uses the guard id alone. A
     * missing row comes back as a blank HolidayGuardInfo, not as null.
     */
    @Override
    public HolidayGuardInfo searchOneHolidayGuard(String watchId, String holidayGuardId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(holidayGuardId)) {
            LogUtil.e("watchId  or holidayGuardId is null");
            return null;
        }
        HolidayGuardInfoDao holidayGuardInfoDao = new HolidayGuardInfoDao(context);
        return dbHgInfoToHgInfo(holidayGuardInfoDao.searchOneHgInfo(holidayGuardId));
    }

    /**
     * Same rules as the blocking lookup: null for empty arguments, and a blank bean when no row
     * matches, with the DAO work done on the io scheduler.
     */
    @Override
    public Observable<HolidayGuardInfo> searchOneHolidayGuardAsync(String watchId, String holidayGuardId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(holidayGuardId)) {
            LogUtil.e("watchId  or holidayGuardId is null");
            return null;
        }
        return Observable.just(holidayGuardId)
                .map(mHolidayGuardInfoDao.searchOneHgInfoFunc(holidayGuardId))
                .map(new Func1<DbHolidayGuardInfo, HolidayGuardInfo>() {
                    @Override
                    public HolidayGuardInfo call(DbHolidayGuardInfo dbHolidayGuardInfo) {
                        return dbHgInfoToHgInfo(dbHolidayGuardInfo);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Deletes by guard id only and returns the DAO's result. An empty id returns false without
     * touching the store.
     */
    @Override
    public boolean deleteLocalHolidayGuard(String holidayGuardId) {
        if (TextUtils.isEmpty(holidayGuardId)) {
            LogUtil.e("holidayGuardId is null");
            return false;
        }
        HolidayGuardInfoDao holidayGuardInfoDao = new HolidayGuardInfoDao(context);
        return holidayGuardInfoDao.deleteByHgInfoId(holidayGuardId);
    }

    /**
     * Fire-and-forget: the outcome is only logged, so callers get no signal when the delete
     * completes.
     */
    @Override
    public void deleteLocalHolidayGuardAsync(String holidayGuardId) {
        if (TextUtils.isEmpty(holidayGuardId)) {
            LogUtil.e("holidayGuardId is null");
            return;
        }
        Observable.just(holidayGuardId)
                .map(mHolidayGuardInfoDao.deleteByHgInfoIdFunc(holidayGuardId))
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        LogUtil.i("deleteLocalHolidayGuardAsync:" + aBoolean);
                    }
                });
    }

    /**
     * Removes every stored setting for the watch. The fetch-all flow uses it when the server
     * returns no settings.
     */
    @Override
    public boolean deleteLocalAllHolidayGuardData(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }
        HolidayGuardInfoDao holidayGuardInfoDao = new HolidayGuardInfoDao(context);
        return holidayGuardInfoDao.deleteByWatchId(watchId);
    }

    @Override
    public void deleteLocalAllHolidayGuardDataAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return;
        }
        Observable.just(watchId)
                .map(mHolidayGuardInfoDao.deleteByWatchIdFunc(watchId))
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        LogUtil.i("deleteLocalAllHolidayGuardDataAsync:" + aBoolean);
                    }
                });
    }

    /**
     * Inserts a new warning. For a warning that is already stored, it updates the row only when
     * the new copy has an address, so a copy without an address never overwrites the stored one;
     * that case returns false.
     */
    @Override
    public boolean createLocalHgWarn(HolidayGuardWarn holidayGuardWarn) {
        if (holidayGuardWarn == null || holidayGuardWarn.getId() == null) {
            LogUtil.e("holidayGuardWarn is null.");
            return false;
        }

        HolidayGuardWarnDao holidayGuardWarnDao = new HolidayGuardWarnDao(context);
        DbHolidayGuardWarn holidayGuardWarn1 = holidayGuardWarnDao.getHgRecordByHgWarnId(holidayGuardWarn.getId());
        boolean exist = holidayGuardWarnDao.searchSameHgWarn(holidayGuardWarn.getId());
        // As with settings, both the record lookup and the existence check must succeed before the
        // row counts as already stored.
        if (holidayGuardWarn1 != null && exist) {
            if (!TextUtils.isEmpty(holidayGuardWarn.getAddress())) {
                return holidayGuardWarnDao.updateByHgWarnId(hgWarnToDbHgWarn(holidayGuardWarn));
            }
            return false;
        }

        return holidayGuardWarnDao.insert(hgWarnToDbHgWarn(holidayGuardWarn));
    }

    /**
     * The map step works out whether an insert is needed, but onNext inserts the warning whatever
     * that Boolean is.
     */
    @Override
    public void createLocalHgWarnAsync(final HolidayGuardWarn holidayGuardWarn) {
        if (holidayGuardWarn == null || holidayGuardWarn.getId() == null) {
            LogUtil.e("holidayGuardWarn is null.");
            return;
        }
        final String holidayGuardWarnId = holidayGuardWarn.getId();
        Observable.just(holidayGuardWarnId)
                .map(mHolidayGuardWarnDao.getHgRecordByHgWarnIdFunc(holidayGuardWarnId))
                .map(new Func1<DbHolidayGuardWarn, Boolean>() {
                    @Override
                    public Boolean call(DbHolidayGuardWarn dbHolidayGuardWarn) {
                        boolean result = mHolidayGuardWarnDao.searchSameHgWarn(holidayGuardWarnId);
                        return dbHolidayGuardWarn == null || !result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        mHolidayGuardWarnDao.insert(hgWarnToDbHgWarn(holidayGuardWarn));
                    }
                });
    }

    /**
     * Which records count as today's is decided by the DAO query. The result is converted into
     * view beans, and a DAO null becomes an empty list.
     */
    @Override
    public List<HolidayGuardWarn> searchTodayHgRecord(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        HolidayGuardWarnDao holidayGuardWarnDao = new HolidayGuardWarnDao(context);
        return dbHgWarnToHgWarns(holidayGuardWarnDao.getTodayHgRecord(watchId));
    }

    /**
     * Returns null for an empty watchId; otherwise it returns a cold Observable whose query runs
     * on the io scheduler when subscribed.
     */
    @Override
    public Observable<List<HolidayGuardWarn>> searchTodayHgRecordAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        return Observable.just(watchId)
                .map(mHolidayGuardWarnDao.getTodayHgRecordFunc(watchId))
                .map(new Func1<List<DbHolidayGuardWarn>, List<HolidayGuardWarn>>() {
                    @Override
                    public List<HolidayGuardWarn> call(List<DbHolidayGuardWarn> dbHolidayGuardWarns) {
                        return dbHgWarnToHgWarns(dbHolidayGuardWarns);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Looks up by warning id only, and returns a blank HolidayGuardWarn instead of null when no
     * row matches.
     */
    @Override
    public HolidayGuardWarn searchOneHgWarn(String watchId, String holidayGuardWarnId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(holidayGuardWarnId)) {
            LogUtil.e("watchId  or holidayGuardWarnId is null");
            return null;
        }

        HolidayGuardWarnDao holidayGuardWarnDao = new HolidayGuardWarnDao(context);
        return dbHgWarnToHgWarn(holidayGuardWarnDao.searchOneHgWarn(holidayGuardWarnId));
    }

    @Override
    public Observable<HolidayGuardWarn> searchOneHgWarnAsync(String watchId, String holidayGuardWarnId) {
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(holidayGuardWarnId)) {
            LogUtil.e("watchId  or holidayGuardWarnId is null");
            return null;
        }
        return Observable.just(holidayGuardWarnId)
                .map(mHolidayGuardWarnDao.searchOneHgWarnFunc(holidayGuardWarnId))
                .map(new Func1<DbHolidayGuardWarn, HolidayGuardWarn>() {
                    @Override
                    public HolidayGuardWarn call(DbHolidayGuardWarn dbHolidayGuardWarn) {
                        return dbHgWarnToHgWarn(dbHolidayGuardWarn);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Clears every stored warning for one watch. The fetch-all flow calls it before it writes that
     * watch's new warnings.
     */
    @Override
    public boolean deleteLocalAllHgWarnsData(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }
        HolidayGuardWarnDao holidayGuardWarnDao = new HolidayGuardWarnDao(context);
        return holidayGuardWarnDao.deleteByWatchId(watchId);
    }

    /**
     * Unlike the other Async deletes, this one has no emptiness check, so the watchId goes to the
     * DAO function as given.
     */
    @Override
    public void deleteLocalAllHgWarnsDataAsync(String watchId) {
        Observable.just(watchId)
                .map(mHolidayGuardWarnDao.deleteByWatchIdFunc(watchId))
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        LogUtil.i("deleteLocalAllHgWarnsDataAsync:" + aBoolean);
                    }
                });
    }

    /**
     * Clears warnings for every watch, not just one.
     */
    @Override
    public boolean deleteLocalAllHgWarnsData() {
        HolidayGuardWarnDao holidayGuardWarnDao = new HolidayGuardWarnDao(context);
        return holidayGuardWarnDao.deleteAll();
    }

    /**
     * Deletes only the warnings that match both ids. Its Boolean result decides whether
     * updateHolidayGuardAsync adds the default tip.
     */
    @Override
    public boolean deleteLocalHgWarnsData(String watchId, String holidayGuardId) {
        HolidayGuardWarnDao holidayGuardWarnDao = new HolidayGuardWarnDao(context);
        return holidayGuardWarnDao.deleteByWatchIdAndGuardId(watchId, holidayGuardId);
    }

    @Override
    public void deleteLocalAllHgWarnsDataAsync() {
        // The item from just only triggers the chain so that the DAO's delete-all function runs on
        // the io scheduler.
        Observable.just("")
                .map(mHolidayGuardWarnDao.deleteAllFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        LogUtil.i("deleteLocalAllHgWarnsDataAsync:" + aBoolean);
                    }
                });
    }

    /*转换*/
    /*
    ### 防走失信息
    */
    private DbHolidayGuardInfo hgInfoToDbHgInfo(HolidayGuardInfo holidayGuardInfo) {
        // A null input gives an empty DbHolidayGuardInfo rather than null, so the DAO insert and
        // update calls always receive an object.
        DbHolidayGuardInfo info = new DbHolidayGuardInfo();
        if (holidayGuardInfo != null) {
            info = NetModelConvert.hgInfoToDbHgInfo(holidayGuardInfo);
        }
        return info;
    }

    /**
     * Always returns a list. A null input gives an empty list, and each element is converted by
     * NetModelConvert in order.
     */
    private List<HolidayGuardInfo> dbHgInfoToHgInfos(List<DbHolidayGuardInfo> dbHolidayGuardInfos) {
        List<HolidayGuardInfo> holidayGuardInfos = new ArrayList<>();
        if (dbHolidayGuardInfos != null) {
            for (DbHolidayGuardInfo dbHolidayGuardInfo : dbHolidayGuardInfos) {
                holidayGuardInfos.add(NetModelConvert.dbHgInfoToHgInfo(dbHolidayGuardInfo));
            }
        }
        return holidayGuardInfos;
    }

    /**
     * Returns a new blank bean when no row was found, which is why the single-item lookups never
     * return null for a miss.
     */
    private HolidayGuardInfo dbHgInfoToHgInfo(DbHolidayGuardInfo dbHolidayGuardInfo) {
        HolidayGuardInfo info = new HolidayGuardInfo();
        if (dbHolidayGuardInfo != null) {
            info = NetModelConvert.dbHgInfoToHgInfo(dbHolidayGuardInfo);
        }
        return info;
    }

    /*
    ### 防走失记录
    */
    private DbHolidayGuardWarn hgWarnToDbHgWarn(HolidayGuardWarn holidayGuardWarn) {
        // As with settings, a null warning turns into an empty database object instead of null.
        DbHolidayGuardWarn warn = new DbHolidayGuardWarn();
        if (holidayGuardWarn != null) {
            warn = NetModelConvert.hgWarnToDbHgWarn(holidayGuardWarn);
        }
        return warn;
    }

    /**
     * Always returns a list and keeps the DAO's order. A null input yields an empty list.
     */
    private List<HolidayGuardWarn> dbHgWarnToHgWarns(List<DbHolidayGuardWarn> dbHolidayGuardWarns) {
        List<HolidayGuardWarn> guardWarns = new ArrayList<>();
        if (dbHolidayGuardWarns != null) {
            for (DbHolidayGuardWarn dbHolidayGuardWarn : dbHolidayGuardWarns) {
                guardWarns.add(NetModelConvert.dbHgWarnToHgWarn(dbHolidayGuardWarn));
            }
        }
        return guardWarns;
    }

    /**
     * A missing database row becomes a blank HolidayGuardWarn, so callers need to check its fields
     * to tell a miss from a real record.
     */
    private HolidayGuardWarn dbHgWarnToHgWarn(DbHolidayGuardWarn dbHolidayGuardWarn) {
        HolidayGuardWarn warn = new HolidayGuardWarn();
        if (dbHolidayGuardWarn != null) {
            warn = NetModelConvert.dbHgWarnToHgWarn(dbHolidayGuardWarn);
        }
        return warn;
    }

    /**
     * 获取地址信息
     *
     * @param holidayGuardWarn
     */
    private void getAddressInfo(final Context context, final HolidayGuardWarn holidayGuardWarn) {
        // Stores the warning, adding a nearest-POI name and a formatted address when reverse
        // geocoding succeeds. The row is written asynchronously from the coder callback, not
        // before this method returns.
        if (holidayGuardWarn == null) {
            return;
        }
        String watchId = holidayGuardWarn.getWatchId();
        // Without both coordinates or a watch id there is nothing to geocode, so the warning is
        // stored at once with whatever address it already holds.
        if (holidayGuardWarn.getLatitude() == null || holidayGuardWarn.getLongitude() == null || watchId == null) {
            createLocalHgWarn(holidayGuardWarn);
            return;
        }
        BaseMapLatLng latLng = new BaseMapLatLng(holidayGuardWarn.getLatitude(), holidayGuardWarn.getLongitude());
        // The coder is obtained per watch from MapUtil; which implementation it is depends on that
        // call.
        final BaseCoderSearch baseCoderSearch = MapUtil.getBaseCoderSearch(context, watchId);

        // The two branches differ in how results are delivered. Here a result listener is
        // registered on the coder and then a reverse-geocode request is sent with a location and a
        // radius of 1000.
        if (!FunSupportUtil.isInternational()) {
            //国内版地图地理编码
            baseCoderSearch.setOnCoderResultListener(new BaseSearchListener.OnCoderResultListener() {
                // Forward geocoding is not used, so this callback does nothing.
                @Override
                public void onGeocodeSearched(BaseCodeResult geoCodeResult) {

                }

                @Override
                public void onReGeocodeSearched(BaseReCodeResult reCodeResult) {
                    if (baseCoderSearch == null) {
                        LogUtil.w("守护记录逆地理编码失败");
                        createLocalHgWarn(holidayGuardWarn);
                        return;
                    }

                    // Only the first POI's name is kept. When the list is null or empty the name
                    // stays as it was and the address is still written.
                    if (reCodeResult.getPoiList() != null && reCodeResult.getPoiList().size() > 0) {
                        holidayGuardWarn.setPoiFirstName(((BaseMapPoiItem) reCodeResult.getPoiList().get(0)).getName());
                    } else {
                        LogUtil.d("-------reCodeResult.getPoiList() is null------------");
                    }

                    //对于地址进行转译
                    String address = context.getString(R.string.holiday_guard_address)
                            + reCodeResult.getAddress()
                            + context.getString(R.string.holiday_guard_address_symbol);
                    holidayGuardWarn.setAddress(address);

                    // createLocalHgWarn writes the enriched copy. Because that copy now has an
                    // address, it can also update an existing row for this id.
                    createLocalHgWarn(holidayGuardWarn);
                }
            });

            //创建检索请求
            BaseReCodeOption reCodeOption = new BaseReCodeOption()
                    .setLocation(latLng)
                    .setRadius(1000f);
            //发送请求
            baseCoderSearch.reverseGeocodeWithOption(reCodeOption);
        } else {
            //国际版地图地理编码
            baseCoderSearch.reverseGeocodeWithContext(context, latLng,
                    new BaseSearchListener.GeocoderCallback() {
                        @Override
                        public void onSuccess(BaseReCodeResult reCodeResult) {
                            if (baseCoderSearch == null) {
                                LogUtil.w("守护记录逆地理编码失败");
                                createLocalHgWarn(holidayGuardWarn);
                                return;
                            }

                            if (reCodeResult.getPoiList() != null && reCodeResult.getPoiList().size() > 0) {
                                holidayGuardWarn.setPoiFirstName(((BaseMapPoiItem) reCodeResult.getPoiList().get(0)).getName());
                            } else {
                                LogUtil.d("-------reCodeResult.getPoiList() is null------------");
                            }

                            //对于地址进行转译
                            String address = context.getString(R.string.holiday_guard_address)
                                    + reCodeResult.getAddress()
                                    + context.getString(R.string.holiday_guard_address_symbol);
                            holidayGuardWarn.setAddress(address);

                            createLocalHgWarn(holidayGuardWarn);
                        }

                        @Override
                        public void onFail(int code, String errorInfo) {
                            LogUtil.e("regeocodeAddressAsyn onFail:code=" + code + " errorInfo=" + errorInfo);
                        }
                    });
            //创建检索请求
            BaseReCodeOption reCodeOption = new BaseReCodeOption()
                    .setLocation(latLng)
                    .setRadius(1000f);
            //发送请求
            baseCoderSearch.reverseGeocodeWithOption(reCodeOption);
        }
    }
}
