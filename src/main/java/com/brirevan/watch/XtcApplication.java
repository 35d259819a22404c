/*
 * Application entry point that decides, from the runtime permission check and which activity sits
 * at the base of the top task, how much start-up work to do in the current process. Full set-up
 * runs through init(), which calls initCommonProcess() (toasts, crash handling, file folders, then
 * logging and behaviour reporting on an IO thread), the log monitor, third-party services and
 * push. Lifecycle callbacks keep a count of started activities and turn it into a
 * foreground/background state. That state starts or stops the performance monitors and is pushed
 * to PopupActivityManager and to registered listeners. A separate path builds IM data-source
 * configs from the stored account and watch list and rebuilds them when those records change in
 * the database.
 */
package com.brirevan.watch;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.brirevan.bigdata.collector.BehaviorCollector;
import com.brirevan.bigdata.report.ReportController;
import com.brirevan.bigdata.report.config.ReportConfig;
import com.brirevan.common.AppStartBehavior;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.base.Computor;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.AppUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.constant.RelationType;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.component.api.imphone.bean.DataSource;
import com.brirevan.component.api.imphone.bean.DataSourceConfig;
import com.brirevan.component.api.watch.OnBackgroundStatusChangeListener;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.data.phone.file.FileConfig;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.phone.IMPhone;
import com.brirevan.log.ILogger;
import com.brirevan.log.LogConfig;
import com.brirevan.log.LogUtil;
import com.brirevan.log.crash.CrashHandler;
import com.brirevan.log.crash.CrashListener;
import com.brirevan.snmonitor.SNMRegister;
import com.brirevan.snmonitor.collector.MonitorManager;
import com.brirevan.snmonitor.collector.config.DynamicConfigImpl;
import com.brirevan.snmonitor.collector.log.LogCollectorConfig;
import com.brirevan.snmonitor.collector.log.LogCollectorMonitor;
import com.brirevan.snmonitor.collector.monitor.thread.ThreadPoolMonitor;
import com.brirevan.snmonitor.collector.monitor.thread.config.BaseThreadPoolConfig;
import com.brirevan.snmonitor.collector.monitor.thread.config.ThreadPoolConfig;
import com.brirevan.snmonitor.collector.monitor.thread.monitorimpl.IOMonitorManager;
import com.brirevan.snmonitor.collector.monitor.thread.monitorimpl.customScheduler.LimitCoreThreadPool;
import com.brirevan.snmonitor.collector.monitor.trace.ChoreographerMonitor;
import com.brirevan.snmonitor.collector.monitor.trace.TraceConfig;
import com.brirevan.snmonitor.collector.utils.ProcessUtil;
import com.brirevan.watch.dao.ormlite.EncryptDatabase;
import com.brirevan.watch.util.MultiChannelUtil;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class XtcApplication extends Application {
    private static final String TAG = "XtcApplication";

    /**
     * Null until onCreate() stores this. onConfigurationChanged() and
     * updateApplicationContextAndReInit() later replace it with the language-wrapped context from
     * SystemLanguageUtil, so it is not always the Application instance itself.
     */
    public static Context mContext;

    /**
     * 应用程序是否在后台状态
     */
    public static boolean isBackground = true;

    /**
     * The behaviour collector that initBehaviorReport hands to BehaviorUtil.
     */
    private static BehaviorCollector behaviorCollector;

    /**
     * 首页 UI 是否可用
     */
    private boolean homepageUseable = true;

    /**
     * Created lazily on the first initImDataSource() call and then reused, so
     * unregisterDaoListener() can remove the same instance that was registered.
     */
    private DaoListener daoListener;
    /**
     * Guards initImDataSource() against registering twice. It is set there and cleared in
     * unregisterDaoListener(), which also returns early while it is false.
     */
    private boolean imDataSourceInited;
    /**
     * Stays null until the first setOnBackgroundStatusChangeListener() call. Duplicates are
     * allowed, so a listener added twice is notified twice per change.
     */
    private List<OnBackgroundStatusChangeListener> backgroundListeners;

    /**
     * 启动中的Activity数量
     */
    private int startedActivityCount = 0;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.d(TAG, "onConfigurationChanged");
        AppFunSupportUtil.setApkType("xtc");
        SystemLanguageUtil.setConfiguration(getApplicationContext());
        mContext = SystemLanguageUtil.attachBaseContext(mContext);
        init();
        // The getResources() override below resets a non-default font scale back to 1. Calling it
        // here applies that reset as soon as the system font size changes.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // Pins fontScale to 1 so the system font-size setting never scales the app's text. The
        // Configuration returned by the Resources is edited directly and then pushed back with
        // updateConfiguration; a failure is only logged.
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;
            try {
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            } catch (Exception e) {
                LogUtil.e(TAG, "res.updateConfiguration fail", e);
            }
        }
        return res;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.d(TAG, "onTrimMemory:" + level);
        // MODERATE does nothing. LOW and CRITICAL drop Fresco's memory caches before asking for a
        // GC. The hidden/background/moderate/complete levels only request a GC, and unlisted
        // levels fall to default.
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                try {
                    // Can run before Fresco has been set up, which is why the exception is caught
                    // and only logged.
                    FrescoUtil.clearMemoryCaches();
                } catch (Exception e) {
                    LogUtil.e(TAG, "可能是还没初始化Fresco就触发本逻辑导致异常，可忽略", e);
                }
                System.gc();
                break;
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                System.gc();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Computor.applicationStart();
        AppStartBehavior.setAppStart();
        AppFunSupportUtil.setApkType("xtc");
        // Stored before registerActivityCallbacks() and the folder set-up so that code reading the
        // static context sees this instance.
        XtcApplication.mContext = this;
        registerActivityCallbacks();
        PhoneFolderManager.init(this, AppFunSupportUtil.getApkType());// 需要放在初始化LogUtil之前
        String currentProcessName = AppUtil.getCurProcessName(this);
        LogUtil.i(TAG, "application onCreate on process:" + currentProcessName);

        // True only when the base activity of the top running task is MainActivity;
        // isMainActivityTop() returns false when the task list is unavailable.
        boolean isStackTop = isMainActivityTop();
        // The IO monitor is configured in every process and before the permission check, so it is
        // set up even when onCreate returns early below.
        initIOMonitor();
        if (!PermissionUtil.checkInitPermission(this)) {
            LogUtil.i(TAG, "start application 首次启动，未授权");
            //没有权限时，只在主进程里运行
            if (null != currentProcessName && !currentProcessName.equals(getPackageName())) {
                return;
            }
            if (!isStackTop) {
                // 如果没有授权，启动MainActivity
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            initSNMonitor();
        } else {
            // Permissions are granted but MainActivity is not at the base of the top task, so the
            // full init() runs here.
            if (!isStackTop) {
                LogUtil.i(TAG, "start application，!isStackTop 非正常启动");
                initSNMonitor();
                init();
            } else {
                LogUtil.i(TAG, "start application 正常启动");
                initSNMonitor();
                // In the normal start, secondary processes get only the common set-up, and init()
                // is not called in this branch.
                if (null != currentProcessName && !currentProcessName.equals(getPackageName())) {
                    initCommonProcess();
                }
                // 启动第三方推送
                try {
                    IMPhone.startThirdPush(this, AppFunSupportUtil.isSupportGooglePush());
                } catch (Exception e) {
                    LogUtil.e(TAG, "启动第三方推送失败", e);
                }
            }
        }

        Computor.compute("XtcApplication.onCreate");
    }

    /**
     * Sets "com.brirevan" as the target name list and swaps in a custom IO scheduler. That
     * scheduler is backed by LimitCoreThreadPool built from the fixed arguments shown.
     */
    private void initIOMonitor() {
        List<String> packageList = new ArrayList<>(2);
        packageList.add("com.brirevan");
        // 需要监控的xtc包名
        IOMonitorManager.getInstance().setTargetNameList(packageList);
        // 使用自定义的调度器，并使用自定义线程池，自定义核心线程数
        IOMonitorManager.getInstance().setReplaceIOScheduler(true)
                .setIOThreadPool(LimitCoreThreadPool.getInstance().build(2, 35, 15L, 1000, false));
    }

    /**
     * Does nothing unless isMonitorEnabled() passes. Otherwise it registers a frame
     * (Choreographer) monitor and a thread-pool monitor, starts only the monitors tagged
     * "threadpool", and begins IO piling labelled "app init".
     */
    private void initSNMonitor() {
        if (!isMonitorEnabled()) {
            return;
        }
        LogUtil.i(TAG, "initSNMonitor start...");
        DynamicConfigImpl dynamicConfig = new DynamicConfigImpl("");
        SNMRegister.Builder builder = new SNMRegister.Builder(this);

        TraceConfig traceConfig = new TraceConfig.Builder().dynamicConfig(dynamicConfig).build();

        ThreadPoolConfig config = new ThreadPoolConfig.Builder()
                .baseConfig(new BaseThreadPoolConfig() {
                    // This callback configures the shared IOMonitorManager singleton with
                    // thresholds and logging switches, not the config object that contains it.
                    @Override
                    public void init() {
                        // cost time >= limit ， 打印调用堆栈
                        IOMonitorManager.getInstance().setCostTimeLimit(100L)
                                // 活跃线程数大于xx时,打印堆栈
                                .setThreadActiveCountLimit(20L)
                                // 记录线程池状态信息
                                .setLogThreadPoolInfo(true)
                                // 记录其他线程信息
                                .setLogOtherThreadInfo(true)
                                // 包名
                                .setPackageName(XtcApplication.this.getPackageName())
                                // 监控间隔
                                .setMonitorIntervalTime(10L)
                                // 详细的调用堆栈和等待堆栈
                                .setLogMoreInfo(true)
                                // 开启监控
                                .setMonitorEnable(true)
                                // 不记录重复切换的线程信息
                                .setLogRepeatChangeThread(false)
                                // 打印所有task运行信息
                                .setLogAllTaskRunningInfo(true)
                                .setFilterStack(true)
                        ;
                    }
                })
                .build();

        builder.addMonitor(new ChoreographerMonitor(traceConfig))
                .addMonitor(new ThreadPoolMonitor(config))
                .build();

        // Only the "threadpool" tag starts here. dispatchBackgroundStatus() later stops all
        // monitors on entering the background and starts all of them on returning to the
        // foreground.
        MonitorManager.getInstance().startMonitorByTag("threadpool");
        LogUtil.i(TAG, "initSNMonitor finish");
        IOMonitorManager.getInstance().startPiling("app init");
    }

    /**
     * Runs only in the UI process and only while monitoring is enabled. It keeps monitor logs
     * under the watch log dir in a "monitor" sub-folder, with a cache time of
     * TimeUnit.DAYS.toMillis(7) = 604,800,000 ms.
     */
    private void initSNMonitorLog() {
        if (!isMonitorEnabled()) {
            return;
        }
        LogUtil.i(TAG, "initSNMonitorLog start...");
        if (!ProcessUtil.isUIProcess(this, android.os.Process.myPid())) {
            LogUtil.i(TAG, "not main thread, do not start log monitor...");
            return;
        }
        String logPath = PhoneFolderManager.getWatchLogDir() + "monitor" + File.separator;
        LogCollectorConfig config = new LogCollectorConfig.Builder()
                .setLogFileRootDir(logPath)
                .setDebugLogOpen(false)
                .setPackageName(getPackageName())
                .setLogFileCacheTime(TimeUnit.DAYS.toMillis(7))
                .setEnable(true)
                .build();

        LogCollectorMonitor logCollector = LogCollectorMonitor.getInstance();
        logCollector.setConfig(config);
        // The log collector is only added to MonitorManager here. Starting it depends on a later
        // startAllMonitors() call when the app comes to the foreground.
        MonitorManager.getInstance().addMonitor(logCollector);
    }

    /**
     * Monitoring is a time-limited switch stored in shared preferences. The first check after the
     * switch is turned on sets a deadline one hour ahead. For example, at now = 1,000,000 ms the
     * saved deadline becomes 1,000,000 + 3,600,000 = 4,600,000 and the method returns true.
     */
    private boolean isMonitorEnabled() {
        boolean monitorEnable = ShareToolManger.getDefaultInstance(this).getBoolean("Monitor_Switch", false);

        long deadLineTimeInMs = ShareToolManger.getDefaultInstance(this).getLong("Monitor_Dead_Line", 0);
        long nowTimeInMs = System.currentTimeMillis();

        if (!monitorEnable) {
            LogUtil.i(TAG, "monitorEnable is off...");
            return false;
        }

        if (0 == deadLineTimeInMs) {
            //如果期限没有设置,设置为1个小时
            deadLineTimeInMs = nowTimeInMs + TimeUnit.HOURS.toMillis(1);
            ShareToolManger.getDefaultInstance(this).saveLong("Monitor_Dead_Line", deadLineTimeInMs);

        } else if (deadLineTimeInMs <= nowTimeInMs) {
            //如果超过了监控日志的有效期,就把开关关掉
            LogUtil.i(TAG, "监控已超过有效期，关闭开关...");
            ShareToolManger.getDefaultInstance(this).saveBoolean("Monitor_Switch", false);
        }
        LogUtil.i(TAG, "nowTimeInMs = " + nowTimeInMs + ", deadLineTimeInMs = " + deadLineTimeInMs);
        return (deadLineTimeInMs > nowTimeInMs);
    }

    /**
     * Rewraps the static context with the current language settings before rerunning init(), so
     * toasts and other components set up there receive the updated context.
     */
    public void updateApplicationContextAndReInit() {
        mContext = SystemLanguageUtil.attachBaseContext(mContext);
        init();
    }

    /**
     * Full start-up sequence. Each call recreates the crash listener and re-initialises logging,
     * behaviour reporting, third-party services and push, so it runs again on every configuration
     * change.
     */
    public void init() {
        Computor.compute("XtcApplication.init", false);
        Computor.invokeStartTime("init");

        initCommonProcess();
        initSNMonitorLog();
        CommonBiz.initThirdService();
        // 启动第三方推送
        try {
            IMPhone.startThirdPush(this, AppFunSupportUtil.isSupportGooglePush());
        } catch (Exception e) {
            LogUtil.e(TAG, "启动第三方推送失败", e);
        }

        Computor.invokeEndTime("init");
        Computor.compute("XtcApplication.init", true);
    }

    /**
     * Toasts and the crash listener are set up synchronously, followed by the folder and .nomedia
     * set-up. Log and behaviour-report configuration then move to an IO thread, so this method
     * returns before they have finished.
     */
    private void initCommonProcess() {
        Computor.compute("XtcApplication.initCommonProcess", false);
        LogUtil.d(TAG, "initCommonProcess");
        ToastUtil.init(mContext);

        // On any uncaught exception, the crash is logged and reported to BehaviorCollector's
        // singleton. Pending logs are flushed before exitApp() ends the process, so the crash
        // record is written first.
        CrashHandler.setCrashListener(new CrashListener() {
            @Override
            public void onUncaughtException(Thread thread, Throwable ex) {
                LogUtil.e(TAG, "App Crash, finish All", ex);
                BehaviorCollector.getInstance().onCrash(ex);
                LogUtil.flush();
                exitApp();
            }
        });


        Computor.compute("XtcApplication.initCommonProcess1");
        initFileConfig();
        // The map function does the work as a side effect. Its null result is never consumed
        // because subscribe() is called with no handlers.
        Observable.just("").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                XtcApplication.this.initLog();
                XtcApplication.this.initBehaviorReport();
                return null;
            }
        }).subscribeOn(Schedulers.io()).subscribe();

        Computor.compute("XtcApplication.initCommonProcess", true);
    }

    /**
     * Keeps the activity in the app's list, so that exit() finishes it too.
     */
    public void addActivity(Activity activity) {
        AppActivityManager.getInstance().addActivity(activity);
    }

    /**
     * Leaves the app: every activity is finished and the process ends (a forced update).
     */
    public void exit() {
        exitApp();
    }

    /**
     * Finishes every activity tracked by AppActivityManager before killing the current process.
     * Activities are finished first so none remain on the task stack.
     */
    private void exitApp() {
        AppActivityManager.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
        System.gc();
    }

    /**
     * Inspects only the first running task and compares its base activity's class name with
     * MainActivity. It returns false when the ActivityManager or the task list is missing or
     * empty.
     */
    private boolean isMainActivityTop() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (tasks != null && tasks.size() > 0) {
                ActivityManager.RunningTaskInfo t = tasks.get(0);
                return MainActivity.class.getName().equals(t.baseActivity.getClassName());
            }
        }
        return false;
    }

    /**
     * Turns on image-file suffix encoding in PhoneFolderManager and creates the .nomedia markers
     * before FileConfig is built with save paths.
     */
    private void initFileConfig() {
        PhoneFolderManager.enableImageFileSuffixEncode(true);
        createNoMediaFiles();
        FileConfig.build(this).setSavePath(true);
    }

    /**
     * 在根目录和外部缓存目录创建.nomedia隐藏文件
     */
    private void createNoMediaFiles() {
        // Created under the app's root folder, and under the external cache dir only when that dir
        // exists and has a non-empty path.
        FileUtils.createOrExistsFile(PhoneFolderManager.getRootDir() + "/.nomedia");
        File cacheDir = getExternalCacheDir();
        if (cacheDir != null) {
            String cacheDirPath = cacheDir.getAbsolutePath();
            if (!TextUtils.isEmpty(cacheDirPath)) {
                FileUtils.createOrExistsFile(cacheDirPath + "/.nomedia");
            }
        }
    }

    /**
     * Configures file logging into the watch log dir at Debug level with console printing off.
     * Network log settings are read from log.properties in the root folder.
     */
    private void initLog() {
        String logDir = PhoneFolderManager.getWatchLogDir();
        String baseDir = PhoneFolderManager.getRootDir();
        LogConfig.builder().appName(AppFunSupportUtil.getLogFileName())
                .saveLog(true)
                .isPrintConsole(false)
                .setSaveLevel(ILogger.Level.Debug)
                .logPath(logDir)
                .consoleLogMaxLength(4 * 1024)
                .netConfigPath(baseDir + "log.properties").build(this);

        LogUtil.i(TAG, "初始化进程日志：" + logDir + "\n fileRoot：" + baseDir);
    }

    @Override
    protected void attachBaseContext(Context base) {
        LogUtil.i(TAG, "application attachBaseContext");
        AppFunSupportUtil.setApkType("xtc");
        super.attachBaseContext(SystemLanguageUtil.attachBaseContext(base));
        SystemLanguageUtil.setConfiguration(getApplicationContext());
        MultiDex.install(this);
    }

    /**
     * 注销im数据源的数据库监听
     */
    public void unregisterDaoListener() {
        // A no-op unless initImDataSource() completed its registration. Clearing the flag allows a
        // later initImDataSource() call to register again.
        if (!imDataSourceInited) {
            return;
        }
        imDataSourceInited = false;
        if (daoListener != null) {
            DaoObserver.unRegist(daoListener);
        }
    }

    /**
     * 初始化im数据源
     */
    public void initImDataSource() {
        // Returns early while EncryptDatabase.isInitDatabase() is true, without setting the flag,
        // so a later call can still proceed.
        if (EncryptDatabase.isInitDatabase()) {
            LogUtil.w(TAG, "the database encryption haven't complete");
            return;
        }
        if (imDataSourceInited) {
            LogUtil.w(TAG, "isInitIMDataSource");
            return;
        }
        LogUtil.d(TAG, "activity_init im data source...");
        // The flag is set before the first build, so repeat calls return early even while that
        // build is still running on the IO thread.
        imDataSourceInited = true;
        registerImDataSource();
        if (daoListener == null) {
            daoListener = new DaoListener() {
                @Override
                public void onDataChanged(final int action, final Object data) {
                    // Action code 4 is ignored. Any other change to a MobileAccount or MobileWatch
                    // record triggers a fresh build of the data-source configs.
                    if (action == 4) {
                        return;
                    }
                    if (data instanceof MobileAccount || data instanceof MobileWatch) {
                        registerImDataSource();
                    }
                }
            };
        }
        DaoObserver.regist(daoListener);
        // 发送同步触发信令
        AccountInfoApi.getMobileAccountAsync(this).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                MobileAccount mobileAccount = (MobileAccount) o;
                handleMobileAccount(mobileAccount);
            }

            public void handleMobileAccount(MobileAccount mobileAccount) {
                if (mobileAccount == null) {
                    LogUtil.w(TAG, "mobile account is not logined.");
                    return;
                } else {
                    ImPhoneApi.sendSyncTrigger(new OnReceiveListener() {
                        @Override
                        public void onReceive(PushRequest pushRequest, PushResponse pushResponse) {
                            if (pushResponse.isSuccess()) {
                                LogUtil.i(TAG, "sync trigger success.");
                            } else {
                                LogUtil.e(TAG, "sync trigger fail.");
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError = " + e);
                super.onError(e);
            }
        });
    }

    /**
     * A null dialog id becomes 0. For example, createDataSourceConfig(null, 1L, 2, 20) yields a
     * config with dialog id 0, direction 1, type 2 and last value 20.
     */
    private DataSourceConfig createDataSourceConfig(Long dialogId, long direction, int type, int mSeqPeerReadId) {
        DataSourceConfig config = new DataSourceConfig(dialogId == null ? 0 : dialogId,
                direction,
                type,
                mSeqPeerReadId);
        return config;
    }

    /**
     * Moves buildDataSources() to an IO thread. A failure only logs "注册数据源失败", and completion and
     * onNext do nothing.
     */
    private void registerImDataSource() {
        Observable.just(this)
                .map(new Func1<Context, Void>() {
                    @Override
                    public Void call(Context context) {
                        buildDataSources();
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "注册数据源失败", e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        return;
                    }
                });
    }

    /**
     * Starts with one config for the account's single-push dialog. It stops early if the account,
     * its dialog ids or the watch list is null.
     */
    private void buildDataSources() {
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(this);
        if (mobileAccount == null) {
            // 如果没有手机端账户信息,直接返回
            LogUtil.e(TAG, "don't have login.");
            return;
        }
        DataSource dataSource = new DataSource();
        ImAccountInfo mobileImAccountInfo = mobileAccount.getDialogIds();
        if (null == mobileImAccountInfo) {
            LogUtil.e(TAG, "mobileImAccountInfo is null!");
            return;
        }
        DataSourceConfig single = createDataSourceConfig(mobileImAccountInfo.getSinglePushDialogId(), 1L, 2, 20);
        dataSource.addDataSourceConfig(single);
        List<MobileWatch> mobileWatchs = AccountInfoApi.getMobileWatchs(this);
        if (null == mobileWatchs) {
            LogUtil.e(TAG, "mobileWatches is null!");
            return;
        }
        // Each ADMIN or GUARDIAN watch with dialog ids contributes six configs. Location, notice,
        // school guard and SMS use last value 1, and the two family dialogs use 20. Other bind
        // types and watches without dialog ids are skipped.
        for (MobileWatch mobileWatch : mobileWatchs) {
            // 只处理管理员和监护关系
            if (!RelationType.ADMIN.equals(mobileWatch.getBindType())
                    && !RelationType.GUARDIAN.equals(mobileWatch.getBindType())) {
                continue;
            }
            ImAccountInfo mobileWatchImAccountInfo = mobileWatch.getDialogIds();
            if (null == mobileWatchImAccountInfo) {
                LogUtil.e(TAG, "mobileWatchImAccountInfo is null!");
                continue;
            }
            DataSourceConfig location = createDataSourceConfig(mobileWatchImAccountInfo.getLocationDialogId(), 1L, 2, 1);
            DataSourceConfig notice = createDataSourceConfig(mobileWatchImAccountInfo.getNoticeDialogId(), 1L, 2, 1);
            DataSourceConfig schoolGuard = createDataSourceConfig(mobileWatchImAccountInfo.getSchoolGuardDialogId(), 1L, 2, 1);
            DataSourceConfig sms = createDataSourceConfig(mobileWatchImAccountInfo.getSmsDialogId(), 1L, 2, 1);
            DataSourceConfig familyChat = createDataSourceConfig(mobileWatchImAccountInfo.getFamilyChatDialogId(), 1L, 2, 20);
            DataSourceConfig familyGroup = createDataSourceConfig(mobileWatchImAccountInfo.getOptFamilyDialogId(), 1L, 2, 20);
            dataSource.addDataSourceConfig(location);
            dataSource.addDataSourceConfig(notice);//公告
            dataSource.addDataSourceConfig(schoolGuard);//安全
            dataSource.addDataSourceConfig(sms);//短信
            dataSource.addDataSourceConfig(familyChat);//家庭圈
            dataSource.addDataSourceConfig(familyGroup);//家庭群
        }
    }


    /**
     * Returns null until initBehaviorReport() has run on the IO thread started by
     * initCommonProcess().
     */
    public static BehaviorCollector getBehaviorConfig() {
        return behaviorCollector;
    }

    /**
     * Throws NullPointerException if called before onCreate() has set mContext, for example from
     * attachBaseContext().
     */
    public static Context getContext() {
        return XtcApplication.mContext.getApplicationContext();
    }

    /**
     * 行为管家SDK初始化及参数配置
     */
    private void initBehaviorReport() {
        BehaviorCollector.Builder builder = new BehaviorCollector.Builder(this)
                // 宿主应用的appId
                .setHostAppId(getPackageName())
                // 宿主应用的设备类型
                .setDeviceType("phone")
                // 开启Activity 页面切换上报
                .openActivityDurationTrack(true)
                // 关闭调试模式
                .setDebugMode(false);
        BehaviorCollector collector = builder.build();
        behaviorCollector = collector;
        BehaviorUtil.init(collector);

        BehaviorUtil.setBehaviorMode(2);
        // 关闭调试模式
        BehaviorUtil.setDebug(false);
        ReportConfig config = new ReportController.Builder()
                .setReportEnvironment(true)
                // ftp上报不限于wifi
                .setOnlyWifi(false)
                .build();
        ReportController.getInstance().init(config);

        String appKey = MultiChannelUtil.getUmengAppKey(this);
        String pushSecret = MultiChannelUtil.getUmengPushSecret(this);
        // Every literal "{}" is removed from the channel, so "abc{}" becomes "abc" before it is
        // passed to BehaviorUtil and UMConfigure.
        String channel = MultiChannelUtil.getChannel(this).replace("{}", "");
        BehaviorUtil.setChannelId(appKey, channel);
        // 注册友盟
        UMConfigure.init(this, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
    }

    /**
     * Tracks homepage availability and the number of started activities. onActivityStarted
     * increments the count and onActivityStopped decrements it, and both then recompute the
     * background state.
     */
    private void registerActivityCallbacks() {

        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                String activitySimpleName = getActivitySimpleName(activity);
                LogUtil.i(TAG, "Activity生命周期 onActivityCreated --" + activitySimpleName);
                if (activitySimpleName == null) {
                    return;
                }
                // Creating MainActivity marks the homepage unusable until an XtcHomeActivity
                // starts. Names are compared by simple name only, so any class with the same
                // simple name matches.
                if (activitySimpleName.equals(MainActivity.class.getSimpleName())) {
                    setHomepageUseable(false);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                String activitySimpleName = getActivitySimpleName(activity);
                LogUtil.i(TAG, "Activity生命周期 onActivityStarted --" + activitySimpleName);
                if (activitySimpleName != null && activitySimpleName.equals(XtcHomeActivity.class.getSimpleName())) {
                    setHomepageUseable(true);
                }
                // Example: with A started the count is 1. Starting B raises it to 2, and stopping
                // A lowers it to 1, so the app stays in the foreground during the switch.
                XtcApplication.this.startedActivityCount++;
                updateBackgroundState();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtil.i(TAG, "Activity生命周期 onActivityResumed --" + getActivitySimpleName(activity));
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtil.i(TAG, "Activity生命周期 onActivityPaused --" + getActivitySimpleName(activity));
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtil.i(TAG, "Activity生命周期 onActivityStopped --" + getActivitySimpleName(activity));
                XtcApplication.this.startedActivityCount--;
                updateBackgroundState();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LogUtil.i(TAG, "Activity生命周期 onActivitySaveInstanceState --" + getActivitySimpleName(activity));

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                String activitySimpleName = getActivitySimpleName(activity);
                LogUtil.i(TAG, "Activity生命周期 onActivityDestroyed --" + activitySimpleName);
                if (activitySimpleName == null) {
                    return;
                }
                // Only XtcHomeActivity's destruction marks the homepage unusable again. Creating
                // MainActivity is the other path that does this.
                if (activitySimpleName.equals(XtcHomeActivity.class.getSimpleName())) {
                    setHomepageUseable(false);
                }
            }
        });
    }

    /**
     * 获取Activity简写类名
     */
    private String getActivitySimpleName(Activity activity) {
        // getLocalClassName() returns the class name relative to the package. For
        // "view.home.activity.XtcHomeActivity", lastIndexOf(".") + 1 keeps "XtcHomeActivity". A
        // name with no dot gives -1 + 1 = 0 and is returned whole, and an empty name gives null.
        String localClassName = activity.getLocalClassName();
        if (TextUtils.isEmpty(localClassName)) {
            return null;
        }
        return localClassName.substring(localClassName.lastIndexOf(".") + 1);
    }

    private void updateBackgroundState() {
        // Clamps a negative count to 0, so an extra stop callback cannot leave the count below
        // zero and delay the next foreground switch.
        if (startedActivityCount < 0) {
            startedActivityCount = 0;
        }
        dispatchBackgroundStatus(startedActivityCount <= 0);
    }

    /**
     * PopupActivityManager is told the state on every call. Monitors, flushing and listeners react
     * only when the value differs from the static isBackground, which is updated at the end.
     * Because that field starts true, the first started activity counts as a switch to the
     * foreground.
     */
    private void dispatchBackgroundStatus(boolean isBackground) {
        PopupActivityManager.setBackgroundStatus(isBackground);
        if (XtcApplication.isBackground != isBackground) {
            if (isBackground) {
                LogUtil.i(TAG, "APP 进入后台");
                // Entering the background stops all monitors and flushes logs. On return, monitors
                // restart only if the time-limited switch in isMonitorEnabled() is still valid.
                MonitorManager.getInstance().stopAllMonitor();
                AppStartBehavior.isBackground();
                LogUtil.flush();
            } else {
                LogUtil.i(TAG, "APP 进入前台");
                if (isMonitorEnabled()) {
                    LogUtil.i(TAG, "开启所有监控器...");
                    MonitorManager.getInstance().startAllMonitors();
                }
            }
            // 分发状态
            if (backgroundListeners != null) {
                for (OnBackgroundStatusChangeListener listener : backgroundListeners) {
                    listener.onBackgroundStatusChange(isBackground);
                }
            }
        }
        XtcApplication.isBackground = isBackground;
    }

    /**
     *
     * @param homepageUseable 首页 UI 是否可用
     */
    private void setHomepageUseable(boolean homepageUseable) {
        // Only a real change is stored and forwarded to PopupActivityManager.
        if (this.homepageUseable == homepageUseable) {
            return;
        }
        this.homepageUseable = homepageUseable;
        LogUtil.w(TAG, "Homepage 可用状态 " + this.homepageUseable);
        PopupActivityManager.setHomepageUseable(this.homepageUseable);
    }

    public void setOnBackgroundStatusChangeListener(OnBackgroundStatusChangeListener listener) {
        if (backgroundListeners == null) {
            backgroundListeners = new ArrayList<>();
        }
        // The list is never checked for duplicates.
        backgroundListeners.add(listener);
    }

    public void removeOnBackgroundStatusChangeListener(OnBackgroundStatusChangeListener listener) {
        if (backgroundListeners == null) {
            return;
        }
        // Removes only the first matching entry, so a listener added twice needs two removals.
        backgroundListeners.remove(listener);
    }
}
