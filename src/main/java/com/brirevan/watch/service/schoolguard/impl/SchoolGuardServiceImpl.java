/*
 * Keeps a watch's guard settings, home Wi-Fi, guard warning records and list of Wi-Fi networks in
 * step between the server and local storage, and keeps an address input history. Most local
 * operations come as a blocking method plus an Observable twin that runs the DAO work on the io
 * scheduler. The network methods call the HTTP proxy, convert each reply with NetModelConvert and
 * write it through this class's blocking local methods inside the map step, so local rows are
 * updated before a subscriber receives the value. The address history is stored as one JSON list
 * in SharedTool under the key "history_search_address".
 */
package com.brirevan.watch.service.schoolguard.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSetDao;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.watch.dao.schoolguard.SchoolGuardWarnDao;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWifi;
import com.brirevan.watch.dao.schoolguard.SchoolGuardWifiDao;
import com.brirevan.watch.dao.schoolguard.WatchWiFi;
import com.brirevan.watch.dao.schoolguard.WatchWiFiDao;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.schoolguard.NetSchoolGuardSet;
import com.brirevan.watch.net.watch.bean.schoolguard.NetSchoolGuardWarn;
import com.brirevan.watch.net.watch.bean.schoolguard.NetWatchWiFi;
import com.brirevan.watch.net.watch.bean.schoolguard.NetWifiBean;
import com.brirevan.watch.net.watch.http.schoolguard.SchoolGuardHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.watch.view.schoolguard.helper.SchoolGuardHandler;
import com.brirevan.watch.view.schoolguard.helper.SchoolGuardHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Every DAO is created per call from the context inherited from BusinessService, so the only state
 * held between calls is the HTTP proxy.
 */
public class SchoolGuardServiceImpl extends BusinessService implements SchoolGuardService{

    /**
     * Used by every server-backed method; built once in the constructor with the same context.
     */
    private SchoolGuardHttpServiceProxy mSchoolGuardHttpServiceProxy;

    /**
     * Private, so callers obtain instances through getInstance.
     */
    private SchoolGuardServiceImpl(Context context) {
        super(context);
        mSchoolGuardHttpServiceProxy = new SchoolGuardHttpServiceProxy(context);
    }

    /**
     * Asks ServiceFactory for an instance of this class and returns it as the interface type;
     * whether that instance is shared is up to the factory.
     */
    public static SchoolGuardService getInstance(Context context) {
        return (SchoolGuardService) ServiceFactory.getBusinessService(context, SchoolGuardServiceImpl.class);
    }

    @Override
    public SchoolGuardSet getSchoolGuardSet(String watchId, int type) {
        // TextUtils.isEmpty treats null and "" alike, so both return null without opening the
        // database.
        if (TextUtils.isEmpty(watchId)){
            LogUtil.w("获取守护设置失败,watchId is null");
            return null;
        }
        SchoolGuardSetDao schoolGuardSetDao = new SchoolGuardSetDao(context);
        // The row is keyed by watch id and type together (0 school, 1 home, 2 guard time, per the
        // comments below).
        return schoolGuardSetDao.getByWatchIdAndType(watchId,type);
    }

    /**
     * 异步获取守护设置，如果watchId为空则返回null
     */
    @Override
    public Observable<SchoolGuardSet> getSchoolGuardSetAsync(String watchId, int type) {
        // An empty id yields null instead of an Observable, so callers must check before chaining.
        if (TextUtils.isEmpty(watchId)){
            LogUtil.w("获取守护设置失败,watchId is null");
            return null;
        }
        SchoolGuardSetDao dao = new SchoolGuardSetDao(context);
        // The DAO's lookup function takes a SchoolGuardSet as its key, so this temporary object
        // only carries the watch id and type into the map step.
        SchoolGuardSet guardSet = new SchoolGuardSet();
        guardSet.setWatchId(watchId);
        guardSet.setType(type);
        // Nothing runs until subscription; the lookup then executes on the io scheduler.
        return Observable.just(guardSet).map(dao.getByWatchIdAndTypeFunc()).subscribeOn(Schedulers.io());
    }

    @Override
    public List<SchoolGuardSet> getSchoolGuardSetByWatchId(String watchId) {
        return null;
    }

