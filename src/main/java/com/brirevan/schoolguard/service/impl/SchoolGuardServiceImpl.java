/*
 * Implements the school-guard service for a watch by combining a remote HTTP proxy, local DAO
 * tables and shared preferences. Remote methods fetch through httpServiceProxy, convert network
 * beans with NetModelConvert, and write the result to the local store inside their map step, so
 * subscribing to one both returns and caches the data; syncAllGuardSet starts three of them at
 * once. Local reads and upserts mostly come in pairs: a synchronous form, and an Observable form
 * that usually runs the DAO work on the io scheduler. Most of them check the watch id or bean
 * first and return null or false when it is missing. Search-address history is a JSON list of
 * strings under one preference key, and update listeners sit in a list owned by this instance.
 */
package com.brirevan.schoolguard.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.WatchAccountApi;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWifi;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.component.api.schoolguard.bean.WatchWiFi;
import com.brirevan.component.api.schoolguard.callback.SchoolGuardUpdateListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.schoolguard.bean.NetSchoolGuardSet;
import com.brirevan.schoolguard.bean.NetSchoolGuardWarn;
import com.brirevan.schoolguard.bean.NetWatchWiFi;
import com.brirevan.schoolguard.bean.NetWifiBean;
import com.brirevan.schoolguard.busniesss.NetModelConvert;
import com.brirevan.schoolguard.dao.SchoolGuardSetDao;
import com.brirevan.schoolguard.dao.SchoolGuardWarnDao;
import com.brirevan.schoolguard.dao.SchoolGuardWifiDao;
import com.brirevan.schoolguard.dao.WatchWiFiDao;
import com.brirevan.schoolguard.helper.SchoolGuardHandler;
import com.brirevan.schoolguard.helper.SchoolGuardHelper;
import com.brirevan.schoolguard.net.SchoolGuardHttpServiceProxy;
import com.brirevan.schoolguard.service.SchoolGuardService;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Gets its Android context from BusinessService; every DAO and helper below is built from that
 * inherited context field.
 */
public class SchoolGuardServiceImpl extends BusinessService implements SchoolGuardService {

    private static final String TAG = "SchoolGuardServiceImpl";

    /**
     * Field initializers run after the superclass constructor returns, so the proxy receives
     * whatever context that constructor stored. Every remote call in this class goes through this
     * one proxy.
     */
    private SchoolGuardHttpServiceProxy httpServiceProxy = new SchoolGuardHttpServiceProxy(context);
    /**
     * Registered update listeners. Nulls are rejected on add, duplicates are kept, and
     * clearSchoolGuardUpdateListener empties the list in place.
     */
    private ArrayList<SchoolGuardUpdateListener> listeners = new ArrayList<>();

    public SchoolGuardServiceImpl(Context context) {
        super(context);
    }

    /**
     * Resolves the service through ServiceFactory and casts it to the interface, so callers hold
     * SchoolGuardService rather than this implementation class.
     */
    public static SchoolGuardService getInstance(Context context) {
        return (SchoolGuardService) ServiceFactory.getBusinessService(context, SchoolGuardServiceImpl.class);
    }

    /**
     * Reads one stored set by watch id plus type straight from the DAO on the calling thread. An
     * empty or null watch id logs a warning and gives null.
     */
    @Override
    public SchoolGuardSet getSchoolGuardSet(String watchId,int type) {
        if (TextUtils.isEmpty(watchId)){
            LogUtil.w("获取守护设置失败,watchId is null");
            return null;
        }
        return new SchoolGuardSetDao(context).queryByWatchIdAndType(watchId,type);
    }

