/*
 * Tracks which watch is selected for the logged-in phone account, reads watch records from a local
 * DAO and keeps them in step with a remote HTTP proxy. The selected watch id is kept per mobile id
 * in AccountShared. When that id is missing or has no local record, the first bound watch is
 * chosen and stored. Remote calls return Observables whose map steps write the server's answer
 * locally through createOrUpdate, which saves each account in a transaction and may run a
 * number-change check. The bind check and the baby-info refresh chain two remote queries and
 * report to a listener on the Android main thread.
 */
package com.brirevan.account.service.impl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.account.AccountEventManager;
import com.brirevan.account.dao.watch.WatchAccountDao;
import com.brirevan.account.http.WatchAccountHttpServiceProxy;
import com.brirevan.account.service.NetModelConvert;
import com.brirevan.account.service.WatchService;
import com.brirevan.account.shared.AccountShared;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnBindCheckListener;
import com.brirevan.component.api.account.callback.OnRefreshDataListener;
import com.brirevan.component.api.baby.IBabyHeadService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The constructor is private, so instances are obtained from ServiceFactory through
 * getWatchService.
 */
public class WatchServiceImpl extends BusinessService implements WatchService {

    private static final String TAG = "WatchServiceImpl";

    /**
     * Field initializers run after super(context) returns, so the inherited context is already set
     * here. Several methods recreate the DAO if this field is null before using it.
     */
    private WatchAccountDao watchAccountDao = new WatchAccountDao(context);

    private WatchAccountHttpServiceProxy httpServiceProxy = new WatchAccountHttpServiceProxy(context);

    private WatchServiceImpl(Context context) {
        super(context);
    }

    public static WatchServiceImpl getWatchService(Context context) {
        return ServiceFactory.getBusinessService(context, WatchServiceImpl.class);
    }

    /**
     * Synchronous, and it can write: if no valid selection exists, findWatchForAccount stores the
     * first bound watch as selected and publishes the change. Returns null when nobody is logged
     * in or no local watch is found.
     */
    @Nullable
    @Override
    public WatchAccount getCurrentWatch() {
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(context).loadLogined();
        return findWatchForAccount(mobileAccount);
    }

    @Override
    public Observable<WatchAccount> getCurrentWatchAsync() {
        // Runs on whatever scheduler loadLoginedAsync emits on, so the preference and DAO reads in
        // findWatchForAccount happen there too.
        return MobileServiceImpl.getInstance(context).loadLoginedAsync().map(new Func1<MobileAccount, WatchAccount>() {
            @Override
            public WatchAccount call(MobileAccount mobileAccount) {
                return findWatchForAccount(mobileAccount);
            }
        });
    }

    @Nullable
    private WatchAccount findWatchForAccount(MobileAccount mobileAccount) {
        if (mobileAccount == null) {
            LogUtil.e(TAG, "don't have logined mobileaccount");
            return null;
        }
        String defaultWatchId = AccountShared.getCurrentWatchId(context, mobileAccount.getMobileId());
        WatchAccount watchAccount = null;

        if (!TextUtils.isEmpty(defaultWatchId)) {        //有选中的手表
            watchAccount = getByWatchId(defaultWatchId);
        }
        if (watchAccount == null) {        //没有选中的手表
            LogUtil.w(TAG, "current watch not find");
            List<WatchAccount> watchAccounts = getAllWatches();
            // getAllWatches returns null rather than an empty list when no mobile watches are
            // bound, so both cases end here with null.
            if (watchAccounts != null && watchAccounts.size() > 0) {        //取第一个
                watchAccount = watchAccounts.get(0);
                saveCurrentWatch(mobileAccount, watchAccount.getWatchId(), true);        //给它设置为选中
            } else {
                LogUtil.e(TAG, "don't have watchaccount");
                return null;
            }
        }
        return watchAccount;
    }

    @Override
    public boolean setCurrentWatch(String watchId) {
        // Passes needPublish true, so a real change posts a current-watch event.
        return saveCurrentWatch(MobileServiceImpl.getInstance(context).loadLogined(), watchId, true);
    }

