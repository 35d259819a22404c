/*
 * Runs the app's start-up work on an IntentService worker thread and keeps retrying the account
 * login step until it succeeds or the attempts run out. init prepares the IM data source, applies
 * app config and initialises date handling. It then starts the login attempt and fires off country
 * sync and the analytics filter download. Each attempt goes through startInitProcess2, which
 * either hands a valid account to initLoginData or calls scheduleRetry; scheduleRetry posts a
 * delayed message to InitHandler, which calls startInitProcess2 again. The shared counter time
 * limits the attempts, and connectivityReceiver resets it when the network returns after they are
 * spent.
 */
package com.brirevan.watch;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.brirevan.common.Constants;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.CountryOrRegionApi;
import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.api.account.MobileAccountApi;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.callback.OnLoginListener;
import com.brirevan.component.api.settings.IAppConfigService;
import com.brirevan.component.api.system.AppConstantApi;
import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.im.core.common.utils.ForegroundUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.eventbus.account.InitEvent;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 应用初始化
 */
public class AppInitService extends IntentService {

    private static final String TAG = "AppInitService";
    /**
     * Counts the login attempts started so far. startInitProcess2 raises it, hasRetriesLeft
     * compares it with MAX_RETRY, and onNetworkChanged puts it back to 0.
     */
    private int time = 0;
    /**
     * 最大的重试次数
     */
    private static final int MAX_RETRY = 3;
    /**
     * 每次重试操作之间的时间间隔
     */
    private static final int RETRY_DELAY_MS = 10 * 1000;
    private static final int MSG_START_INIT = 1;

    /**
     * Registered in onCreate and unregistered in onDestroy. It reacts only to connectivity
     * changes, so a restored network can restart attempts that were given up.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                onNetworkChanged();
            }
        }
    };
    /**
     * Built with no Looper argument during construction, so it binds to the thread that creates
     * the service, which for a service is the main thread. Retries therefore run startInitProcess2
     * there, not on the IntentService worker.
     */
    private InitHandler initHandler = new InitHandler(this);

    public AppInitService() {
        super("AppInitService");
    }

    @Override
    public void onCreate() {
        LogUtil.i("AppInitService.super.onCreate start");

        // Priority is raised before super.onCreate starts the IntentService worker thread.
        initForegroundPriority();

        super.onCreate();
        LogUtil.i("AppInitService.super.onCreate finish");

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Passing a permission means only broadcasts from senders holding it are delivered. The
        // null scheduler makes onReceive run on the main thread.
        registerReceiver(connectivityReceiver, filter, Constants.BroadcastPermission.Permission_Name, null);
    }

    private void initForegroundPriority() {
        // Only API 26 and above raise priority; older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ForegroundUtil.raisePriority(this);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, and every intent repeats the whole init
        // sequence.
        init();
    }

    private void init() {
        // A missing application only skips the IM data source; the rest of init still runs.
        XtcApplication application = (XtcApplication) this.getApplication();
        if (application == null) {
            LogUtil.e("application is null.");
        } else {
            application.initImDataSource();
        }

        // 应用信息更新回调处理
        LogUtil.d("checkAndApplyAppConfig on init");
        // A missing config component is logged and does not stop the remaining steps.
        try {
            IAppConfigService appConfigApi = Router.getService(IAppConfigService.class);
            appConfigApi.checkAndApplyAppConfig(this);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "checkAndApplyAppConfig fail", e);
        }

        SystemDateUtil.init(this);

        // Login runs asynchronously, so country sync and the filter download below start without
        // waiting for its result.
        startInitProcess2();

