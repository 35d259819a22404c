/*
 * Manages the phone user's account: sign-in, registration, session restore, per-watch bind
 * refresh, logout, and thin forwards of code, password and account checks to the SSO service. A
 * successful SSO login, registration or code login goes to handleSsoLoginResult, which saves the
 * account and hands its token to the HTTP layer. It then fetches the RSA key and runs
 * loginWithInitData. Init data then flows through reportOnline and initWatchAccounts, and
 * optionally getWatchAccounts, into the transactional insertLoginData, which ends by starting app
 * services and calling the listener on the main thread. The current account is the local row with
 * login status 1, mirrored as JSON in shared preferences and as HttpManager account info;
 * logoutAccount clears all three.
 */
package com.brirevan.account.service.impl;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.account.bean.InitData;
import com.brirevan.watch.net.watch.bean.account.NetOnline;
import com.brirevan.watch.net.sso.bean.SSOLoginResult;
import com.brirevan.watch.net.watch.bean.account.UserExperienceBean;
import com.brirevan.account.dao.mobile.MobileAccountDao;
import com.brirevan.account.http.MobileAccountHttpServiceProxy;
import com.brirevan.account.http.MobileWatchHttpServiceProxy;
import com.brirevan.account.http.RsaHttpServiceProxy;
import com.brirevan.account.service.MobileService;
import com.brirevan.account.service.MobileWatchService;
import com.brirevan.account.service.NetModelConvert;
import com.brirevan.account.service.SSONetService;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.AccountUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnBindUpdateListener;
import com.brirevan.component.api.account.callback.OnCheckRandCodeListener;
import com.brirevan.component.api.account.callback.OnGetRandCodeListener;
import com.brirevan.component.api.account.callback.OnHttpRequestResult;
import com.brirevan.component.api.account.callback.OnLoginListener;
import com.brirevan.component.api.account.callback.OnResetPasswordForBindPhoneListener;
import com.brirevan.component.api.account.constant.RelationType;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.component.api.init.IInitService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.HttpManager;
import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Business service for the phone account; obtained through getInstance, and holds one DAO, three
 * HTTP proxies and the default shared-preferences tool, all built from the same context in the
 * constructor.
 */
public class MobileServiceImpl extends BusinessService implements MobileService {
    private static final String TAG = "MobileServiceImpl";

    /**
     * Map key in the public-key response whose value is read as an Integer and stored as the HTTP
     * encryption switch.
     */
    private static final String ENC_SWITCH_KEY = "encSwitch";

    //RSA公钥
    private static final String RSA_PUBLIC_KEY = "publicKey";

    /**
     * Besides account rows, its connection source backs the ORMLite transactions in
     * replaceMobileWatches and insertLoginData, so watch relations and accounts commit or roll
     * back together.
     */
    private MobileAccountDao mobileAccountDao;
    private MobileAccountHttpServiceProxy accountHttpServiceProxy;
    private MobileWatchHttpServiceProxy watchHttpServiceProxy;
    private RsaHttpServiceProxy rsaHttpServiceProxy;
    /**
     * Default shared preferences; holds the JSON login-status entry written by saveAccountStatus
     * and the last signed-in number saved on logout.
     */
    private SharedTool sharedTool;

    /**
     * Private so callers go through getInstance, which lets ServiceFactory create the instance
     * with this Context constructor.
     */
    private MobileServiceImpl(Context context) {
        super(context);
        sharedTool = ShareToolManger.getDefaultInstance(context);
        mobileAccountDao = new MobileAccountDao(this.context);
        accountHttpServiceProxy = new MobileAccountHttpServiceProxy(this.context);
        watchHttpServiceProxy = new MobileWatchHttpServiceProxy(this.context);
        rsaHttpServiceProxy = new RsaHttpServiceProxy(this.context);
    }

    /**
     * Resolves the instance through ServiceFactory and casts it; getService and getMobileService
     * below are plain aliases.
     */
    public static MobileServiceImpl getInstance(Context context) {
        return (MobileServiceImpl) ServiceFactory.getBusinessService(context, MobileServiceImpl.class);
    }

    public static MobileServiceImpl getService(Context context) {
        return getInstance(context);
    }

    public static MobileServiceImpl getMobileService(Context context) {
        return getInstance(context);
    }

    @Override
    public String getMobileId() {
        MobileAccount mobileAccount = loadLogined();
        if (mobileAccount != null) {
            return mobileAccount.getMobileId();
        }
        return "";
    }