    @Override
    public Observable<Boolean> setCurrentWatchAsync(final String watchId) {
        // The emitted value s is not used; the captured watchId is passed on. subscribeOn(io)
        // moves the preference write and DAO read off the subscribing thread.
        return Observable.just(watchId).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return setCurrentWatch(watchId);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean setCurrentWatchNotPublish(String watchId) {
        // Same as setCurrentWatch, but with needPublish false, so the selection is stored without
        // posting an event.
        return saveCurrentWatch(MobileServiceImpl.getInstance(context).loadLogined(), watchId, false);
    }

    /**
     * 保存需要设置为选中的设备
     *
     * @param mobileAccount 当前手机
     * @param watchId       需要设置为选中的设备id
     * @param needPublish   是否需要发布消息
     * @return 是否设置成功
     */
    private boolean saveCurrentWatch(MobileAccount mobileAccount, String watchId,
            boolean needPublish) {
        // Returns true even when nothing is written. An empty watchId, or one equal to the stored
        // id, skips the save and the event. Only a missing login gives false.
        if (mobileAccount == null) {
            LogUtil.e("dont't have logined mobileaccount");
            return false;
        }
        LogUtil.d("setCurrentWatch watchId = " + watchId + " needPublish " + needPublish);

        if (!TextUtils.isEmpty(watchId)
                && !TextUtils.equals(watchId, AccountShared.getCurrentWatchId(context, mobileAccount.getMobileId()))) {
            AccountShared.saveCurrentWatchId(context, mobileAccount.getMobileId(), watchId);
            if (needPublish) {
                if (null == watchAccountDao) {
                    watchAccountDao = new WatchAccountDao(context);
                }
                // The event carries whatever the DAO returns for the id, so it can carry null if
                // the watch has no local record yet.
                AccountEventManager.postCurrentWatchChanged(watchAccountDao.getByWatchId(watchId));    //发布信息
            }
        }
        return true;
    }

    @Override
    public String getCurrentWatchId() {
        //如果不存在，自动会存一个watchId为选中项
        WatchAccount currentWatch = getCurrentWatch();
        return null == currentWatch ? null : currentWatch.getWatchId();
    }

    @Override
    public Observable<String> getCurrentWatchIdAsync() {
        return getCurrentWatchAsync().map(new Func1<WatchAccount, String>() {
            @Override
            public String call(WatchAccount watchAccount) {
                return watchAccount == null ? null : watchAccount.getWatchId();
            }
        });
    }

    @Override
    public List<WatchAccount> getAllWatchesByMobileWatchs(List<MobileWatch> mobileWatchs) {
        // A null or empty input gives null, not the empty list created here; callers must handle
        // both. Mobile watches without a local WatchAccount are skipped, so the result can be
        // shorter than the input.
        List<WatchAccount> watchAccounts = new ArrayList<WatchAccount>();
        if (mobileWatchs == null || mobileWatchs.isEmpty()) {
            return null;
        }
        LogUtil.i(TAG,"dev，当前绑定的手表，mobileWatches.size："+mobileWatchs.size()+"\n"+mobileWatchs);
        //查询出每个watch
        for (MobileWatch mobileWatch : mobileWatchs) {
            WatchAccount watchAccount = getByWatchId(mobileWatch.getWatchId());
            if (watchAccount != null) {
                // Copies the IM dialog ids from the binding onto the account object the DAO
                // returned, before it is added to the result.
                watchAccount.setImAccountInfo(mobileWatch.getImDialogIds());
                watchAccounts.add(watchAccount);
            }else{
                LogUtil.i(TAG,"dev，WatchAccount is null，mobileWatch.getWatchId()："+mobileWatch.getWatchId());
            }
        }
        LogUtil.i(TAG,"dev，当前绑定的手表，watchAccounts.size："+watchAccounts.size());
        return watchAccounts;
    }

    @Override
    public List<WatchAccount> getAllWatches() {
        // Uses the filtered mobile-watch list, so the accounts returned depend on the filter
        // applied by MobileWatchServiceImpl.
        return getAllWatchesByMobileWatchs(MobileWatchServiceImpl.getInstance(context).getFilterMobileWatchs());
    }

    @Override
    public Observable<List<WatchAccount>> getAllWatchesAsync() {
        return MobileWatchServiceImpl.getInstance(context).getFilterMobileWatchsAsync().map(new Func1<List<MobileWatch>, List<WatchAccount>>() {
            @Override
            public List<WatchAccount> call(List<MobileWatch> mobileWatches) {
                return getAllWatchesByMobileWatchs(mobileWatches);
            }
        });
    }

    @Override
    public WatchAccount getByWatchId(String watchId) {
        // An empty or null id returns null without reaching the DAO.
        if (null == watchAccountDao) {
            watchAccountDao = new WatchAccountDao(context);
        }
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        return watchAccountDao.getByWatchId(watchId);
    }

    @Override
    public Boolean deleteByWatchId(String watchId) {
        // Returns a boxed Boolean; an empty id gives false without touching the DAO.
        if (TextUtils.isEmpty(watchId)) {
            return false;
        }
        if (null == watchAccountDao) {
            watchAccountDao = new WatchAccountDao(context);
        }
        return watchAccountDao.deleteByWatchId(watchId);
    }

    @Override
    public Observable<Object> updateWatchAttributeAsync(final WatchAccount oldAccount,
            WatchAccount newAccount) {
        // The server is sent newAccount. After it succeeds, the map step stores oldAccount locally
        // through update, and the server's reply is passed through unchanged.
        return httpServiceProxy.updateWatchAttribute(newAccount).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                update(oldAccount);
                return o;
            }
        });
    }

    @Override
    public Observable<WatchAccount> getWatchAccountByBindNumberAsync(String bindNumber) {
        return httpServiceProxy.getByBindNumber(bindNumber).map(new Func1<NetWatchAccount, WatchAccount>() {
            @Override
            public WatchAccount call(NetWatchAccount netWatchAccount) {
                // A null network result stays null, so subscribers must check for it.
                return netWatchAccount == null ? null : NetModelConvert.netToWatchAccount(netWatchAccount);
            }
        });
    }

    @Override
    public void getBindCheckInfoByBindNumber(String bindNumber, final OnBindCheckListener listener) {
        // Looks up the watch by bind number, then checks its bindings in checkBindAndNotify.
        // Results are delivered on the main thread, and the listener gets exactly one of onSuccess
        // or onFail per path.
        getWatchAccountByBindNumberAsync(bindNumber).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<WatchAccount>() {
                    @Override
                    public void onNext(WatchAccount watchAccount) {
                        super.onNext(watchAccount);
                        if (listener == null) {
                            LogUtil.e("null listener");
                            return;
                        }
                        if (watchAccount == null) {
                            LogUtil.e(TAG, "no watch for bind number");
                            // No watch for the bind number is reported as a failure, with a
                            // CodeWapper built locally rather than taken from the server.
                            listener.onFail(new CodeWapper(1104, 1, null));
                            return;
                        }
                        checkBindAndNotify(watchAccount, listener);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        super.onHttpError(e, code);
                        if (listener == null) {
                            LogUtil.e("null listener");
                            return;
                        }
                        listener.onFail(code);
                    }
                });
    }

    /**
     * 查询手表的绑定信息，通知listener
     *
     * @param watchAccount 手表
     * @param listener     监听者
     */
    private void checkBindAndNotify(final WatchAccount watchAccount, final OnBindCheckListener listener) {
        // A second remote query lists every mobile bound to this watch. onSuccess receives that
        // list together with the watch found by bind number, so the caller can judge the binding
        // state.
        MobileWatchServiceImpl.getInstance(context).getAllMobileWatchesByWatchIdAsync(watchAccount.getWatchId()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new HttpSubscriber<List<MobileWatch>>() {
                    @Override
                    public void onNext(List<MobileWatch> mobileWatches) {
                        super.onNext(mobileWatches);
                        if (listener == null) {
                            LogUtil.e("null listener");
                            return;
                        }
                        listener.onSuccess(mobileWatches, watchAccount);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        super.onHttpError(e, code);
                        if (listener == null) {
                            LogUtil.e("null listener");
                            return;
                        }
                        listener.onFail(code);
                    }
                });

    }

    /**
     * 执行插入，该函数必须在事务调用
     *
     * @param watchAccount locale account
     * @return 是否有数据更新
     */
    private boolean insertWatchAccount(WatchAccount watchAccount) {
        // Returns the DAO's own flag for whether a row was saved; that flag drives the
        // insert-or-update fallback in saveWatchAccountInTransaction.
        if (null == watchAccountDao) {
            watchAccountDao = new WatchAccountDao(context);
        }
        return watchAccountDao.saveAccount(watchAccount);
    }

    @Override
    public boolean update(WatchAccount watchAccount) {
        // Unlike createOrUpdate, this does not check for a null account or an empty watch id
        // before calling the DAO.
        if (null == watchAccountDao) {
            watchAccountDao = new WatchAccountDao(context);
        }
        return watchAccountDao.updateAccount(watchAccount);
    }

    /**
     * 在事务中保存手表账号
     *
     * @param oldAccount 传参的account
     * @param newAccount 当前account
     * @return 是否有数据更新
     */
    private boolean saveWatchAccountInTransaction(final WatchAccount oldAccount, final WatchAccount newAccount) {
        // The parameter names are reversed from what they suggest: oldAccount is the incoming
        // account to store, and newAccount is the local copy read before saving, or null.
        ConnectionSource connectionSource = watchAccountDao.getDao().getConnectionSource();
        TransactionManager transactionManager = new TransactionManager(connectionSource);
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // With no local copy, insert is tried first and update is the fallback. With a
                // local copy, update is tried first and insert is the fallback. The short-circuit
                // || stops at the first step that reports a change.
                if (newAccount == null) {
                    return insertWatchAccount(oldAccount) || update(oldAccount);
                }
                boolean result = update(oldAccount) || insertWatchAccount(oldAccount);
                // The number-change check runs only when a local copy already existed and the save
                // changed something. It compares the incoming account with that earlier local
                // copy.
                if (result) {
                    new WatchNumberServiceImpl().checkChangeNumber(context, oldAccount, newAccount);
                }
                return result;
            }
        };
        boolean result = false;
        try {
            // Within a transaction that this thread holds already (the login's insertLoginData),
            // the save joins it: ORMLite 5.1 never counts down a nested callInTransaction that sets
            // no save point, so the outer one would not commit and its thread would keep the
            // database's connection for good.
            result = connectionSource.getSpecialConnection(null) != null ? callable.call()
                    : transactionManager.callInTransaction(callable);
        } catch (Exception e) {
            // Any exception from the callable or the transaction is logged, and the method returns
            // false. A separate callInTransaction rolls its work back; a joined outer transaction
            // is left to its owner.
            LogUtil.e(e);
        }
        return result;
    }

    @Override
    public boolean createOrUpdate(WatchAccount watchAccount) {
        if (null == watchAccountDao) {
            watchAccountDao = new WatchAccountDao(context);
        }
        // Records without a watch id are rejected before any lookup, because the id is the key for
        // both reading and saving.
        if (watchAccount == null || TextUtils.isEmpty(watchAccount.getWatchId())) {
            LogUtil.e("watchAccount or watchId is null");
            return false;
        }

        try {
            // Asks the baby-head component to handle the head image before the record is saved. If
            // the component is missing, this is only logged and the save still goes ahead.
            Router.getService(IBabyHeadService.class).isNeedDownloadHeadImageSync
                    (context, watchAccount);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "isNeedDownloadHeadImageSync fail", e);
        }

        // The current local row is read before saving, so the transaction can pick insert or
        // update and compare the old values with the new ones.
        WatchAccount localWatch = watchAccountDao.getByWatchId(watchAccount.getWatchId());
        return saveWatchAccountInTransaction(watchAccount, localWatch);
    }

    @Override
    public boolean createOrUpdate(List<WatchAccount> watchAccounts) {
        // A null list counts as success and posts no event. An empty list posts the data-changed
        // event without saving anything.
        if (watchAccounts == null) {
            return true;
        }
        for (WatchAccount watchAccount : watchAccounts) {
            // Stops at the first failed save and returns false without posting the event. Accounts
            // saved before it stay saved.
            if (!createOrUpdate(watchAccount)) {
                return false;
            }
        }
        AccountEventManager.postAccountDataChanged();    //发布发生了账号数据的更新
        return true;
    }

    @Override
    public Observable<WatchAccount> syncWatchAccountById(String newSelectedWatchId) {
        // Fetches one watch by id, converts it and stores it locally. The result of createOrUpdate
        // is ignored, so the converted account is emitted even if the local save failed.
        return httpServiceProxy.getByWatchId(newSelectedWatchId).map(new Func1<NetWatchAccount, WatchAccount>() {
            @Override
            public WatchAccount call(NetWatchAccount netWatchAccount) {
                if (netWatchAccount == null) {
                    return null;
                }
                WatchAccount watchAccount = NetModelConvert.netToWatchAccount(netWatchAccount);
                createOrUpdate(watchAccount);
                return watchAccount;
            }
        });
    }

    @Override
    public Observable<WatchAccount> updateWatchAccountAsync(final WatchAccount bean) {
        // Conversion to the network model happens when this method is called, not when the
        // Observable is subscribed. Later changes to bean are therefore not sent.
        final NetWatchAccount netWatchAccount = NetModelConvert.watchAccountToNet(bean);
        return httpServiceProxy.update(netWatchAccount).map(new Func1<NetWatchAccount, WatchAccount>() {
            @Override
            public WatchAccount call(NetWatchAccount netWatchAccount) {
                if (netWatchAccount == null) {
                    return null;
                }
                WatchAccount watchAccount = NetModelConvert.netToWatchAccount(netWatchAccount);
                createOrUpdate(watchAccount);
                return watchAccount;
            }
        });
    }

    @Override
    public Observable<NetWatchAccount> updateBabyNameAsync(String watchId, String babyName) {
        return httpServiceProxy.updateBabyName(watchId, babyName).map(new Func1<NetWatchAccount, NetWatchAccount>() {
            @Override
            public NetWatchAccount call(NetWatchAccount netWatchAccount) {
                if (netWatchAccount == null) {
                    return null;
                }

                // The name is stored locally only when the update status is null or 1; any other
                // status leaves the local store unchanged. The raw network object is emitted in
                // every non-null case.
                if (netWatchAccount.getUpdateNameStatus() == null ||
                        netWatchAccount.getUpdateNameStatus() == 1) {

                    WatchAccount watchAccount = NetModelConvert.netToWatchAccount(netWatchAccount);
                    createOrUpdate(watchAccount);

                }

                return netWatchAccount;

            }
        });
    }

    @Override
    public Observable<Object> setClassdisabledAsync(final WatchAccount watchAccount) {
        final NetWatchAccount netWatchAccount = NetModelConvert.watchAccountToNet(watchAccount);
        return httpServiceProxy.setClassdisabled(netWatchAccount).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                // Mutates the caller's account, copying the watch id into watchAccountId before
                // saving it locally, once the server has accepted the change.
                watchAccount.setWatchAccountId(watchAccount.getWatchId());
                createOrUpdate(watchAccount);
                return o;
            }
        });
    }

    @Override
    public void refreshDataByWatchIdForBabyInfo(final String watchId, final OnRefreshDataListener listener) {
        // Both Observables are built here, but the mobile-account query is subscribed only after
        // the mobile-watch query emits. Both deliver on the main thread, so insertSyncData and its
        // DAO writes run there.
        final Observable<List<MobileWatch>> observable = MobileWatchServiceImpl.getInstance(context)
                .getAllMobileWatchesByWatchIdAsync(watchId).observeOn(AndroidSchedulers.mainThread());
        final Observable<List<MobileAccount>> mobileAccountObservable = MobileServiceImpl.getInstance(context).getMobileAccountsByWatchId(watchId).observeOn(AndroidSchedulers
                .mainThread());
        observable.subscribe(new HttpSubscriber<List<MobileWatch>>() {
            @Override
            public void onNext(final List<MobileWatch> mobileWatches) {
                mobileAccountObservable.subscribe(new HttpSubscriber<List<MobileAccount>>() {
                    @Override
                    public void onNext(List<MobileAccount> mobileAccounts) {
                        // Both lists are saved locally before the listener hears of success. A
                        // failed save is reported as onFail with a locally built CodeWapper.
                        boolean result = insertSyncData(mobileWatches, mobileAccounts);
                        if (!result) {
                            if (listener != null) {
                                LogUtil.e("mobileWatchService insertSyncData mobileWatches failed. mobileAccounts：" + mobileAccounts);
                                listener.onFail(new CodeWapper(1008, 1, null));
                            }
                            return;
                        }
                        if (listener != null) {
                            listener.onSuccess(mobileWatches, mobileAccounts);
                        }
                    }

                    // These error handlers do not call super.onHttpError; unlike the bind-check
                    // handlers, they only forward the code to the listener.
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        if (listener != null) {
                            listener.onFail(code);
                        }
                    }
                });
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper code) {
                if (listener != null) {
                    listener.onFail(code);
                }
            }
        });
    }

    @Override
    public Observable<String> checkWatchExistAsync(String watchId) {
        // Passes the proxy's Observable through without any local read or write.
        return httpServiceProxy.checkWatchExist(watchId);
    }

    private boolean insertSyncData(List<MobileWatch> mobileWatches, List<MobileAccount>
            mobileAccounts) {
        // Mobile watches are saved before mobile accounts, outside any shared transaction. If the
        // account save fails, the watch bindings saved just before stay stored.
        boolean result = MobileWatchServiceImpl.getInstance(context).createOrUpdate(mobileWatches);
        if (!result) {
            LogUtil.e("mobileWatchService createOrUpdate mobileWatches failed.");
            return false;
        }

        result = MobileServiceImpl.getInstance(context).createOrUpdate(mobileAccounts);
        if (!result) {
            LogUtil.e("mobileService createOrUpdate mobileAccounts failed.");
            return false;
        }
        return true;
    }
}