    @Override
    public Observable<List<SchoolGuardSet>> getSchoolGuardSetByWatchIdAsync(String watchId) {
        return Observable.create(new Observable.OnSubscribe<List<SchoolGuardSet>>() {
            @Override
            public void call(Subscriber<? super List<SchoolGuardSet>> subscriber) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public boolean insertSet(SchoolGuardSet schoolGuardSet) {
        if (schoolGuardSet == null){
            LogUtil.e("SchoolGuardSet is null.");
            return false;
        }
        SchoolGuardSetDao schoolGuardSetDao = new SchoolGuardSetDao(context);
        // Looking up by watch id and type first makes this an upsert: a second save for the same
        // pair updates the existing row instead of adding another.
        SchoolGuardSet guardSet = schoolGuardSetDao.getByWatchIdAndType(schoolGuardSet.getWatchId(),schoolGuardSet.getType());
        if (guardSet == null){
            boolean insertResult = schoolGuardSetDao.insert(schoolGuardSet);
            LogUtil.d("insert result:"+insertResult);
            return insertResult;
        }
        boolean updateResult = schoolGuardSetDao.updateByWatchIdAndType(schoolGuardSet);
        LogUtil.d("update result:"+updateResult);
        return updateResult;


    }

    @Override
    public Observable<Boolean> insertSetAsync(final SchoolGuardSet schoolGuardSet) {
        if (schoolGuardSet == null){
            LogUtil.e("SchoolGuardSet is null.");
            return null;
        }
        final SchoolGuardSetDao schoolGuardSetDao = new SchoolGuardSetDao(context);
        // The existence check runs now, on the caller's thread; only the chosen insert or update
        // is deferred to io, so the branch is fixed when this method is called, not when it is
        // subscribed.
        SchoolGuardSet guardSet = schoolGuardSetDao.getByWatchIdAndType(schoolGuardSet.getWatchId(),schoolGuardSet.getType());
        if (guardSet == null){
            return Observable.just(schoolGuardSet).map(
                    new Func1<SchoolGuardSet, Boolean>() {
                        @Override
                        public Boolean call(SchoolGuardSet guardSet) {
                            boolean insert = schoolGuardSetDao.insert(guardSet);
                            LogUtil.d("insert schoolGuardSet:"+insert);
                            return insert;
                        }
                    }
            ).subscribeOn(Schedulers.io());
        }
        // An existing row is rewritten through the DAO's update function, matched on watch id and
        // type.
        return Observable.just(schoolGuardSet).map(schoolGuardSetDao.updateByWatchIdAndTypeFunc()).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean insertSet(List<SchoolGuardSet> list) {
        return false;
    }

    @Override
    public Observable<Boolean> insertSetAsync(List<SchoolGuardSet> schoolGuardSetList) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(false);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public boolean insertWifiSet(SchoolGuardWifi schoolGuardWifi) {
        if (schoolGuardWifi == null){
            LogUtil.e("SchoolGuardSet is null.");
            return false;
        }
        SchoolGuardWifiDao schoolGuardWifiDao = new SchoolGuardWifiDao(context);
        boolean insertResult;
        // Home Wi-Fi is keyed by watch id alone, giving one row per watch that is updated in place
        // once present.
        SchoolGuardWifi guardWifi = schoolGuardWifiDao.getByWatchId(schoolGuardWifi.getWatchId());
        if (guardWifi == null){
            insertResult = schoolGuardWifiDao.insert(schoolGuardWifi);
        }else {
            insertResult = schoolGuardWifiDao.update(schoolGuardWifi);
        }
        return insertResult;
    }

    @Override
    public Observable<Boolean> insertWifiSetAsync(final SchoolGuardWifi schoolGuardWifi) {
        if (schoolGuardWifi == null){
            LogUtil.e("SchoolGuardSet is null.");
            return null;
        }
        final SchoolGuardWifiDao wifiDao = new SchoolGuardWifiDao(context);
        // As in insertSetAsync, the lookup runs immediately on the calling thread and only the
        // write is deferred to io.
        SchoolGuardWifi guardWifi = wifiDao.getByWatchId(schoolGuardWifi.getWatchId());
        if (guardWifi == null){
            return Observable.just(schoolGuardWifi).map(
                    new Func1<SchoolGuardWifi, Boolean>() {
                        @Override
                        public Boolean call(SchoolGuardWifi wifi) {
                            return wifiDao.insert(wifi);
                        }
                    }
            ).subscribeOn(Schedulers.io());
        }
        return Observable.just(schoolGuardWifi).map(
                new Func1<SchoolGuardWifi, Boolean>() {
                    @Override
                    public Boolean call(SchoolGuardWifi wifi) {
                        return wifiDao.update(wifi);
                    }
                }
        ).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean deleteRecord(String watchId) {
        LogUtil.d("-----deleteRecord---watchId-->"+watchId);
        // Only null is rejected; an empty string is passed on to the DAO, which deletes the
        // warning records for that watch id.
        if (watchId == null){
            LogUtil.e("watchId is null.");
            return false;
        }
        SchoolGuardWarnDao schoolGuardWarnDao = new SchoolGuardWarnDao(context);
        boolean deleteResult = schoolGuardWarnDao.deleteByWatchId(watchId);
        LogUtil.d("-----deleteRecord---deleteResult-->"+deleteResult);
        return deleteResult;
    }

    @Override
    public Observable<Boolean> deleteRecordAsync(final String watchId) {
        if (watchId == null){
            LogUtil.e("watchId is null.");
            return null;
        }
        SchoolGuardWarnDao dao = new SchoolGuardWarnDao(context);
        // The DAO function maps the id to the delete result when subscribed, on io.
        return Observable.just(watchId).map(dao.deleteByWatchIdFunc()).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean insertSgRecord(SchoolGuardWarn schoolGuardWarn) {
        if (schoolGuardWarn == null){
            LogUtil.e("schoolGuardWarn is null.");
            return false;
        }
        SchoolGuardWarnDao schoolGuardWarnDao = new SchoolGuardWarnDao(context);
        boolean result = false;
        // Records are matched by WgWarnId rather than watch id, so receiving the same warning
        // again overwrites the stored one.
        SchoolGuardWarn warn = schoolGuardWarnDao.getSgRecordByWgWarnId(schoolGuardWarn.getWgWarnId());
        if (warn == null){
            result = schoolGuardWarnDao.insert(schoolGuardWarn);
        }else {
            result = schoolGuardWarnDao.updateByWgWarnId(schoolGuardWarn);
        }
        return result;
    }

    @Override
    public Observable<Boolean> insertSgRecordAsync(final SchoolGuardWarn schoolGuardWarn) {
        if (schoolGuardWarn == null){
            LogUtil.e("schoolGuardWarn is null.");
            return null;
        }
        final SchoolGuardWarnDao schoolGuardWarnDao = new SchoolGuardWarnDao(context);
        // The lookup runs now on the caller's thread; only the insert or update is deferred.
        SchoolGuardWarn warn = schoolGuardWarnDao.getSgRecordByWgWarnId(schoolGuardWarn.getWgWarnId());
        if (warn == null){
            return Observable.just(schoolGuardWarn).map(
                    new Func1<SchoolGuardWarn, Boolean>() {
                        @Override
                        public Boolean call(SchoolGuardWarn warn) {
                            return schoolGuardWarnDao.insert(schoolGuardWarn);
                        }
                    }
            ).subscribeOn(Schedulers.io());
        }
        return Observable.just(schoolGuardWarn).map(schoolGuardWarnDao.updateByWgWarnIdFunc()).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean insertSgRecord(List<SchoolGuardWarn> list) {
        return false;
    }

    @Override
    public Observable<Boolean> insertSgRecordAsync(List<SchoolGuardWarn> schoolGuardWarnList) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(false);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 同步所有的守护设置
     */
    @Override
    public void syncAllGuardSet(String watchId) {
        // The three fetches are subscribed one after another without waiting for each other; each
        // saves its own result in its map step, so their relative completion order is not fixed.
        getSgSwitchAsync(watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber());
        getSgWifiAsync(watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber());
        getAllSgSetAsync(watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber());
    }


    /**
     * 同步读取本地守护wifi信息
     *
     * @param watchId 手表id
     */
    @Override
    public SchoolGuardWifi getWifiSetByWatchId(String watchId) {
        // Null or empty id returns null without reading the database.
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }
        SchoolGuardWifiDao schoolGuardWifiDao = new SchoolGuardWifiDao(context);
        return schoolGuardWifiDao.getByWatchId(watchId);
    }

    /**
     * 异步读取本地守护wifi信息,如果watchId为空则返回null
     *
     * @param watchId 手表id
     */
    @Override
    public Observable<SchoolGuardWifi> getWifiSetByWatchIdAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }
        // Final so the anonymous mapper below can use it; the read happens on io.
        final SchoolGuardWifiDao wifiDao = new SchoolGuardWifiDao(context);
        return Observable
                .just(watchId)
                .map(new Func1<String, SchoolGuardWifi>() {
                    @Override
                    public SchoolGuardWifi call(String watchId) {
                        return wifiDao.getByWatchId(watchId);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取该账号所有守护模式设置
     * 0 学校；1 家；2守护时间
     * @param watchId 手表的id号
     */
    @Override
    public Observable<List<SchoolGuardSet>> getAllSgSetAsync(String watchId) {
        // insertAllSgSet runs inside map, so the local rows are written before the subscriber gets
        // the list.
        return mSchoolGuardHttpServiceProxy.getAllSetInfo(watchId).map(new Func1<List<NetSchoolGuardSet>, List<SchoolGuardSet>>() {
            @Override
            public List<SchoolGuardSet> call(List<NetSchoolGuardSet> netSchoolGuardSets) {
                return insertAllSgSet(netSchoolGuardSets);
            }
        });
    }

    /**
     * Builds the three local settings from the server list. Only the school (type 0) and home
     * (type 1) entries are kept; a type 2 entry from the server is logged and dropped, and the
     * stored type 2 row is instead copied from the school entry. If school or home is absent,
     * nothing is saved and an empty list is returned.
     */
    private List<SchoolGuardSet> insertAllSgSet(List<NetSchoolGuardSet> netSchoolGuardSets){
        List<SchoolGuardSet> result = new ArrayList<>();
        SchoolGuardSet school = null;
        SchoolGuardSet home = null;

        if(netSchoolGuardSets != null){
            for(NetSchoolGuardSet netSet : netSchoolGuardSets){

                // When the server sends two entries of the same type, the later one replaces the
                // earlier in school or home.
                SchoolGuardSet set = NetModelConvert.toSchoolGuardSet(netSet);

                if(set.getType() == 1){
                    LogUtil.d("获取家信息成功");
                    home = set;
                }else if(set.getType() == 0){
                    LogUtil.d("获取学校信息成功");
                    school = set;
                }else if(set.getType() == 2){
                    LogUtil.d("获取守护时间成功");
                }else {
                    LogUtil.w("错误的守护设置类型");
                }
            }

            // Both entries are required because the school period absorbs a value from the home
            // period and the type 2 row is derived from school.
            if(school != null && home != null ){
                String ltgh = home.getPeriod();
                String period = school.getPeriod();
                // The home period is parsed as a JSON string, put into the school SchoolPeriod as
                // its ltgh field, and the school period is serialized back; if either period is
                // empty, the school period is kept as received.
                if(!TextUtils.isEmpty(period) && !TextUtils.isEmpty(ltgh)){
                    String ltghTime = JSONUtil.fromJSON(home.getPeriod(), String.class);
                    SchoolPeriod schoolPeriod = JSONUtil.fromJSON(period, SchoolPeriod.class);
                    // If the school period does not parse into a SchoolPeriod, it is left
                    // unchanged.
                    if(schoolPeriod != null){
                        schoolPeriod.setLtgh(ltghTime);
                        school.setPeriod(JSONUtil.toJSON(schoolPeriod));
                    }
                }
                // Serializing and parsing back produces a separate object with the merged period,
                // so setting type 2 on it does not change school.
                String json = JSONUtil.toJSON(school);
                SchoolGuardSet skyGuardSet = JSONUtil.fromJSON(json, SchoolGuardSet.class);
                if(skyGuardSet != null){
                    skyGuardSet.setType(2);
                }
                // Saved as type 2, school, home, each by upsert on watch id and type, and returned
                // in the same order; if the copy failed to parse, insertSet logs and returns false
                // and a null entry is added to the result.
                insertSet(skyGuardSet);
                insertSet(school);
                insertSet(home);
                result.add(skyGuardSet);
                result.add(school);
                result.add(home);
            }
        }
        return result;
    }

    /**
     * 保存家wifi到网络
     */
    @Override
    public Observable<SchoolGuardWifi> updateSgWifiAsync(final SchoolGuardWifi bean) {
        // The values stored locally come from the server's reply, not from the bean that was sent;
        // only the watch id is taken from the argument.
        NetWifiBean wifiBean = NetModelConvert.toNetWifiBean(bean);
        return mSchoolGuardHttpServiceProxy.updateFamilyWifi(bean.getWatchId(), wifiBean).map(new Func1<NetWifiBean, SchoolGuardWifi>() {
            @Override
            public SchoolGuardWifi call(NetWifiBean wifiBean) {
                SchoolGuardWifi guardWifi = new SchoolGuardWifi();
                guardWifi.setWatchId(bean.getWatchId());
                guardWifi.setMac(wifiBean.getMac());
                guardWifi.setName(wifiBean.getName());
                // Without a watch id the object is still returned but not written locally.
                if(bean.getWatchId() != null){
                    insertWifiSet(guardWifi);
                }

                return guardWifi;
            }
        });
    }

    /**
     * 获取守护时间配置
     * @param type 0 学校；1 家；2守护时间
     */
    @Override
    public Observable<SchoolGuardSet> getSgSetAsync(final String watchId, int type) {
        // The single fetched setting is upserted on watch id and type before it is emitted.
        return mSchoolGuardHttpServiceProxy.getSetInfo(watchId , type).map(new Func1<NetSchoolGuardSet, SchoolGuardSet>() {
            @Override
            public SchoolGuardSet call(NetSchoolGuardSet netSchoolGuardSet) {
                SchoolGuardSet guardSet = NetModelConvert.toSchoolGuardSet(netSchoolGuardSet);
                insertSet(guardSet);
                return guardSet;
            }
        });
    }

    /**
     * 更新守护设置并同步watchAccount
     */
    @Override
    public Observable<SchoolGuardSet> updateSgSetAsync(SchoolGuardSet schoolGuardSet) {
        // The local model is converted to the network form before the request.
        NetSchoolGuardSet netSchoolGuardSet = NetModelConvert.toNetSchoolGuardSet(schoolGuardSet);
        return mSchoolGuardHttpServiceProxy.updateSetInfo(netSchoolGuardSet).map(new Func1<NetSchoolGuardSet, SchoolGuardSet>() {
            @Override
            public SchoolGuardSet call(NetSchoolGuardSet netSchoolGuardSet) {
                SchoolGuardSet guardSet = NetModelConvert.toSchoolGuardSet(netSchoolGuardSet);
                LogUtil.d("-----updateSgSetAsync---schoolGuardSet-->"+guardSet);
                // Saving a setting first clears every local warning record for that watch, then
                // upserts the returned setting; both finish inside map before doOnNext runs.
                deleteRecord(guardSet.getWatchId());// 清空本地守护记录
                insertSet(guardSet);
                return guardSet;
            }
        }).doOnNext(new Action1<SchoolGuardSet>() {
            @Override
            public void call(SchoolGuardSet schoolGuardSet) {
                syncWatchAccount(schoolGuardSet.getWatchId());
            }
        });
    }

    //------------------------修改守护设置后同步watchAccount---------------------------
    private void syncWatchAccount(String watchId){
        LogUtil.i("同步手表账户数据");
        // A separate subscription whose results and errors go to its own HttpSubscriber on the
        // main thread, not to the subscriber of updateSgSetAsync.
        BabyServiceImpl.getInstance(context)
                .syncWatchAccountByIdAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber());
    }

    /**
     * 获取手表设置的家Wi-Fi
     */
    @Override
    public Observable<SchoolGuardWifi> getSgWifiAsync(final String watchId) {
        return mSchoolGuardHttpServiceProxy.getFamilyWifi(watchId).map(new Func1<NetWifiBean, SchoolGuardWifi>() {
            @Override
            public SchoolGuardWifi call(NetWifiBean netWifiBean) {
                SchoolGuardWifi guardWifi = new SchoolGuardWifi();
                guardWifi.setWatchId(watchId);
                // A null reply means no home Wi-Fi; empty mac and name are stored so hasSetWiFi
                // then reports false for this watch.
                if (netWifiBean == null){
                    guardWifi.setMac("");
                    guardWifi.setName("");
                }else {
                    guardWifi.setMac(netWifiBean.getMac());
                    guardWifi.setName(netWifiBean.getName());
                }
                insertWifiSet(guardWifi);
                return guardWifi;
            }
        });
    }

    /**
     * 获取守护时间开关状态
     * @return true 守护时间打开， false 守护时间关闭
     */
    @Override
    public Observable<Boolean> getSgSwitchAsync(final String watchId) {
        return mSchoolGuardHttpServiceProxy.getSwitch(watchId).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                // The reply is text where 1 means on: "1" gives true, "0" gives false, and
                // non-numeric text such as "abc" is logged, leaves open at 0 and gives false.
                int open = 0;
                try {
                    open = Integer.parseInt(s);
                }catch (NumberFormatException e){
                    LogUtil.e("--getSgSwitchAsync-->"+e);
                }
                boolean isOpen = 1 == open;
                // The switch state is stored through SchoolGuardHelper together with the current
                // time.
                new SchoolGuardHelper(context).updateSchoolGuardSwitch(watchId, SystemDateUtil.getCurrentDate().getTime(),isOpen);
                return isOpen;
            }
        });
    }

    /**
     * 变更守护时间开关
     * @param switchStatus 1 打开守护时间，0 关闭守护时间
     * @return 返回切换后的守护时间开关状态
     */
    @Override
    public Observable<Boolean> changeSgSwitchAsync(final String watchId, final int switchStatus) {
        return mSchoolGuardHttpServiceProxy.changeSwitch(watchId,switchStatus).map(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object o) {
                boolean isOpen = false;
                // The type 0 setting is touched only when the server reply is non-null and a local
                // row exists.
                if(o != null){
                    SchoolGuardSetDao schoolGuardSetDao = new SchoolGuardSetDao(context);
                    SchoolGuardSet guardSet = schoolGuardSetDao.getByWatchIdAndType(watchId, 0);
                    // Keeps characters 12 through 24 (13 characters) of the response's string form
                    // as the update time of the type 0 setting. A string shorter than 25
                    // characters leaves the update time as it is.
                    if (guardSet != null && String.valueOf(o).length() >= 25) {
                        guardSet.setUpdateTime(String.valueOf(o).substring(12,25));
                        schoolGuardSetDao.updateByWatchIdAndType(guardSet);
                    }
                }
                // The returned state comes from the requested switchStatus, not from the reply: 1
                // gives true, any other value gives false.
                isOpen = 1==switchStatus;
                new SchoolGuardHelper(context).updateSchoolGuardSwitch(watchId, SystemDateUtil.getCurrentDate().getTime(),isOpen);
                return isOpen;
            }
        });
    }

    /**
     * 判断是否设置了家WiFi信息、设置家WiFi为空时则返回false
     * schoolGuardWifi
     */
    @Override
    public boolean hasSetWiFi(String watchId) {
        // Counts as set when a row exists and either mac or name is non-empty; for example, mac ""
        // with name "Home" gives true, while both empty gives false, as does a missing row.
        boolean hasSetWifi = false;
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return hasSetWifi;
        }
        SchoolGuardWifiDao schoolGuardWifiDao = new SchoolGuardWifiDao(context);
        SchoolGuardWifi guardWifi = schoolGuardWifiDao.getByWatchId(watchId);
        if (guardWifi == null){
            LogUtil.d("schoolGuardWifi is null");
        }else {
            if (TextUtils.isEmpty(guardWifi.getMac()) && TextUtils.isEmpty(guardWifi.getName())){
                hasSetWifi = false;
            }else {
                hasSetWifi = true;
            }
        }
        return hasSetWifi;
    }

    @Override
    public Observable<Boolean> hasSetWiFiAsync(String watchId) {
        // An empty id returns null rather than an Observable emitting false.
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }
        final SchoolGuardWifiDao wifiDao = new SchoolGuardWifiDao(context);
        return Observable
                .just(watchId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String watchId) {
                        // Same rule as hasSetWiFi, evaluated on io at subscription.
                        boolean hasSetWifi = false;
                        SchoolGuardWifi guardWifi = wifiDao.getByWatchId(watchId);
                        if (guardWifi != null
                                && (!TextUtils.isEmpty(guardWifi.getMac())
                                || !TextUtils.isEmpty(guardWifi.getName()))) {
                            hasSetWifi = true;
                        }
                        return hasSetWifi;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * @return 返回某手表id的当天守护记录
     */
    @Override
    public List<SchoolGuardWarn> getTodaySgRecord(String watchId) {
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }
        SchoolGuardWarnDao schoolGuardWarnDao = new SchoolGuardWarnDao(context);
        // Which records count as today's is decided by the DAO query.
        return schoolGuardWarnDao.getTodaySgRecord(watchId);
    }

    @Override
    public Observable<List<SchoolGuardWarn>> getTodaySgRecordAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }
        SchoolGuardWarnDao dao = new SchoolGuardWarnDao(context);
        return Observable.just(watchId).map(dao.getTodaySgRecordFunc()).subscribeOn(Schedulers.io());
    }

    /**
     * 获得所有的守护时间记录
     */
    @Override
    public Observable<List<SchoolGuardWarn>> getSgRecordAsync(String watchId) {
        // Nothing is saved locally here: the records are converted, given their description text
        // by SchoolGuardHandler and returned.
        return mSchoolGuardHttpServiceProxy.getRecord(watchId).map(new Func1<List<NetSchoolGuardWarn>, List<SchoolGuardWarn>>() {
            @Override
            public List<SchoolGuardWarn> call(List<NetSchoolGuardWarn> netSchoolGuardWarns) {
                List<SchoolGuardWarn> guardWarns = convertSgWarn(netSchoolGuardWarns);
                SchoolGuardHandler.setRecordMsg(guardWarns);// 填充守护记录的描述
                return guardWarns;
            }
        });
    }

    /**
     * 获取当天最后一条守护记录
     */

    @Override
    public SchoolGuardWarn getLastSgRecord(String watchId) {
        // Null or empty id returns null without a query.
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }
        SchoolGuardWarnDao schoolGuardWarnDao = new SchoolGuardWarnDao(context);
        return schoolGuardWarnDao.getTodayLastSgRecord(watchId);
    }

    @Override
    public Observable<SchoolGuardWarn> getLastSgRecordAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }
        SchoolGuardWarnDao dao = new SchoolGuardWarnDao(context);
        return Observable.just(watchId).map(dao.getTodayLastSgRecordFunc()).subscribeOn(Schedulers.io());
    }

    /**
     * A null list gives an empty list; otherwise one converted record per server record, in the
     * same order.
     */
    private List<SchoolGuardWarn> convertSgWarn(List<NetSchoolGuardWarn> netSchoolGuardWarns){
        List<SchoolGuardWarn> result = new ArrayList<>();
        if(netSchoolGuardWarns != null){
            for(NetSchoolGuardWarn warn : netSchoolGuardWarns){
                SchoolGuardWarn schoolGuardWarn = NetModelConvert.toSchoolGuardWarn(warn);
                result.add(schoolGuardWarn);
            }
        }
        return result;
    }

    /**
     * 添加输入历史缓存.
     * @return 是否添加成功
     */
    @Override
    public boolean addInputHistoryAddress(String address){
        // Keeps the history most recent first without duplicates. For example, [A, B, C] plus B
        // becomes [B, A, C], and plus D becomes [D, A, B, C]; the list has no size limit here.
        if(TextUtils.isEmpty(address)) return false;
        boolean isSave = false;
        SharedTool tool = SharedTool.getInstance(context);
        List<String> addressList = JSONUtil.toCollection(tool.getString("history_search_address"), List.class, String.class);
        if(addressList != null){
            // For-each gives no index, so k counts positions; the removal waits until after the
            // loop so the list is not changed during iteration, and only the first equal entry is
            // removed.
            int index = -1;
            int k = 0;
            for(String add : addressList){
                if(!TextUtils.isEmpty(add) && add.equals(address)){
                    index = k;
                    break;
                }
                k++;
            }
            if(index != -1) addressList.remove(index);
            addressList.add(0, address);
        }else{
            // A missing or unparseable stored value starts a new one-entry history.
            addressList = new ArrayList<String>();
            addressList.add(address);
        }
        // The result of the SharedTool write is the method's result.
        isSave = tool.saveString("history_search_address", JSONUtil.toJSON(addressList));
        if(isSave){
            LogUtil.i("添加输入历史缓存成功。" + address);
        }else{
            LogUtil.w("缓存输入历史添加失败");
        }
        return isSave;
    }

    /**
     * 键入记录表
     * @return 地址集合
     */
    @Override
    public List<String> getInputHistoryAddress(){
        SharedTool tool = SharedTool.getInstance(context);
        List<String> addressList = JSONUtil.toCollection(tool.getString("history_search_address"), List.class, String.class);
        // Never returns null; with no stored history the caller gets an empty list.
        if(addressList == null) addressList = new ArrayList<String>();
        return addressList;
    }

    /**
     * 删除历史输入键入记录
     * @param address 要删除的地址
     * @return true:成功，false:失败
     */
    @Override
    public boolean deleteInputHistoryAddress(String address){
        // True only if the address was found and the shortened list was saved; for example,
        // deleting C from [A, B] writes nothing and returns false.
        if(TextUtils.isEmpty(address)) return false;
        boolean isDelete = false;
        SharedTool tool = SharedTool.getInstance(context);
        List<String> addressList = JSONUtil.toCollection(tool.getString("history_search_address"), List.class, String.class);
        if(addressList != null){
            int index = -1;
            int k = 0;
            for(String add : addressList){
                if(!TextUtils.isEmpty(add) && add.equals(address)){
                    index = k;
                    break;
                }
                k++;
            }

            if(index != -1){
                addressList.remove(index);
                isDelete = tool.saveString("history_search_address", JSONUtil.toJSON(addressList));
            }
        }
        if(isDelete){
            LogUtil.i("添加输入历史缓存成功。" + address);
        }else{
            LogUtil.w("缓存输入历史添加失败");
        }
        return isDelete;
    }


    /**
     * 清除所有历史输入键入记录
     * @return true：成功，false:失败
     */
    @Override
    public boolean clearInputHistoryAddress(){
        // Removes the whole key, after which getInputHistoryAddress returns an empty list.
        return SharedTool.getInstance(context).remove("history_search_address");
    }


    @Override
    public Observable<List<WatchWiFi>> getWatchWiFiListRecordAsync(final String watchId) {
        return mSchoolGuardHttpServiceProxy.getWiFiListRecord(watchId)
                .map(new Func1<List<NetWatchWiFi>, List<WatchWiFi>>() {
            @Override
            public List<WatchWiFi> call(List<NetWatchWiFi> list) {
                // All local rows for the watch are deleted before the fresh list is upserted, so
                // local storage holds just the latest server list; an empty reply leaves none for
                // this watch.
                List<WatchWiFi> wiFis = netWatchWiFiToDb(list, watchId);
                deleteWatchWiFi(watchId);
                if (wiFis != null && wiFis.size() > 0) {
                    for(int i=0; i<wiFis.size(); i++) {
                        // Each entry is upserted by BSSID through insertOrUpdateWatchWiFi.
                        insertOrUpdateWatchWiFi(wiFis.get(i));
                    }

                }
                return wiFis;
            }
        });
    }

    @Override
    public boolean insertOrUpdateWatchWiFi(WatchWiFi watchWiFi) {
        if (watchWiFi == null){
            LogUtil.e("watchWiFi is null.");
            return false;
        }
        boolean insertResult;
        WatchWiFiDao watchWiFiDao = new WatchWiFiDao(context);
        // Matched by BSSID alone, so an existing row with that BSSID is updated instead of a
        // second one added.
        WatchWiFi wiFi = watchWiFiDao.searchOneByBSSID(watchWiFi.getBSSID());
        if (wiFi == null) {
            insertResult = watchWiFiDao.insert(watchWiFi);
        } else {
            insertResult = watchWiFiDao.updateByBSSID(watchWiFi);
        }
        return insertResult;
    }

    @Override
    public Observable<Boolean> insertOrUpdateWatchWiFiAsync(WatchWiFi watchWiFi) {
        if (watchWiFi == null) {
            LogUtil.e("watchWiFi is null.");
            return null;
        }
        final WatchWiFiDao watchWiFiDao = new WatchWiFiDao(context);
        return Observable.just(watchWiFi).map(new Func1<WatchWiFi, Boolean>() {
            @Override
            public Boolean call(WatchWiFi watchWiFi) {
                // Unlike the other async upserts, the lookup here also runs inside map, on io at
                // subscription time.
                WatchWiFi wiFi = watchWiFiDao.searchOneByBSSID(watchWiFi.getBSSID());
                if (wiFi == null) {
                    return watchWiFiDao.insert(watchWiFi);
                } else {
                    return watchWiFiDao.updateByBSSID(watchWiFi);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public List<WatchWiFi> getWatchWiFiList(String watchId) {
        // Null or empty id returns null without a query.
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }
        WatchWiFiDao watchWiFiDao = new WatchWiFiDao(context);
        return watchWiFiDao.getWatchWiFiByWatchId(watchId);
    }

    @Override
    public Observable<List<WatchWiFi>> getWatchWiFiListAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }
        final WatchWiFiDao watchWiFiDao = new WatchWiFiDao(context);

        return Observable
                .just(watchId)
                .map(new Func1<String, List<WatchWiFi>>() {
                    @Override
                    public List<WatchWiFi> call(String watchId) {
                        return watchWiFiDao.getWatchWiFiByWatchId(watchId);
                    }
                });
    }


    @Override
    public boolean deleteWatchWiFi(String watchId) {
        // Only null is rejected; getWatchWiFiListRecordAsync calls this to clear a watch's rows
        // before refilling them.
        if (watchId == null){
            LogUtil.e("watchId is null.");
            return false;
        }
        WatchWiFiDao watchWiFiDao = new WatchWiFiDao(context);
        return watchWiFiDao.delete(watchId);
    }

    @Override
    public Observable<Boolean> deleteWatchWiFiAsync(String watchId) {
        // Only null is rejected; the delete itself runs when the Observable is subscribed.
        if (watchId == null){
            LogUtil.e("watchId is null.");
            return null;
        }
        final WatchWiFiDao watchWiFiDao = new WatchWiFiDao(context);
        return Observable
                .just(watchId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String watchId) {
                        return watchWiFiDao.delete(watchId);
                    }
                });
    }

    /**
     * The watch id is passed into each conversion so every stored row belongs to that watch; a
     * null list gives an empty list.
     */
    private List<WatchWiFi> netWatchWiFiToDb(List<NetWatchWiFi> netWatchWiFis, String watchId) {
        List<WatchWiFi> result = new ArrayList<>();
        if(netWatchWiFis != null){
            for(NetWatchWiFi watchWiFi : netWatchWiFis){
                result.add(NetModelConvert.toWatchWiFi(watchWiFi, watchId));
            }
        }
        return result;
    }
}
