/*
 * Keeps a watch's timed reminders and the account's reminder themes in step between the remote
 * service and local tables. Network operations go through the HTTP proxy. After the server
 * succeeds, a map step writes the change to the reminder table. It then calls reloadTrAndNotify,
 * which re-reads that watch's reminders and hands them to TimedReminderUtil.notifySwitchChanged
 * with the shared configuration tool. Reminders are keyed by watch id and themes by the mobile id
 * of the current account. The methods ending in Async that work on local data run DAO-built
 * functions on the io scheduler and only log their outcome.
 */
package com.brirevan.timedreminder.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.timedreminder.bean.DbTimedReminder;
import com.brirevan.component.api.timedreminder.bean.DbTimedReminderThemes;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.timedreminder.bean.NetTimedReminderThemes;
import com.brirevan.timedreminder.bean.TimedReminder;
import com.brirevan.timedreminder.dao.TimedReminderDao;
import com.brirevan.timedreminder.dao.TimedReminderThemesDao;
import com.brirevan.timedreminder.net.TimeReminderHttpServiceProxy;
import com.brirevan.timedreminder.service.TimedReminderService;
import com.brirevan.timedreminder.util.TimedReminderUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 定时提醒业务
 */

public class TimedReminderServiceImpl extends BusinessService implements TimedReminderService {

    private static final String TAG = "TimedReminder";
    /**
     * Built once in the constructor and shared by every call on this instance, including the calls
     * that run on io threads.
     */
    private TimeReminderHttpServiceProxy httpProxy;
    private TimedReminderThemesDao themesDao;
    private TimedReminderDao reminderDao;

    /**
     * Instances come from ServiceFactory, not from the private constructor, and the result is cast
     * to the service interface.
     */
    public static TimedReminderService obtain(Context context) {
        return (TimedReminderService) ServiceFactory.getBusinessService(context,TimedReminderServiceImpl.class);
    }

    /**
     * The collaborators are built from the context field inherited from BusinessService, which
     * super(context) receives.
     */
    private TimedReminderServiceImpl(Context context) {
        super(context);
        httpProxy = new TimeReminderHttpServiceProxy(this.context);
        themesDao = new TimedReminderThemesDao(this.context);
        reminderDao = new TimedReminderDao(this.context);
    }

