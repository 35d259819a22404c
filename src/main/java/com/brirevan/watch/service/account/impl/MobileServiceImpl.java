/*
 * Handles the phone-side account: it signs a user in or up through the SSO service, starts the
 * business session, keeps account and watch-binding rows in the local database, and handles
 * sign-out, saved last-login values and grey codes. A login passes through SSO, then
 * loginBusinessServer, which saves the SSO token row. It then fetches the RSA key, loads the init
 * data, marks the account online, and loads watch accounts only when an admin or guardian binding
 * exists. The flow ends with one transaction that writes the account, bindings and watches, after
 * which app services start. The flow runs as chained callbacks, so a failure at any step goes to
 * the same OnLoginListener. State is shared through the SharedTool preferences and the
 * MobileAccountDao.
 */
package com.brirevan.watch.service.account.impl;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirevan.http.httpdns.dnsp.DnsConfig;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.bean.ImHeartConf;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;
import com.brirevan.watch.HttpHeaderHelper;
import com.brirevan.watch.R;
import com.brirevan.watch.WatchSystemService;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.dao.account.mobile.MobileAccountDao;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.watch.net.BusinessException;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.http.okhttp.HttpClient;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.sso.SSONetService;
import com.brirevan.watch.net.sso.bean.SSOAreaCode;
import com.brirevan.watch.net.sso.bean.SSOLoginResult;
import com.brirevan.watch.net.sso.impl.SSONetServiceImpl;
import com.brirevan.watch.net.watch.bean.account.InitData;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.watch.net.watch.bean.account.NetOnline;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.watch.net.watch.bean.account.UserExperienceBean;
import com.brirevan.watch.net.watch.bean.httpdns.HttpDnsInfo;
import com.brirevan.watch.net.watch.http.RsaHttpServiceProxy;
import com.brirevan.watch.net.watch.http.account.MobileAccountHttpServiceProxy;
import com.brirevan.watch.net.watch.http.account.MobileWatchHttpServiceProxy;
import com.brirevan.watch.net.watch.http.httpdns.HttpDnsInfoServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.h5gray.impl.H5GrayServiceImpl;
import com.brirevan.watch.service.paradise.event.IntegralManager;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.watch.view.weichat.manager.DesktopMsgCountTipManager;
import com.brirevan.watch.view.weichat.manager.ReceivedMsgManager;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.sql.SQLException;
import java.util.HashMap;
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
 * 手机用户的实现类
 */

public class MobileServiceImpl extends BusinessService implements MobileService {

    /**
     * Keys read from the map that the public-key request returns: one holds the encryption switch
     * and the other holds the key string. getRsaPublicKey saves both to preferences.
     */
    private static final String RSA_ENC_SWITCH = "encSwitch";
    private static final String RSA_PUBLIC_KEY = "publicKey";
    /**
     * Preference store used by most methods here. It holds the RSA switch and key, the HTTP-DNS
     * settings, the last login number and area code, and the grey codes stored per auth id.
     */
    private SharedTool sharedTool;
    /**
     * Local MobileAccount table. Its connection source also backs the transactions in
     * updateMobileWatchList and insertLoginData, so those multi-table writes share one ORMLite
     * transaction.
     */
    private MobileAccountDao mobileAccountDao;
    /**
     * HTTP proxies, each created once in the constructor with the service context and reused for
     * every request.
     */
    private MobileAccountHttpServiceProxy mobileAccountHttpServiceProxy;
    private MobileWatchHttpServiceProxy mobileWatchHttpServiceProxy;
    private RsaHttpServiceProxy rsaHttpServiceProxy;
    private HttpDnsInfoServiceProxy httpDnsInfoServiceProxy;

    /**
     * The constructor is private, so other classes get the instance from ServiceFactory under this
     * class key and use it through the MobileService interface.
     */
    public static MobileService getInstance(Context context) {
        return (MobileService) ServiceFactory.getBusinessService(context, MobileServiceImpl.class);
    }

    /**
     * Builds every collaborator in one place. None of these fields is reassigned afterwards, so
     * every method works with the same DAO, preferences and proxies.
     */
    private MobileServiceImpl(Context context) {
        super(context);
        sharedTool = SharedTool.getInstance(context);
        mobileAccountDao = new MobileAccountDao(this.context);
        mobileAccountHttpServiceProxy = new MobileAccountHttpServiceProxy(this.context);
        mobileWatchHttpServiceProxy = new MobileWatchHttpServiceProxy(this.context);
        rsaHttpServiceProxy = new RsaHttpServiceProxy(this.context);
        httpDnsInfoServiceProxy = new HttpDnsInfoServiceProxy(this.context);
    }