    @Override
    public Observable<MobileAccount> loadLoginedAsync() {
        return Observable.create(new Observable.OnSubscribe<MobileAccount>() {
            @Override
            public void call(Subscriber<? super MobileAccount> subscriber) {
                subscriber.onNext(mobileAccountDao.queryAccountByLoginStatus(1));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public MobileAccount loadLogined() {
        return mobileAccountDao.queryAccountByLoginStatus(1);
    }

    @Override
    public int getAuthType() {
        MobileAccount account = loadLogined();
        return account == null || account.getAuthId() == null ? 0 : account.getAuthId();
    }

    /**
     * Side-effecting request: the map step stores the encryption switch and public key in
     * HttpDataTool before passing the map on. A value of another type under either key makes the
     * cast throw, which reaches subscribers as onError. handleSsoLoginResult continues login on
     * either outcome, while initLoginedData fails with code 1001 on error.
     */
    private Observable<Map<String, Object>> fetchRsaPublicKey() {
        LogUtil.i(TAG, "MobileServiceImpl getRsaPublicKey() ");
        return rsaHttpServiceProxy.getPublicKey().map(new Func1<Map<String, Object>, Map<String, Object>>() {
            @Override
            public Map<String, Object> call(Map<String, Object> map) {
                LogUtil.i("get rsa public key success:" + map);
                Integer encSwitch = (Integer)map.get(ENC_SWITCH_KEY);
                String rsaPublicKey = (String)map.get(RSA_PUBLIC_KEY);
                HttpDataTool httpDataTool = HttpDataTool.getInstance(context);
                httpDataTool.saveEncSwitch(encSwitch);
                httpDataTool.saveRsaPublicKey(rsaPublicKey);
                LogUtil.i("updateEncSwitchAndRsaPublicKey: encSwitch=" + encSwitch + ",rsaPublicKey=" + rsaPublicKey);
                return map;
            }
        });
    }

    /**
     * Replaces every relation row of one phone with the given list in a single transaction.
     * Throwing inside the callable makes the transaction manager roll back, and the failure
     * surfaces as the SQLException caught below, so the method returns false and the old rows
     * stay. The WithoutTransaction DAO calls rely on this outer transaction.
     */
    private boolean replaceMobileWatches(final String mobileId, final List<MobileWatch> mobileWatches) {
        ConnectionSource connectionSource = mobileAccountDao.getDao().getConnectionSource();
        TransactionManager transactionManager = new TransactionManager(connectionSource);

        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MobileWatchService mobileWatchService = MobileWatchServiceImpl.getInstance(context);
                if (!mobileWatchService.deleteByMobileIdWithoutTransaction(mobileId)) {
                    LogUtil.e("mobileWatchService deleteByMobileIdWithoutTransaction failed");
                    throw new IllegalStateException("mobileWatchService.deleteByMobileIdWithoutTransaction(mobileId)失败，抛个异常回滚事务");
                }
                if (!mobileWatchService.createOrUpdateWithoutTransaction(mobileWatches)) {
                    LogUtil.e("mobileWatchService createOrUpdate failed");
                    throw new IllegalStateException("mobileWatchService.createOrUpdateWithoutTransaction(mobileWatches)失败，抛个异常回滚事务");
                }
                return true;
            }
        };
        try {
            return transactionManager.callInTransaction(callable);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return false;
    }

    /**
     * Writes a whole login in one transaction: delete this phone's relations, insert the new ones,
     * store the watch accounts, then save the phone account. Any false result throws and rolls
     * back every step. Synchronized because initWatchAccounts calls it on an io thread and
     * getWatchAccounts from its HTTP callback, and two logins must not interleave their delete and
     * insert steps.
     */
    private synchronized boolean insertLoginData(final MobileAccount mobileAccount,
                                                 final List<MobileWatch> mobileWatches,
                                                 final List<WatchAccount> watchAccounts) {
        LogUtil.d("MobileServiceImpl.insertLoginData() -->");
        ConnectionSource connectionSource = mobileAccountDao.getDao().getConnectionSource();
        TransactionManager transactionManager = new TransactionManager(connectionSource);

        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MobileWatchService mobileWatchService = MobileWatchServiceImpl.getInstance(context);
                if (!mobileWatchService.deleteByMobileIdWithoutTransaction(mobileAccount.getMobileId())) {
                    LogUtil.e("mobileWatchService deleteByMobileIdWithoutTransaction failed");
                    throw new IllegalStateException("mobileWatchService.deleteByMobileIdWithoutTransaction(mobileId)失败，抛个异常回滚事务");
                }

                if (!mobileWatchService.createOrUpdateWithoutTransaction(mobileWatches)) {
                    LogUtil.e("mobileWatchService createOrUpdateWithoutTransaction failed");
                    throw new IllegalStateException("mobileWatchService.createOrUpdateWithoutTransaction(mobileWatches)失败，抛个异常回滚事务");
                }
                if (!WatchServiceImpl.getWatchService(context).createOrUpdate(watchAccounts)) {
                    LogUtil.e("watchService createOrUpdate failed");
                    throw new IllegalStateException("watchService.createOrUpdate(watchAccounts)失败，抛个异常回滚事务");
                }
                if (!saveMobileAccount(mobileAccount)) {
                    LogUtil.e("insertOrUpdateByAuthId failed");
                    throw new IllegalStateException("createOrUpdate(mobileAccount)失败，抛个异常回滚事务");
                }
                // Reached only after all four writes succeeded, so HTTP requests get the new token
                // only when the account is stored.
                setHttpAccountInfo(context, mobileAccount);
                return true;
            }
        };
        try {
            return transactionManager.callInTransaction(callable);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return false;
    }

    /**
     * Merges three sources with later ones winning: server account fields first, then the phone
     * number with the current time as login time, then the SSO token and auth id. For example,
     * initLoginData passes null phone and null SSO result, so token and auth id come from the
     * server account and number and login time stay unset. Every result is marked logged in with
     * status 1.
     */
    private MobileAccount buildMobileAccount(String phoneNumber, SSOLoginResult loginResult, NetMobileAccount netMobileAccount) {
        MobileAccount mobileAccount = new MobileAccount();
        mobileAccount.setLoginStatus(1);
        if (netMobileAccount != null) {
            MobileAccount mobileAccountFromNet = NetModelConvert.netToMobileAccount(netMobileAccount);
            mobileAccount.setMobileId(mobileAccountFromNet.getMobileId());

            mobileAccount.setIcon(mobileAccountFromNet.getIcon());
            mobileAccount.setName(mobileAccountFromNet.getName());
            mobileAccount.setImDialogIds(mobileAccountFromNet.getImDialogIds());
            mobileAccount.setAuthId(mobileAccountFromNet.getAuthId());
            mobileAccount.setToken(mobileAccountFromNet.getToken());
            String importPhonebookSwitch = netMobileAccount.getImportPhonebookSwitch();
            mobileAccount.setImportPhonebookSwitch(importPhonebookSwitch);
        }

        if (phoneNumber != null) {
            mobileAccount.setNumber(phoneNumber);
            mobileAccount.setLoginTime(SystemDateUtil.getCurrentDate().getTime());
            mobileAccount.setMaxAge(-1);
        }
        if (loginResult != null) {
            MobileAccount mobileAccountFromSSO = NetModelConvert.loginResultToMobileAccount(loginResult);
            mobileAccount.setToken(mobileAccountFromSSO.getToken());
            mobileAccount.setAuthId(mobileAccountFromSSO.getAuthId());
        }
        return mobileAccount;
    }

    /**
     * Publishes token, auth id, phone id and IM register id to HttpManager for later requests; a
     * null account or a null token leaves the current account info untouched.
     */
    private void setHttpAccountInfo(Context context, MobileAccount mobileAccount) {
        if (mobileAccount == null) {
            return;
        }
        if (mobileAccount.getToken() == null) {
            LogUtil.w("mobileAccount token is null");
            return;
        }

        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setToken(mobileAccount.getToken());
        accountInfo.setAuthId(mobileAccount.getAuthId());
        accountInfo.setMobileId(mobileAccount.getMobileId());
        String registId = String.valueOf(ImPhoneApi.getRegistId());
        accountInfo.setRegisterId(registId);
        LogUtil.d(TAG, "accountInfo:" + accountInfo);
        HttpManager httpManager = HttpManager.getInstance(context);
        httpManager.setAccountInfo(accountInfo);
    }

    /**
     * Stores both grey codes under the account's auth id; initData and its mobile account must be
     * non-null or this throws.
     */
    private void updateGrayCode(InitData initData) {
        LogUtil.i("updateGrayCode on thread:" + Thread.currentThread().getName());
        Integer authId = initData.getMobileAccount().getAuthId();
        Integer greyCode = initData.getGreyCode();
        Integer serverGreyCode = initData.getServerGreyCode();
        LogUtil.i("updateGrayCode: greyCode=" + greyCode + ",serverGreyCode=" + serverGreyCode);
        HttpDataTool httpDataTool = HttpDataTool.getInstance(context);
        httpDataTool.saveGrayCode(authId, greyCode);
        httpDataTool.saveServerGreyCode(authId, serverGreyCode);
    }

    /**
     * Fires the H5 URL refreshes; the null argument means no one is called back when the shop-mall
     * URL arrives.
     */
    private void updateH5Urls() {
        H5Api.getAllH5UrlFromServer(context);
        H5Api.getH5ShopMallUrlFromServer(context, null);//请求商城地址
    }

    /**
     * Normal login continuation after SSO and key fetch. A null init data only shows a toast and
     * never calls the listener. Server code 1104 switches to createMobileAccount, for example when
     * the SSO account has no phone account yet on the server; any other error goes to the
     * listener.
     */
    private void loginWithInitData(final String phoneNumber,
                                   final SSOLoginResult loginResult,
                                   final OnLoginListener listener) {
        getInitData().observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {

            @Override
            public void onNext(Object ob) {
                InitData initData = (InitData) ob;
                handleInitData(initData);
            }

            void handleInitData(final InitData initData) {
                if (initData == null) {
                    ToastUtil.toastNormal(com.brirevan.account.R.string.login_failed, ToastUtil.LENGTH_SHORT);
                    return;
                }
                LogUtil.i("getInitData success:" + initData);
                // Observable.just with a plain Action1 runs synchronously here on the main thread,
                // where init data arrived.
                Observable.just(initData).subscribe(new Action1<InitData>() {
                    @Override
                    public void call(InitData initData) {
                        initLoginDataAndNotify(initData);
                    }

                    void initLoginDataAndNotify(InitData initData) {
                        updateGrayCode(initData);
                        reportOnline(phoneNumber, loginResult, initData, listener);
                        //登录成功调用初始化im获取配置
                        ImPhoneApi.syncImConfig(initData.getMobileAccount().getId());
                    }
                });
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.e("getInitData failed:" + codeWapper);
                // Example: a 1104 response calls createMobileAccount with the same phone, SSO
                // result and listener, which then reports success or failure itself.
                if(codeWapper.code == 1104) {
                    createMobileAccount(phoneNumber, loginResult, listener);
                } else {
                    listener.onFailed(codeWapper);
                }
            }
        });
    }

    /**
     * True as soon as one relation is ADMIN or GUARDIAN; null or empty lists give false, so the
     * caller skips fetching watch accounts.
     */
    private boolean hasBoundWatch(List<MobileWatch> mobileWatches) {
        if (mobileWatches == null || mobileWatches.size() == 0) {
            return false;
        }

        for (int i=0; i < mobileWatches.size(); i++) {
            if (isAdminOrGuardian(mobileWatches.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * The bind type is dereferenced, so every relation passed here needs a non-null bind type.
     */
    private boolean isAdminOrGuardian(MobileWatch mobileWatch) {
        Integer bindType = mobileWatch.getBindType();
        return bindType.equals(RelationType.ADMIN) || bindType.equals(RelationType.GUARDIAN);
    }

    /**
     * Decides whether watch accounts must be fetched. On an io thread: with no admin or guardian
     * relation it writes the account and relations with a null watch list, starts app services and
     * reports 0 watches on the main thread, then emits false. Otherwise it emits true and
     * getWatchAccounts runs. Example: relations [GUARDIAN, other] emit true and trigger the fetch.
     */
    private void initWatchAccounts(final String phoneNumber,
                                   final SSOLoginResult loginResult,
                                   final InitData initData,
                                   final OnLoginListener listener) {

        final MobileAccount mobileAccount = buildMobileAccount(phoneNumber, loginResult, initData.getMobileAccount());
        final List<MobileWatch> mobileWatches = NetModelConvert.netListToMobileWatches(initData.getMobileWatchs());
        LogUtil.i(TAG, "MobileServiceImpl initWatchAccounts() mobileWatches =" + mobileWatches);

        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if(!hasBoundWatch(mobileWatches)) {
                    if(insertLoginData(mobileAccount, mobileWatches, null)) {
                        initAppServices();
                        UIHandlerUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(0);
                                Router.accountInit();
                            }
                        });
                    } else {
                        UIHandlerUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Code 1008 is the code this class uses for every local-storage
                                // failure, here a rolled-back insertLoginData.
                                CodeWapper codeWapper = new CodeWapper(1008, 1, null);
                                listener.onFailed(codeWapper);
                            }
                        });
                    }
                    subscriber.onNext(false);
                } else {
                    subscriber.onNext(true);
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean flag) {
                        // Runs on the same io thread as the check above, so the HTTP fetch is
                        // started from a background thread.
                        if(flag) {
                            getWatchAccounts(phoneNumber, loginResult, initData, listener);
                        } else {
                            LogUtil.w("not to get watch accounts.");
                        }
                    }
                });

    }

    /**
     * Rebuilds the same account and relations as initWatchAccounts, fetches the watch accounts for
     * the phone id, and commits everything through insertLoginData. The chain has no observeOn, so
     * listener calls are posted to the main thread explicitly. The success count is the number of
     * watch accounts, 0 when the list is null.
     */
    private void getWatchAccounts(final String phoneNumber,
                                  final SSOLoginResult loginResult,
                                  final InitData initData,
                                  final OnLoginListener listener) {
        final MobileAccount mobileAccount = buildMobileAccount(phoneNumber, loginResult, initData.getMobileAccount());
        final List<MobileWatch> mobileWatches = NetModelConvert.netListToMobileWatches(initData.getMobileWatchs());

        watchHttpServiceProxy.getWatchsByMobileId(mobileAccount.getMobileId())
                .subscribe(new HttpSubscriber<List<NetWatchAccount>>() {

                    @Override
                    public void onNext(List<NetWatchAccount> netWatchAccounts) {
                        LogUtil.i(TAG, "MobileServiceImpl getWatchAccounts() netWatchAccounts =" + netWatchAccounts);
                        final List<WatchAccount> watchAccounts = NetModelConvert.netListToWatchAccounts(netWatchAccounts);
                        if (insertLoginData(mobileAccount, mobileWatches, watchAccounts)) {
                            initAppServices();
                            UIHandlerUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    int count = watchAccounts == null ? 0 : watchAccounts.size();
                                    listener.onSuccess(count);
                                    Router.accountInit();
                                }
                            });
                        } else {
                            // A failed local write reuses the HTTP error path with code 1008 so
                            // the listener sees one failure route.
                            onHttpError(null, new CodeWapper(1008, 1, null));
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException error, final CodeWapper codeWapper) {
                        LogUtil.e("getWatchsByMobileId failed:" + codeWapper);
                        UIHandlerUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailed(codeWapper);
                            }
                        });
                    }
                });
    }

    /**
     * Registers the session as online before any local write: it builds a record from the server
     * account id, that account's stored device id, the program name and the device model, and
     * uploads it on io. Success moves on to initWatchAccounts on the main thread; failure ends the
     * login with the server's code. Init data must carry a mobile account.
     */
    private void reportOnline(final String phoneNumber,
                              final SSOLoginResult loginResult,
                              final InitData initData,
                              final OnLoginListener listener) {
        Observable.just(initData)
                .map(new Func1<InitData, NetMobileAccount>() {
                    @Override
                    public NetMobileAccount call(InitData initData) {
                        return getMobileAccountFromInitData(initData);
                    }

                    NetMobileAccount getMobileAccountFromInitData(InitData initData) {
                        return initData.getMobileAccount();
                    }
                })
                .map(new Func1<NetMobileAccount, NetOnline>() {
                    @Override
                    public NetOnline call(NetMobileAccount netAccount) {
                        return buildNetOnline(netAccount);
                    }

                    NetOnline buildNetOnline(NetMobileAccount netAccount) {
                        NetOnline netOnline = new NetOnline();
                        netOnline.setAccountId(netAccount.getId());
                        netOnline.setDeviceId(HttpDataTool.getInstance(context).getDeviceId(netAccount.getId()));
                        netOnline.setProgram("android");
                        netOnline.setSystem(Build.MODEL);
                        return netOnline;
                    }
                })
                .flatMap(new Func1<NetOnline, Observable<?>>() {
                    @Override
                    public Observable<?> call(NetOnline netOnline) {
                        return uploadOnline(netOnline);
                    }

                    Observable<?> uploadOnline(NetOnline netOnline) {
                        LogUtil.i("netOnline:" + netOnline);
                        return accountHttpServiceProxy.online(netOnline);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        initWatchAccounts(phoneNumber, loginResult, initData, listener);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException error, CodeWapper codeWapper) {
                        LogUtil.e("online failed: " + codeWapper);
                        listener.onFailed(codeWapper);
                    }
                });
    }

    /**
     * Creates the server-side phone account after a 1104 init-data response. The SSO account id
     * must parse as an int, or parseInt throws here before any request starts. Unlike
     * loginWithInitData, this path goes straight to reportOnline without storing grey codes or
     * syncing IM config.
     */
    private void createMobileAccount(final String phoneNumber,
                                     final SSOLoginResult loginResult,
                                     final OnLoginListener listener) {
        int accountId = Integer.parseInt(loginResult.getAccountId());
        accountHttpServiceProxy.createAccount2(phoneNumber, Integer.valueOf(accountId))
                .map(new Func1<NetMobileAccount, NetMobileAccount>() {
                    @Override
                    public NetMobileAccount call(NetMobileAccount netMobileAccount) {
                        return setJoinExperienceIfNeeded(netMobileAccount);
                    }

                    NetMobileAccount setJoinExperienceIfNeeded(NetMobileAccount netMobileAccount) {
                        if (context != null) {
                            SharedTool defaultSharedTool = ShareToolManger.getDefaultInstance(context);
                            // The preference defaults to true, so the opt-out request is sent only
                            // when false was explicitly stored; its result is ignored by the empty
                            // BaseSubscriber.
                            boolean isJoinUserExperience = defaultSharedTool.getBoolean("com.brirevan.watch.register.join.experience", true);
                            LogUtil.e("isJoinUserExperience = "+isJoinUserExperience);
                            if(!isJoinUserExperience && netMobileAccount != null) {
                                setJoinUserExperience(netMobileAccount.getId(), false)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new BaseSubscriber<Object>());
                            }
                        }
                        return netMobileAccount;
                    }
                })
                .flatMap(new Func1<NetMobileAccount, Observable<InitData>>() {
                    @Override
                    public Observable<InitData> call(NetMobileAccount netMobileAccount) {
                        return getInitDataOrAccount(netMobileAccount);
                    }

                    Observable<InitData> getInitDataOrAccount(NetMobileAccount netMobileAccount) {
                        LogUtil.i("create mobile account successful:" + netMobileAccount);
                        // If the created account already carries IM account info, it is wrapped
                        // alone as init data with no watch relations or grey codes; otherwise full
                        // init data is fetched.
                        if (netMobileAccount != null && netMobileAccount.getImAccountInfo() != null) {
                            InitData iniData = new InitData();
                            iniData.setMobileAccount(netMobileAccount);
                            return Observable.just(iniData);
                        } else {
                            return getInitData();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {

                    @Override
                    public void onNext(Object ob) {
                        InitData initData = (InitData) ob;
                        handleInitData(initData);
                    }

                    void handleInitData(InitData initData) {
                        LogUtil.i("create mobile getInitData success:" + initData);
                        reportOnline(phoneNumber, loginResult, initData, listener);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e("create mobile account failed:" + codeWapper);
                        listener.onFailed(codeWapper);
                    }
                });
    }

    @Override
    public void login(final String phoneNumber,
                      String password,
                      String randCode,
                      final OnLoginListener listener) {
        if (listener == null) {
            LogUtil.e("onLoginListener is null.");
            return;
        }
        LogUtil.d("登录账号：" + phoneNumber);
        SSONetServiceImpl.getService(context).login(phoneNumber, password, randCode,
                new SSONetService.OnSSOLoginListener() {
            @Override
            public void onSuccess(SSOLoginResult result) {
                handleSsoLoginResult(result, listener, phoneNumber);
            }

            @Override
            public void onFailed(CodeWapper codeWapper) {
                LogUtil.e("sso login failed:" + codeWapper);
                listener.onFailed(codeWapper);
            }
        });
    }

    /**
     * 验证码登录：成功后与密码登录一样保存账号并初始化数据
     */
    public void loginByRandCode(final String phoneNumber, String areaCode, String randCode, String randCodeId,
                                final OnLoginListener listener) {
        // Code login shares the SSO-success continuation with login and register, so the account
        // is saved and initialised the same way.
        SSONetServiceImpl.getService(context).loginByRandCode(phoneNumber, areaCode, randCode, randCodeId,
                new SSONetService.OnSSOLoginListener() {
            @Override
            public void onSuccess(SSOLoginResult result) {
                handleSsoLoginResult(result, listener, phoneNumber);
            }

            @Override
            public void onFailed(CodeWapper codeWapper) {
                listener.onFailed(codeWapper);
            }
        });
    }

    @Override
    public Observable<Boolean> switchToGreyServer() {
        return getInitData()
                .map(new Func1<InitData, Boolean>() {
                    @Override
                    public Boolean call(InitData initData) {
                        return clearCacheAndUpdate(initData);
                    }

                    Boolean clearCacheAndUpdate(InitData initData) {
                        if (initData == null) {
                            LogUtil.e("initData is null,switchToGreyServer failed");
                            return false;
                        }
                        HttpManager.getInstance(context).clearCache();
                        updateGrayCode(initData);
                        updateH5Urls();
                        return true;
                    }
                })
                .observeOn(Schedulers.io());
    }

    /**
     * Single source of init data for login, account creation, session restore and the grey-server
     * switch.
     */
    private Observable<InitData> getInitData() {
        return accountHttpServiceProxy.getInitData();
    }

    @Override
    public void verifyWeakPassword(String password, final MobileService.OnSSOVerifyWeakPasswordListener listener) {
        LogUtil.d("verifyWeakPassword()");
        SSONetServiceImpl.getService(context).verifyWeakPassword(password, new SSONetService.OnSSOVerifyWeakPasswordListener() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                } else {
                    LogUtil.w("null listener!");
                }

            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                if (listener != null) {
                    listener.onFail(codeWapper);
                } else {
                    LogUtil.w("null listener!");
                }
            }
        });
    }

    @Override
    public void checkAccount(String phoneNumber, String token, final OnHttpRequestResult listener) {
        SSONetServiceImpl.getService(context).checkAccount(phoneNumber, token, new SSONetService.OnSSOCheckAccountListener() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                } else {
                    LogUtil.w("null listener!");
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                if (listener != null) {
                    listener.onFail(codeWapper);
                } else {
                    LogUtil.w("null listener!");
                }
            }
        });
    }

    @Override
    public void getRandCode(String accountId, String phoneNumber, String operator, int model, final OnGetRandCodeListener listener) {
        SSONetServiceImpl.getService(context).getRandCode(accountId, phoneNumber, operator, model,
                new SSONetService.OnSSOGetRandCodeListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (listener != null) {
                            listener.onSuccess(result);
                        } else {
                            LogUtil.w("null listener");
                        }
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        } else {
                            LogUtil.w("null listener");
                        }
                    }
                });
    }

    /**
     * Upserts by auth id: with no row for that id it creates one; otherwise it updates and falls
     * back to create when the update reports false. Only a successful write refreshes the
     * login-status preference. A null account returns false without touching storage.
     */
    private boolean saveMobileAccount(MobileAccount mobileAccount) {
        if (mobileAccount == null) {
            return false;
        }
        boolean success = false;
        if (mobileAccountDao.queryAccountByAuthId(mobileAccount.getAuthId()) == null) {
            success = mobileAccountDao.createAccount(mobileAccount);
        } else {
            success = mobileAccountDao.updateAccount(mobileAccount) || mobileAccountDao.createAccount(mobileAccount);
        }
        if (success) {
            saveAccountStatus(mobileAccount);
        }
        return success;
    }

    /**
     * 创建或更新
     *
     * @param mobileAccounts 待处理的数据
     * @return 创建是否成功
     */
    @Override
    public boolean createOrUpdate(List<MobileAccount> mobileAccounts) {
        if (mobileAccounts == null) {
            return true;
        }
        for (MobileAccount mobileAccount : mobileAccounts) {
            if (!saveMobileAccount(mobileAccount)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void checkRandCode(String phoneNumber, String randCode, final OnCheckRandCodeListener listener) {
        SSONetServiceImpl.getService(context).verifyRandCode(phoneNumber, randCode, new SSONetService.OnSSOVerifyRandCodeListener() {
            @Override
            public void onSuccess(boolean result) {
                if (listener != null) {
                    listener.onSuccess(result);
                } else {
                    LogUtil.w("null listener");
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                if (listener != null) {
                    listener.onFail(codeWapper);
                } else {
                    LogUtil.w("null listener");
                }
            }
        });
    }

    @Override
    public void register(final String phoneNumber,
                         String password,
                         String randCode,
                         String commendUrl,
                         String instanceId,
                         final OnLoginListener listener) {
        SSONetServiceImpl.getService(context).register(phoneNumber, password, randCode, commendUrl, instanceId,
                new SSONetService.OnSSORegisterListener() {
            @Override
            public void onSuccess(SSOLoginResult result) {
                handleSsoLoginResult(result, listener, phoneNumber);
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                if (listener != null) {
                    listener.onFailed(codeWapper);
                } else {
                    LogUtil.w("null listener");
                }
            }
        });
    }

    /**
     * On io it converts the SSO result, publishes it to HttpManager and saves it locally;
     * setHttpAccountInfo runs first so the key and init-data requests carry the new token. On the
     * main thread a failed save ends with code 1008. Otherwise the RSA key is fetched and
     * loginWithInitData runs after both error and completion, so a failed key fetch never blocks
     * login.
     */
    private void handleSsoLoginResult(final SSOLoginResult result,
                                      final OnLoginListener listener,
                                      final String phoneNumber) {
        Observable.just(result).map(new Func1<SSOLoginResult, MobileAccount>() {
            @Override
            public MobileAccount call(SSOLoginResult ssoLoginResult) {
                return toMobileAccount(ssoLoginResult);
            }

            MobileAccount toMobileAccount(SSOLoginResult ssoLoginResult) {
                return NetModelConvert.loginResultToMobileAccount(ssoLoginResult);
            }
        }).map(new Func1<MobileAccount, Boolean>() {
            @Override
            public Boolean call(MobileAccount mobileAccount) {
                return saveAndCheck(mobileAccount);
            }

            Boolean saveAndCheck(MobileAccount mobileAccount) {
                setHttpAccountInfo(context, mobileAccount);
                return saveMobileAccount(mobileAccount);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                if (!aBoolean) {
                    LogUtil.e("write sso token to database failed");
                    CodeWapper codeWapper = new CodeWapper(1008, 1, null);
                    listener.onFailed(codeWapper);
                } else {
                    fetchRsaPublicKey().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<Map<String, Object>>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            LogUtil.e(e);
                            loginWithInitData(phoneNumber, result, listener);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            loginWithInitData(phoneNumber, result, listener);
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtil.e(e);
            }
        });
    }

    @Override
    public void initLoginedData(final OnLoginListener listener) {
        LogUtil.i(TAG, "MobileServiceImpl initLoginedData() ");
        if (listener == null) {
            LogUtil.e("onLoginListener is null");
            return;
        }

        fetchRsaPublicKey().observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Map<String, Object>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listener.onFailed(new CodeWapper(1001, 1, null));
                LogUtil.e(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                initLoginData(listener);
            }
        });

    }

    /**
     * Re-reads init data for the stored session and passes null phone and SSO result, so
     * buildMobileAccount keeps the previous number and login time unset and takes token and auth
     * id from the server account. The chain has no observeOn, which is why initWatchAccounts posts
     * its own listener calls.
     */
    private void initLoginData(final OnLoginListener onLoginListener) {
        LogUtil.i(TAG, "MobileServiceImpl initLoginData() ");
        getInitData().subscribe(new HttpSubscriber<InitData>() {

            @Override
            public void onNext(InitData initData) {
                handleInitData(initData);
            }

            void handleInitData(InitData initData) {
                LogUtil.i(TAG, "MobileServiceImpl initLoginData() onNext -->  initData =" + initData);
                updateGrayCode(initData);
                initWatchAccounts(null, null, initData, onLoginListener);
                //初始化im获取配置
                ImPhoneApi.syncImConfig(initData.getMobileAccount().getId());
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.e("initLoginData failed:" + codeWapper);
                onLoginListener.onFailed(codeWapper);
            }
        });
    }

    @Override
    public void initBindInfo(final String watchId, final OnBindUpdateListener listener) {
        final CodeWapper errorWrapper = new CodeWapper(1008, 1, null);
        HttpSubscriber<WatchAccount> subscriber = new HttpSubscriber<WatchAccount>() {
            // Holds the last emitted account so onCompleted can report it; it stays null when the
            // filter drops every relation.
            private WatchAccount watchAccount;

            @Override
            public void onNext(WatchAccount watchAccount) {
                setWatchAccount(watchAccount);
            }

            @Override
            public void onHttpError(HttpBusinessException error, final CodeWapper codeWapper) {
                LogUtil.e("initBindInfo failed:" + codeWapper);
                // A null error means this was called directly from the io flatMap below, so the
                // call is posted to the main thread; real HTTP errors already arrive there through
                // observeOn.
                if (error != null) {
                    listener.onFailed(codeWapper);
                } else {
                    UIHandlerUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(codeWapper);
                        }
                    });
                }
            }

            @Override
            public void onCompleted() {
                LogUtil.d("initBindInfo onSuccess watchAccount:" + watchAccount);
                listener.onSuccess(watchAccount);
            }

            void setWatchAccount(WatchAccount watchAccount) {
                this.watchAccount = watchAccount;
            }
        };

        MobileAccount mobileAccount = loadLogined();
        if (mobileAccount == null) {
            LogUtil.d("mobileAccount is null");
            return;
        }
        final String mobileId = mobileAccount.getMobileId();

        // Same object as subscriber, held in a final variable so the anonymous flatMap can report
        // a failed local rewrite through it.
        final HttpSubscriber<WatchAccount> finalSubscriber = subscriber;
        MobileWatchServiceImpl.getInstance(context).getAllMobileWatchesByMobileIdAsync(mobileId)
                .flatMap(new Func1<List<MobileWatch>, Observable<MobileWatch>>() {
                    @Override
                    public Observable<MobileWatch> call(List<MobileWatch> mobileWatches) {
                        LogUtil.d("initBindInfo unfiltered mobileWatches:" + mobileWatches);
                        if (!replaceMobileWatches(mobileId, mobileWatches)) {
                            finalSubscriber.onHttpError(null, errorWrapper);
                        }
                        return Observable.from(mobileWatches);
                    }
                })
                .filter(new Func1<MobileWatch, Boolean>() {
                    @Override
                    public Boolean call(MobileWatch mobileWatch) {
                        return isTargetWatch(mobileWatch);
                    }

                    Boolean isTargetWatch(MobileWatch mobileWatch) {
                        // An empty watchId matches nothing. Example: watchId "w1" with relations
                        // [w1 GUARDIAN, w2 ADMIN] passes only w1, so one sync runs.
                        if (!TextUtils.isEmpty(watchId) && TextUtils.equals(mobileWatch.getWatchId(), watchId)) {
                            return isAdminOrGuardian(mobileWatch);
                        }
                        return false;
                    }
                })
                .flatMap(new Func1<MobileWatch, Observable<WatchAccount>>() {
                    @Override
                    public Observable<WatchAccount> call(MobileWatch mobileWatch) {
                        return syncWatchAccount(mobileWatch);
                    }

                    Observable<WatchAccount> syncWatchAccount(MobileWatch mobileWatch) {
                        LogUtil.d("initBindInfo filtered mobileWatches:" + mobileWatch);
                        return WatchServiceImpl.getWatchService(context).syncWatchAccountById(watchId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 设置是否加入用户体验计划
     *
     * @param accountId 账号id
     * @param isJoin    是否加入用户体验计划
     */
    @Override
    public Observable<Object> setJoinUserExperience(String accountId, boolean isJoin) {
        UserExperienceBean experienceBean = new UserExperienceBean();
        experienceBean.setAccountId(accountId);
        experienceBean.setJoin(isJoin ? 1 : 0);
        experienceBean.setModel(AppFunSupportUtil.getBrandVersion());
        return accountHttpServiceProxy.updateUserExperiencePlan(experienceBean);
    }

    /**
     * A missing init component is logged and ignored, so login still reports success without app
     * services.
     */
    private void initAppServices() {
        try {
            IInitService initService = Router.getService(IInitService.class);
            initService.initAPPServiceAndData(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("initAPPServiceAndData fail");
        }
    }

    @Override
    public void loginOut(){
        loadLoginedAsync()
                .filter(new Func1<MobileAccount, Boolean>() {
                    @Override
                    public Boolean call(MobileAccount mobileAccount) {
                        return hasAccount(mobileAccount);
                    }

                    Boolean hasAccount(MobileAccount mobileAccount){
                        return mobileAccount != null;
                    }
                })
                .subscribe(new Action1<MobileAccount>() {
                    @Override
                    public void call(MobileAccount loginedAccount) {
                        logoutLoadedAccount(loginedAccount);
                    }

                    void logoutLoadedAccount(MobileAccount loginedAccount) {
                        logoutAccount(loginedAccount);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * Tears the session down: the login-status preference becomes an empty string, then the bind
     * flag, HTTP cache and IM data source are cleared. The number is kept as the last user, IM
     * goes offline, local accounts are deleted, and HTTP account info is dropped. Notifications,
     * online status and module switches are cleared last, and the router is told about the logout.
     */
    private void logoutAccount(MobileAccount loginedAccount) {
        LogUtil.i("logout current account");
        saveAccountStatus(null);
        AccountUtil.saveHasBindWatch(context, false);
        HttpManager.getInstance(context).clearCache();
        try {
            IInitService initService = Router.getService(IInitService.class);
            initService.exitIMDataSource(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("exitIMDataSource fail");
        }
        if (loginedAccount != null) {
            sharedTool.saveString("last.user", loginedAccount.getNumber());
        } else {
            LogUtil.e("logined mobileAccount is null.");
        }
        // Uses the in-memory account object, so it still has the id and token after clearAccounts
        // deletes the rows below.
        offlineIm(loginedAccount);
        mobileAccountDao.clearAccounts();
        HttpManager.getInstance(context).setAccountInfo((AccountInfo) null);
        // Cancels every notification this app has posted, since they belong to the account being
        // logged out.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        OnlineStaController.getInstance(context).clear();
        ModuleSwitchApi.clearAllModuleSwitch();
        Router.accountLogout();
    }

    /**
     * Sends the IM offline request only when both phone id and token are present; when the
     * response arrives, ImPhoneApi.exit runs whether or not it succeeded.
     */
    private void offlineIm(MobileAccount mobileAccount) {
        if (mobileAccount == null) {
            LogUtil.e("mobileAccount is null.");
            return;
        }
        String mobileId = mobileAccount.getMobileId();
        String token = mobileAccount.getToken();
        if (TextUtils.isEmpty(mobileId) || TextUtils.isEmpty(token)) {
            LogUtil.e("businessId or businessToken is null.");
            return;
        }
        ImPhoneApi.offline(mobileId, token, new OnReceiveListener() {
            @Override
            public void onReceive(PushRequest pushRequest, PushResponse pushResponse) {
                if (pushResponse.isSuccess()) {
                    LogUtil.i("offline success.");
                } else {
                    LogUtil.e("offline error:" + pushResponse.getResponseEntity());
                }
                ImPhoneApi.exit();
            }
        });
    }

    @Override
    public void forgetPassword(String phoneNumber,
                               String instanceId,
                               String code,
                               String newPassword,
                               String commendUrl,
                               final OnHttpRequestResult listener) {
        SSONetServiceImpl.getService(context).resetPassword(phoneNumber, instanceId, code, newPassword, commendUrl,
                new SSONetService.OnSSOResetPasswordListener() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                } else {
                    LogUtil.w("null listener");
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                if (listener != null) {
                    listener.onFail(codeWapper);
                } else {
                    LogUtil.w("null listener");
                }
            }
        });
    }

    @Override
    public void resetFasswordForBindPhone(String phoneNumber,
                                          String instanceId,
                                          String code,
                                          String phoneCode,
                                          String newPassword,
                                          String commendUrl,
                                          final OnResetPasswordForBindPhoneListener listener) {
        SSONetServiceImpl.getService(context).resetPasswordForBindPhone(phoneNumber, instanceId, code, phoneCode, newPassword, commendUrl,
                new SSONetService.OnSSOResetPasswordForBindPhoneListener() {
            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    listener.onSuccess(result);
                } else {
                    LogUtil.w("null listener");
                }
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                if (listener != null) {
                    listener.onFail(codeWapper);
                } else {
                    LogUtil.w("null listener");
                }
            }
        });
    }

    @Override
    public boolean updateByMobileIdAndWatchId(MobileWatch mobileWatch) {
        return false;
    }

    /**
     * 根据手表id获取手机数据列表
     *
     * @param watchId 手表id
     */
    @Override
    public Observable<List<MobileAccount>> getMobileAccountsByWatchId(String watchId) {
        return watchHttpServiceProxy.getMobilesByWatchId(watchId).map(new Func1<List<NetMobileAccount>, List<MobileAccount>>() {
            @Override
            public List<MobileAccount> call(List<NetMobileAccount> netMobileAccounts) {
                return filterMobileAccounts(netMobileAccounts);
            }

            List<MobileAccount> filterMobileAccounts(List<NetMobileAccount> netMobileAccounts){
                if( netMobileAccounts != null && !netMobileAccounts.isEmpty()) {
                    return NetModelConvert.netListToMobileAccounts(netMobileAccounts);
                }
                return null;
            }
        });
    }

    /**
     * 根据手表id获取手机数据列表
     *
     * @param watchId 手表id
     */
    @Override
    public Observable<List<NetMobileAccount>> getNetMobileAccountsByWatchId(String watchId) {
        return watchHttpServiceProxy.getMobilesByWatchId(watchId).map(new Func1<List<NetMobileAccount>, List<NetMobileAccount>>() {
            @Override
            public List<NetMobileAccount> call(List<NetMobileAccount> netMobileAccounts) {
                return filterNetMobileAccounts(netMobileAccounts);
            }

            List<NetMobileAccount> filterNetMobileAccounts(List<NetMobileAccount> netMobileAccounts){
                if( netMobileAccounts != null && !netMobileAccounts.isEmpty()) {
                    return netMobileAccounts;
                }
                return null;
            }
        });
    }

    /**
     * 根据手表id获取手机与手表关系列表
     *
     * @param watchId 手表id
     */
    @Override
    public Observable<List<NetMobileWatch>> getNetMobileWatchsByWatchId(String watchId) {
        return watchHttpServiceProxy.getMobileWatchsByWatchId(watchId).map(new Func1<List<NetMobileWatch>, List<NetMobileWatch>>() {
            @Override
            public List<NetMobileWatch> call(List<NetMobileWatch> netMobileWatches) {
                return filterNetMobileWatchs(netMobileWatches);
            }

            List<NetMobileWatch> filterNetMobileWatchs(List<NetMobileWatch> netMobileWatches){
                if( netMobileWatches != null && !netMobileWatches.isEmpty()) {
                    return netMobileWatches;
                }
                return null;
            }
        });
    }

    /**
     * 根据MobileId返回手机数据
     *
     * @param mobileId 手机id
     */
    @Override
    public Observable<MobileAccount> getMobileAccountByMobileId(String mobileId) {
        return accountHttpServiceProxy.getByMobileId(mobileId).map(new Func1<NetMobileAccount, MobileAccount>() {
            @Override
            public MobileAccount call(NetMobileAccount netMobileAccount) {
                return toMobileAccount(netMobileAccount);
            }

            MobileAccount toMobileAccount(NetMobileAccount netMobileAccount) {
                LogUtil.i("getMobileWatchByMobileId successful:" + netMobileAccount);
                return NetModelConvert.netToMobileAccount(netMobileAccount);
            }
        });
    }

    @Override
    public void updateImportPhonebookSwitch(String mobileId, final String importPhonebookSwitch) {
        Observable.just(mobileId)
                .map(mobileAccountDao.queryAccountFunc())
                .map(new Func1<MobileAccount, MobileAccount>() {
                    @Override
                    public MobileAccount call(MobileAccount mobileAccount) {
                        return applyImportPhonebookSwitch(mobileAccount);
                    }

                    MobileAccount applyImportPhonebookSwitch(MobileAccount mobileAccount) {
                        if(mobileAccount == null) {
                            return null;
                        }
                        mobileAccount.setImportPhonebookSwitch(importPhonebookSwitch);
                        return mobileAccount;
                    }
                })
                .map(mobileAccountDao.updateAccountFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(aBoolean) {
                            LogUtil.i("updateImportPhonebookSwitch successful");
                        } else {
                            LogUtil.e("updateImportPhonebookSwitch failed");
                        }
                    }
                });
    }

    /**
     * Keeps the login-status preference in step with the database: null writes an empty string, an
     * account with a null id or token leaves the stored value unchanged, and otherwise the account
     * is stored as JSON.
     */
    private void saveAccountStatus(MobileAccount mobileAccount) {
        String value;
        if (mobileAccount == null) {
            value = "";
        } else {
            if (mobileAccount.getMobileId() == null || mobileAccount.getToken() == null) {
                return;
            }
            value = JSONUtil.toJSON(mobileAccount);
        }
        LogUtil.i("DispatchPage: save mobileAccount login status");
        sharedTool.saveString("mobile_account_login_status", value);
    }
}
