/*
 * Implements the timed-reminder service by pairing a network proxy with two local DAOs: reminder
 * rows are keyed by watch id, and theme rows by the signed-in account's mobile id. Each server
 * create, update or delete maps the server reply into a matching local write. It then re-reads the
 * watch's reminders from the database and posts them through TimedReminderUtil so the UI
 * refreshes. A full fetch replaces every stored reminder for the watch with the server list. The
 * async database variants run DAO functions on the io scheduler and only log the Boolean result.
 */
package com.brirevan.watch.service.timedreminder.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.dao.timedreminder.DbTimedReminder;
import com.brirevan.watch.dao.timedreminder.DbTimedReminderThemes;
import com.brirevan.watch.dao.timedreminder.TimedReminderDao;
import com.brirevan.watch.dao.timedreminder.TimedReminderThemesDao;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.timedreminder.NetTimedReminderThemes;
import com.brirevan.watch.net.watch.http.timedreminder.TimeReminderHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.timedreminder.TimedReminderService;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TimedReminderServiceImpl extends BusinessService implements TimedReminderService {

    private static final String TAG = "TimedReminder";

    /**
     * Obtains the instance through ServiceFactory because the constructor is private; the cast
     * relies on the factory returning an object of the requested class.
     */
    public static TimedReminderService getInstance(Context context){
        return (TimedReminderService) ServiceFactory.getBusinessService(context,TimedReminderServiceImpl.class);
    }

    private TimeReminderHttpServiceProxy httpServiceProxy;

    /**
     * Theme rows are partitioned by mobile id and reminder rows by watch id, as the delete and
     * query calls below show.
     */
    private TimedReminderThemesDao themesDao;
    private TimedReminderDao trDao;

    private StateManager stateManager;

    /**
     * The proxy and DAOs are built from this.context, which the BusinessService constructor sets
     * through super(context).
     */
    private TimedReminderServiceImpl(Context context) {
        super(context);
        httpServiceProxy = new TimeReminderHttpServiceProxy(this.context);
        themesDao = new TimedReminderThemesDao(this.context);
        trDao = new TimedReminderDao(this.context);
        // Fetched once here; getMobileId still guards against it being null.
        stateManager = StateManager.getStateManager();
    }

    @Override
    public Observable<String> createOneTrAsync(final TimedReminder tr, final String watchId) {
        // Nothing runs until the caller subscribes; the local insert and the UI refresh happen
        // inside map, only after the server emits the new reminder's id.
        return httpServiceProxy.createTimedReminder(tr)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // Must come before insertOrUpdateTr, which looks up an existing row by
                        // tr.getId(), so the lookup and the stored row both use the id the server
                        // returned.
                        tr.setId(s);
                        insertOrUpdateTr(tr);
                        LogUtil.d(TAG, "将创建成功的 tr 插入到本地 结束");
                        getLatestListToRefreshUi(watchId);
                        return s;
                    }
                });
    }

    @Override
    public Observable<String> deleteOneTrAsync(final String watchId, final String timedReminderId) {
        // The local row is removed only after the server delete emits; if the server call errors,
        // map is skipped and the database is left as it was.
        return httpServiceProxy.deleteTimedReminder(timedReminderId)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        deleteOneTrFromDb(watchId, timedReminderId);
                        LogUtil.d(TAG, "同步删除 本地对应的 tr 结束");
                        getLatestListToRefreshUi(watchId);
                        return s;
                    }
                });
    }

    @Override
    public Observable<String> updateOneTrAsync(final TimedReminder timedReminder, final String watchId) {
        // Same ordering as create: the database is written and the UI refreshed only once the
        // server update succeeds.
        return httpServiceProxy.updateTimedReminder(timedReminder)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        insertOrUpdateTr(timedReminder);
                        LogUtil.d(TAG, "更新单个 tr 到数据库 结束");
                        getLatestListToRefreshUi(watchId);
                        return s;
                    }
                });
    }

    /**
     * Subscribes internally and returns nothing; its result reaches the UI only through the event
     * posted by getLatestListToRefreshUi.
     */
    @Override
    public void getTrFromNetAsync(final String watchId) {
        LogUtil.w(TAG, "- getTrFromNetAsync -");
        Observable<List<TimedReminder>> observable = httpServiceProxy.getWatchIdTimedReminder(watchId);
        observable.map(new Func1<List<TimedReminder>, List<TimedReminder>>() {
            @Override
            public List<TimedReminder> call(List<TimedReminder> trList) {
                LogUtil.d(TAG, "getTrFromNetAsync success , trList = " + trList);

                // Clears every stored reminder for the watch before inserting, so reminders gone
                // from the server also vanish locally. Example: with 3 stored and 2 returned, 2
                // remain afterwards; a null list leaves none.
                deleteAllTr(watchId);
                if (trList != null){
                    for (int i = 0; i < trList.size(); i++) {
                        insertOrUpdateTr(trList.get(i));
                    }
                }
                LogUtil.d(TAG, "更新 newTrList 到本地 结束!");
                // The emitted list is read back from the database rather than taken from trList,
                // so it reflects what was actually stored.
                return getLatestListToRefreshUi(watchId);
            }
        })
                .subscribe(new HttpSubscriber<List<TimedReminder>>() {
                    @Override
                    public void onNext(List<TimedReminder> trList) {
                        super.onNext(trList);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        LogUtil.e(TAG, "getTrFromNetAsync fail , " + e);
                        // On an HTTP error the cached list for the watch is still posted, so the
                        // UI receives the locally stored reminders.
                        getLatestListToRefreshUi(watchId);
                    }
                });
    }

    @Override
    public Observable<List<NetTimedReminderThemes>> getThemesFromNetAsync(String watchId) {
        LogUtil.w(TAG, "-- getThemesFromNetAsync--");
        // The argument is forwarded to the proxy unchanged; the saved themes are keyed by the
        // mobile id from getMobileId instead.
        return httpServiceProxy.getThemesFromNetAsync(watchId)
                .map(new Func1<List<NetTimedReminderThemes>, List<NetTimedReminderThemes>>() {
                    @Override
                    public List<NetTimedReminderThemes> call(List<NetTimedReminderThemes> themesList) {
                        return saveThemesToDb(themesList);
                    }
        });
    }

    /**
     * A null or empty server list returns null and keeps the stored themes. Otherwise the current
     * account's themes are deleted and replaced with the new list, which is returned.
     */
    private List<NetTimedReminderThemes> saveThemesToDb(List<NetTimedReminderThemes> themesList) {
        LogUtil.d(TAG, "getThemesFromNetAsync success, themesList = " + themesList);
        if (StringUtils.isEmptyOrNull(themesList)) {
            return null;
        }else {
            deleteAllThemes();
            insertThemesToDb(themesList);
            return themesList;
        }
    }

    /**
     * Chooses between update and insert by asking the DAO for a row with the same id. Example: an
     * id already stored leads to update, and a new id leads to insert. The DAO's Boolean is
     * returned unchanged.
     */
    @Override
    public boolean insertOrUpdateTr(TimedReminder tr) {
        if (tr == null) {
            LogUtil.e(TAG, "tr is null !");
            return false;
        }else {
            String sameId = tr.getId();
            DbTimedReminder sameTr = trDao.getSameTr(sameId);
            if (sameTr != null) {
                return trDao.update(trToDbTr(tr));
            }else {
                return trDao.insert(trToDbTr(tr));
            }
        }
    }

    /**
     * An empty trId returns false without touching the DAO; watchId is passed through as given.
     */
    @Override
    public boolean deleteOneTrFromDb(String watchId, String trId) {
        if (TextUtils.isEmpty(trId)) {
            LogUtil.e(TAG, "trId is null !");
            return false;
        }else {
            return trDao.delete(watchId, trId);
        }
    }

    @Override
    public boolean deleteAllTr(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null !");
            return false;
        }else {
            return trDao.deleteAllTr(watchId);
        }
    }

    /**
     * Returns null for an empty watchId. A null DAO result comes back as an empty list, because
     * dbTrsToTrs substitutes one.
     */
    @Override
    public List<TimedReminder> getTrFromDb(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null !");
            return null;
        }else {
            return dbTrsToTrs(trDao.getTrList(watchId));
        }
    }

    /**
     * Inserts one row per theme and stops at the first failed insert, leaving earlier rows in
     * place. The result is that of the last insert tried. Because sign starts false, both null
     * input and an empty list return false.
     */
    @Override
    public boolean insertThemesToDb(List<NetTimedReminderThemes> themes) {
        boolean sign = false;
        if (themes != null) {
            for (NetTimedReminderThemes theme : themes) {
                sign = themesDao.insert(themeToDbTheme(theme));
                if (!sign) {
                    LogUtil.e(TAG, "dbTheme insert error !");
                    break;
                }
            }
        }else {
            LogUtil.e(TAG, "themes is null !");
        }
        return sign;
    }

    /**
     * Scoped to the current account's mobile id; with no signed-in account nothing is deleted and
     * false is returned.
     */
    @Override
    public boolean deleteAllThemes() {
        String mobileId = getMobileId();
        if (TextUtils.isEmpty(mobileId)) {
            LogUtil.e(TAG, "watchId is null !");
            return false;
        }else {
            return themesDao.deleteAllThemes(mobileId);
        }
    }

    @Override
    public List<NetTimedReminderThemes> getThemesFromDb() {
        String mobileId = getMobileId();
        if (TextUtils.isEmpty(mobileId)) {
            LogUtil.e(TAG, "watchId is null !");
            return null;
        }else {
            return dbThemesToNetThemes(themesDao.getThemesFromDb(mobileId));
        }
    }

    @Override
    public Observable<TimedReminder> getTimedReminderAsync(String watchId, String timedReminderId) {
        return httpServiceProxy.getTimedReminder(timedReminderId);
    }

    /**
     * Makes the same update-or-insert choice as insertOrUpdateTr, but the lookup and the write run
     * on Schedulers.io() and the result is only logged. The flatMap selects updateFunc when
     * getSameTrFunc found a row and insertFunc otherwise.
     */
    @Override
    public void insertOrUpdateTrAsync(final TimedReminder tr) {
        if (tr == null) {
            LogUtil.e(TAG, "tr is null !");
            return;
        }
        Observable.just(tr.getId())
                .map(trDao.getSameTrFunc())
                .flatMap(new Func1<DbTimedReminder, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(DbTimedReminder dbTr) {
                        if (dbTr != null) {
                            return Observable.just(trToDbTr(tr))
                                    .map(trDao.updateFunc());
                        }else {
                            return Observable.just(trToDbTr(tr))
                                    .map(trDao.insertFunc());
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        LogUtil.i(TAG, "insertOrUpdateTrAsync = " + aBoolean);
                    }
                });
    }

    /**
     * Returns null rather than an Observable for an empty watchId, so callers must check before
     * subscribing. Otherwise the query and conversion run on the io scheduler once subscribed.
     */
    @Override
    public Observable<List<TimedReminder>> getTrFromDbAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null !");
            return null;
        }else {
            return Observable.just(watchId)
                    .map(trDao.geTrListFunc())
                    .map(new Func1<List<DbTimedReminder>, List<TimedReminder>>() {
                        @Override
                        public List<TimedReminder> call(List<DbTimedReminder> dbTimedReminderList) {
                            return dbTrsToTrs(dbTimedReminderList);
                        }
                    })
                    .subscribeOn(Schedulers.io());
        }
    }

    /**
     * The DAO function is built from watchId and trId directly; the emitted trId only triggers it.
     */
    @Override
    public void deleteOneTrFromDbAsync(String watchId, String trId) {
        if (TextUtils.isEmpty(trId)) {
            LogUtil.e(TAG, "trId is null !");
            return;
        }else {
            Observable.just(trId)
                    .map(trDao.deleteFunc(watchId, trId))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            super.onNext(aBoolean);
                            LogUtil.i(TAG, "deleteOneTrFromDbAsync = " + aBoolean);
                        }
                    });
        }
    }

    @Override
    public void deleteAllTrAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null !");
        }else {
            Observable.just(watchId)
                    .map(trDao.deleteAllTrFunc())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            super.onNext(aBoolean);
                            LogUtil.i(TAG, "deleteAllTrAsync = " + aBoolean);
                        }
                    });
        }
    }

    /**
     * Unlike insertThemesToDb, a failed insert does not stop the remaining themes, and each result
     * is logged separately. Existing themes are not cleared first.
     */
    @Override
    public void addThemesToDbAsync(List<NetTimedReminderThemes> themes) {
        if (themes == null) {
            LogUtil.e(TAG, "themes is null !");
        }else {
             Observable.from(themes)
                    .map(new Func1<NetTimedReminderThemes, Boolean>() {
                        @Override
                        public Boolean call(NetTimedReminderThemes themes) {
                            return themesDao.insert(themeToDbTheme(themes));
                        }
                    })
                     .subscribeOn(Schedulers.io())
                     .subscribe(new BaseSubscriber<Boolean>() {
                         @Override
                         public void onNext(Boolean aBoolean) {
                             super.onNext(aBoolean);
                             LogUtil.i(TAG, "addThemesToDbAsync = " + aBoolean);
                         }
                     });
        }
    }

    /**
     * Returns null when no mobile id is available. The id is resolved when this method is called,
     * not when the Observable is subscribed.
     */
    @Override
    public Observable<List<NetTimedReminderThemes>> getThemesFromDbAsync() {
        final String mobileId = getMobileId();
        if (TextUtils.isEmpty(mobileId)) {
            LogUtil.e(TAG, "watchId is null !");
            return null;
        }else {
            return Observable.just(mobileId)
                    .map(themesDao.getThemesFunc(mobileId))
                    .map(new Func1<List<DbTimedReminderThemes>, List<NetTimedReminderThemes>>() {
                        @Override
                        public List<NetTimedReminderThemes> call(List<DbTimedReminderThemes> dbTimedReminderThemesList) {
                            return dbThemesToNetThemes(dbTimedReminderThemesList);
                        }
                    }).subscribeOn(Schedulers.io());
        }
    }

    /**
     * Resolves the mobile id once at call time; the deletion then runs on the io scheduler under
     * the subscription made here.
     */
    @Override
    public void deleteAllThemesAsync() {
        final String mobileId = getMobileId();
        Observable.just(mobileId)
                .map(themesDao.deleteAllThemesFunc(mobileId))
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        LogUtil.i(TAG, "deleteAllThemesAsync = " + aBoolean);
                    }
                });
    }

    /**
     * Returns null when either the state manager or the current user is missing. In that case the
     * theme delete and query methods return false or null.
     */
    private String getMobileId() {
        String mobileId = null;
        if (stateManager == null) {
            LogUtil.e(TAG, "stateManager is null !");
        }else {
            MobileAccount mobileAccount = stateManager.getCurrentUser(context);
            if (mobileAccount != null) {
                mobileId = mobileAccount.getMobileId();
            }else {
                LogUtil.w(TAG, "mobileAccount is null !");
            }
        }
        return mobileId;
    }

    /**
     * Never returns null: a null DAO list yields an empty list.
     */
    private List<TimedReminder> dbTrsToTrs(List<DbTimedReminder> dbTimedReminderList){
        List<TimedReminder> timedReminders = new ArrayList<>();
        if (dbTimedReminderList != null) {
            for (DbTimedReminder dbTimedReminder : dbTimedReminderList) {
                timedReminders.add(NetModelConvert.DbTrToTr(dbTimedReminder));
            }
        }
        return timedReminders;
    }

    /**
     * A null reminder yields an empty DbTimedReminder instead of null.
     */
    private DbTimedReminder trToDbTr(TimedReminder tr){
        DbTimedReminder dbTimedReminder = new DbTimedReminder();
        if (tr != null) {
            dbTimedReminder = NetModelConvert.trToDbTr(tr);
        }
        return dbTimedReminder;
    }

    /**
     * Like dbTrsToTrs, it returns an empty list rather than null when the DAO gives null.
     */
    private List<NetTimedReminderThemes> dbThemesToNetThemes(List<DbTimedReminderThemes> dbTimedReminderThemess){
        List<NetTimedReminderThemes> timedReminderThemess = new ArrayList<>();
        if (dbTimedReminderThemess != null) {
            for (DbTimedReminderThemes dbTimedReminderThemes : dbTimedReminderThemess) {
                timedReminderThemess.add(NetModelConvert.dbThemeToNetTheme(dbTimedReminderThemes));
            }
        }
        return timedReminderThemess;
    }

    /**
     * Tags each theme row with the current account's mobile id, which is looked up again on every
     * call.
     */
    private DbTimedReminderThemes themeToDbTheme(NetTimedReminderThemes timedReminderThemes){
        String mobileId = getMobileId();
        DbTimedReminderThemes dbTimedReminderThemes = new DbTimedReminderThemes();
        if (timedReminderThemes != null) {
            dbTimedReminderThemes = NetModelConvert.netThemeToDbTheme(timedReminderThemes, mobileId);
        }
        return dbTimedReminderThemes;
    }

    /**
     * Reads the watch's reminders back from the database and posts them through TimedReminderUtil.
     * Create, update, delete and the full fetch all end here, and the full fetch also emits the
     * returned list.
     */
    private List<TimedReminder> getLatestListToRefreshUi(String watchId){
        List<TimedReminder> newTrList = getTrFromDb(watchId);
        TimedReminderUtil.postSwitchEvent(SharedTool.getInstance(context), watchId, newTrList);
        return newTrList;
    }
}
