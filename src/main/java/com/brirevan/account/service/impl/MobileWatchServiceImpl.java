/*
 * Keeps the phone-to-watch binding records (MobileWatch) in step between a local DAO and the
 * server's HTTP API. Reads come from the local database, either directly or wrapped in RxJava
 * observables. Write operations call the server first (create, bind, unbind, admin transfer,
 * family dismissal, update). Once the server succeeds, they change the local tables and the chat,
 * contact, watch and module-switch data, and then report through a listener. The logged-in phone
 * account comes from MobileServiceImpl.loadLogined and the inserted watch from
 * WatchServiceImpl.getCurrentWatchId, and most methods need both.
 */
package com.brirevan.account.service.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.account.AccountEventManager;
import com.brirevan.account.dao.mobilewatch.dao.MobileWatchDao;
import com.brirevan.account.http.MobileWatchHttpServiceProxy;
import com.brirevan.account.service.MobileWatchService;
import com.brirevan.account.service.NetModelConvert;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.component.api.account.bean.ChangeAdmin;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnCreateMobileWatchListener;
import com.brirevan.component.api.account.callback.OnHttpRequestResult;
import com.brirevan.component.api.account.callback.OnUpdateMobileWatchListener;
import com.brirevan.component.api.account.constant.RelationType;
import com.brirevan.component.api.classmode.ClassModeApi;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.wechat.WeichatApi;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MobileWatchServiceImpl extends BusinessService implements MobileWatchService {
    private static final String TAG = "MobileWatchServiceImpl";

    /**
     * The DAO and the HTTP proxy are built in field initializers, which run after super(context)
     * returns, so they see whatever the base constructor stored in context.
     */
    private MobileWatchDao mobileWatchDao = new MobileWatchDao(context);

    private MobileWatchHttpServiceProxy httpServiceProxy = new MobileWatchHttpServiceProxy(context);;

    /**
     * Callers obtain the service through ServiceFactory rather than the private constructor, keyed
     * by this class.
     */
    public static MobileWatchService getInstance(Context context) {
        return (MobileWatchService) ServiceFactory.getBusinessService(context, MobileWatchServiceImpl.class);
    }

    private MobileWatchServiceImpl(Context context) {
        super(context);
    }

    @Override
    public MobileWatch getByMobileIdAndWatchId(String mobileId, String watchId) {
        return mobileWatchDao.queryByMobileIdAndWatchId(mobileId, watchId);
    }

    @Override
    public Observable<MobileWatch> getByMobileIdAndWatchIdAsync(String mobileId, String watchId) {
        // Both ids are packed into one array so Observable.just emits a single item; the database
        // query runs inside map, on the io scheduler, only when someone subscribes, not when this
        // method is called.
        return Observable.just(new String[]{mobileId, watchId}).map(new Func1<String[], MobileWatch>() {
            @Override
            public MobileWatch call(String[] ids) {
                return getByMobileIdAndWatchId(ids[0], ids[1]);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean updateByMobileIdAndWatchId(MobileWatch mobileWatch) {
        return mobileWatchDao.updateByMobileIdAndWatchId(mobileWatch);
    }

    @Override
    public List<MobileWatch> getByMobileId(String mobileId) {
        return mobileWatchDao.queryByMobileId(mobileId);
    }

    @Override
    public boolean deleteByMobileIdAndWatchId(String mobileId, String watchId) {
        return mobileWatchDao.deleteByMobileIdAndWatchId(mobileId, watchId);
    }

    @Override
    public boolean deleteByWatchId(String watchId) {
        return mobileWatchDao.deleteByWatchId(watchId);
    }

    @Override
    public boolean deleteByMobileId(String mobileId) {
        return mobileWatchDao.deleteByMobileId(mobileId);
    }

    @Override
    public boolean deleteByMobileIdWithoutTransaction(String mobileId) {
        return mobileWatchDao.deleteByMobileIdWithoutTransaction(mobileId);
    }

    /**
     * Returns null in three cases: no logged-in account, no current watch id, or an empty mobile
     * id; otherwise it is a plain local lookup of the (mobileId, watchId) row, which may itself be
     * null.
     */
    @Override
    public MobileWatch getCurrentMobileWatch() {
        //获取当前插入的手表id
        String watchId = WatchServiceImpl.getWatchService(context).getCurrentWatchId();
        MobileAccount mobileAccount = MobileServiceImpl.getMobileService(context).loadLogined();
        String mobileId = null;
        if (mobileAccount == null) {
            LogUtil.e("don't have logined mobileaccount");
            return null;
        }
        mobileId = mobileAccount.getMobileId();
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            return null;
        }

        return getByMobileIdAndWatchId(mobileId, watchId);
    }

    @Override
    public Observable<MobileWatch> getCurrentMobileWatchAsync() {
        // Same lookup as getCurrentMobileWatch but chained on loadLoginedAsync; a missing account
        // is turned into a null mobile id so the empty-id check in flatMap covers both cases.
        return MobileServiceImpl.getMobileService(context).loadLoginedAsync()
                .map(new Func1<MobileAccount, String>() {
                    @Override
                    public String call(MobileAccount mobileAccount) {
                        return mobileAccount == null ? null : mobileAccount.getMobileId();
                    }
                })
                .flatMap(new Func1<String, Observable<MobileWatch>>() {
                    @Override
                    public Observable<MobileWatch> call(String mobileId) {
                        // The current watch id is read inside flatMap, so it reflects the value at
                        // emission time, not at the time this method was called.
                        String watchId = WatchServiceImpl.getWatchService(context).getCurrentWatchId();
                        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId))
                            return null;
                        else
                            return getByMobileIdAndWatchIdAsync(mobileId, watchId);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public List<MobileWatch> queryByWatchIdFromDB(String watchId) {
        return mobileWatchDao.queryByWatchId(watchId);
    }

    @Override
    public List<MobileWatch> getMobileWatchs() {
        // Null here means "nobody logged in", which callers can tell apart from an empty list
        // returned by the DAO for a logged-in user with no bindings.
        MobileAccount mobileAccount = MobileServiceImpl.getMobileService(context).loadLogined();
        if (mobileAccount == null) {
            LogUtil.e("getMobileWatchs mobileAccount is null");
            return null;
        }
        String mobileId = mobileAccount.getMobileId();

        return getByMobileId(mobileId);
    }

    @Override
    public Observable<List<MobileWatch>> getMobileWatchsAsync() {
        // No subscribeOn is applied here, so the DAO query in map runs on whichever thread
        // loadLoginedAsync emits on.
        return MobileServiceImpl.getMobileService(context).loadLoginedAsync()
                .map(new Func1<MobileAccount, List<MobileWatch>>() {
                    @Override
                    public List<MobileWatch> call(MobileAccount mobileAccount) {
                        if (mobileAccount == null) return null;

                        String mobileId = mobileAccount.getMobileId();
                        return getByMobileId(mobileId);
                    }
                });
    }

    @Override
    public List<MobileWatch> getFilterMobileWatchs() {
        // filterAdminAndGuardian turns a null input into an empty list, so this never returns null
        // even when no one is logged in.
        return filterAdminAndGuardian(getMobileWatchs());
    }

    @Override
    public Observable<List<MobileWatch>> getFilterMobileWatchsAsync() {
        return getMobileWatchsAsync().map(new Func1<List<MobileWatch>, List<MobileWatch>>() {
            @Override
            public List<MobileWatch> call(List<MobileWatch> mobileWatches) {
                return filterAdminAndGuardian(mobileWatches);
            }
        });
    }

    /**
     * A null record counts as success. The existing row is looked up by (mobileId, watchId). If
     * there is none, the record is inserted. If there is one, it is updated, and only an update
     * that reports false falls back to insertWatch. Example: an existing row whose update returns
     * true leaves result true without an insert.
     */
    @Override
    public boolean createOrUpdateWithoutTransaction(MobileWatch mobileWatch) {
        LogUtil.i(TAG, "MobileWatchServiceImpl createOrUpdate() mobileWatch =" + mobileWatch);

        if (mobileWatch == null) return true;

        boolean result = true;

        MobileWatch dbMobileWatch = getByMobileIdAndWatchId(mobileWatch.getMobileId(),
                mobileWatch.getWatchId());

        if (dbMobileWatch == null) {// 插入
            result = mobileWatchDao.insertWatch(mobileWatch);
        } else {// update
            // The empty branch keeps result at its initial true after a successful update.
            if (mobileWatchDao.updateByMobileIdAndWatchId(mobileWatch))
                ;
            else
                result = mobileWatchDao.insertWatch(mobileWatch);
        }

        return result;
    }

    @Override
    public boolean createOrUpdate(final MobileWatch mobileWatch) {
        LogUtil.i(TAG, "MobileWatchServiceImpl createOrUpdate() mobileWatch =" + mobileWatch);

        if (mobileWatch == null) return true;

        // Runs the same lookup-then-write steps as createOrUpdateWithoutTransaction, but inside an
        // ORMLite transaction on the DAO's connection source, so the lookup and the write see one
        // consistent state.
        ConnectionSource connectionSource = mobileWatchDao.getDao().getConnectionSource();
        TransactionManager manager = new TransactionManager(connectionSource);

        // The callable's boolean is returned by callInTransaction as is; ORMLite commits when the
        // callable returns normally and rolls back only when it throws, so a false result is still
        // committed.
        Callable<Boolean> tx = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean result = true;

                MobileWatch dbMobileWatch = getByMobileIdAndWatchId(mobileWatch.getMobileId(),
                        mobileWatch.getWatchId());

                if (dbMobileWatch == null) {// 插入
                    result = mobileWatchDao.insertWatch(mobileWatch);
                } else {// update
                    if (mobileWatchDao.updateByMobileIdAndWatchId(mobileWatch))
                        ;
                    else
                        result = mobileWatchDao.insertWatch(mobileWatch);
                }

                return result;
            }
        };

        boolean createOrUpdateSuccess;

        try {

            // Any SQLException from the transaction is logged and reported as false, so callers
            // never see the exception.
            createOrUpdateSuccess = manager.callInTransaction(tx);

        } catch (SQLException e) {
            LogUtil.e(e);
            createOrUpdateSuccess = false;
        }

        return createOrUpdateSuccess;
    }

    /**
     * Each element gets its own transaction via createOrUpdate(MobileWatch). The loop stops at the
     * first false, and records written before it stay committed. A null list or a null element
     * counts as success.
     */
    @Override
    public boolean createOrUpdate(List<MobileWatch> mobileWatches) {
        LogUtil.i(TAG, "MobileWatchServiceImpl createOrUpdate() mobileWatches =" +
                mobileWatches);

        if (mobileWatches == null) return true;

        for (MobileWatch mobileWatch : mobileWatches) {
            boolean result = createOrUpdate(mobileWatch);
            if (!result) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same loop as the transactional list version, but each element uses the non-transactional
     * write, so the caller is expected to supply any transaction around the whole batch.
     */
    @Override
    public boolean createOrUpdateWithoutTransaction(List<MobileWatch> mobileWatches) {
        LogUtil.i(TAG,
                "MobileWatchServiceImpl createOrUpdateWithoutTransaction() mobileWatches =" +
                        mobileWatches);

        if (mobileWatches == null) return true;

        for (MobileWatch mobileWatch : mobileWatches) {
            boolean result = createOrUpdateWithoutTransaction(mobileWatch);
            if (!result) {
                return false;
            }
        }

        return true;
    }

    /**
     * Scans the logged-in user's bindings and returns the watch id of the first one whose
     * imDialogIds JSON, parsed as ImAccountInfo, has a familyChatDialogId equal to the argument.
     * Returns null when the input is null, no one is logged in or no binding matches.
     */
    @Override
    public String getWatchIdByDialogId(Long familyChatDialogId, Long dialogId) {
        if (familyChatDialogId == null) {
            LogUtil.e("input familyChatDialogId is null.");
            return null;
        }

        List<MobileWatch> mobileWatches = getMobileWatchs();
        if (mobileWatches == null) {
            LogUtil.e("don't have only mobilewatch.");
            return null;
        }

        // loadLogined is read again here because getMobileWatchs returns only the list, and the
        // loop below compares each row's mobile id against this account.
        MobileAccount mobileAccount = MobileServiceImpl.getMobileService(context).loadLogined();
        if (mobileAccount == null) {
            LogUtil.e("don't have only mobileAccount.");
            return null;
        }

        String watchId = null;

        for (MobileWatch mobileWatch : mobileWatches) {

            if (mobileWatch.getMobileId().equals(mobileAccount.getMobileId())) {
                // Rows whose imDialogIds cannot be turned into an ImAccountInfo are skipped rather
                // than ending the search.
                ImAccountInfo accountInfo = JSONUtil.fromJSON(
                        mobileWatch.getImDialogIds(),
                        ImAccountInfo.class);
                if (accountInfo == null) {
                    continue;
                }

                // Long.equals compares boxed values, so a null familyChatDialogId in the parsed
                // info simply does not match.
                if (familyChatDialogId.equals(accountInfo.getFamilyChatDialogId())) {
                    return mobileWatch.getWatchId();
                }
            }
        }

        return watchId;
    }

    /**
     * Same scan as getWatchIdByDialogId, but it matches the parsed ImAccountInfo's imAccountId
     * against watchImAccountId. The logged-in account is loaded through the context argument,
     * while getMobileWatchs uses the service's own context.
     */
    @Override
    public String getWatchIdByWatchImAccountId(Long watchImAccountId, Context context) {
        if (watchImAccountId == null) {
            LogUtil.e("input imAccountId is null.");
            return null;
        }

        List<MobileWatch> mobileWatches = getMobileWatchs();
        if (mobileWatches == null) {
            LogUtil.e("don't have only mobilewatch.");
            return null;
        }

        MobileAccount mobileAccount =
                MobileServiceImpl.getMobileService(context).loadLogined();
        if (mobileAccount == null) {
            LogUtil.e("don't have only mobileAccount.");
            return null;
        }

        String watchId = null;

        // Only rows belonging to the logged-in mobile id are checked, and the first match wins.
        for (MobileWatch mobileWatch : mobileWatches) {
            if (mobileWatch.getMobileId().equals(mobileAccount.getMobileId())) {
                ImAccountInfo accountInfo = JSONUtil.fromJSON(mobileWatch.getImDialogIds(),
                        ImAccountInfo.class);
                if (accountInfo == null) {
                    continue;
                }

                if (watchImAccountId.equals(accountInfo.getImAccountId())) {
                    return mobileWatch.getWatchId();
                }

            }
        }

        return watchId;
    }

    /**
     * With a null listener nothing is sent. Otherwise a GUARDIAN record is posted to the server,
     * the result is delivered on the main thread, and the server's returned record is stored
     * locally before onSuccess.
     */
    @Override
    public void createGuardian(String mobileId, String watchId, String relation, int role,
            final OnCreateMobileWatchListener listener) {
        if (listener == null) {
            LogUtil.e("OnCreateMobileWatchListener is null");
            return;
        }
        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setBindType(RelationType.GUARDIAN);
        mobileWatch.setRelation(relation);
        mobileWatch.setWatchId(watchId);
        mobileWatch.setMobileId(mobileId);
        mobileWatch.setRole(role);

        createMobileWatchAsync(mobileWatch).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<MobileWatch>() {
                    @Override
                    public void onNext(MobileWatch watch) {

                        // The server-side binding already exists at this point, so a failed local
                        // write is reported through onFail with CodeWapper(1008, 1, null), the
                        // same code bindWatch uses for its local save failure.
                        boolean result = createOrUpdate(watch);
                        if (!result) {
                            LogUtil.e("insert mobilewatch failed");
                            CodeWapper codeWapper = new CodeWapper(1008, 1, null);
                            listener.onFail(codeWapper);
                            return;
                        }

                        listener.onSuccess(watch);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        listener.onFail(codeWapper);
                    }
                });
    }

    /**
     * Posts a REFUSE record; nothing is written to the local database. The listener is checked for
     * null inside each callback, so the request is sent even without a listener.
     */
    @Override
    public void refuseBindApply(String mobileId, String watchId, String relation,
            final OnCreateMobileWatchListener listener) {
        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setBindType(RelationType.REFUSE);
        mobileWatch.setRelation(relation);
        mobileWatch.setWatchId(watchId);
        mobileWatch.setMobileId(mobileId);

        createMobileWatchAsync(mobileWatch).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<MobileWatch>() {
                    @Override
                    public void onNext(MobileWatch watch) {
                        super.onNext(watch);
                        if (listener == null) {
                            LogUtil.e("null listener");
                            return;
                        }

                        listener.onSuccess(watch);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if (listener == null) {
                            LogUtil.e("null listener");
                            return;
                        }

                        listener.onFail(codeWapper);
                    }
                });
    }

    /**
     * Returns the request observable without subscribing, so nothing reaches the server until the
     * caller subscribes, and no local row is written.
     */
    @Override
    public Observable<MobileWatch> refuseBindApplyAsync(String mobileId, String watchId,
            String relation) {
        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setBindType(RelationType.REFUSE);
        mobileWatch.setRelation(relation);
        mobileWatch.setWatchId(watchId);
        mobileWatch.setMobileId(mobileId);

        return createMobileWatchAsync(mobileWatch);
    }

    /**
     * Like createGuardian but without the callback wrapper or the local save; persisting the
     * returned record is left to the subscriber.
     */
    @Override
    public Observable<MobileWatch> createGuardianAsync(String mobileId, String watchId,
            String relation, int role) {
        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setBindType(RelationType.GUARDIAN);
        mobileWatch.setRelation(relation);
        mobileWatch.setWatchId(watchId);
        mobileWatch.setMobileId(mobileId);
        mobileWatch.setRole(role);

        return createMobileWatchAsync(mobileWatch);
    }


    /**
     * Posts an ADMIN record that carries systemMode. Unlike createGuardian, it does not store the
     * result locally; bindWatch does that after the watch account sync.
     */
    @Override
    public void createAdmin(String mobileId, String watchId, String relation, int role,
            int systemMode, final OnCreateMobileWatchListener listener) {
        if (listener == null) {
            LogUtil.e("OnCreateMobileWatchListener is null");
            return;
        }
        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setBindType(RelationType.ADMIN);
        mobileWatch.setRelation(relation);
        mobileWatch.setWatchId(watchId);
        mobileWatch.setMobileId(mobileId);
        mobileWatch.setSystemMode(systemMode);
        mobileWatch.setRole(role);

        createMobileWatchAsync(mobileWatch).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<MobileWatch>() {
                    @Override
                    public void onNext(MobileWatch watch) {
                        listener.onSuccess(watch);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        listener.onFail(codeWapper);
                    }
                });
    }

    /**
     * 以管理员身份绑定手表：服务器建立绑定后同步手表账户，再保存本地绑定关系；都成功才回调 onSuccess
     */
    @Override
    public void bindWatch(String mobileId, final String watchId, String relation, int systemMode,
            final OnCreateMobileWatchListener listener) {
        // Role is passed as 0 for the binding admin.
        createAdmin(mobileId, watchId, relation, 0, systemMode, new OnCreateMobileWatchListener() {
            @Override
            public void onSuccess(final MobileWatch mobileWatch) {
                // The watch account is synced from the server before the binding row is stored. If
                // the sync fails, listener.onFail receives the sync error and no local binding row
                // is written.
                WatchServiceImpl.getWatchService(context).syncWatchAccountById(watchId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSubscriber<WatchAccount>() {
                            @Override
                            public void onNext(WatchAccount watchAccount) {
                                super.onNext(watchAccount);
                                if (createOrUpdate(mobileWatch)) {
                                    listener.onSuccess(mobileWatch);
                                } else {
                                    listener.onFail(new CodeWapper(1008, 1, null));
                                }
                            }

                            @Override
                            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                super.onHttpError(e, codeWapper);
                                listener.onFail(codeWapper);
                            }
                        });
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                listener.onFail(codeWapper);
            }
        });
    }

    /**
     * Posts an APPLY record for the given phone and watch. There is no observeOn, so the listener
     * runs on whatever thread the request emits on rather than the main thread, and nothing is
     * stored locally.
     */
    private void applyBind(String watchId, final String mobileId, String relation,
            final OnHttpRequestResult listener) {
        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setBindType(RelationType.APPLY);
        mobileWatch.setMobileId(mobileId);
        mobileWatch.setWatchId(watchId);
        mobileWatch.setRelation(relation);
        createMobileWatchAsync(mobileWatch).subscribe(new HttpSubscriber<MobileWatch>() {

            @Override
            public void onNext(MobileWatch watch) {
                listener.onSuccess();
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                listener.onFail(codeWapper);
            }
        });
    }

    /**
     * Resolves the logged-in account asynchronously first. A missing account is reported as
     * CodeWapper(1009, 1, null); otherwise the apply request is sent with that account's mobile
     * id.
     */
    @Override
    public void sendToBindApplyAsync(final String watchId, final String relation,
            final OnHttpRequestResult listener) {
        if (listener == null) {
            LogUtil.e("OnHttpRequestResult is null");
            return;
        }
        MobileServiceImpl.getMobileService(context).loadLoginedAsync().subscribe(
                new HttpSubscriber<MobileAccount>() {
                    @Override
                    public void onNext(MobileAccount account) {
                        if (account == null) {
                            CodeWapper codeWapper = new CodeWapper(1009, 1, null);
                            listener.onFail(codeWapper);
                            return;
                        }
                        applyBind(watchId, account.getMobileId(), relation, listener);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        listener.onFail(codeWapper);
                    }
                });
    }

    /**
     * Fetches every binding of a watch from the server. A null or empty server list becomes a null
     * emission, so subscribers must handle null rather than an empty list.
     */
    @Override
    public Observable<List<MobileWatch>> getAllMobileWatchesByWatchIdAsync(String watchId) {
        return httpServiceProxy.getMobileWatchsByWatchId(watchId)
                .map(new Func1<List<NetMobileWatch>, List<MobileWatch>>() {
                    @Override
                    public List<MobileWatch> call(List<NetMobileWatch> netMobileWatches) {
                        if (netMobileWatches == null || netMobileWatches.isEmpty()) {
                            return null;
                        }
                        return NetModelConvert.netListToMobileWatches(netMobileWatches);
                    }
                });
    }

    /**
     * Unlike the by-watch variant, a null or empty server list throws inside map, which Rx
     * delivers to the subscriber's error path instead of emitting null.
     */
    @Override
    public Observable<List<MobileWatch>> getAllMobileWatchesByMobileIdAsync(String mobileId) {
        return this.httpServiceProxy.getMobileWatchsByMobileId(mobileId)
                .map(new Func1<List<NetMobileWatch>, List<MobileWatch>>() {
                    @Override
                    public List<MobileWatch> call(List<NetMobileWatch> netMobileWatches) {
                        if (netMobileWatches == null || netMobileWatches.isEmpty()) {
                            throw new NullPointerException("getMobileWatchsByMobileId return null");
                        }
                        return NetModelConvert.netListToMobileWatches(netMobileWatches);
                    }
                });
    }

    /**
     * The request body is converted from the local model when this method is called, not at
     * subscription; the server's response is converted back and the request is subscribed on the
     * io scheduler.
     */
    private Observable<MobileWatch> createMobileWatchAsync(MobileWatch mobileWatch) {
        NetMobileWatch netMobileWatch = NetModelConvert.mobileWatchToNet(mobileWatch);

        return this.httpServiceProxy.create(netMobileWatch)
                .map(new Func1<NetMobileWatch, MobileWatch>() {
                    @Override
                    public MobileWatch call(NetMobileWatch netMobileWatch) {
                        return NetModelConvert.netToMobileWatch(netMobileWatch);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 过滤管理员和监护人
     */
    public static List<MobileWatch> filterAdminAndGuardian(List<MobileWatch> mobileWatches) {
        // Always returns a new list, empty for null input, so callers can iterate without a null
        // check.
        List<MobileWatch> result = new ArrayList<MobileWatch>();
        if (mobileWatches == null) {
            return result;
        }
        // Keeps ADMIN and GUARDIAN bindings in their original order and drops every other bind
        // type; each bindType must be non-null because equals is called on it. Example: [ADMIN,
        // APPLY, GUARDIAN] becomes [ADMIN, GUARDIAN].
        for (MobileWatch mobileWatch : mobileWatches) {
            if (mobileWatch.getBindType().equals(
                    RelationType.ADMIN)) {
                result.add(mobileWatch);
            } else if (mobileWatch.getBindType().equals(
                    RelationType.GUARDIAN)) {
                result.add(mobileWatch);
            }
        }
        return result;
    }

    /**
     * Unbinds on the server by mobileWatchId, then runs dealUnBind in map on the io scheduler; the
     * result is handled on the main thread. With a null listener nothing is sent.
     */
    @Override
    public void unbind(final String mobileWatchId, final String watchId,
            final String accountId, final OnHttpRequestResult listener) {
        if (listener == null) {
            LogUtil.e("OnHttpRequestResult is null");
            return;
        }

        httpServiceProxy.unBind(mobileWatchId).map(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object o) {
                return dealUnBind(watchId, accountId);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // onSuccess is called before the account event is sent. A false result,
                        // which dealUnBind returns only when no one is logged in, is reported as
                        // CodeWapper(1001, 1, null).
                        if (aBoolean) {
                            listener.onSuccess();
                            AccountEventManager.dealUnBindWatch(context, watchId);
                        } else {
                            listener.onFail(new CodeWapper(1001, 1, null));
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        listener.onFail(codeWapper);
                    }
                });
    }

    /**
     * 处理解除绑定
     */
    @Override
    public boolean dealUnBind(@NonNull final String watchId, @NonNull final String accountId) {
        // accountId is the phone account being removed from the watch. Its chat data, its binding
        // row and its contacts for the watch are always cleared.
        MobileAccount mobileAccount =
                MobileServiceImpl.getMobileService(context).loadLogined();
        if (mobileAccount == null) {
            LogUtil.e(TAG, "unbind(), don't have logined mobile account.");
            return false;
        }

        //删除微聊数据
        WeichatApi.onUnbindMobileWatch(watchId, accountId);

        //删除本地数据库
        deleteByMobileIdAndWatchId(accountId, watchId);

        // Only when the removed account is the logged-in user is the watch record itself and its
        // module switches deleted; removing another member keeps the watch on this phone.
        if (mobileAccount.getMobileId().equals(accountId)) {
            WatchServiceImpl.getWatchService(context).deleteByWatchId(watchId);
            ModuleSwitchApi.deleteModuleSwitchByWatchId(watchId);
        }

        ContactApi.deleteContactWhenUnbind(context, accountId, watchId);
        // Results of the deletions are not checked, so true only means a logged-in account
        // existed.
        return true;
    }

    /**
     * After the server accepts the transfer, the two local rows swap roles: the former admin
     * becomes GUARDIAN and the former guardian becomes ADMIN. The DAO update results are not
     * checked, so onSuccess follows regardless.
     */
    @Override
    public void changeAdmin(final ChangeAdmin request, final OnHttpRequestResult listener) {
        if (listener == null) {
            LogUtil.e("OnHttpRequestResult is null");
            return;
        }
        httpServiceProxy.changeAdmin(request).subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                // 操作前的管理员改监护人成功后再更新本地数据库
                MobileWatch mobileWatchAdmin = new MobileWatch();
                mobileWatchAdmin.setMobileId(request.getAdminId());
                mobileWatchAdmin.setWatchId(request.getWatchId());
                mobileWatchAdmin.setBindType(RelationType.GUARDIAN);

                // The update record carries only the mobile id, watch id and new bind type.
                mobileWatchDao.updateByMobileIdAndWatchId(mobileWatchAdmin);

                // 操作前的监护人改管理员成功后再更新本地数据库
                MobileWatch mobileWatch = new MobileWatch();
                mobileWatch.setMobileId(request.getGuardianId());
                mobileWatch.setWatchId(request.getWatchId());
                mobileWatch.setBindType(RelationType.ADMIN);
                mobileWatchDao.updateByMobileIdAndWatchId(mobileWatch);

                // 在转让管理员时，将通讯录对应联系人的角色也改为告诉服务器的角色
                try {
                    Router.getService(IContactService.class).changeAdminUpdateContact(context, request.getWatchId(), request.getAdminId(), request.getGuardianId());
                } catch (ComponentNotFoundException e) {
                    // A missing contact component is only logged; the admin transfer is still
                    // reported as successful.
                    LogUtil.e(TAG, "changeAdminUpdateContact fail", e);
                }
                listener.onSuccess();

            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                listener.onFail(codeWapper);
            }
        });
    }

    /**
     * Transfers admin to the guardian and removes the requesting admin from the family. Locally,
     * the guardian's row becomes ADMIN, the admin's own binding and the watch record are deleted,
     * and then the listener and the unbind event run in that order.
     */
    @Override
    public void changeAdminAndDeleteSelf(final ChangeAdmin request, final OnHttpRequestResult listener) {
        if (listener == null) {
            LogUtil.e("OnHttpRequestResult is null");
            return;
        }
        LogUtil.i("kyo，转让管理员：" + JSONUtil.toJSON(request));
        httpServiceProxy.changeAdminAndDeleteSelf(request).subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                // 此时已经成为家庭圈管理员
                WeichatApi.onChangeWatchAdmin(request.getWatchId(), request.getAdminId());

                MobileWatch mobileWatch = new MobileWatch();
                mobileWatch.setMobileId(request.getGuardianId());
                mobileWatch.setWatchId(request.getWatchId());
                mobileWatch.setBindType(RelationType.ADMIN);
                mobileWatchDao.updateByMobileIdAndWatchId(mobileWatch);

                deleteByMobileIdAndWatchId(request.getAdminId(), request.getWatchId());
                WatchServiceImpl.getWatchService(context).deleteByWatchId(request.getWatchId());

                listener.onSuccess();

                AccountEventManager.dealUnBindWatch(context, request.getWatchId());
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                listener.onFail(codeWapper);
            }
        });
    }

    @Override
    public void dismissFamily(final String watchId, final OnHttpRequestResult listener) {
        LogUtil.i("kyo，解散家庭圈：" + watchId);
        // After the server deletes the family, the chat data for the logged-in user, every binding
        // of the watch, the watch record and its class-mode entries are removed before onSuccess
        // and the unbind event.
        httpServiceProxy.deleteFamily(watchId).subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object o) {

                MobileAccount mobileAccount = MobileServiceImpl.getMobileService(context).loadLogined();
                // 家人删除聊天数据
                WeichatApi.onDismissFamily(watchId, mobileAccount.getMobileId());

                // 数据库操作
                deleteByWatchId(watchId);
                WatchServiceImpl.getWatchService(context).deleteByWatchId(watchId);
                ClassModeApi.deleteAllClassMode(context, watchId);

                listener.onSuccess();

                AccountEventManager.dealUnBindWatch(context, watchId);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                listener.onFail(codeWapper);
            }
        });
    }

    /**
     * Sends the updated binding to the server. On success, the matching contact's salutation and
     * role are set from the binding's relation and role. The contact update sits inside the
     * listener check, so it runs only when a listener is given; the local mobile-watch table is
     * not written here.
     */
    @Override
    public void updateMobileWatch(final MobileWatch watch, final OnUpdateMobileWatchListener listener) {
        NetMobileWatch netWatch = NetModelConvert.mobileWatchToNet(watch);
        httpServiceProxy.update(netWatch).subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                if (listener != null) {
                    DbContact contact = ContactApi.queryByMobileWatchId(context, watch.getMobileWatchId());
                    if (contact != null) {
                        contact.setSalutation(watch.getRelation());
                        contact.setRole(watch.getRole());
                        ContactApi.updateByMobileWatchId(context, contact);
                    }
                    listener.onSuccess(watch);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                if (listener != null) {
                    listener.onFail(codeWapper);
                }
            }
        });
    }

    @Override
    public boolean isAdmin(MobileWatch mobileWatch) {
        // A null record counts as not admin; any bind type other than ADMIN returns false.
        if (mobileWatch != null && mobileWatch.getBindType().equals(RelationType.ADMIN)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isBindWatch() {
        // False when no one is logged in; otherwise it delegates to the check by mobile id.
        MobileAccount mobileAccount =
                MobileServiceImpl.getMobileService(context).loadLogined();

        return mobileAccount != null && isBindWatch(mobileAccount.getMobileId());
    }

    @Override
    public boolean isBindWatch(String mobileId) {
        // True as soon as one local binding is ADMIN or GUARDIAN, the same two types
        // filterAdminAndGuardian keeps. A phone with only APPLY or REFUSE rows, no rows or a null
        // list counts as unbound.
        List<MobileWatch> watchs = getByMobileId(mobileId);
        boolean isBindWatch = false;
        if (watchs != null && watchs.size() != 0) {
            for (MobileWatch watch : watchs) {
                if (watch.getBindType().equals(RelationType.ADMIN) ||
                        watch.getBindType().equals(RelationType.GUARDIAN)) {
                    isBindWatch = true;
                    break;
                }
            }
        }

        return isBindWatch;
    }

}