    /**
     * Builds a probe bean carrying only the watch id and type, then maps it through the DAO's
     * query function on the io scheduler. Callers must check for a null return, which means an
     * empty watch id, before they subscribe.
     */
    @Override
    public Observable<SchoolGuardSet> getSchoolGuardSetAsync(String watchId, int type) {
        if (TextUtils.isEmpty(watchId)){
            LogUtil.w("获取守护设置失败,watchId is null");
            return null;
        }
        SchoolGuardSetDao setDao = new SchoolGuardSetDao(context);
        SchoolGuardSet schoolGuardSet = new SchoolGuardSet();
        schoolGuardSet.setWatchId(watchId);
        schoolGuardSet.setType(type);
        return Observable.just(schoolGuardSet)
            .map(setDao.createQueryFunc())
            .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<SchoolGuardSet>> getSchoolGuardSetByWatchIdAsync(final String watchId) {
        return Observable.create(new Observable.OnSubscribe<List<SchoolGuardSet>>() {
            @Override
            public void call(Subscriber<? super List<SchoolGuardSet>> subscriber) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public List<SchoolGuardSet> getSchoolGuardSetByWatchId(String watchId) {
        return null;
    }

    /**
     * Upserts a set keyed on watch id plus type: the row is inserted when no row with that pair
     * exists and updated otherwise. convertSetList, getSgSetAsync and updateSgSetAsync all persist
     * through this method.
     */
    @Override
    public boolean insertSet(SchoolGuardSet schoolGuardSet) {
        if (schoolGuardSet == null){
            LogUtil.e("SchoolGuardSet is null.");
            return false;
        }

        boolean result;
        SchoolGuardSetDao setDao = new SchoolGuardSetDao(context);
        if (setDao.queryByWatchIdAndType(schoolGuardSet.getWatchId(),schoolGuardSet.getType()) == null) {
            result = setDao.insert(schoolGuardSet);
            LogUtil.d("insert result:" + result);
        } else {
            result = setDao.updateByWatchIdAndType(schoolGuardSet);
            LogUtil.d("update result:" + result);
        }

        return result;
    }

    /**
     * The existence check runs on the calling thread while the Observable is being built, not at
     * subscription time. The insert or update branch is therefore fixed at that moment, and only
     * the write itself runs on the io scheduler. A null bean returns null instead of an
     * Observable.
     */
    @Override
    public Observable<Boolean> insertSetAsync(SchoolGuardSet schoolGuardSet) {
        if (schoolGuardSet == null){
            LogUtil.e("SchoolGuardSet is null.");
            return null;
        }
        final SchoolGuardSetDao setDao = new SchoolGuardSetDao(context);
        if (setDao.queryByWatchIdAndType(schoolGuardSet.getWatchId(), schoolGuardSet.getType()) == null) {
            return Observable.just(schoolGuardSet)
                    .map(new Func1<SchoolGuardSet, Boolean>() {
                        @Override
                        public Boolean call(SchoolGuardSet schoolGuardSet) {
                            boolean result = setDao.insert(schoolGuardSet);
                            LogUtil.d("insert schoolGuardSet:" + result);
                            return result;
                        }
                    })
                    .subscribeOn(Schedulers.io());
        } else {
            return Observable.just(schoolGuardSet)
                .map(setDao.createUpdateFunc())
                .subscribeOn(Schedulers.io());
        }
    }

    @Override
    public Observable<Boolean> insertSetAsync(List<SchoolGuardSet> schoolGuardSets) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(false);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public boolean insertSet(List<SchoolGuardSet> schoolGuardSetList) {
        return false;
    }

    /**
     * Upserts the home Wi-Fi bean keyed on watch id alone, so each watch keeps at most one such
     * row. insertWifiSet is also the write path for getSgWifiAsync and updateSgWifiAsync.
     */
    @Override
    public boolean insertWifiSet(SchoolGuardWifi schoolGuardWifi) {
        if (schoolGuardWifi == null){
            LogUtil.e("SchoolGuardSet is null.");
            return false;
        }

        SchoolGuardWifiDao wifiDao = new SchoolGuardWifiDao(context);
        return wifiDao.queryByWatchId(schoolGuardWifi.getWatchId()) == null ?
                wifiDao.insertWifi(schoolGuardWifi) : wifiDao.updateWifi(schoolGuardWifi);
    }

    /**
     * As with insertSetAsync, the lookup that picks insert or update happens when this method is
     * called. Only the chosen DAO write is deferred to the io scheduler.
     */
    @Override
    public Observable<Boolean> insertWifiSetAsync(final SchoolGuardWifi schoolGuardWifi) {
        if (schoolGuardWifi == null){
            LogUtil.e("SchoolGuardSet is null.");
            return null;
        }
        final SchoolGuardWifiDao wifiDao = new SchoolGuardWifiDao(context);
        if (wifiDao.queryByWatchId(schoolGuardWifi.getWatchId()) == null) {
            return Observable.just(schoolGuardWifi)
                    .map(new Func1<SchoolGuardWifi, Boolean>() {
                        @Override
                        public Boolean call(SchoolGuardWifi schoolGuardWifi) {
                            return wifiDao.insertWifi(schoolGuardWifi);
                        }
                    }).subscribeOn(Schedulers.io());
        } else {
            return Observable.just(schoolGuardWifi)
                    .map(new Func1<SchoolGuardWifi, Boolean>() {
                        @Override
                        public Boolean call(SchoolGuardWifi schoolGuardWifi) {
                            return wifiDao.updateWifi(schoolGuardWifi);
                        }
                    }).subscribeOn(Schedulers.io());
        }
    }

    /**
     * Removes the guard warning records for the watch through SchoolGuardWarnDao. Only null is
     * rejected; an empty string is passed on to the DAO. updateSgSetAsync calls this before it
     * saves a new set.
     */
    @Override
    public boolean deleteRecord(String watchId) {
        LogUtil.d("-----deleteRecord---watchId-->" + watchId);
        if (watchId == null) {
            LogUtil.e("watchId is null.");
            return false;
        }
        boolean result = new SchoolGuardWarnDao(context).deleteByWatchId(watchId);
        LogUtil.d("-----deleteRecord---deleteResult-->" + result);
        return result;
    }

    /**
     * Deferred form of deleteRecord, using the DAO's delete function on the io scheduler. A null
     * watch id returns null instead of an Observable.
     */
    @Override
    public Observable<Boolean> deleteRecordAsync(String watchId) {
        if (watchId == null) {
            LogUtil.e("watchId is null.");
            return null;
        }
        SchoolGuardWarnDao warnDao = new SchoolGuardWarnDao(context);
        return Observable.just(watchId)
            .map(warnDao.createDeleteFunc())
            .subscribeOn(Schedulers.io());
    }


    /**
     * Hands straight to the set DAO and returns its Observable unchanged; no watch id check is
     * made here.
     */
    @Override
    public Observable<Boolean> deleteSchoolGuardGSet(String watchId) {
        return new SchoolGuardSetDao(context).deleteSchoolGuardGSet(watchId);
    }

    /**
     * Upserts one warning record keyed on its warn id: a new id is inserted and a known id is
     * updated.
     */
    @Override
    public boolean insertSgRecord(SchoolGuardWarn schoolGuardWarn) {
        if (schoolGuardWarn == null){
            LogUtil.e("schoolGuardWarn is null.");
            return false;
        }

        SchoolGuardWarnDao warnDao = new SchoolGuardWarnDao(context);
        return warnDao.queryByWarnId(schoolGuardWarn.getWgWarnId()) == null ?
                warnDao.insert(schoolGuardWarn) : warnDao.updateWarn(schoolGuardWarn);
    }

    /**
     * The warn-id lookup runs while the Observable is built; the insert, or the DAO's update
     * function, runs on the io scheduler when subscribed.
     */
    @Override
    public Observable<Boolean> insertSgRecordAsync(final SchoolGuardWarn schoolGuardWarn) {
        if (schoolGuardWarn == null){
            LogUtil.e("schoolGuardWarn is null.");
            return null;
        }

        final SchoolGuardWarnDao warnDao = new SchoolGuardWarnDao(context);
        if (warnDao.queryByWarnId(schoolGuardWarn.getWgWarnId()) == null) {
            return Observable.just(schoolGuardWarn)
                    .map(new Func1<SchoolGuardWarn, Boolean>() {
                        @Override
                        public Boolean call(SchoolGuardWarn schoolGuardWarn) {
                            return warnDao.insert(schoolGuardWarn);
                        }
                    })
                    .subscribeOn(Schedulers.io());
        } else {
            return Observable.just(schoolGuardWarn)
                .map(warnDao.createUpdateFunc())
                .subscribeOn(Schedulers.io());
        }
    }

    @Override
    public Observable<Boolean> insertSgRecordAsync(List<SchoolGuardWarn> schoolGuardWarns) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(false);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public boolean insertSgRecord(List<SchoolGuardWarn> schoolGuardWarnList) {
        return false;
    }

    /**
     * Starts three independent remote fetches: switch state, home Wi-Fi and all guard sets. Each
     * one persists its result in its own map step. The chains are subscribed with a plain
     * HttpSubscriber on the main thread, so nothing here waits for them, and they may finish in
     * any order.
     */
    @Override
    public void syncAllGuardSet(String watchId) {
        getSgSwitchAsync(watchId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber());

        getSgWifiAsync(watchId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber());

        getAllSgSetAsync(watchId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber());
    }

    /**
     * Synchronous read of the stored home Wi-Fi row for a watch; an empty watch id gives null.
     */
    @Override
    public SchoolGuardWifi getWifiSetByWatchId(String watchId) {
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }
        return new SchoolGuardWifiDao(context).queryByWatchId(watchId);
    }

    /**
     * Same lookup as getWifiSetByWatchId, deferred to the io scheduler. An empty watch id returns
     * null rather than an Observable.
     */
    @Override
    public Observable<SchoolGuardWifi> getWifiSetByWatchIdAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }
        final SchoolGuardWifiDao wifiDao = new SchoolGuardWifiDao(context);
        return Observable.just(watchId).map(new Func1<String, SchoolGuardWifi>() {
            @Override
            public SchoolGuardWifi call(String watchId) {
                return wifiDao.queryByWatchId(watchId);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches every guard set from the server and passes the list through convertSetList, which
     * also writes the rebuilt sets to the database.
     */
    @Override
    public Observable<List<SchoolGuardSet>> getAllSgSetAsync(String watchId) {
        return httpServiceProxy.getAllSetInfo(watchId)
                .map(new Func1<List<NetSchoolGuardSet>, List<SchoolGuardSet>>() {
                    @Override
                    public List<SchoolGuardSet> call(List<NetSchoolGuardSet> netSchoolGuardSets) {
                        return convertSetList(netSchoolGuardSets);
                    }
                });
    }

    /**
     * Merges the server's sets into three local records. The last type 1 entry is taken as the
     * home set and the last type 0 entry as the school set. Type 2 entries and any other type are
     * skipped, because a fresh type 2 record is derived from the school set. A null input gives an
     * empty list.
     */
    private List<SchoolGuardSet> convertSetList(List<NetSchoolGuardSet> netSchoolGuardSets) {
        List<SchoolGuardSet> schoolGuardSetList = new ArrayList<>();
        if (netSchoolGuardSets == null) {
            return schoolGuardSetList;
        }

        SchoolGuardSet schoolAddressSet = null;
        SchoolGuardSet homeAddressSet = null;
        for (NetSchoolGuardSet set : netSchoolGuardSets) {
            SchoolGuardSet schoolGuardSet = NetModelConvert.toSchoolGuardSet(set);

            // Each converted entry is sorted only by getType. Example: a server list of types [0,
            // 1, 2] leaves schoolAddressSet from the first entry and homeAddressSet from the
            // second, and the type 2 entry is dropped.
            if (schoolGuardSet.getType() == 1) {
                homeAddressSet = schoolGuardSet;
                LogUtil.d("获取家信息成功");
                continue;
            }
            if (schoolGuardSet.getType() == 0) {
                schoolAddressSet = schoolGuardSet;
                LogUtil.d("获取学校信息成功");
                continue;
            }
            if (schoolGuardSet.getType() == 2) {
                LogUtil.d("获取守护时间成功");
                continue;
            }
            LogUtil.w("错误的守护设置类型");
        }

        // Both a school and a home set are required. With only one of them, nothing is saved and
        // the returned list is empty, for example when the server sends just a type 0 entry.
        if (schoolAddressSet == null || homeAddressSet == null) {
            return schoolGuardSetList;
        }

        String homePeriod = homeAddressSet.getPeriod();
        String schoolPeriod = schoolAddressSet.getPeriod(); //学校上课时间
        // When both period strings are non-empty, the home period is read as a JSON string and
        // stored via setLtgh inside the school's SchoolPeriod, and the school set's period is
        // rewritten with that merged JSON. A school period that does not parse leaves the set as
        // it came.
        if (!TextUtils.isEmpty(schoolPeriod) && !TextUtils.isEmpty(homePeriod)) {
            String morningPeriod = JSONUtil.fromJSON(homeAddressSet.getPeriod(), String.class);
            SchoolPeriod preSchoolPeriod = JSONUtil.fromJSON(schoolPeriod, SchoolPeriod.class);
            if (preSchoolPeriod != null) {
                preSchoolPeriod.setLtgh(morningPeriod);
                schoolAddressSet.setPeriod(JSONUtil.toJSON(preSchoolPeriod));
            }
        }

        // A JSON round trip produces a separate copy of the school set, so setting its type to 2
        // does not change schoolAddressSet itself.
        SchoolGuardSet schoolGuardPeriod = JSONUtil.fromJSON(JSONUtil.toJSON(schoolAddressSet), SchoolGuardSet.class);
        if (schoolGuardPeriod != null) {
            schoolGuardPeriod.setType(2);
        }

        // Each of the three records is upserted on its own watch id and type pair, so running the
        // sync again updates the same rows rather than adding new ones.
        insertSet(schoolGuardPeriod);
        insertSet(schoolAddressSet);
        insertSet(homeAddressSet);

        // The returned order is always the derived type 2 record, then school, then home.
        schoolGuardSetList.add(schoolGuardPeriod);
        schoolGuardSetList.add(schoolAddressSet);
        schoolGuardSetList.add(homeAddressSet);

        return schoolGuardSetList;
    }

    /**
     * Pushes the home Wi-Fi to the server and builds the local bean from the reply. The watch id
     * is taken from the argument, because only mac and name are copied from the response.
     */
    @Override
    public Observable<SchoolGuardWifi> updateSgWifiAsync(final SchoolGuardWifi schoolGuardWifi) {
        NetWifiBean netWifiBean = NetModelConvert.toNetWifiBean(schoolGuardWifi);
        return httpServiceProxy.updateFamilyWifi(schoolGuardWifi.getWatchId(), netWifiBean)
                .map(new Func1<NetWifiBean, SchoolGuardWifi>() {
                    @Override
                    public SchoolGuardWifi call(NetWifiBean netWifiBean) {
                        return toSchoolGuardWifi(netWifiBean);
                    }

                    private SchoolGuardWifi toSchoolGuardWifi(NetWifiBean netWifiBean) {
                        SchoolGuardWifi newWifi = new SchoolGuardWifi();
                        newWifi.setWatchId(schoolGuardWifi.getWatchId());
                        newWifi.setMac(netWifiBean.getMac());
                        newWifi.setName(netWifiBean.getName());
                        // The reply is written locally only when the request bean carried a watch
                        // id; without one the bean is still returned but never stored.
                        if (schoolGuardWifi.getWatchId() != null) {
                            insertWifiSet(newWifi);
                        }
                        return newWifi;
                    }
                });
    }

    /**
     * Fetches one set by use type, converts it and upserts it on its watch id plus type before
     * emitting it.
     */
    @Override
    public Observable<SchoolGuardSet> getSgSetAsync(String watchId, int useType) {
        return httpServiceProxy.getSetInfo(watchId, useType)
                .map(new Func1<NetSchoolGuardSet, SchoolGuardSet>() {
                    @Override
                    public SchoolGuardSet call(NetSchoolGuardSet netSchoolGuardSet) {
                        return saveSet(netSchoolGuardSet);
                    }

                    private SchoolGuardSet saveSet(NetSchoolGuardSet netSchoolGuardSet) {
                        SchoolGuardSet schoolGuardSet = NetModelConvert.toSchoolGuardSet(netSchoolGuardSet);
                        insertSet(schoolGuardSet);
                        return schoolGuardSet;
                    }
                });
    }

    /**
     * Sends the edited set to the server; the converted reply is then saved locally, and the watch
     * account is resynced.
     */
    @Override
    public Observable<SchoolGuardSet> updateSgSetAsync(SchoolGuardSet schoolGuardSet) {
        NetSchoolGuardSet netType = NetModelConvert.toNetSchoolGuardSet(schoolGuardSet);

        return httpServiceProxy.updateSetInfo(netType)
                .map(new Func1<NetSchoolGuardSet, SchoolGuardSet>() {
                    @Override
                    public SchoolGuardSet call(NetSchoolGuardSet netSchoolGuardSet) {
                        return saveAndDeleteSet(netSchoolGuardSet);
                    }

                    private SchoolGuardSet saveAndDeleteSet(NetSchoolGuardSet netSchoolGuardSet) {
                        SchoolGuardSet schoolGuardSet = NetModelConvert.toSchoolGuardSet(netSchoolGuardSet);
                        LogUtil.d("-----updateSgSetAsync---schoolGuardSet-->" + schoolGuardSet);

                        // deleteRecord clears the watch's warning records before the new set is
                        // upserted, so warnings recorded under the old settings are dropped from
                        // the local store.
                        deleteRecord(schoolGuardSet.getWatchId());
                        insertSet(schoolGuardSet);

                        return schoolGuardSet;
                    }
                }).doOnNext(new Action1<SchoolGuardSet>() {
                    @Override
                    public void call(SchoolGuardSet schoolGuardSet) {
                        syncAccount(schoolGuardSet);
                    }

                    private void syncAccount(SchoolGuardSet schoolGuardSet) {
                        String watchId = schoolGuardSet.getWatchId();
                        syncWatchAccount(watchId);
                    }
                });
    }

    /**
     * Looks up the account component through Router and resyncs the watch's account, delivering
     * the result to an HttpSubscriber on the main thread.
     */
    private void syncWatchAccount(String watchId) {
        LogUtil.i("同步手表账户数据");
        WatchAccountApi watchAccountApi = null;
        try {
            watchAccountApi = Router.getService(WatchAccountApi.class);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, e);
        }
        // When the component cannot be found, the exception is logged and the sync is skipped, so
        // the set update still emits normally.
        if (watchAccountApi == null) {
            return;
        }
        watchAccountApi.syncWatchAccountById(context, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber());
    }

    /**
     * Fetches the home Wi-Fi and always stores a row for the watch, even when the server has none.
     */
    @Override
    public Observable<SchoolGuardWifi> getSgWifiAsync(final String watchId) {
        return httpServiceProxy.getFamilyWifi(watchId)
                .map(new Func1<NetWifiBean, SchoolGuardWifi>() {
                    @Override
                    public SchoolGuardWifi call(NetWifiBean netWifiBean) {
                        return toSchoolGuardWifi(netWifiBean);
                    }

                    private SchoolGuardWifi toSchoolGuardWifi(NetWifiBean netWifiBean) {
                        SchoolGuardWifi schoolGuardWifi = new SchoolGuardWifi();
                        schoolGuardWifi.setWatchId(watchId);
                        // A null reply is stored as empty mac and name. hasSetWiFi treats that
                        // pair as not set, so the row marks the Wi-Fi as absent rather than
                        // unknown.
                        if (netWifiBean == null) {
                            schoolGuardWifi.setMac("");
                            schoolGuardWifi.setName("");
                        } else {
                            schoolGuardWifi.setMac(netWifiBean.getMac());
                            schoolGuardWifi.setName(netWifiBean.getName());
                        }
                        insertWifiSet(schoolGuardWifi);
                        return schoolGuardWifi;
                    }
                });
    }


    /**
     * Reads the guard switch from the server as a string and records the decoded state with the
     * current time through SchoolGuardHelper.
     */
    @Override
    public Observable<Boolean> getSgSwitchAsync(final String watchId) {
        return httpServiceProxy.getSwitch(watchId)
            .map(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    // Integer.parseInt throws NumberFormatException for null, blank or non-numeric
                    // text, so those replies leave switchOn at 0. Only an exact value of 1 turns
                    // the switch on. Example: "1" gives true, while "2", " 1" or null give false.
                    int switchOn = 0;
                    try {
                        switchOn = Integer.parseInt(s);
                    } catch (NumberFormatException e) {
                        LogUtil.e("--getSgSwitchAsync-->" + e);
                    }
                    boolean isSiginOn = false;
                    if (1 == switchOn) {
                        isSiginOn = true;
                    }
                    SchoolGuardHelper guardSignOnline = new SchoolGuardHelper(context);
                    guardSignOnline.updateGuardSwitch(watchId, SystemDateUtil.getCurrentDate().getTime(), isSiginOn);
                    return isSiginOn;
                }
            });
    }

    /**
     * Sends the new switch state, then stores it locally with the current time. The stored state
     * follows the requested value, not the reply: 1 means on and any other number means off.
     */
    @Override
    public Observable<Boolean> changeSgSwitchAsync(final String watchId, final int state) {
        return httpServiceProxy.changeSwitch(watchId, state)
                .map(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        // A null reply skips the update-time change but still records the switch
                        // state below.
                        if (o != null) {
                            SchoolGuardSetDao setDao = new SchoolGuardSetDao(context);
                            SchoolGuardSet schoolGuardSet = setDao.queryByWatchIdAndType(watchId,0);
                            // Keeps characters 12 to 24 of the response's string form, 13
                            // characters in all. A shorter response, like no row of type 0,
                            // leaves the update time as it is, and the switch state is saved.
                            if (schoolGuardSet != null && String.valueOf(o).length() >= 25) {
                                schoolGuardSet.setUpdateTime(String.valueOf(o).substring(12,25));
                                setDao.updateSet(schoolGuardSet);
                            }
                        }
                        boolean isSiginOn = false;
                        if (1 == state) {
                            isSiginOn = true;
                        }
                        SchoolGuardHelper guardSignOnline = new SchoolGuardHelper(context);
                        guardSignOnline.updateGuardSwitch(watchId, SystemDateUtil.getCurrentDate().getTime(), isSiginOn);
                        return isSiginOn;
                    }
                });
    }

