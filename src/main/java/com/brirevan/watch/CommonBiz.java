/*
 * Runs the app's start-up work and splits it by process. In the main process, or when the process
 * name cannot be read, initThirdService sets up databases, the component router, HTTP, the system
 * service, IM, preferences, account data, the image cache, notifications and leak watching, in
 * that order. Any other process only makes sure WatchSystemService is running, and the push
 * process is left alone. initData chains on an io thread: once the encrypted database observable
 * emits, it loads the mobile account, passes it to the HTTP layer and the behavior collector, and
 * starts AppInitService through startInnerService.
 */
package com.brirevan.watch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.evmerel.secureunisignon.common.net.HttpComponent;
import com.brirevan.bigdata.collector.BehaviorCollector;
import com.brirevan.bigdata.collector.encapsulation.entity.attr.UserAttr;
import com.brirevan.common.LeakCanaryWatcher;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.Computor;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.moduleswitch.dao.ModuleSwitchDatabaseHelper;
import com.brirevan.common.notifition.NotifyUtil;
import com.brirevan.common.util.AppUtil;
import com.brirevan.common.util.DeviceUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.gardebex.filepreference.FilePreference;
import com.brirevan.http.HttpManager;
import com.brirevan.http.httpdns.DNSCache;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.dao.ormlite.EncryptDatabase;
import com.brirevan.watch.test.TestDatabaseManager;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommonBiz {

    private static final String TAG = "CommonBiz";

    /**
     * Set when the class is first loaded, so XtcApplication.getContext() must already return the
     * application before any CommonBiz member is touched. The cast assumes that context is the
     * XtcApplication instance.
     */
    private static XtcApplication application = (XtcApplication) XtcApplication.getContext();

    public static void initThirdService() {
        LogUtil.d(TAG, "init 当前线程 : " + Thread.currentThread().getName());
        Computor.invokeStartTime("init initThirdService");
        String currentProcessName = AppUtil.getCurProcessName(application);
        LogUtil.i(TAG, "application init on process:" + currentProcessName);
        // A null process name counts as the main process, so the full initialisation runs instead
        // of being skipped.
        if (currentProcessName == null || currentProcessName.equals(application.getPackageName())) {
            // 数据库
            initDatabases();

            // 注册组建
            Component.registerComponents(application);

            // http请求
            initHttp();

            // Only the context is set here; initHttpData calls init again later and adds brand,
            // language and apk type once the account has been read.
            HttpComponent.init(application);

            // 系统服务
            WatchSystemService.initService(application);

            // IM
            ImPhoneApi.initCore(application);

            //替换sp
            FilePreference.getInstance();

            //初始化数据
            initData();

            // Runs after initData has only subscribed its io-thread chain, so the image cache may
            // be set up before that chain finishes.
            initFresco();

            //初始化通知
            NotifyUtil.init(application);

            initLeakCanary();
        } else {
            // Secondary processes skip all the setup above and the end timing mark, so Computor
            // records a start with no end for them.
            startWatchServiceIfNeeded(currentProcessName);
            return;
        }
        Computor.invokeEndTime("init initThirdService");
    }

    private static void initFresco() {
        // Each value is passed unchanged to FrescoUtil. Which limit and max pair applies depends
        // on how FrescoUtil classes the phone (low, normal or high).
        FrescoUtil.setImageCacheSizePercent(5);
        FrescoUtil.setMaxMemoryCacheSizeWithNormalPhone(50);
        FrescoUtil.setLimitMemoryCacheSizeWithLowPhone(300);
        FrescoUtil.setMaxMemoryCacheSizeWithLowPhone(20);
        FrescoUtil.setLimitMemoryCacheSizeWithHighPhone(512);
        FrescoUtil.setMaxMemoryCacheSizeWithHighPhone(150);
        FrescoUtil.setMaxDiskCacheSize(300);
        // Logging is switched on, but the next line keeps only error-level messages and above.
        FrescoUtil.setLogOpen(true);
        FrescoUtil.setMinLogLevel(Log.ERROR);
        // Called last so that every size and log setting above is in place when Fresco is
        // initialised.
        FrescoUtil.init(application);
    }

    private static void initDatabases() {
        // init ormlite database
        //测试数据库加密
        SqlDatabaseManager.getInstance().initDatabase(application, false);
        // Called first in initThirdService, so these databases exist before components are
        // registered and before initData waits on the encrypted database.
        MainModuleDatabaseHelper.getInstance().createDatabase(application, true);
        ModuleSwitchDatabaseHelper.getInstance().createDatabase(application, true);
        TestDatabaseManager.initDatabase(application);
    }

    /**
     * 启动关键服务
     *
     * @param currentProcessName
     */
    private static void startWatchServiceIfNeeded(String currentProcessName) {
        // The push process starts its own service, so nothing is started from it here.
        if (AppUtil.isPushProcess(application, application.getPackageName(), currentProcessName)) {
            // 个推服务单独启动
            return;
        }
        // The service is started only when it is not already running, so repeated starts from
        // several secondary processes are avoided.
        if (!AppUtil.isServiceRunning(application, application.getPackageName(), WatchSystemService.class.getName())) {
            LogUtil.d(TAG, "to start watch system service...");
            WatchSystemService.startService(application);
        }
    }

    /**
     * 初始化http
     */
    private static void initHttp() {
        //  httpdns
        DNSCache.init(application);
        // The DNS cache is initialised before the HttpManager that uses the same application
        // context.
        HttpManager.getInstance(application).init(application);
    }

    /**
     * 初始化数据库、http、默认手机号
     */
    private static void initData() {
        String TAG = "CommonBiz";
        // The value that initDbObser emits is ignored. The chain only uses it as a signal that the
        // database is ready, then reads the account, which may be null.
        EncryptDatabase.initDbObser(application).map(new Func1<Object, MobileAccount>() {
            @Override
            public MobileAccount call(Object obj) {
                return AccountInfoApi.getMobileAccount(application);
            }
        }).doOnNext(new Action1<MobileAccount>() {
            @Override
            public void call(MobileAccount mobileAccount) {
                // Both callees accept a null account: initHttpData reads it again and initUserInfo
                // returns early.
                initHttpData(mobileAccount);
                initUserInfo(mobileAccount);
            }
        }).map(createAppInitFunc()).subscribeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // The Boolean is true only when createAppInitFunc got a non-null
                        // ComponentName back from starting AppInitService.
                        LogUtil.i(TAG, "App初始化完成，result：" + aBoolean + "\n"
                                + DeviceUtil.getPhoneProduct() + "\n"
                                + DeviceUtil.getPhoneBrand() + "\n"
                                + DeviceUtil.getPhoneModel() + "\n"
                                + DeviceUtil.getAndroidOsVersion()
                                + "\n6.2.1\n6210\nxtc\norigin/develop\n7885c5a36d\nAP_Release\n362");
                    }
                });
    }

    private static void initHttpData(MobileAccount mobileAccount) {
        // A null account is read once more. If it is still null, HttpInit configures HTTP without
        // account credentials.
        if (mobileAccount == null) {
            mobileAccount = AccountInfoApi.getMobileAccount(application);
        }
        LogUtil.i(TAG, "CommonBiz initHttpData");
        String appBrand;
        // The brand is one of two fixed strings chosen by AppFunSupportUtil. It is sent both to
        // HttpInit and to HttpComponent, so the two HTTP layers agree.
        if (AppFunSupportUtil.isImoo()) {
            appBrand = "imoo";
        } else {
            appBrand = "xtc";
        }
        String appLanguage = SystemLanguageUtil.getFinalLanguage(application);
        String apkType = AppFunSupportUtil.getApkType();
        HttpInit.initHttp(application, mobileAccount, appBrand, appLanguage, apkType);
        HttpComponent.init(application);
        HttpComponent.setAppBrand(appBrand);
        HttpComponent.setAppLanguage(appLanguage);
        HttpComponent.setApkType(apkType);
    }

    private static Func1<Object, Boolean> createAppInitFunc() {
        return new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object obj) {
                // Stays null when intent setup or the start throws, or when the system returns
                // null; in each case the function yields false.
                ComponentName componentName = null;
                try {
                    Intent intent = new Intent();
                    intent.setPackage(application.getPackageName());
                    // The explicit component and package make the intent target only this app's
                    // AppInitService.
                    intent.setComponent(new ComponentName(application, AppInitService.class));
                    componentName = startInnerService(application, intent);
                    LogUtil.i(TAG, "AppInitService 启动:" + componentName);
                } catch (Exception e) {
                    LogUtil.e(e);
                }

                return componentName != null;
            }
        };
    }

    private static void initUserInfo(MobileAccount mobileAccount) {
        // Needs both the account and its mobile id. Without them the behavior collector gets no
        // user attributes.
        if (mobileAccount == null || mobileAccount.getMobileId() == null) {
            LogUtil.e(TAG, "mobileAccount is null");
            return;
        }
        UserAttr userAttr = new UserAttr();
        userAttr.setUserId(String.valueOf(mobileAccount.getAuthId()));
        userAttr.setPhoneNum(mobileAccount.getNumber());
        BehaviorCollector.getInstance().initUserInfo(userAttr);
    }

    private static void initLeakCanary() {
        // Runs LeakCanaryWatcher.initLeakCanary on an io thread. The map returns null for Void,
        // which RxJava 1 allows, and the empty subscribe() only starts the work.
        Observable.just(application)
                .map(new Func1<Context, Void>() {
                    @Override
                    public Void call(Context context) {
                        LeakCanaryWatcher.initLeakCanary(application);
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * On API 26 and above, startForegroundService is used; the started service must then call
     * startForeground within the platform's time limit. Any exception is logged and not rethrown,
     * so callers get null for both a refused start and a failure.
     */
    public static ComponentName startInnerService(Context context, Intent service) {
        LogUtil.d(TAG, "sdk int " + Build.VERSION.SDK_INT);
        ComponentName componentName = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                componentName = context.startForegroundService(service);
            } else {
                componentName = context.startService(service);
            }
            if (componentName != null) {
                LogUtil.i("start " + componentName.getShortClassName() + " successful");
            } else {
                LogUtil.i("start failed, componentName is null!");
            }
        } catch (Exception e) {
            ExceptionUtils.e(TAG, "startInnerService error: " + e);
        }
        return componentName;
    }
}