    /**
     * 调取接口创建定时提醒.
     */
    @Override
    public Observable<String> createOneTrAsync(final TimedReminder reminder, final String watchId) {
        // The server's reply string is used as the new reminder's id, so the local row is keyed by
        // the server-side id.
        return httpProxy.createTimedReminder(reminder)
                // 将创建成功的 tr 插入到本地
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // The id must be set before insertOrUpdateTr, because that method looks
                        // the row up by id to choose between insert and update. The caller's
                        // reminder object is changed in place here.
                        reminder.setId(s);
                        insertOrUpdateTr(reminder);
                        LogUtil.d(TAG, "将创建成功的 tr 插入到本地 结束");
                        reloadTrAndNotify(watchId);
                        return s;
                    }
                });
    }

    /**
     * 调取接口删除定时任务.
     */
    @Override
    public Observable<String> deleteOneTrAsync(final String watchId, final String trId) {
        // The local row is removed only after the server call succeeds, and the stream emits trId
        // rather than the server's reply.
        return httpProxy.deleteTimedReminder(trId)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        deleteOneTrFromDb(watchId, trId);
                        LogUtil.d(TAG, "同步删除 本地对应的 tr 结束");
                        reloadTrAndNotify(watchId);
                        return trId;
                    }
                });
    }

    /**
     * 调取接口修改定时任务.
     */
    @Override
    public Observable<String> updateOneTrAsync(final TimedReminder reminder, final String watchId) {
        // The server reply is ignored and the reminder's existing id is emitted, so the reminder
        // must already carry an id.
        return httpProxy.updateTimedReminder(reminder)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        insertOrUpdateTr(reminder);
                        LogUtil.d(TAG, "更新单个 tr 到数据库 结束");
                        reloadTrAndNotify(watchId);
                        return reminder.getId();
                    }
                });
    }

    /**
     * 调取接口获取定时任务, 获取成功, 存入数据库.
     *
     * @param watchId watchId
     */
    @Override
    public void getTrFromNetAsync(final String watchId) {
        LogUtil.w(TAG, "- getTrFromNetAsync -");
        // Subscribes here, so the request starts as soon as the method is called. The caller gets
        // no observable and sees the result only through the shared-configuration update.
        httpProxy.getWatchIdTimedReminder(watchId)
                .map(new Func1<List<TimedReminder>, List<TimedReminder>>() {
                    @Override
                    public List<TimedReminder> call(List<TimedReminder> trList) {
                        LogUtil.d(TAG, "getTrFromNetAsync success , trList = " + trList);
                        // The watch's local reminders are fully replaced. All rows are cleared
                        // first, so a reminder removed on the server also disappears locally. A
                        // null list leaves the table empty. An insert that returns false does not
                        // stop the loop.
                        deleteAllTr(watchId);
                        if (trList != null) {
                            for (int j = 0; j < trList.size(); j++) {
                                insertOrUpdateTr(trList.get(j));
                            }
                        }
                        LogUtil.d(TAG, "更新 newTrList 到本地 结束!");
                        // Emits the reminders as read back from the database, not the list the
                        // server sent.
                        return reloadTrAndNotify(watchId);
                    }
                })
                .subscribe(new HttpSubscriber<List<TimedReminder>>() {
                    @Override
                    public void onNext(List<TimedReminder> timedReminders) {
                        super.onNext(timedReminders);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpException, CodeWapper codeWapper) {
                        super.onHttpError(httpException, codeWapper);
                        LogUtil.e(TAG, "getTrFromNetAsync fail , " + httpException);
                        reloadTrAndNotify(watchId);
                    }
                });
    }

    /**
     * 从服务器拉取定时提醒的主题, 并插入到数据库.
     */
    @Override
    public Observable<List<NetTimedReminderThemes>> getThemesFromNetAsync(String mobileId) {
        LogUtil.w(TAG, "-- getThemesFromNetAsync--");
        // The stored themes are replaced with the server's themes. The stream emits null when the
        // server returns no themes.
        return httpProxy.getThemesFromNetAsync(mobileId)
                .map(new Func1<List<NetTimedReminderThemes>, List<NetTimedReminderThemes>>() {
                    @Override
                    public List<NetTimedReminderThemes> call(List<NetTimedReminderThemes> netThemes) {
                        return saveThemesLocally(netThemes);
                    }
                });
    }

    /**
     * @param netThemes 新主题
     * @return 处理完后被保存的主题, 为空时返回 null
     */
    private List<NetTimedReminderThemes> saveThemesLocally(List<NetTimedReminderThemes> netThemes) {
        LogUtil.d(TAG, "getThemesFromNetAsync success, themesList = " + netThemes);
        // An empty or null server list returns early, so the stored themes are kept rather than
        // wiped.
        if (StringUtils.isEmptyOrNull(netThemes)) {
            return null;
        }
        // Deleting before inserting avoids duplicates. Both steps use the current mobile id:
        // deleteAllThemes removes that id's rows, and toDbTheme tags each new row with it.
        deleteAllThemes();
        insertThemesToDb(netThemes);
        return netThemes;
    }

    /**
     * 插入或更新定时提醒.
     *
     * @return boolean
     */
    @Override
    public boolean insertOrUpdateTr(TimedReminder tr) {
        // Whether a row with the same id already exists decides between update and insert. In both
        // branches the DAO gets a freshly converted DbTimedReminder.
        if (tr == null) {
            LogUtil.e(TAG, "tr is null !");
            return false;
        }
        DbTimedReminder dbTimedReminder = reminderDao.getReminderById(tr.getId());
        if (dbTimedReminder != null) {
            return reminderDao.updateReminder(toDbTimedReminder(tr));
        } else {
            return reminderDao.insertReminder(toDbTimedReminder(tr));
        }
    }

    /**
     * 通过 reminderId 查找 tr
     *
     * @param timedReminderId timedReminderId
     * @return TimedReminder
     */
    public TimedReminder findTrById(String timedReminderId) {
        // An empty or null id returns null without querying. Otherwise the row found, or the DAO's
        // null, is passed to TimedReminderUtil for conversion.
        if (TextUtils.isEmpty(timedReminderId)) {
            LogUtil.e(TAG, "timedReminderId is null !");
            return null;
        }
        DbTimedReminder dbTimedReminder = reminderDao.queryReminderById(timedReminderId);
        return TimedReminderUtil.toTimedReminder(dbTimedReminder);
    }

    /**
     * 删除本地定时提醒.
     *
     * @param trId trId
     * @return boolean
     */
    @Override
    public boolean deleteOneTrFromDb(String watchId, String trId) {
        // Only trId is checked; watchId is passed to the DAO as given.
        if (TextUtils.isEmpty(trId)) {
            LogUtil.e(TAG, "trId is null !");
            return false;
        }
        return reminderDao.deleteReminder(watchId, trId);
    }

    /**
     * 删除本地所有定时提醒.
     *
     * @return boolean
     */
    @Override
    public boolean deleteAllTr(String watchId) {
        // An empty watchId deletes nothing and returns false. In getTrFromNetAsync the inserts
        // still run after that.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null !");
            return false;
        }
        return reminderDao.deleteAllTr(watchId);
    }

    /**
     * 从本地定时提醒表中查询需要的定时任务列表.
     *
     * @return List < TimedReminder>
     */
    @Override
    public List<TimedReminder> getTrFromDb(String watchId) {
        // An empty watchId gives null. If the DAO returns null, toTimedReminderList turns it into
        // an empty list. reloadTrAndNotify can therefore pass either null or an empty list to
        // notifySwitchChanged.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null !");
            return null;
        }
        List<DbTimedReminder> dbTimedReminders = reminderDao.queryRemindersByWatchId(watchId);
        return toTimedReminderList(dbTimedReminders);
    }

    /**
     * 插入定时提醒主题到数据库.
     *
     * @param themes themes
     * @return boolean
     */
    @Override
    public boolean insertThemesToDb(List<NetTimedReminderThemes> themes) {
        // Starts as false, so an empty list also returns false.
        boolean result = false;
        if (themes == null) {
            LogUtil.e(TAG, "themes is null !");
            return result;
        }
        // Stops at the first failed insert and leaves earlier rows in place. For example, with
        // three themes where the second insert fails, the first stays stored, the third is never
        // tried, and false is returned.
        for (NetTimedReminderThemes theme : themes) {
            result = themesDao.insert(toDbTheme(theme));
            if (!result) {
                LogUtil.e(TAG, "dbTheme insert error !");
                break;
            }
        }
        return result;
    }

    /**
     * 删除定时提醒主题.
     *
     * @return boolean
     */
    @Override
    public boolean deleteAllThemes() {
        // Scoped to the current account's mobile id. With no account, nothing is deleted and false
        // is returned.
        String mobileId = getMobileId();
        if (TextUtils.isEmpty(mobileId)) {
            LogUtil.e(TAG, "watchId is null !");
            return false;
        }
        return themesDao.deleteThemesByMobileId(mobileId);
    }

    /**
     * 从本地主题提醒表中获取需要的主题.
     *
     * @return List < NetTimedReminderThemes>
     */
    @Override
    public List<NetTimedReminderThemes> getThemesFromDb() {
        // With no account this returns null. An account with no stored themes gives an empty list
        // instead.
        String mobileId = getMobileId();
        if (TextUtils.isEmpty(mobileId)) {
            LogUtil.e(TAG, "watchId is null !");
            return null;
        }
        List<DbTimedReminderThemes> dbThemes = themesDao.queryThemesByMobileId(mobileId);
        return toNetThemesList(dbThemes);
    }

    /**
     * 调取接口获取定时任务。
     */
    @Override
    public Observable<TimedReminder> getTimedReminderAsync (final String watchId, final String trId) {
        // Passes the proxy's observable straight through. Nothing is written locally, and watchId
        // is not used.
        return httpProxy.getTimedReminder(trId);
    }

    /**
     * 异步插入或更新一个定时任务, 只记录结果。
     *
     * @param tr 要保存的定时提醒
     */
    @Override
    public void insertOrUpdateTrAsync(final TimedReminder tr) {
        // Makes the same choice as insertOrUpdateTr, but both the lookup and the write are
        // DAO-created functions. The caller gets no result; the outcome is only logged.
        if (tr == null) {
            LogUtil.e(TAG, "tr is null !");
            return;
        }
        Observable.just(tr.getId())
                .map(reminderDao.createGetReminderFunc())
                .flatMap(new Func1<DbTimedReminder, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(DbTimedReminder db) {
                        if (db != null) {
                            return Observable.just(toDbTimedReminder(tr))
                                    .map(reminderDao.createUpdateReminderFunc());
                        } else {
                            return Observable.just(toDbTimedReminder(tr))
                                    .map(reminderDao.createInsertReminderFunc());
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
     * 从本地定时提醒表中获取定时任务列表, 数据库查询为异步操作。
     */
    @Override
    public Observable<List<TimedReminder>> getTrFromDbAsync(String watchId) {
        // Returns null instead of an observable for an empty watchId, so callers must check before
        // subscribing.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null !");
            return null;
        }
        // Nothing runs until a caller subscribes. With no observeOn in the chain, the list is
        // delivered on the io thread that ran the query.
        return Observable.just(watchId)
                .map(reminderDao.createQueryRemindersFunc())
                .map(new Func1<List<DbTimedReminder>, List<TimedReminder>>() {
                    @Override
                    public List<TimedReminder> call(List<DbTimedReminder> dbTimedReminders) {
                        return toTrList(dbTimedReminders);
                    }

                    private List<TimedReminder> toTrList(List<DbTimedReminder> dbTimedReminders) {
                        return toTimedReminderList(dbTimedReminders);
                    }
                })
                .subscribeOn(Schedulers.io());

    }

    /**
     * 异步删除本地单个定时提醒。
     *
     * 请使用 getTrFromDbAsync() 方法重新加载数据库到界面。
     */
    @Override
    public void deleteOneTrFromDbAsync(final String watchId, final String trId) {
        // The DAO function already holds watchId and trId, so the emitted trId only triggers it.
        // Unlike deleteOneTrAsync, it does not reload or notify.
        if (TextUtils.isEmpty(trId)) {
            LogUtil.e(TAG, "trId is null !");
            return;
        }
        Observable.just(trId)
                .map(reminderDao.createDeleteReminderFunc(watchId, trId))
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        LogUtil.i(TAG, "deleteOneTrFromDbAsync = " + aBoolean);
                    }
                });
    }

    /**
     * 异步操作：删除本地所有定时提醒。
     *
     * 请使用 getTrFromDbAsync() 方法重新加载数据库到界面。
     *
     */
    @Override
    public void deleteAllTrAsync(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null !");
            return;
        }
        // The watchId emitted here is the input to the DAO-created delete-all function. Like the
        // other local async deletes, it does not reload or notify.
        Observable.just(watchId)
                .map(reminderDao.createDeleteAllTrFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        LogUtil.i(TAG, "deleteAllTrAsync = " + aBoolean);
                    }
                });
    }

    /**
     * 异步添加主题到数据库, 只记录每条的结果。
     *
     * @param themes 主题集合
     */
    @Override
    public void addThemesToDbAsync(List<NetTimedReminderThemes> themes) {
        // Adds the themes without clearing existing ones first. Each theme is inserted and logged
        // on its own, so a false result does not stop the rest, unlike insertThemesToDb.
        if (themes == null) {
            LogUtil.e(TAG, "themes is null !");
            return;
        }
        Observable.from(themes)
                // 转换数据
                .map(new Func1<NetTimedReminderThemes, Boolean>() {
                    @Override
                    public Boolean call(NetTimedReminderThemes netThemes) {
                        // toDbTheme looks up the mobile id again for every theme, on the io
                        // thread.
                        return themesDao.insert(toDbTheme(netThemes));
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


    /**
     * 从数据库获取主题。
     *
     * @return List<NetTimedReminderThemes> 主题数据
     */
    @Override
    public Observable<List<NetTimedReminderThemes>> getThemesFromDbAsync() {
        // The mobile id is read on the calling thread when the method is called, not at
        // subscription time. With no account, null is returned instead of an observable.
        String mobileId = getMobileId();
        if (TextUtils.isEmpty(mobileId)) {
            LogUtil.e(TAG, "watchId is null !");
            return null;
        }
        return Observable.just(mobileId)
                .map(themesDao.createQueryThemesFunc(mobileId))
                .map(new Func1<List<DbTimedReminderThemes>, List<NetTimedReminderThemes>>() {
                    @Override
                    public List<NetTimedReminderThemes> call(List<DbTimedReminderThemes> dbThemesList) {
                        return toThemesList(dbThemesList);
                    }

                    private List<NetTimedReminderThemes> toThemesList(List<DbTimedReminderThemes> dbThemesList) {
                        return toNetThemesList(dbThemesList);
                    }
                })
                .subscribeOn(Schedulers.io());

    }


    /**
     * 异步操作：删除数据库所有主题。
     *
     * 请使用 getThemesFromDbAsync() 方法重新加载数据库到界面。
     */
    @Override
    public void deleteAllThemesAsync() {
        // There is no empty check here, unlike deleteAllThemes, so whatever getMobileId returned,
        // including null, reaches the DAO function.
        final String mobileId = getMobileId();
        Observable.just(mobileId)
                .map(themesDao.createDeleteThemesFunc(mobileId))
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
     * Every theme read, delete and conversion depends on this. It returns null when the context or
     * the current mobile account is missing.
     */
    private String getMobileId() {
        if (context == null) {
            LogUtil.e(TAG, "context is null !");
            return null;
        }
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(context);
        if (mobileAccount != null) {
            return mobileAccount.getMobileId();
        } else {
            LogUtil.w(TAG, "mobileAccount is null !");
            return null;
        }
    }

    /**
     * DbTimedReminder List 转换为 TimedReminder List.
     *
     * @param dbTimedReminders dbTimedReminders
     * @return List<TimedReminder>
     */
    private List<TimedReminder> toTimedReminderList(List<DbTimedReminder> dbTimedReminders) {
        // Never returns null. A null input gives an empty list, and each row is converted by
        // TimedReminderUtil in the same order.
        List<TimedReminder> listTimedReminders = new ArrayList<>();
        if (dbTimedReminders == null) {
            return listTimedReminders;
        }
        for (DbTimedReminder dbTimedReminder : dbTimedReminders) {
            listTimedReminders.add(TimedReminderUtil.toTimedReminder(dbTimedReminder));
        }
        return listTimedReminders;
    }


    /**
     * 将本地 TimedReminder 转换为 DbTimedReminder.
     *
     * @param timedReminder timedReminder
     * @return DbTimedReminder
     */
    private DbTimedReminder toDbTimedReminder(TimedReminder timedReminder) {
        // A null input gives an empty DbTimedReminder; otherwise the conversion is done by
        // TimedReminderUtil.
        DbTimedReminder dbTimedReminder = new DbTimedReminder();
        if (timedReminder == null) {
            return dbTimedReminder;
        }
        return TimedReminderUtil.toDbReminderFromLocal(timedReminder);
    }

    /**
     * DbTimedReminderThemes List 转换为 NetTimedReminderThemes List.
     *
     * @param dbThemes dbThemes
     * @return List<NetTimedReminderThemes>
     */
    private List<NetTimedReminderThemes> toNetThemesList(List<DbTimedReminderThemes> dbThemes) {
        // Never returns null, mirroring toTimedReminderList, so getThemesFromDb returns null only
        // when there is no account.
        List<NetTimedReminderThemes> themesList = new ArrayList<>();
        if (dbThemes == null) {
            return themesList;
        }
        for (DbTimedReminderThemes dbThemeItem : dbThemes) {
            themesList.add(TimedReminderUtil.toNetThemes(dbThemeItem));
        }
        return themesList;
    }

    /**
     * 将服务器获取的 NetTimedReminderThemes 转换为 DbTimedReminderThemes.
     *
     * @param netTimedReminderThemes theme
     * @return DbTimedReminderThemes
     */
    private DbTimedReminderThemes toDbTheme(NetTimedReminderThemes netTimedReminderThemes) {
        // The row's mobile id is taken from the current account at conversion time and may be
        // null. A null theme gives an empty row without that id.
        final String mobileId = getMobileId();
        DbTimedReminderThemes dbTimedReminderThemes = new DbTimedReminderThemes();
        if (netTimedReminderThemes == null) {
            return dbTimedReminderThemes;
        }
        return TimedReminderUtil.toDbThemes(netTimedReminderThemes, mobileId);
    }

    /**
     * 重新读取本地定时提醒, 同步到共享配置后返回.
     */
    private List<TimedReminder> reloadTrAndNotify(String watchId) {
        // Reads the rows back after each write so that the shared configuration matches what is
        // stored. It runs synchronously inside the network methods' map steps, and its list is
        // what getTrFromNetAsync emits.
        List<TimedReminder> reminderList = getTrFromDb(watchId);
        SharedTool manger = ShareToolManger.getDefaultInstance(context);
        TimedReminderUtil.notifySwitchChanged(manger,watchId,reminderList);
        return reminderList;
    }


}