    /**
     * Reads the stored home Wi-Fi row. Wi-Fi counts as set when the mac or the name is non-empty.
     * Example: mac "" with name "Home" gives true, while both empty gives false, which is the row
     * getSgWifiAsync writes for a missing Wi-Fi.
     */
    @Override
    public boolean hasSetWiFi(String watchId) {
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return false;
        }

        SchoolGuardWifiDao wifiDao = new SchoolGuardWifiDao(context);
        SchoolGuardWifi schoolGuardWifi = wifiDao.queryByWatchId(watchId);
        if (schoolGuardWifi == null) {
            LogUtil.d("schoolGuardWifi is null");
            return false;
        }

        return !(TextUtils.isEmpty(schoolGuardWifi.getMac()) && TextUtils.isEmpty(schoolGuardWifi.getName()));
    }

    /**
     * Same rule as hasSetWiFi, run on the io scheduler. Here the lookup happens inside the map, so
     * it reflects the table at subscription time.
     */
    @Override
    public Observable<Boolean> hasSetWiFiAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }

        final SchoolGuardWifiDao wifiDao = new SchoolGuardWifiDao(context);
        return Observable.just(watchId).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                SchoolGuardWifi schoolGuardWifi = wifiDao.queryByWatchId(watchId);
                if (schoolGuardWifi == null) {
                    return false;
                }

                return !(TextUtils.isEmpty(schoolGuardWifi.getMac()) && TextUtils.isEmpty(schoolGuardWifi.getName()));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns the DAO's list of today's warning records for the watch, or null for an empty watch
     * id.
     */
    @Override
    public List<SchoolGuardWarn> getTodaySgRecord(String watchId) {
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }
        return new SchoolGuardWarnDao(context).getTodaySgRecord(watchId);
    }

    /**
     * Deferred form of getTodaySgRecord that uses the DAO's today-list function on the io
     * scheduler.
     */
    @Override
    public Observable<List<SchoolGuardWarn>> getTodaySgRecordAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }

        SchoolGuardWarnDao warnDao = new SchoolGuardWarnDao(context);
        return Observable.just(watchId)
                .map(warnDao.createTodayListFunc())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Fetches warning records from the server and converts them. Nothing is stored locally on this
     * path.
     */
    @Override
    public Observable<List<SchoolGuardWarn>> getSgRecordAsync(final String watchId) {
        return httpServiceProxy.getRecord(watchId)
                .map(new Func1<List<NetSchoolGuardWarn>, List<SchoolGuardWarn>>() {
                    @Override
                    public List<SchoolGuardWarn> call(List<NetSchoolGuardWarn> netSchoolGuardWarns) {
                        return convertWarns(netSchoolGuardWarns);
                    }

                    private List<SchoolGuardWarn> convertWarns(List<NetSchoolGuardWarn> netSchoolGuardWarns) {
                        List<SchoolGuardWarn> schoolGuardWarnList = convertWarnList(netSchoolGuardWarns);

                        // The whole converted list goes to SchoolGuardHandler.postFirstWarnEvent
                        // before it is emitted, even when the list is empty.
                        SchoolGuardHandler.postFirstWarnEvent(schoolGuardWarnList);

                        return schoolGuardWarnList;
                    }
                });
    }

    /**
     * Takes the final element of today's list from the DAO; a null or empty list gives null.
     */
    @Override
    public SchoolGuardWarn getLastSgRecord(String watchId) {
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }
        List<SchoolGuardWarn> records = new SchoolGuardWarnDao(context).getTodaySgRecord(watchId);
        return records == null || records.isEmpty() ? null : records.get(records.size() - 1);
    }

    /**
     * Maps through the DAO's watch-id query function rather than the today list that the
     * synchronous getLastSgRecord uses.
     */
    @Override
    public Observable<SchoolGuardWarn> getLastSgRecordAsync(final String watchId) {
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }

        SchoolGuardWarnDao warnDao = new SchoolGuardWarnDao(context);
        return Observable.just(watchId)
                .map(warnDao.createQueryByWatchIdFunc())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Converts each network warning in order; a null input gives an empty list, never null.
     */
    private List<SchoolGuardWarn> convertWarnList(List<NetSchoolGuardWarn> netSchoolGuardWarns) {
        List<SchoolGuardWarn> schoolGuardWarnList = new ArrayList<>();
        if (netSchoolGuardWarns == null) {
            return schoolGuardWarnList;
        }

        for (NetSchoolGuardWarn warn : netSchoolGuardWarns) {
            schoolGuardWarnList.add(NetModelConvert.toSchoolGuardWarn(warn));
        }
        return schoolGuardWarnList;
    }

    /**
     * Keeps a most-recent-first list of searched addresses as JSON in preferences. An existing
     * match is moved to the front rather than stored twice. Example: ["A","B","C"] plus "B"
     * becomes ["B","A","C"], and plus "D" becomes ["D","A","B","C"]. The list has no length limit,
     * and an empty address is refused without a write.
     */
    @Override
    public boolean addInputHistoryAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }

        List<String> historyAddressList;
        SharedTool preferences = ShareToolManger.getDefaultInstance(context);
        String addressString = preferences.getString("history_search_address");
        // When the stored value is missing or does not parse to a list, toCollection's null result
        // sends control to the branch that starts a new one-entry list.
        historyAddressList = (List<String>) JSONUtil.toCollection(addressString, List.class, String.class);
        if (historyAddressList != null) {
            int position = -1;
            int size = historyAddressList.size();
            // Empty entries are skipped, and the loop stops at the first equal entry, so only that
            // one occurrence is removed.
            for (int i = 0; i < size; i ++) {
                String preAddress = historyAddressList.get(i);
                if (TextUtils.isEmpty(preAddress)) {
                    continue;
                }
                if (preAddress.equals(address)) {
                    position = i;
                    break;
                }
            }

            if (position != -1) {
                historyAddressList.remove(position);
            }
            // Inserting at index 0 after any removal puts the address at the head in both the new
            // and the repeated case.
            historyAddressList.add(0, address);

        } else {
            historyAddressList = new ArrayList<>();
            historyAddressList.add(address);
        }

        addressString = JSONUtil.toJSON(historyAddressList);
        boolean result = preferences.saveString("history_search_address", addressString);
        if (result) {
            LogUtil.i("添加输入历史缓存成功。" + address);
        } else {
            LogUtil.w("缓存输入历史添加失败");
        }

        return result;
    }

    /**
     * Never returns null: a missing or unparsable stored value gives a fresh empty list, which
     * callers can read but which is not saved.
     */
    @Override
    public List<String> getInputHistoryAddress() {
        SharedTool preferences = ShareToolManger.getDefaultInstance(context);
        String addressString = preferences.getString("history_search_address");
        List<String> historyAddressList = (List<String>) JSONUtil.toCollection(addressString, List.class, String.class);
        if (historyAddressList != null) {
            return historyAddressList;
        }

        return new ArrayList<>();
    }

    /**
     * Removes the first stored entry equal to the address and saves the rest. The result is true
     * only when a match was found and the save succeeded. An address not in the list returns false
     * and writes nothing.
     */
    @Override
    public boolean deleteInputHistoryAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }

        boolean result = false;
        List<String> historyAddressList;
        SharedTool preferences = ShareToolManger.getDefaultInstance(context);
        String addressString = preferences.getString("history_search_address");
        historyAddressList = (List<String>) JSONUtil.toCollection(addressString, List.class, String.class);
        if (historyAddressList != null) {
            int position = -1;
            int size = historyAddressList.size();
            for (int i = 0; i < size; i ++) {
                String preAddress = historyAddressList.get(i);
                if (TextUtils.isEmpty(preAddress)) {
                    continue;
                }
                if (preAddress.equals(address)) {
                    position = i;
                    break;
                }
            }

            if (position != -1) {
                historyAddressList.remove(position);
                addressString = JSONUtil.toJSON(historyAddressList);
                result = preferences.saveString("history_search_address", addressString);
            }
        }

        if (result) {
            LogUtil.i("添加输入历史缓存成功。" + address);
        } else {
            LogUtil.w("缓存输入历史添加失败");
        }

        return result;
    }

    /**
     * Drops the whole preference key, so the next getInputHistoryAddress call falls back to an
     * empty list.
     */
    @Override
    public boolean clearInputHistoryAddress() {
        SharedTool preferences = ShareToolManger.getDefaultInstance(context);
        return preferences.remove("history_search_address");
    }

    /**
     * Replaces the watch's local Wi-Fi scan list with the server's copy, converting each entry
     * with the watch id attached.
     */
    @Override
    public Observable<List<WatchWiFi>> getWatchWiFiListRecordAsync(final String watchId) {
        return httpServiceProxy.getWiFiListRecord(watchId)
                .map(new Func1<List<NetWatchWiFi>, List<WatchWiFi>>() {
                    @Override
                    public List<WatchWiFi> call(List<NetWatchWiFi> netWatchWiFis) {
                        return convertWatchWiFis(netWatchWiFis);
                    }

                    private List<WatchWiFi> convertWatchWiFis(List<NetWatchWiFi> netWatchWiFis) {
                        List<WatchWiFi> watchWiFiList = convertWatchWiFiList(netWatchWiFis, watchId);

                        // All rows for the watch are deleted before the new ones are written. An
                        // empty or null server list therefore leaves no stored Wi-Fi entries for
                        // that watch.
                        deleteWatchWiFi(watchId);
                        if (watchWiFiList != null && watchWiFiList.size() > 0) {
                            for (int i = 0; i < watchWiFiList.size(); i++) {
                                insertOrUpdateWatchWiFi(watchWiFiList.get(i));
                            }
                        }

                        return watchWiFiList;
                    }
                });
    }

    /**
     * Upserts one Wi-Fi entry keyed on its BSSID, not on the watch id; an entry whose BSSID is
     * already stored is updated rather than added.
     */
    @Override
    public boolean insertOrUpdateWatchWiFi(WatchWiFi watchWiFi) {
        if (watchWiFi == null){
            LogUtil.e("watchWiFi is null.");
            return false;
        }

        WatchWiFiDao wifiDao = new WatchWiFiDao(context);
        return wifiDao.queryByBssid(watchWiFi.getBSSID()) == null ?
                wifiDao.insertWifi(watchWiFi) : wifiDao.updateWifi(watchWiFi);
    }

    /**
     * Unlike the other async upserts, the BSSID lookup runs inside the map, so the insert or
     * update choice reflects the table at subscription time on the io scheduler.
     */
    @Override
    public Observable<Boolean> insertOrUpdateWatchWiFiAsync(final WatchWiFi watchWiFi) {
        if (watchWiFi == null){
            LogUtil.e("watchWiFi is null.");
            return null;
        }

        final WatchWiFiDao wifiDao = new WatchWiFiDao(context);
        return Observable.just(watchWiFi)
                .map(new Func1<WatchWiFi, Boolean>() {
                    @Override
                    public Boolean call(WatchWiFi watchWiFi) {
                        if (wifiDao.queryByBssid(watchWiFi.getBSSID()) == null) {
                            return wifiDao.insertWifi(watchWiFi);
                        } else {
                            return wifiDao.updateWifi(watchWiFi);
                        }
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Reads the stored Wi-Fi scan list for the watch; an empty watch id gives null.
     */
    @Override
    public List<WatchWiFi> getWatchWiFiList(String watchId) {
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }
        return new WatchWiFiDao(context).queryListByWatchId(watchId);
    }

    /**
     * No subscribeOn is applied, so the DAO query runs on whichever thread subscribes unless the
     * caller picks a scheduler.
     */
    @Override
    public Observable<List<WatchWiFi>> getWatchWiFiListAsync(final String watchId) {
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }

        final WatchWiFiDao wifiDao = new WatchWiFiDao(context);
        return Observable.just(watchId)
                .map(new Func1<String, List<WatchWiFi>>() {
                    @Override
                    public List<WatchWiFi> call(String watchId) {
                        return wifiDao.queryListByWatchId(watchId);
                    }
                });
    }

    /**
     * Deletes every stored Wi-Fi scan row for the watch; getWatchWiFiListRecordAsync uses it
     * before writing the server's list.
     */
    @Override
    public boolean deleteWatchWiFi(String watchId) {
        if (watchId == null) {
            LogUtil.e("watchId is null.");
            return false;
        }

        return new WatchWiFiDao(context).delete(watchId);
    }

    /**
     * Like getWatchWiFiListAsync, this runs the delete on the subscribing thread, because no
     * scheduler is set here.
     */
    @Override
    public Observable<Boolean> deleteWatchWiFiAsync(final String watchId) {
        if (watchId == null) {
            LogUtil.e("watchId is null.");
            return null;
        }

        final WatchWiFiDao wifiDao = new WatchWiFiDao(context);
        return Observable.just(watchId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String watchId) {
                        return wifiDao.delete(watchId);
                    }
                });
    }

    /**
     * Converts each network Wi-Fi entry with the given watch id; a null input gives an empty list.
     */
    private List<WatchWiFi> convertWatchWiFiList(List<NetWatchWiFi> netWatchWiFis, String watchId) {
        List<WatchWiFi> watchWiFiList = new ArrayList<>();
        if (netWatchWiFis == null) {
            return watchWiFiList;
        }

        for (NetWatchWiFi netWatchWiFi : netWatchWiFis) {
            watchWiFiList.add(NetModelConvert.toWatchWiFi(netWatchWiFi, watchId));
        }
        return watchWiFiList;
    }

    /**
     * A null listener is ignored, and the same listener added twice is held twice.
     */
    @Override
    public void addSchoolGuardUpdateListener(SchoolGuardUpdateListener schoolGuardDataUpdateListener) {
        if (schoolGuardDataUpdateListener == null) {
            return;
        }
        listeners.add(schoolGuardDataUpdateListener);
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller change the listeners this
     * service holds.
     */
    @Override
    public ArrayList<SchoolGuardUpdateListener> getSchoolGuardListeners() {
        return listeners;
    }

    @Override
    public void clearSchoolGuardUpdateListener() {
        if (listeners != null) {
            listeners.clear();
        }
    }

}