    @Override
    public Observable<MobileAccount> loadLoginedAsync() {
        // Deferred: the DAO query runs on an io thread only when subscribed, and it emits a single
        // value before completing. getGreyCodeAsync and logoutSync both allow for that value being
        // null.
        return Observable.create(new Observable.OnSubscribe<MobileAccount>() {
            @Override
            public void call(Subscriber<? super MobileAccount> subscriber) {
                subscriber.onNext(mobileAccountDao.queryByLoginStatus(1));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public MobileAccount loadLogined() {
        // Runs the same status-1 query on the caller's thread. getGreyCode and getServerGreyCode
        // depend on it, so they block while the database is read.
        return mobileAccountDao.queryByLoginStatus(1);
    }

    @Override
    public Observable<MobileAccount> loadLastLoginOut() {
        // Same deferred pattern as loadLoginedAsync, but it selects the row whose login status is
        // 2.
        return Observable.create(new Observable.OnSubscribe<MobileAccount>() {
            @Override
            public void call(Subscriber<? super MobileAccount> subscriber) {
                subscriber.onNext(mobileAccountDao.queryByLoginStatus(2));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取 rsa 公钥
     */
    private void getRsaPublicKey() {
        // Fire-and-forget: the result only updates preferences and is not chained to the login
        // flow. Both login paths call this just before initLoginData, and the two requests run
        // independently.
        LogUtil.i("oyp" , "MobileServiceImpl getRsaPublicKey() ");
        rsaHttpServiceProxy.getPublicKey()
                .subscribe(new HttpSubscriber<Map<String, Object>>() {
                    @Override
                    public void onNext(Map<String, Object> response) {
                        LogUtil.i("get rsa public key success:" + response);

                        // The casts expect an Integer under the switch key and a String under the
                        // key entry. A value of another type throws ClassCastException inside
                        // onNext, and neither preference is saved.
                        sharedTool.saveEncSwitch((Integer) response.get(RSA_ENC_SWITCH));
                        sharedTool.saveRsaPublicKey((String) response.get(RSA_PUBLIC_KEY));
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e("get rsa public key failed:" + codeWapper);
                    }
                });
    }

    @Override
    public void getHttpDnsInfo(){
        // Fetches the HTTP-DNS settings. Errors are ignored, so the values saved earlier and
        // already given to DnsConfig stay in effect.
        httpDnsInfoServiceProxy.getHttpDnsInfo()
                .subscribe(new HttpSubscriber<HttpDnsInfo>() {
                    @Override
                    public void onNext(HttpDnsInfo httpDnsInfo) {
                        LogUtil.d("HXQ-get httpDnsInfo："+httpDnsInfo.toString());
                        saveHttpDnsInfo(httpDnsInfo);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {

                    }
                });
    }

    /**
     * The four server values are saved to preferences and then pushed into DnsConfig, so the
     * stored copy and the live resolver settings match.
     */
    private void saveHttpDnsInfo(HttpDnsInfo httpDnsInfo){
        int cacheTime = httpDnsInfo.getCacheTime();
        int dnsSwitch = httpDnsInfo.getDnsSwitch();
        String ip = httpDnsInfo.getIp();
        int ttl = httpDnsInfo.getTtl();

        sharedTool.saveHttpDnsCacheTime(cacheTime);
        sharedTool.saveHttpDnsSwitch(dnsSwitch);
        sharedTool.saveTencentDnsIp(ip);
        sharedTool.saveHttpDnsTtl(ttl);

        //告诉httpdns-sdk缓存时间
        DnsConfig.setCacheTime(cacheTime);
        //告诉httpdns-sdk ttl
        DnsConfig.setCacheTtl(ttl);
        //告诉httpdns-sdk启用httpdns开关
        DnsConfig.setHttpDnsEnabled(dnsSwitch == 1);
        //告诉httpdns-sdk服务地址
        DnsConfig.setDnsServerIp(ip);

        // The map is sized for its single entry. The switch is reported in string form, so a
        // server value of 1 is sent as "1".
        Map<String, String> httpDnsSwitchMap = new HashMap<>(1);
        //httpdns总开关，“0”（关闭）或者“1”（开启）
        httpDnsSwitchMap.put("dnsSwitch", String.valueOf(dnsSwitch));
        //上报httpdns开关
        BehaviorUtil.customEvent(context, "httpdns_info", httpDnsSwitchMap);
    }

    /**
     * 更新手表列表
     *
     * @param mobileId 当前手机id
     * @param mobileWatches 手表列表
     * @return 是否更新成功
     */
    private boolean updateMobileWatchList(String mobileId, List<MobileWatch> mobileWatches) {
        // The delete and the re-insert run in one ORMLite transaction on the account DAO's
        // connection source. callInTransaction rolls back only when the callable throws; a false
        // return is handed back as the result once the transaction finishes.
        ConnectionSource connectionSource = mobileAccountDao.getDao().getConnectionSource();
        TransactionManager transactionManager = new TransactionManager(connectionSource);
        Callable<Boolean> callable = new Callable<Boolean>() {
            public Boolean call() throws Exception {
                MobileWatchService mobileWatchService = MobileWatchServiceImpl.getInstance(context);

                // Replacement is done as delete-then-insert, so the local list matches the given
                // list exactly. For example, local A,B with input B,C leaves B,C.
                if(!mobileWatchService.deleteByMobileId(mobileId)) {
                    LogUtil.e("mobileWatchService deleteByMobileId failed");
                    return false;
                }

                if(!mobileWatchService.createOrUpdate(mobileWatches)) {
                    LogUtil.e("mobileWatchService createOrUpdate failed");
                    return false;
                }

                return true;
            }
        };

        try {
            // A SQLException raised by the transaction is logged, and the method falls through to
            // return false.
            return transactionManager.callInTransaction(callable);
        } catch (SQLException e) {
            LogUtil.e(e);
        }

        return false;
    }

    /**
     * Commits a login in order: clear this mobile's bindings, write the bindings, write the watch
     * accounts, then upsert the account by auth id. initWatchAccounts passes null watch accounts
     * when no admin or guardian binding exists.
     */
    private boolean insertLoginData(MobileAccount mobileAccount, List<MobileWatch> mobileWatches, List<WatchAccount> watchAccounts) {
        ConnectionSource connectionSource = mobileAccountDao.getDao().getConnectionSource();
        TransactionManager transactionManager = new TransactionManager(connectionSource);
        Callable<Boolean> callable = new Callable<Boolean>() {
            public Boolean call() throws Exception {
                MobileWatchService mobileWatchService = MobileWatchServiceImpl.getInstance(context);

                // Old binding rows for this mobile id are removed first, so a binding dropped on
                // the server does not stay in the local table after login.
                if (!mobileWatchService.deleteByMobileId(mobileAccount.getMobileId())) {
                    LogUtil.e("mobileWatchService deleteByMobileId failed");
                    return false;
                }

                if (!mobileWatchService.createOrUpdate(mobileWatches)) {
                    LogUtil.e("mobileWatchService createOrUpdate failed");
                    return false;
                }

                if (!WatchServiceImpl.getInstance(context).createOrUpdate(watchAccounts)) {
                    LogUtil.e("watchService createOrUpdate failed");
                    return false;
                }

                // The account row is written last, after the watch data has gone in, and it is
                // matched by auth id rather than mobile id.
                if (!insertOrUpdateByAuthId(mobileAccount)) {
                    LogUtil.e("insertOrUpdateByAuthId failed");
                    return false;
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
     * 构造 mobileAccount
     *
     * @param ssoLoginResult ssoLoginResult
     */
    private MobileAccount buildMobileAccount(String username,
                                             SSOLoginResult ssoLoginResult,
                                             NetMobileAccount netMobileAccount) {
        // Fields come from three sources, and later ones override earlier ones. Token and authId
        // from the SSO result replace those from the server account: a server token "t1" with an
        // SSO token "t2" ends up as "t2". When username and SSO result are both null, as in
        // initLoginedData, only the server fields are set.
        MobileAccount mobileAccount = new MobileAccount();

        // Status 1 is the value loadLogined and loadLoginedAsync query, so the stored row is what
        // they return afterwards.
        mobileAccount.setLoginStatus(1);

        if(netMobileAccount != null) {
            MobileAccount loginMobile = NetModelConvert.toMobile(netMobileAccount);
            mobileAccount.setMobileId(loginMobile.getMobileId());
            mobileAccount.setIcon(loginMobile.getIcon());
            mobileAccount.setName(loginMobile.getName());
            mobileAccount.setImDialogIds(loginMobile.getImDialogIds());
            mobileAccount.setAuthId(loginMobile.getAuthId());
            mobileAccount.setToken(loginMobile.getToken());
            // The import-phonebook switch is copied straight from the server object, not from the
            // converted account.
            mobileAccount.setImportPhonebookSwitch(netMobileAccount.getImportPhonebookSwitch());
        }

        // Number, login time and max age are set only when a username is given. The restart path
        // passes null, so these stay unset there.
        if(username != null) {
            mobileAccount.setNumber(username);
            mobileAccount.setLoginTime(System.currentTimeMillis());
            mobileAccount.setMaxAge(-1);
        }

        if(ssoLoginResult != null) {
            MobileAccount ssoAccount = NetModelConvert.toMobile(ssoLoginResult);
            mobileAccount.setToken(ssoAccount.getToken());
            mobileAccount.setAuthId(ssoAccount.getAuthId());
        }
        return mobileAccount;
    }

    /**
     * Grey codes are stored per auth id, and getGreyCode and getServerGreyCode read them back for
     * the logged-in account. The init data must carry a mobile account, or reading its auth id
     * fails.
     */
    private void updateGrayCode(InitData initData) {
        LogUtil.i("updateGrayCode on thread:" + Thread.currentThread().getName());
        SharedTool sharedTool = SharedTool.getInstance(context);
        Integer authId = initData.getMobileAccount().getAuthId();
        Integer newGreyCode = initData.getGreyCode();
        sharedTool.saveGreyCode(authId, newGreyCode);
        Integer newServerGreyCode = initData.getServerGreyCode();
        sharedTool.saveServerGreyCode(authId, newServerGreyCode);
        LogUtil.i("updateGrayCode: greyCode=" + newGreyCode + ",serverGreyCode=" + newServerGreyCode);
    }

    /**
     * 初始话登录
     *
     * @param username 用户名
     * @param loginResult sso 登录返回
     * @param onLoginListener 初始化成功
     */
    private void initLoginData(final String username,
                               final SSOLoginResult loginResult,
                               final OnLoginListener onLoginListener) {
        // Callbacks are moved to the main thread, so the toast and the listener calls below run on
        // the UI thread.
        mobileAccountHttpServiceProxy.getInitData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<InitData>() {
                    @Override
                    public void onNext(InitData initData) {
                        // A null payload ends the flow with a login-failed toast.
                        if (initData == null) {
                            ToastUtil.toastNormal(R.string.login_failed, Toast.LENGTH_SHORT);
                            return;
                        }

                        LogUtil.i("getInitData success:" + initData);

                        // just().subscribe with no scheduler runs on the current main thread, in
                        // order. Grey codes are saved before online starts, and the heartbeat is
                        // applied right after online sends its request, without waiting for the
                        // reply.
                        Observable.just(initData)
                                .subscribe(new Action1<InitData>() {
                                    @Override
                                    public void call(InitData initData) {
                                        updateGrayCode(initData);
                                        online(username, loginResult, initData, onLoginListener);
                                        setHeartbeatPeriod(initData.getImHeartConf());
                                    }
                                });
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e("getInitData failed:" + codeWapper);

                        // Server code 1104 sends the flow to createMobileAccount, which then goes
                        // online as usual. Any other code ends the login through the listener.
                        if(codeWapper.code == 1104) {
                            createMobileAccount(username, loginResult, onLoginListener);
                        } else {
                            onLoginListener.onFailed(codeWapper);
                        }
                    }
                });
    }

    /**
     * 是否有管理员或者绑定关系
     * @param mobileWatchs 本地手表绑定列表
     * @return 是否有管理员或者绑定关系
     */
    private boolean isBindWatch(List<MobileWatch> mobileWatchs) {
        // A null or empty list counts as no binding. The scan returns at the first admin or
        // guardian entry, so [other, admin] gives true.
        if(mobileWatchs == null || mobileWatchs.size() == 0) {
            return false;
        }

        for(int i = 0; i < mobileWatchs.size(); i++) {
            if(isAdminOrGuardian(mobileWatchs.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否是管理员或者绑定关系
     *
     * @param mobileWatch 当前的绑定关系
     * @return 是否是管理员或者绑定关系
     */
    private boolean isAdminOrGuardian(MobileWatch mobileWatch) {
        Integer relationType = mobileWatch.getBindType();
        // Compares boxed values with equals against the two relation types. getBindType must not
        // be null here, or calling equals throws.
        return relationType.equals(MobileWatchService.RelationType.ADMIN)
                || relationType.equals(MobileWatchService.RelationType.GUARDIAN);
    }

    private void initWatchAccounts(final String username,
                                   final SSOLoginResult loginResult,
                                   final InitData initData,
                                   final OnLoginListener onLoginListener) {
        // The account and binding list are built up front and made final, so the io-thread closure
        // below can use them.
        final MobileAccount mobileAccount = buildMobileAccount(username,
                loginResult,
                initData.getMobileAccount());
        final List<MobileWatch> mobileWatches = NetModelConvert.toMobileWatchs(initData.getMobileWatchs());
        LogUtil.i("oyp" , "MobileServiceImpl initWatchAccounts() mobileWatches =" + mobileWatches);
        // 如果当前有管理员或者绑定关系 就获取当前的手表列表,否则保存当前的手机账号
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if(!isBindWatch(mobileWatches)) {
                    if(insertLoginData(mobileAccount, mobileWatches, null)) {
                        initAPPServiceAndData();
                        UIHandlerUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoginListener.onSuccess(0);
                            }
                        });
                    } else {
                        UIHandlerUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Code 1008 with the arguments 1 and null is the same failure
                                // value this class builds when a local write fails, also in
                                // getWatchAccounts, loginBusinessServer and initBindInfo.
                                CodeWapper codeWapper = new CodeWapper(1008, 1, null);
                                onLoginListener.onFailed(codeWapper);
                            }
                        });
                    }

                    subscriber.onNext(false);
                } else {
                    subscriber.onNext(true);
                }

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuccess) {
                        if(isSuccess) {
                            getWatchAccounts(username, loginResult, initData, onLoginListener);
                        } else {
                            LogUtil.w("not to get watch accounts.");
                        }
                    }
                });
    }

    /**
     * Rebuilds the account and binding list from the same inputs as initWatchAccounts, so both
     * save paths write identical account fields.
     */
    private void getWatchAccounts(String username,
                                  SSOLoginResult loginResult,
                                  InitData initData,
                                  final OnLoginListener onLoginListener) {
        final MobileAccount mobileAccount = buildMobileAccount(username,
                loginResult,
                initData.getMobileAccount());
        final List<MobileWatch> mobileWatches = NetModelConvert.toMobileWatchs(initData.getMobileWatchs());
        mobileWatchHttpServiceProxy.getWatchsByMobileId(mobileAccount.getMobileId())
                .subscribe(new HttpSubscriber<List<NetWatchAccount>>() {
                    @Override
                    public void onNext(List<NetWatchAccount> netWatchAccounts) {
                        LogUtil.i("oyp" , "MobileServiceImpl getWatchAccounts() netWatchAccounts =" + netWatchAccounts);
                        // The count given to onSuccess is the number of converted watch accounts,
                        // or 0 when conversion returns null. For example, three server watches
                        // lead to onSuccess(3).
                        final List<WatchAccount> watchAccounts = NetModelConvert.toWatchAccounts(netWatchAccounts);

                        if(insertLoginData(mobileAccount, mobileWatches, watchAccounts)) {
                            initAPPServiceAndData();
                            UIHandlerUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    onLoginListener.onSuccess(watchAccounts == null ? 0 : watchAccounts.size());
                                }
                            });
                        } else {
                            // A failed local save goes through this subscriber's own error method,
                            // so the listener gets code 1008 on the main thread just as it would
                            // for a network error.
                            onHttpError(null, new CodeWapper(1008, 1, null));
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, final CodeWapper codeWapper) {
                        LogUtil.e("getWatchsByMobileId failed:" + codeWapper);

                        UIHandlerUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoginListener.onFailed(codeWapper);
                            }
                        });
                    }
                });
    }

    /**
     * The chain takes the server account, builds a NetOnline from its id, the device id saved for
     * that id, the fixed program "android" and the device model, then posts it. Success moves on
     * to initWatchAccounts on the main thread; failure ends the login.
     */
    private void online(final String username,
                        final SSOLoginResult loginResult,
                        final InitData initData,
                        final OnLoginListener onLoginListener) {
        // 通知业务后台已上线
        Observable.just(initData)
                .map(new Func1<InitData, NetMobileAccount>() {
                    @Override
                    public NetMobileAccount call(InitData initData) {
                        return initData.getMobileAccount();
                    }
                })
                .map(new Func1<NetMobileAccount, NetOnline>() {
                    @Override
                    public NetOnline call(NetMobileAccount account) {
                        NetOnline netOnline = new NetOnline();
                        netOnline.setAccountId(account.getId());
                        // The device id is looked up per account id in preferences, so each
                        // account reports its own stored id.
                        netOnline.setDeviceId(SharedTool.getInstance(context).getDeviceId(account.getId()));
                        netOnline.setProgram("android");
                        netOnline.setSystem(Build.MODEL);
                        return netOnline;
                    }
                })
                .flatMap(new Func1<NetOnline, Observable<?>>() {
                    @Override
                    public Observable<?> call(NetOnline netOnline) {
                        LogUtil.i("netOnline:" + netOnline);
                        return mobileAccountHttpServiceProxy.online(netOnline);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The response body is ignored; only a successful reply moves the flow on.
                        initWatchAccounts(username, loginResult, initData, onLoginListener);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e("online failed: " + codeWapper);
                        onLoginListener.onFailed(codeWapper);
                    }
                });
    }

    /**
     * Reached only after the 1104 reply. The SSO account id must be a decimal integer string,
     * since parseInt throws NumberFormatException before any request is made otherwise.
     */
    private void createMobileAccount(final String username,
                                     final SSOLoginResult loginResult,
                                     final OnLoginListener onLoginListener) {
        int authId = Integer.parseInt(loginResult.getAccountId());
        mobileAccountHttpServiceProxy.createAccount(username, authId)
                .map(new Func1<NetMobileAccount, NetMobileAccount>() {
                    @Override
                    public NetMobileAccount call(NetMobileAccount netMobileAccount) {
                        if(context != null) {
                            // The preference defaults to true. Only an explicit false sends the
                            // opt-out for the new account id. That request is fire-and-forget, and
                            // the account passes on unchanged whether it succeeds or not.
                            boolean isJoinUserExperience = SharedTool.getInstance(context).getBoolean("com.brirevan.watch.register.join.experience", true);
                            LogUtil.e("isJoinUserExperience = " + isJoinUserExperience);
                            if(!isJoinUserExperience) {
                                if(netMobileAccount != null) {
                                    setJoinUserExperience(netMobileAccount.getId(), false)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new BaseSubscriber<>());
                                }
                            }
                        }
                        return netMobileAccount;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NetMobileAccount>() {
                    @Override
                    public void onNext(NetMobileAccount netMobileAccount) {
                        LogUtil.i("create mobile account successful:" + netMobileAccount);

                        // The InitData built here holds only the new account; its binding list is
                        // never set. online and initWatchAccounts then run on this minimal data.
                        InitData initData = new InitData();
                        initData.setMobileAccount(netMobileAccount);

                        online(username, loginResult, initData, onLoginListener);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, final CodeWapper codeWapper) {
                        LogUtil.e("create mobile account failed:" + codeWapper);
                        onLoginListener.onFailed(codeWapper);
                    }
                });
    }

    @Override
    public void login(final String username,
                      String password,
                      final String areaCode,
                      final OnLoginListener onLoginListener) {
        // With no listener the method returns before contacting SSO, since every later step
        // reports through it.
        if(onLoginListener == null) {
            LogUtil.e("onLoginListener is null.");
            return;
        }
        
        SSONetServiceImpl.getInstance(context)
                .login(username, password, areaCode,
                        new SSONetService.OnSSOLoginListener() {
                            @Override
                            public void onSuccess(SSOLoginResult ssoLoginResult) {
                                // SSO success continues into loginBusinessServer with the same
                                // username. register uses this same continuation.
                                loginBusinessServer(ssoLoginResult, onLoginListener, username);
                            }

                            @Override
                            public void onFailed(CodeWapper codeWapper) {
                                LogUtil.e("sso login failed:" + codeWapper);

                                onLoginListener.onFailed(codeWapper);
                            }
                        });
    }

    @Override
    public Observable<InitData> getInitData() {
        // Returns the raw init-data request. Unlike the private initLoginData flows, nothing is
        // saved and no grey code or heartbeat is applied.
        return mobileAccountHttpServiceProxy.getInitData();

    }

    @Override
    public void verifyWeakPassword(String password, final OnSSOVerifyWeakPasswordListener listener) {
        LogUtil.d("verifyWeakPassword()");
        SSONetServiceImpl.getInstance(context)
                .verifyWeakPassword(password, new SSONetService.OnSSOVerifyWeakPasswordListener() {
                    @Override
                    public void onSuccess() {
                        if(listener != null) {
                            listener.onSuccess();
                        } else {
                            LogUtil.w("null listener!");
                        }
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        if(listener != null) {
                            listener.onFail(codeWapper);
                        } else {
                            LogUtil.w("null listener!");
                        }
                    }
                });
    }

    @Override
    public void getAreaCodeList(final OnSSOGetAreaCodeListListener listener) {
        // On success the caller gets the area-code list exactly as the SSO service returned it.
        SSONetServiceImpl.getInstance(context)
                .getAreaCodeList(new SSONetService.OnSSOGetAreaCodeListListener() {
                    @Override
                    public void onSuccess(List<SSOAreaCode> areaCodeList) {
                        if(listener != null) {
                            listener.onSuccess(areaCodeList);
                        } else {
                            LogUtil.w("null listener!");
                        }
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        if(listener != null) {
                            listener.onFail(codeWapper);
                        } else {
                            LogUtil.w("null listener!");
                        }
                    }
                });
    }

    @Override
    public void checkAccount(String username,
                             String areaCode,
                             final OnCheckAccountListener listener) {
        // Only a success-or-fail signal comes back; no account data is relayed.
        SSONetServiceImpl.getInstance(context)
                .checkAccount(username, areaCode,
                        new SSONetService.OnSSOCheckAccountListener() {
                            @Override
                            public void onSuccess() {
                                if(listener != null) {
                                    listener.onSuccess();
                                } else {
                                    LogUtil.w("null listener!");
                                }
                            }

                            @Override
                            public void onFail(CodeWapper codeWapper) {
                                if(listener != null) {
                                    listener.onFail(codeWapper);
                                } else {
                                    LogUtil.w("null listener!");
                                }
                            }
                        });
    }

    @Override
    public void getRandCode(String username,
                            String areaCode,
                            String verifyCode,
                            int busType,
                            final OnGetRandCodeListener listener) {
        // On success the caller receives the verifyId string that the SSO service returned for
        // this code request.
        SSONetServiceImpl.getInstance(context)
                .getRandCode(username, areaCode, verifyCode, busType,
                        new SSONetService.OnSSOGetRandCodeListener() {
                            @Override
                            public void onSuccess(String verifyId) {
                                if(listener != null) {
                                    listener.onSuccess(verifyId);
                                } else {
                                    LogUtil.w("null listener");
                                }
                            }

                            @Override
                            public void onFail(CodeWapper codeWapper) {
                                if(listener != null) {
                                    listener.onFail(codeWapper);
                                } else {
                                    LogUtil.w("null listener");
                                }
                            }
                        });
    }

    /**
     * Creates a row when none exists for the auth id. Otherwise it updates that row, and if the
     * update returns false it tries a create instead. A null account returns false without
     * touching the DAO.
     */
    private boolean insertOrUpdateByAuthId(MobileAccount mobileAccount) {
        if(mobileAccount != null) {
            if(mobileAccountDao.queryByAuthId(mobileAccount.getAuthId()) == null) {
                return mobileAccountDao.create(mobileAccount);
            } else {
                return mobileAccountDao.updateByAuthId(mobileAccount) ||
                        mobileAccountDao.create(mobileAccount);
            }
        }

        return false;
    }

    @Override
    public boolean removeByMobileId(String mobileId) {
        return mobileAccountDao.deleteByMobileId(mobileId);
    }

    @Override
    public MobileAccount getByMobileIdFromDB(String mobileId) {
        return mobileAccountDao.queryByMobileId(mobileId);
    }

    /**
     * Follows the same insert-or-update rule by auth id and is used by the two list methods below.
     */
    private boolean createOrUpdate(MobileAccount mobileAccount) {
        if(mobileAccount != null) {
            if(mobileAccountDao.queryByAuthId(mobileAccount.getAuthId()) == null) {
                return mobileAccountDao.create(mobileAccount);
            } else {
                return mobileAccountDao.updateByAuthId(mobileAccount) ||
                        mobileAccountDao.create(mobileAccount);
            }
        }

        return false;
    }

    @Override
    public boolean createOrUpdate(List<MobileAccount> mobileAccounts) {
        // Stops at the first failure, and accounts written before it stay written. A null or empty
        // list returns true.
        if(mobileAccounts != null) {
            for(MobileAccount account:mobileAccounts) {
                if(!createOrUpdate(account)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public Observable<Boolean> createOrUpdateAsync(List<MobileAccount> mobileAccounts) {
        // A null list becomes an error signal, while an empty list reaches all() and emits true.
        if(mobileAccounts == null) {
            return Observable.error(new BusinessException("mobileAccounts is null"));
        }

        // all() emits false at the first failed write and unsubscribes upstream, so later accounts
        // are not written. For example, [ok, fail, ok] leaves the third unsaved.
        return Observable.from(mobileAccounts)
                .map(new Func1<MobileAccount, Boolean>() {
                    @Override
                    public Boolean call(final MobileAccount mobileAccount) {
                        return createOrUpdate(mobileAccount);
                    }
                })
                .all(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean isSuccess) {
                        return isSuccess;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public void checkRandCode(String username, String randCode, final OnCheckRandCodeListener listener) {
        SSONetServiceImpl.getInstance(context)
                .verifyRandCode(username, randCode, new SSONetService.OnSSOVerifyRandCodeListener() {
                    @Override
                    public void onSuccess(boolean isPass) {
                        // isPass is handed to the caller as reported by the SSO check, even when
                        // it is false.
                        if(listener != null) {
                            listener.onSuccess(isPass);
                        } else {
                            LogUtil.w("null listener");
                        }
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        if(listener != null) {
                            listener.onFail(codeWapper);
                        } else {
                            LogUtil.w("null listener");
                        }
                    }
                });
    }

    @Override
    public void register(final String username,
                         String password,
                         String areaCode,
                         String verifyCode,
                         String recommendMobile,
                         final OnLoginListener onLoginListener) {
        // A successful registration returns an SSO login result, which goes through the same
        // loginBusinessServer path as a normal login.
        SSONetServiceImpl.getInstance(context)
                .register(username, password, areaCode, verifyCode, recommendMobile,
                        new SSONetService.OnSSORegisterListener() {
                            @Override
                            public void onSuccess(SSOLoginResult ssoLoginResult) {
                                loginBusinessServer(ssoLoginResult, onLoginListener, username);
                            }

                            @Override
                            public void onFail(CodeWapper codeWapper) {
                                if(onLoginListener != null) {
                                    onLoginListener.onFailed(codeWapper);
                                } else {
                                    LogUtil.w("null listener");
                                }
                            }
                        });
    }

    /**
     * The SSO result is saved as an account row, keyed by auth id and holding the SSO token, on an
     * io thread. Back on the main thread, success starts both the RSA-key fetch and the init-data
     * load.
     */
    private void loginBusinessServer(final SSOLoginResult loginResult,
                                     final OnLoginListener onLoginListener,
                                     final String username) {
        Observable.just(loginResult)
                .map(new Func1<SSOLoginResult, MobileAccount>() {
                    @Override
                    public MobileAccount call(SSOLoginResult ssoLoginResult) {
                        return NetModelConvert.toMobile(ssoLoginResult);
                    }
                })
                .map(new Func1<MobileAccount, Boolean>() {
                    @Override
                    public Boolean call(MobileAccount mobileAccount) {
                        return insertOrUpdateByAuthId(mobileAccount);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isSuccess) {
                        // A failed local write stops the flow here with code 1008, before any
                        // business-server request is made.
                        if(!isSuccess) {
                            LogUtil.e("write sso token to database failed");

                            CodeWapper codeWapper = new CodeWapper(1008, 1, null);
                            onLoginListener.onFailed(codeWapper);
                        } else {
                            getRsaPublicKey();
                            initLoginData(username, loginResult, onLoginListener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only passed to BaseSubscriber; the login listener is not
                        // called from this path.
                        super.onError(e);
                    }
                });
    }

    /**
     * Used when a session already exists: SSO is skipped and init data is loaded straight away.
     * The wrapper listener posts both results to the main thread, since the init request below has
     * no observeOn.
     */
    @Override
    public void initLoginedData(final OnLoginListener onLoginListener) {
        LogUtil.i("oyp" , "MobileServiceImpl initLoginedData() ");
        if(onLoginListener == null) {
            LogUtil.e("onLoginListener is null");
            return;
        }

        getRsaPublicKey();

        initLoginData(new OnLoginListener() {
            @Override
            public void onSuccess(final int imGroupCnt) {
                UIHandlerUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoginListener.onSuccess(imGroupCnt);
                    }
                });
            }

            @Override
            public void onFailed(final CodeWapper codeWapper) {
                UIHandlerUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoginListener.onFailed(codeWapper);
                    }
                });
            }
        });
    }

    /**
     * 初始话登录
     *
     * @param onLoginListener 回调函数
     */
    private void initLoginData(final OnLoginListener onLoginListener) {
        // No username or SSO result is passed on, so buildMobileAccount keeps only the server's
        // account fields. Unlike the login variant, every error code here fails the listener, with
        // no account-creation fallback.
        LogUtil.i("oyp" , "MobileServiceImpl initLoginData() ");
        mobileAccountHttpServiceProxy.getInitData()
                .subscribe(new HttpSubscriber<InitData>() {
                    @Override
                    public void onNext(InitData initData) {
                        LogUtil.i("oyp" , "MobileServiceImpl initLoginData() onNext -->  initData =" + initData);
                        updateGrayCode(initData);
                        initWatchAccounts(null, null, initData, onLoginListener);
                        setHeartbeatPeriod(initData.getImHeartConf());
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
        // The current mobile id comes from StateManager, and one code-1008 value is prepared in
        // advance for a failed local binding replacement.
        final String mobileId = StateManager.getStateManager().getCurrentMobileId(context);
        final CodeWapper codeWapper = new CodeWapper(1008, 1, null);

        // Keeps the last emitted watch account and reports it when the stream completes. If the
        // filter drops every binding, for example when watchId is empty, onSuccess receives null.
        HttpSubscriber<WatchAccount> httpSubscriber = new HttpSubscriber<WatchAccount>() {
            private WatchAccount watchAccount;

            @Override
            public void onHttpError(HttpBusinessException e, final CodeWapper codeWapper) {
                LogUtil.e("initBindInfo failed:" + codeWapper);

                // A non-null exception comes through the main-thread subscription, so the listener
                // is called directly. A null one marks the call made from the io-thread flatMap,
                // so it is posted to the main thread.
                if(e != null) {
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

            @Override
            public void onNext(WatchAccount watchAccount) {
                this.watchAccount = watchAccount;
            }
        };

        // Loads every binding for the mobile, replaces the local binding table with it, keeps only
        // the entry for watchId with an admin or guardian relation, and syncs that watch account.
        MobileWatchServiceImpl.getInstance(context)
                .getAllMobileWatchesByMobileIdAsync(mobileId)
                .flatMap(new Func1<List<MobileWatch>, Observable<MobileWatch>>() {
                    @Override
                    public Observable<MobileWatch> call(List<MobileWatch> mobileWatches) {
                        LogUtil.d("initBindInfo unfiltered mobileWatches:" + mobileWatches);
                        if(!updateMobileWatchList(mobileId, mobileWatches)) {
                            httpSubscriber.onHttpError(null, codeWapper);
                        }
                        // The bindings are still emitted after a failed local replacement, so
                        // filtering and syncing continue.
                        return Observable.from(mobileWatches);
                    }
                })
                .filter(new Func1<MobileWatch, Boolean>() {
                    @Override
                    public Boolean call(MobileWatch mobileWatch) {
                        if(TextUtils.isEmpty(watchId) ||
                                !TextUtils.equals(mobileWatch.getWatchId(), watchId)) {
                            return false;
                        }

                        return isAdminOrGuardian(mobileWatch);
                    }
                })
                .flatMap(new Func1<MobileWatch, Observable<WatchAccount>>() {
                    @Override
                    public Observable<WatchAccount> call(MobileWatch mobileWatch) {
                        LogUtil.d("initBindInfo filtered mobileWatches:" + mobileWatch);
                        return WatchServiceImpl.getInstance(context)
                                .syncWatchAccountById(watchId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpSubscriber);
    }

    @Override
    public Observable<Object> setJoinUserExperience(String accountId, boolean isJoinUserExperience) {
        // The boolean is sent as 1 or 0, and the model field is always the literal "A".
        UserExperienceBean userExperienceBean = new UserExperienceBean();
        userExperienceBean.setAccountId(accountId);
        userExperienceBean.setJoin(isJoinUserExperience ? 1 : 0);
        userExperienceBean.setModel("A");
        return mobileAccountHttpServiceProxy.setJoinUserExperiencePlan(userExperienceBean);
    }

    /**
     * Parses the heartbeat JSON and applies it only when all four values are positive; min 0
     * leaves the push client as it was. Note the argument order: current period before step.
     */
    private void setHeartbeatPeriod(String imHeartConfJson) {
        ImHeartConf imHeartConf = JSONUtil.fromJSON(imHeartConfJson, ImHeartConf.class);
        LogUtil.i("imHeartConf:" + imHeartConf);
        if(imHeartConf != null) {
            int minHeart = imHeartConf.getMinHeart();
            int maxHeart = imHeartConf.getMaxHeart();
            int heartStep = imHeartConf.getHeartStep();
            int curHeart = imHeartConf.getCurHeart();
            if(minHeart > 0 && maxHeart > 0 && heartStep > 0 && curHeart > 0) {
                SyncPushClient.setHeartbeatPeriod(minHeart, maxHeart, curHeart, heartStep);
            }
        }
    }

    /**
     * Runs after a successful login save. It starts WatchSystemService with mode value 2, fetches
     * the H5 URL list, and sets the launcher badge to the unread message count.
     */
    private void initAPPServiceAndData() {
        WatchSystemService.start(context, 2);
        H5GrayServiceImpl.getInstance(context).getAllH5UrlFromServer();
        DesktopMsgCountTipManager.getInstance().setAppBadgeCount(context, ReceivedMsgManager.getWeiChatUnreadMsgAllCount(context));
    }

    @Override
    public void loginOut() {
        // The account is loaded and logoutSync runs on the io thread from loadLoginedAsync. Errors
        // are only logged.
        loadLoginedAsync().subscribe(new Action1<MobileAccount>() {
            @Override
            public void call(MobileAccount mobileAccount) {
                logoutSync(mobileAccount);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e(throwable);
            }
        });
    }

    /**
     * 注销
     */
    public void logoutSync(MobileAccount mobileAccount) {
        //清除桌面角标
        DesktopMsgCountTipManager.getInstance().setAppBadgeCount(context, 0);
        //清除http缓存
        HttpClient.getInstance(context).clearCache();
        ((XtcApplication) context.getApplicationContext()).exitIMDataSource();
        // The number is saved as the last user before the account rows are deleted below, so
        // getLastLoginNumber still returns it after logout.
        if(mobileAccount != null) {
            sharedTool.saveString("last.user", mobileAccount.getNumber());
            sharedTool.saveMobileNum(AccountUtil.getCurrentMobileNum());
        } else {
            LogUtil.e("logined mobileAccount is null.");
        }

        // Uses the id and token of the passed-in account object, so it does not depend on the rows
        // deleted next.
        offlineIM(mobileAccount);

        // Removes every local account row, so loadLogined finds no logged-in account afterwards.
        mobileAccountDao.deleteAccounts();

        HttpHeaderHelper.getInstance(context).clear();
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted before releasing IntegralManager.
        notificationManager.cancelAll();
        IntegralManager.release();
    }

    /**
     * Skips the offline call when the account, its mobile id or its token is missing. Otherwise it
     * exits the push client in the callback, whether offline succeeded or not.
     */
    private void offlineIM(MobileAccount mobileAccount) {
        if(mobileAccount == null) {
            LogUtil.e("mobileAccount is null.");
            return;
        }

        String businessId = mobileAccount.getMobileId();
        String businessToken = mobileAccount.getToken();
        if(TextUtils.isEmpty(businessId) || TextUtils.isEmpty(businessToken)) {
            LogUtil.e("businessId or businessToken is null.");
            return;
        }

        SyncPushClient.offline(businessId, businessToken, new OnReceiveListener() {
            @Override
            public void onReceive(Request request, Response response) {
                if(response.isSuccess()) {
                    LogUtil.i("offline success.");
                } else {
                    LogUtil.e("offline error:" + response.getResponseEntity());
                }
                SyncPushClient.exit();
            }
        });
    }

    @Override
    public boolean setLastLoginNumber(String lastLoginNumber) {
        // Shares the "last.user" key with logoutSync and getLastLoginNumber. The boolean result is
        // whatever SharedTool reports for the save.
        return sharedTool.saveString("last.user", lastLoginNumber);
    }

    @Override
    public Observable<Boolean> setLastLoginNumberAsync(String lastLoginNumber) {
        // Same write as setLastLoginNumber, but it runs on an io thread when subscribed.
        return Observable.just(lastLoginNumber)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String lastLoginNumber) {
                        return sharedTool.saveString("last.user", lastLoginNumber);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public String getLastLoginNumber() {
        return sharedTool.getString("last.user");
    }

    @Override
    public boolean setLastLoginAreaCode(String lastLoginAreaCode) {
        // The area code is stored under its own key and read back by getLastLoginAreaCode.
        return sharedTool.saveString("last.area.code", lastLoginAreaCode);
    }

    @Override
    public String getLastLoginAreaCode() {
        return sharedTool.getString("last.area.code");
    }

    @Override
    public Observable<String> getLastLoginNumberAsync() {
        // Deferred read of "last.user" on an io thread, emitting one value and then completing.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(sharedTool.getString("last.user"));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void forgetPassword(String username,
                               String areaCode,
                               String verifyCode,
                               String password,
                               String confirmPassword,
                               final OnResetPasswordListener listener) {
        // Both passwords are sent to SSO as given; no comparison is made here before the request.
        SSONetServiceImpl.getInstance(context)
                .resetPassword(username, areaCode, verifyCode, password, confirmPassword,
                        new SSONetService.OnSSOResetPasswordListener() {
                            @Override
                            public void onSuccess() {
                                if(listener != null) {
                                    listener.onSuccess();
                                } else {
                                    LogUtil.w("null listener");
                                }
                            }

                            @Override
                            public void onFail(CodeWapper codeWapper) {
                                if(listener != null) {
                                    listener.onFail(codeWapper);
                                } else {
                                    LogUtil.w("null listener");
                                }
                            }
                        });
    }

    @Override
    public void resetFasswordForBindPhone(String username,
                                          String verifyCode,
                                          String password,
                                          String bindUsername,
                                          String bindAreaCode,
                                          String bindVerifyCode,
                                          final OnResetPasswordForBindPhoneListener listener) {
        // Success returns the bindAuthCode issued by the SSO service to the caller.
        SSONetServiceImpl.getInstance(context)
                .resetPasswordForBindPhone(username, verifyCode, password, bindUsername, bindAreaCode, bindVerifyCode,
                        new SSONetService.OnSSOResetPasswordForBindPhoneListener() {
                            @Override
                            public void onSuccess(String bindAuthCode) {
                                if(listener != null) {
                                    listener.onSuccess(bindAuthCode);
                                } else {
                                    LogUtil.w("null listener");
                                }
                            }

                            @Override
                            public void onFail(CodeWapper codeWapper) {
                                if(listener != null) {
                                    listener.onFail(codeWapper);
                                } else {
                                    LogUtil.w("null listener");
                                }
                            }
                        });
    }

    @Override
    public Observable<List<MobileAccount>> getMobileAccountsByWatchId(String watchId) {
        return mobileWatchHttpServiceProxy.getMobilesByWatchId(watchId)
                .map(new Func1<List<NetMobileAccount>, List<MobileAccount>>() {
                    @Override
                    public List<MobileAccount> call(List<NetMobileAccount> netMobileAccounts) {
                        // A null or empty server list maps to null rather than an empty list, so
                        // subscribers must check for null.
                        return netMobileAccounts != null && !netMobileAccounts.isEmpty() ?
                                NetModelConvert.toMobileAccounts(netMobileAccounts) : null;
                    }
                });
    }

    @Override
    public void getMobileAccountByMobileId(String mobileId,
                                           final OnGetMobileAccountByMobileIdListener listener) {
        // With no listener the request is not sent at all.
        if(listener == null) {
            LogUtil.e("null listener");
            return;
        }
        
        mobileAccountHttpServiceProxy.getByMobileId(mobileId)
                .subscribe(new HttpSubscriber<NetMobileAccount>() {
                    @Override
                    public void onNext(NetMobileAccount netMobileAccount) {
                        LogUtil.i("getByMobileId successful:" + netMobileAccount);
                        MobileAccount mobileAccount = NetModelConvert.toMobile(netMobileAccount);
                        listener.onSuccess(mobileAccount);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e("getByMobileId failed:" + codeWapper);
                        listener.onFail(codeWapper);
                    }
                });
    }

    @Override
    public void updateImportPhonebookSwitch(String mobileId, final String importPhonebookSwitch) {
        // Reads the row by mobile id on an io thread, sets the switch, and writes the row back by
        // auth id. When no row exists, null goes on to the update function.
        Observable.just(mobileId)
                .map(mobileAccountDao.queryByMobileIdFunc())
                .map(new Func1<MobileAccount, MobileAccount>() {
                    @Override
                    public MobileAccount call(MobileAccount mobileAccount) {
                        if(mobileAccount == null) {
                            return null;
                        }

                        mobileAccount.setImportPhonebookSwitch(importPhonebookSwitch);
                        return mobileAccount;
                    }
                })
                .map(mobileAccountDao.updateByAuthIdFunc())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isUpdateSuccess) {
                        if(isUpdateSuccess) {
                            LogUtil.i("updateImportPhonebookSwitch successful");
                        } else {
                            LogUtil.e("updateImportPhonebookSwitch failed");
                        }
                    }
                });
    }

    @Override
    public Observable<Integer> getGreyCodeAsync() {
        // Returns 0 when there is no logged-in account, no auth id or no stored code. A
        // non-numeric stored value makes Integer.valueOf throw, and the subscriber receives that
        // as an error.
        return loadLoginedAsync().map(new Func1<MobileAccount, Integer>() {
            @Override
            public Integer call(MobileAccount mobileAccount) {
                if (mobileAccount == null || mobileAccount.getAuthId() == null) {
                    return 0;
                }
                String greyCodeStr = sharedTool.getGreyCode(mobileAccount.getAuthId());
                return greyCodeStr == null ? 0 : Integer.valueOf(greyCodeStr);
            }
        });
    }

    /**
     * Synchronous version: a stored "3" gives 3, while a missing account, missing value or
     * unparseable value such as "abc" gives 0.
     */
    @Override
    public int getGreyCode() {
        MobileAccount account = loadLogined();
        if (account == null || account.getAuthId() == null) {
            return 0;
        }
        String greyCodeStr = sharedTool.getGreyCode(account.getAuthId());
        if (greyCodeStr != null) {
            try {
                return Integer.parseInt(greyCodeStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Same lookup and fallback as getGreyCode, but it reads the server grey code saved by
     * updateGrayCode.
     */
    @Override
    public int getServerGreyCode() {
        MobileAccount account = loadLogined();
        if (account == null || account.getAuthId() == null) {
            return 0;
        }
        String greyCodeStr = sharedTool.getServerGreyCode(account.getAuthId());
        if (greyCodeStr != null) {
            try {
                return Integer.parseInt(greyCodeStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

}