        syncCountryOrRegion();
        // 异步获取大数据埋点过滤列表配置信息
        loadBigDataFilterConfig();
    }

    private void syncCountryOrRegion() {
        try {
            CountryOrRegionApi countryOrRegionApi = Router.getService(CountryOrRegionApi.class);
            countryOrRegionApi.syncCountryCountryOrRegion(getApplicationContext());
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, e);
        }
    }

    /**
     * 异步获取大数据埋点过滤列表配置信息
     */
    private void loadBigDataFilterConfig() {
        // The outcome only sets BehaviorUtil's filter. An HTTP error is logged and never retried.
        AppConstantApi.getAppConstantData(this, "ClientFilterTrace_android")
                .subscribe(new HttpSubscriber<AppConstantData>() {

                    @Override
                    public void onNext(AppConstantData appConstantData) {
                        applyFilterConfig(appConstantData);
                    }

                    // super.onNext runs first so the base subscriber's handling still happens. A
                    // null object, a null value, or a value that is blank after trimming clears
                    // the filter to an empty string. Otherwise the whole AppConstantData object,
                    // not just its value, is serialised to JSON and passed on.
                    protected void applyFilterConfig(AppConstantData appConstantData) {
                        super.onNext(appConstantData);
                        if (appConstantData == null || appConstantData.getV() == null ||
                                TextUtils.isEmpty(appConstantData.getV().trim())) {
                            BehaviorUtil.setFilterFunctions("");
                        } else {
                            LogUtil.d("asyncBigDataFilterConfig() 获取到的大数据埋点过滤列表配置为：" +
                                    appConstantData);
                            String jsonStr = JSONUtil.toJSON(appConstantData);
                            LogUtil.d("asyncBigDataFilterConfig() 获取到的大" +
                                    "数据埋点过滤列表配置 转json之后为：" + jsonStr);

                            BehaviorUtil.setFilterFunctions(jsonStr);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d("asyncBigDataFilterConfig() 获取大数据埋点过滤列表配置 失败：" +
                                codeWapper.code + " 异常为:" + Log.getStackTraceString(e));
                    }
                });
    }

    private void incrementTime() {
        time++;
    }

    /**
     * The counter goes up before the account is read, so the first call makes time 1. Each outcome
     * either continues into initLoginData or ends in scheduleRetry.
     */
    private void startInitProcess2() {
        incrementTime();

        LogUtil.i("AppInitService startInitProcess() ");

        AccountInfoApi.getMobileAccountAsync(getApplicationContext())
                .filter(new Func1<MobileAccount, Boolean>() {

                    // This filter doubles as the branch point. A non-null account with authId
                    // above 0 starts initLoginData and is filtered out, so onNext never sees it. A
                    // null account, or an authId that is null or 0 or less, passes through to
                    // onNext and triggers a retry.
                    @Override
                    public Boolean call(MobileAccount mobileAccount) {
                        if (mobileAccount != null) {
                            Integer authId = mobileAccount.getAuthId();
                            if (authId != null && authId > 0) {
                                LogUtil.d("startInitProcess mobileWatch and authId are not" +
                                        " null");
                                initLoginData();
                                return false;
                            }
                        }
                        LogUtil.w("startInitProcess mobileWatch and authId are null");
                        return true;
                    }
                })
                .subscribe(new BaseSubscriber<MobileAccount>() {
                    @Override
                    public void onNext(MobileAccount mobileAccount) {
                        LogUtil.w("startInitProcess start retry...");
                        scheduleRetry();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.e(e);
                        LogUtil.w("startInitProcess onError start retry...");
                        // An error while reading the account counts as a failed attempt, the same
                        // as a missing authId.
                        scheduleRetry();
                    }
                });
    }

    /**
     * Only onFailed schedules a retry. If the MobileAccountApi component cannot be found, the
     * method returns and this path makes no further attempt.
     */
    private void initLoginData() {
        MobileAccountApi mobileAccountApi = null;

        try {
            mobileAccountApi = Router.getService(MobileAccountApi.class);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "get MobileAccountApi fail", e);
        }

        if (mobileAccountApi == null) {
            LogUtil.w("mobileAccountApi == null");
            return;
        }

        mobileAccountApi.initLoginedData(this, new OnLoginListener() {
            @Override
            public void onSuccess(int i) {

                LogUtil.d("AppInitService startInitProcess initLoginedData onSuccess");
                // InitEvent is posted before the watch list is fetched, so subscribers learn of
                // login success whatever the fetch does.
                EventBus.getDefault().post(new InitEvent());

                // The list is fetched on the io scheduler and delivered on the main thread, where
                // the activity check and startActivity below run.
                AccountInfoApi.getMobileWatchsAsync(AppInitService.this)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<List<MobileWatch>>() {

                            @Override
                            public void onNext(List<MobileWatch> mobileWatches) {
                                LogUtil.d("AppInitService.initLoginData()-->getMobileWatchesAsync(), " +
                                        "mobileWatches = " + mobileWatches);

                                // This stays null when the router has no IAccountActivityStart,
                                // which keeps the bind screen from opening.
                                Class needBindActivityName = null;
                                try {
                                    needBindActivityName = Router.getService(IAccountActivityStart.class).getNeedBindActivityName();
                                } catch (ComponentNotFoundException e) {
                                    LogUtil.e(e);
                                }
                                // The bind screen opens only when its class is available and there
                                // are no watches; a null list and an empty list are treated alike,
                                // and not again while one is open under the bind flow's screens
                                // (a retry that finds the account the user has just registered).
                                if (needBindActivityName != null && (mobileWatches == null || mobileWatches.size() == 0)
                                        && !AppActivityManager.getInstance().isActivityStarted(needBindActivityName)) {
                                    LogUtil.d("AppInitService.initLoginData()-->getMobileWatchesAsync(), " +
                                            "mobileWatches 为空，跳转到提示需要绑定页面 NeedBindActivity");
                                    Intent intent = new Intent();
                                    intent.setComponent(new ComponentName(AppInitService.this, needBindActivityName));
                                    // NEW_TASK is needed to start an activity from a service
                                    // context. SINGLE_TOP avoids stacking a second copy when one
                                    // is already on top.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed watch fetch is only logged; login already succeeded, so
                                // no retry is scheduled.
                                super.onError(e);
                                LogUtil.d("AppInitService.initLoginData()-->getMobileWatchesAsync(), " +
                                        "onError e = " + Log.getStackTraceString(e));
                            }
                        });

            }

            @Override
            public void onFailed(CodeWapper codeWapper) {
                LogUtil.w("AppInitService startInitProcess initLoginedData fail code: " + codeWapper);
                // A login failure uses up an attempt and goes through the same retry limit.
                scheduleRetry();
            }
        });
    }

    /**
     * Acts only when the network is available and the attempts are exhausted (time above
     * MAX_RETRY). The counter then goes back to 0 and a new attempt is scheduled, whose run sets
     * time to 1. While attempts remain, or while the network is down, nothing is scheduled here.
     */
    private void onNetworkChanged() {
        NetworkInfo networkInfo = NetworkUtil.getNetworkInfo(this);
        if (networkInfo != null && networkInfo.isAvailable()) {
            if (!hasRetriesLeft()) {
                time = 0;
                scheduleRetry();
            }
        } else {
            LogUtil.i("network off");
        }
    }

    /**
     * Uses <= so that, with MAX_RETRY at 3, attempts 1 to 3 each get a retry and the fourth
     * failure stops. That makes four attempts in all, 10 seconds apart.
     */
    private boolean hasRetriesLeft() {
        return time <= MAX_RETRY;
    }

    /**
     * Either posts MSG_START_INIT after RETRY_DELAY_MS or, once the limit is passed, shuts down.
     * The handler is detached and its queue cleared before it is dropped, so no message still
     * queued can call back into the service; stopSelf then ends it.
     */
    private void scheduleRetry() {
        if (hasRetriesLeft()) {
            initHandler.sendEmptyMessageDelayed(MSG_START_INIT, RETRY_DELAY_MS);
        } else {
            LogUtil.i("already has try most times, stop try again");
            if (initHandler != null) {
                initHandler.detachService();
                initHandler.removeCallbacksAndMessages(null);
                initHandler = null;
            }
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the service.
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
        LogUtil.i("AppInitService.onDestroy()");
    }

    /**
     * Static so it holds no implicit reference to the service. The explicit reference can be
     * cleared with detachService, after which queued MSG_START_INIT messages only log a warning.
     */
    private static class InitHandler extends Handler {

        private AppInitService service;

        InitHandler(AppInitService service) {
            this.service = service;
        }

        public void detachService() {
            service = null;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MSG_START_INIT triggers work; any other code is logged and ignored.
            switch (msg.what) {
                case MSG_START_INIT:
                    if (service != null)
                        service.startInitProcess2();
                    else
                        LogUtil.w("initService is null!");
                    break;
                default:
                    LogUtil.i("no handler");
                    break;
            }
        }
    }
}
