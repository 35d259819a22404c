package com.brirevan.watch.view.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.AppStartBehavior;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.api.VideoCallApi;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.base.BaseFragmentActivity;
import com.brirevan.common.base.Computor;
import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.base.ViewCacheManager;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.checker.ImAlertChecker;
import com.brirevan.common.onlinestatus.checker.ServerTroubleReasonChecker;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.DeviceUtil;
import com.brirevan.common.util.FragmentUtil;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.api.account.IAccountService;
import com.brirevan.component.api.account.MobileWatchApi;
import com.brirevan.component.api.account.WatchAccountApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnBindUnbindEventListener;
import com.brirevan.component.api.account.callback.OnWatchAccountListener;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.flowhelp.FlowHelpApi;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.component.api.integral.IntegralApi;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.morepage.MorePageApi;
import com.brirevan.component.api.settings.IAppConfigService;
import com.brirevan.component.api.watch.OnBackgroundStatusChangeListener;
import com.brirevan.component.api.wechat.IChatMsgService;
import com.brirevan.component.api.wechat.WeichatApi;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.snmonitor.collector.monitor.thread.monitorimpl.IOMonitorManager;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.eventbus.homepage.HomeDataInitEvent;
import com.brirevan.watch.eventbus.homepage.HomePageEvent;
import com.brirevan.watch.receiver.BDSDKInitReceiver;
import com.brirevan.watch.receiver.SystemLocaleChangeReceiver;
import com.brirevan.watch.receiver.SystemReceiver;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.view.home.manager.FragmentLoadManager;
import com.brirevan.watch.view.home.manager.LauncherTaskManager;
import com.brirevan.watch.view.home.view.CheckableGroup;
import com.brirevan.watch.view.home.view.RadioLinearLayout;
import com.brirevan.widget.common.readremind.ReadRemindView;
import com.brirevan.widget.phone.popup.PopupActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class XtcHomeActivity extends BaseFragmentActivity implements IChatMsgService.OnUnReadMsgCountChangeListener {

    public static final String FRAGMENT_TAG_KEY = "XtcHomeActivity.framgnet.tag";
    private static final String TAG = "XtcHomeActivity";
    public static Activity activityInstance;

    private boolean hasInit = false;
    private boolean isVisible = false;
    private boolean circlePageSupported = true;

    private MobileWatchApi mobileWatchApi;
    private WatchAccountApi watchAccountApi;
    private SystemReceiver systemReceiver;
    private BDSDKInitReceiver sdkInitReceiver;
    private ServerTroubleReasonChecker serverTroubleChecker;
    private SystemLocaleChangeReceiver localeChangeReceiver;

    private RadioLinearLayout messageNavItem;
    private ReadRemindView wechatRemindView;
    private ReadRemindView thirdRemindView;
    private ReadRemindView moreRedPointView;

    private OtherFunHandler otherFunHandler;
    private FragmentLoadManager fragmentLoadManager;

    private GlobalMapManager mapManager;
    private MoreRedPointManager moreRedPointManager;

    private String currentFragmentTag;
    private String pendingFragmentTag;
    private CheckableGroup navGroup;

    private CheckableGroup.OnCheckedChangeListener checkedChangeListener
            = new CheckableGroup.OnCheckedChangeListener() {
        @Override
        public synchronized void onCheckedChanged(Checkable checkable,
                @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.ctv_find_message_fragment:
                    LogUtil.i("click fragment item：circle");
                    if (circlePageSupported) {
                        switchFragment("circle");
                        // currentFragmentTag is read after switchFragment, so this is the circle
                        // fragment if the switch succeeded, or the previously shown one if it
                        // failed.
                        HomeBaseFragment fragment = getFragmentByTag(currentFragmentTag);
                        if (fragment != null) {
                            fragment.onClickNavigation(getTagById(checkedId));
                        }
                        thirdRemindView.setVisibility(View.GONE);
                        HomePageBehavior.reportHomeTabClick(XtcHomeActivity.this, 4);
                    } else {
                        switchFragment("message");
                        HomePageBehavior.reportHomeTabClick(XtcHomeActivity.this, 6);
                    }
                    break;
                case R.id.ctv_location:
                    // The map manager is created lazily on the first location tap if
                    // initLocationFragment has not yet run.
                    if (mapManager == null) {
                        mapManager = new GlobalMapManager(XtcHomeActivity.this);
                    }
                    // The map type is re-read on every tap so the location tab follows a change of
                    // map setting.
                    mapManager.checkMapTypeUpdate();
                    LogUtil.i("click fragment item：location，mapType :" + mapManager.getMapType());
                    String fragmentTagByMap = MapUtil.getFragmentTagByMap(mapManager);
                    switchFragment(fragmentTagByMap);
                    HomePageBehavior.reportHomeTabClick(XtcHomeActivity.this, 1);
                    break;
                case R.id.ctv_weichat:
                    LogUtil.i("click fragment item：wechat");
                    switchFragment("wechat");
                    HomePageBehavior.reportHomeTabClick(XtcHomeActivity.this, 2);
                    break;
                case R.id.ctv_more:
                    LogUtil.i("click fragment item：more");
                    switchFragment("more");
                    HomePageBehavior.reportHomeTabClick(XtcHomeActivity.this, 5);
                    break;
                default:
                    LogUtil.w("click fragment item：unknown");
                    break;
            }
        }
    };

    private DataListener dataListener = new DataListener() {
        @Override
        public void onDataChanged(String className) {
            super.onDataChanged(className);
            if (TextUtils.isEmpty(className)) {
                return;
            }
            if (className.equals(EncryptDatabaseUtil.extractTableName(WatchAccount.class))) {
                LogUtil.d("DataListener className = " + className);
                WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(XtcHomeActivity.this);
                if (watchAccount == null) {
                    return;
                }
                LogUtil.d("watchAccount update = " + watchAccount.toString());
                List<HomeBaseFragment> fragments = getFragmentList();
                for (HomeBaseFragment fragment : fragments) {
                    fragment.watchAccountUpdated(watchAccount.getWatchId());
                }
            }
        }
    };

    private OnBindUnbindEventListener bindUnbindListener =
            new OnBindUnbindEventListener() {
        @Override
        public void onBind(final WatchAccount watchAccount) {
            LogUtil.d("onBind");
            refreshBindWatch();
            sendLocationIfNoData();
            if (navGroup != null) {
                navGroup.setCheckedItemID(R.id.ctv_weichat);
            }
            ModuleSwitchApi
                    .initModuleSwitch(XtcHomeActivity.this)
                    .subscribe(
                            new HttpSubscriber<String>() {
                                @Override
                                public void onNext(String watchId) {
                                    super.onNext(watchId);
                                    LogUtil.i(TAG, "onBindEvent onNext --> postWatchId : " + watchId);
                                    if (!TextUtils.isEmpty(watchId)) {
                                        EventBus.getDefault().post(
                                                new HomeDataInitEvent(
                                                        watchId,
                                                        103));
                                    }
                                }

                                @Override
                                public void onHttpError(HttpBusinessException e,
                                        CodeWapper codeWapper) {
                                    LogUtil.i(TAG, "onBindEvent onHttpError -->  e: " + e);
                                }
                            });
            // 刷新联系人缓存数据
            if (watchAccount != null) {
                ContactApi.getFamilyData(getApplicationContext(), watchAccount.getWatchId());
            }
        }

        @Override
        public void onUnbind(String watchId) {
            LogUtil.d("onUnbind");
            boolean bindWatch = AccountInfoApi.isBindWatch(XtcHomeActivity.this);
            if (bindWatch) {
                refreshBindWatch();
                return;
            }
            LogUtil.d("onUnbind none watch");
            AppActivityManager manager = AppActivityManager.getInstance();
            synchronized (AppActivityManager.class) {
                // If the account component is missing, bindActivity stays null and is passed on as
                // is.
                Class<? extends Activity> bindActivity = null;
                try {
                    IAccountActivityStart accountActivity = Router.getService(IAccountActivityStart.class);
                    bindActivity = accountActivity.getNeedBindActivityName();
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(e);
                }
                boolean finished = manager.finishAllExcept(bindActivity);
                if (!finished && (!manager.isActivityStarted(bindActivity)
                        || !manager.isTopActivity(bindActivity))) {
                    try {
                        IAccountActivityStart accountActivity = Router.getService(IAccountActivityStart.class);
                        accountActivity.startBindActivity(XtcHomeActivity.this, true);
                    } catch (ComponentNotFoundException e) {
                        LogUtil.e(e);
                    }
                }
            }
        }
    };

    private OnWatchAccountListener watchAccountListener = new OnWatchAccountListener() {
        @Override
        public void onWatchAccountInit() {
            //do nothing
        }

        @Override
        public void onWatchChange(WatchAccount watchAccount) {
            if (watchAccount == null || TextUtils.isEmpty(watchAccount.getWatchId())) {
                LogUtil.e(TAG, "watchAccount is null");
                return;
            }
            LogUtil.i(TAG, "当前显示的手表已切换,watchId:" + watchAccount.getWatchId());
            otherFunHandler.watchChanged(watchAccount.getWatchId());
            switchWatchMap();
            FragmentManager fragmentManager = getSupportFragmentManager();
            HomeBaseFragment morePageFragment = (HomeBaseFragment) fragmentManager.findFragmentByTag(
                    "more");
            if (morePageFragment != null) {
                morePageFragment.watchChanged(watchAccount.getWatchId());
            }
            refreshMoreRedPoint();
            HomeBaseFragment messageFragment = (HomeBaseFragment) fragmentManager.findFragmentByTag(
                    "message");
            if (messageFragment != null) {
                messageFragment.watchChanged(watchAccount.getWatchId());
            }
            new LauncherTaskManager(XtcHomeActivity.this).runWatchChangedTasks();
        }
    };

    private EventListener eventListener = new EventListener() {
        @Override
        public void onEventDispense(int type, Object content) {
            super.onEventDispense(type, content);
            LogUtil.d(TAG, "onEventDispense: type" + type + "data--" + content);
            // content is cast to String before the type is checked, so any event type sent to this
            // listener must carry a String or null.
            String watchId = (String) content;
            switch (type) {
                // Only type 2 is handled; it is the event type this listener is registered for in
                // onCreate and initData.
                case 2:
                    List<HomeBaseFragment> fragments = getFragmentList();
                    for (HomeBaseFragment fragment : fragments) {
                        fragment.watchHeadUpdated(watchId);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private OnBackgroundStatusChangeListener backgroundStatusListener =
            new OnBackgroundStatusChangeListener() {
                @Override
                public void onBackgroundStatusChange(boolean isBackground) {
                    // The time receiver is registered only while the app is in the foreground.
                    // Registering and unregistering are both idempotent, so repeated events are
                    // harmless.
                    if (isBackground) {
                        LogUtil.d(TAG, "APP进入后台，取消时间广播监听");
                        unregisterSystemReceiver();
                    } else {
                        LogUtil.d(TAG, "APP进入前台，注册时间广播监听");
                        enableSyncSDK();
                        registerSystemReceiver();
                        IntegralApi.newAutoSign(getApplicationContext());
                        SystemDateUtil.init(XtcHomeActivity.this);
                    }
                }
            };

    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener =
            new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            LogUtil.i("onlineStatusChanged = " + appStatus.toString() + watchStatus.toString());
            serverTroubleChecker.setServerError(appStatus.isServerError());
            // The server error state is always recorded, but checked only while visible. onResume
            // checks again when the screen returns.
            if (isVisible) {
                serverTroubleChecker.checkServerTrouble();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Computor.compute("XtcHomeActivity.onCreate", false);
        // Views and fragments cached by an earlier instance of this activity (one finished but not
        // yet destroyed) are dropped before the new one is created, so they are not reused here.
        ViewCacheManager.getInstance().removeAll();
        FragmentLoadManager.getInstance().removeAll();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_revision5);
        // Exposed statically for other code to reach the live home activity; it is cleared in
        // onDestroy.
        activityInstance = this;
        Computor.compute("XtcHomeActivity.onCreate1");
        EventBus.getDefault().register(this);
        EventObserver.register(eventListener, 2);
        initListeners();
        initView(savedInstanceState);
        initData();
        requestHuaweiBadgePermission();
        registerSdkReceiver();
        Computor.compute("XtcHomeActivity.onCreate", true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The visible tab's tag is saved so initView can re-check its nav item after recreation.
        outState.putString(FRAGMENT_TAG_KEY, currentFragmentTag);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is stored so onResume's handleIntent sees it. A tag extra selects the
        // matching nav item and fragment. The direct switchFragment is a no-op if the check change
        // already switched to the same tag.
        super.onNewIntent(intent);
        LogUtil.d(TAG, "onNewIntent");
        setIntent(intent);
        // 跳转到intent中指定的页面
        if (intent != null) {
            String goFragmentTag = getIntent().getStringExtra(FRAGMENT_TAG_KEY);
            LogUtil.d(TAG, "onNewIntent goFragmentTag:" + goFragmentTag);
            if (TextUtils.isEmpty(goFragmentTag)) {
                return;
            }
            @IdRes int id = getNavIdByTag(goFragmentTag);
            navGroup.setCheckedItemID(id);
            switchFragment(goFragmentTag);
        }
    }

    @Override
    public void onAttachedToWindow() {
        Computor.compute("XtcHomeActivity.onAttachedToWindow");
        super.onAttachedToWindow();
        LogUtil.i("onAttachedToWindow");
        PermissionUtil.requestLocationPermission(this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.i("onWindowFocusChanged：" + hasFocus);
        // The one-time startup work waits for the first window focus, so it starts only after the
        // home screen is actually on screen. hasInit keeps later focus changes from repeating it.
        if (hasFocus && !hasInit) {
            Computor.compute("XtcHomeActivity.onWindowFocusChanged");
            hasInit = true;
            AppStartBehavior.appStartFinish(this);
            ImAlertChecker.checkImAlert(this, true);
            // 界面显示后延迟预加载首页各fragment
            delayInitFragments();
            new LauncherTaskManager(this).runStartupTasks();
            OnlineStaController.getInstance(this).addOnlineStatusChangeListener(onlineStatusChangeListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        LogUtil.d(TAG, "XtcHomeActivity onResume start");
        refreshRemindVisibility();
        // The intent is re-handled on every resume, including the one that created the activity.
        otherFunHandler.handleIntent(getIntent());

        PopupActivityManager.checkIfContinueToPop();

        // 检查是否显示下线提示
        try {
            Router.getService(IAccountService.class).dealHomepageOffLineDialog(this);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }

        FlowHelpApi.dealFlowMessage(getApplicationContext());
        // The floating video-call service is rebound only when overlays are allowed, a chat is
        // running, and it is not already bound.
        if (VideoCallApi.canDrawOverlays(this) && VideoCallApi.isDuringChat() && !VideoCallApi.bindingService()) {
            VideoCallApi.bindFloatService(this);
        }
        serverTroubleChecker.checkServerTrouble();
        LogUtil.d(TAG, "XtcHomeActivity onResume end");
        IOMonitorManager.getInstance().endPiling("app init", 5000L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        LogUtil.d(TAG, "onPause");
        otherFunHandler.onPause();
    }

    @Override
    protected void releaseDialogs() {
    }

    @Override
    public void onBackPressed() {
        LogUtil.d("onBackPressed");
        try {
            ImageCacheUtil.release();
        } catch (Exception e) {
            LogUtil.e(e);
        }
        moveTaskToBack(true); //相当于按下Home键
    }

    @Override
    protected void onDestroy() {
        LogUtil.i("onDestroy");
        // The listener is removed and the static instance cleared before super.onDestroy, so late
        // status callbacks and static lookups do not reach a dying activity.
        OnlineStaController.getInstance(this).removeOnlineStatusChangeListener(onlineStatusChangeListener);
        activityInstance = null;
        super.onDestroy();
        // 解除事件监听
        EventBus.getDefault().unregister(this);
        EventObserver.unRegister(eventListener, 2);
        otherFunHandler.onDestroy();

        ((XtcApplication) getApplication()).removeOnBackgroundStatusChangeListener(
                backgroundStatusListener);
        unregisterSystemReceiver();
        unregisterLocaleReceiver();
        //注销及响应的对RxLife关联的rx链接
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
        // 注销微聊未读消息数改变监听
        WeichatApi.removeOnUnReadMsgCountChangeListener(this);
        // 注销底部公共红点
        if (moreRedPointManager != null) {
            moreRedPointManager.onDestroy();
        }
        if (mobileWatchApi != null) {
            mobileWatchApi.removeAccountEventListener(bindUnbindListener);
        }
        if (watchAccountApi != null) {
            watchAccountApi.removeWatchAccountListener(watchAccountListener);
        }
        VideoCallApi.unBindFloatService(this);
        Router.clearAllListeners();
        unregisterSdkReceiver();
        LogUtil.flush();
    }

    private void initListeners() {
        fragmentLoadManager = FragmentLoadManager.getInstance();
        // The data listener lets a change to the WatchAccount table reach every created fragment.
        DataUpdateManager.getInstance().register(dataListener);
        serverTroubleChecker = new ServerTroubleReasonChecker(this);
        ((XtcApplication) getApplication()).setOnBackgroundStatusChangeListener(
                backgroundStatusListener);
        // Read once here; it decides both the third tab's page and which fragments are preloaded,
        // for the life of this activity.
        circlePageSupported = AppFunSupportUtil.isSupportCirclePage();
        try {
            mobileWatchApi = Router.getService(MobileWatchApi.class);
            mobileWatchApi.addAccountEventListener(bindUnbindListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
        try {
            watchAccountApi = Router.getService(WatchAccountApi.class);
            watchAccountApi.addWatchAccountListener(watchAccountListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
    }

    private void initView(Bundle savedInstanceState) {
        Computor.compute("XtcHomeActivity.initView", false);
        wechatRemindView = (ReadRemindView) findViewById(R.id.tv_wei_chat_remind);
        thirdRemindView = ((ReadRemindView) findView(R.id.rrv_third_remind));
        moreRedPointView = (ReadRemindView) findViewById(R.id.tv_more_remind);
        WeichatApi.addOnUnReadMsgCountChangeListener(this);
        messageNavItem = (RadioLinearLayout) findViewById(R.id.ctv_find_message_fragment);
        navGroup = (CheckableGroup) findViewById(R.id.cg_nav);
        // 恢复之前显示的fragment
        if (savedInstanceState != null) {
            currentFragmentTag = savedInstanceState.getString(FRAGMENT_TAG_KEY);
            LogUtil.d(TAG, "initView savedInstanceState: currentFragmentTag:" + currentFragmentTag);
            // Restores the checked nav item before the checked-change listener is attached, so
            // restoring does not trigger switchFragment. currentFragmentTag keeps the restored
            // value, and the FragmentManager restores the fragments themselves.
            @IdRes int id = getNavIdByTag(currentFragmentTag);
            navGroup.setCheckedItemID(id);
        }
        navGroup.setOnCheckedChangeListener(checkedChangeListener);
        // A click fires even when the item is already checked, so tapping the current tab still
        // reaches onClickNavigation. Note it is given the clicked tag, while the fragment
        // receiving it is the one currently shown.
        navGroup.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String currentTag = getTagById(view.getId());
                HomeBaseFragment fragment = getFragmentByTag(currentFragmentTag);
                if (fragment != null) {
                    fragment.onClickNavigation(currentTag);
                }
                if ("circle".equals(currentTag)) {
                    thirdRemindView.setVisibility(View.GONE);
                }
            }
        });
        // Without circle support the third item is relabelled and re-iconed as the message page,
        // matching what getTagById returns for it.
        if (!circlePageSupported) {
            TextView textView = (TextView) findViewById(R.id.tv_third_fragment_text);
            ImageView imageView = (ImageView) findViewById(R.id.iv_third_fragment_icon);
            textView.setText(R.string.home_nav_message);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_nav_msg));
        }
        Computor.compute("XtcHomeActivity.initView", true);
    }

    private void initData() {
        Computor.compute("XtcHomeActivity.initData", false);
        EventObserver.register(eventListener, 2);
        otherFunHandler = new OtherFunHandler(this);
        otherFunHandler.onCreate();
        registerSystemReceiver();
        registerLocaleReceiver();
        refreshMoreRedPoint();
        updateUnreadBadge();
        Computor.compute("XtcHomeActivity.initData", true);
        ActivityUtil.setStartVideoCallContext(this);
        new GlobalMapManager(this);
    }

    private void registerSystemReceiver() {
        if (systemReceiver != null) {
            return;
        }
        systemReceiver = new SystemReceiver(this);
        systemReceiver.register();
    }

    private void unregisterSystemReceiver() {
        if (systemReceiver == null) {
            return;
        }
        systemReceiver.unregister();
        systemReceiver = null;
    }

    private void registerLocaleReceiver() {
        if (localeChangeReceiver != null) {
            return;
        }
        localeChangeReceiver = new SystemLocaleChangeReceiver(this);
        localeChangeReceiver.register();
    }

    private void unregisterLocaleReceiver() {
        if (localeChangeReceiver == null) {
            return;
        }
        localeChangeReceiver.unregister();
        localeChangeReceiver = null;
    }

    private void updateUnreadBadge() {
        // The unread total is read on the io thread and applied to the badge on the main thread.
        Observable
                .just("")
                .map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String s) {
                        return WeichatApi.getUnreadMsgTotalCount();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        setBadge(integer);
                    }

                    private void setBadge(Integer integer) {
                        setBadgeCount(integer);
                    }
                });
    }

    @IdRes
    private int getNavIdByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return R.id.ctv_weichat;
        }
        switch (tag) {
            case "wechat":
                return R.id.ctv_weichat;
            case "location":
            case "location_bd":
            case "location_gd":
            case "location_gg":
                return R.id.ctv_location;
            case "message":
            case "circle":
                return R.id.ctv_find_message_fragment;
            case "more":
                return R.id.ctv_more;
            default:
                return R.id.ctv_weichat;
        }
    }

    /**
     * Inverse of getNavIdByTag for click handling. The location item returns the generic
     * "location" rather than a map-specific tag. The third item resolves to "circle" or "message"
     * from circlePageSupported, and unknown ids give "wechat".
     */
    private String getTagById(@IdRes int id) {
        switch (id) {
            case R.id.ctv_location:
                return "location";
            case R.id.ctv_more:
                return "more";
            case R.id.ctv_find_message_fragment:
                if (circlePageSupported) {
                    return "circle";
                } else {
                    return "message";
                }
            case R.id.ctv_weichat:
                return "wechat";
            default:
                return "wechat";
        }

    }

    /**
     * Returns the existing fragment for the tag or creates one through the module API for that
     * tag. Every creation is written to FragmentLoadManager, including a null from an unknown tag
     * or a module that returns null. The three location tags create the same fragment type,
     * differing only by the tag passed in.
     */
    private synchronized HomeBaseFragment getFragmentByTag(String fragmentTag) {
        if (TextUtils.isEmpty(fragmentTag)) {
            LogUtil.w("fragmentTag is null");
            return null;
        }
        LogUtil.d("getFragmentByTag " + fragmentTag);
        HomeBaseFragment homeBaseFragment = findCachedFragment(fragmentTag);
        if (homeBaseFragment == null) {
            switch (fragmentTag) {
                case "wechat":
                    homeBaseFragment = WeichatApi.newChatDialogListFragment();
                    break;
                case "location_bd":
                    homeBaseFragment = LocationApi.newLocationMainFragment(fragmentTag);
                    break;
                case "location_gd":
                    homeBaseFragment = LocationApi.newLocationMainFragment(fragmentTag);
                    break;
                case "location_gg":
                    homeBaseFragment = LocationApi.newLocationMainFragment(fragmentTag);
                    break;
                case "circle":
                    homeBaseFragment = H5Api.h5CircleFragment();
                    LogUtil.w(TAG, "h5 fragment = " + homeBaseFragment);
                    break;
                case "message":
                    homeBaseFragment = MsgRecordApi.newWatchMsgFragment();
                    break;
                case "more":
                    homeBaseFragment = MorePageApi.newMorePageFragment();
                    break;
                default:
                    LogUtil.w("unknown fragmentTag");
                    break;
            }
            fragmentLoadManager.cacheFragment(fragmentTag, homeBaseFragment);
        }

        return homeBaseFragment;
    }

    /**
     * 先从FragmentManager查找fragment，找不到再取缓存，并保持两者一致
     */
    private synchronized HomeBaseFragment findCachedFragment(String fragmentTag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        HomeBaseFragment fragmentFromCallback = null;
        if (fragmentManager != null) {
            fragmentFromCallback = (HomeBaseFragment) fragmentManager.findFragmentByTag(
                    fragmentTag);
        } else {
            LogUtil.w("getSupportFragmentManager is null");
        }

        HomeBaseFragment cachedFragment = fragmentLoadManager.getCachedFragment(fragmentTag);
        if (fragmentFromCallback != null) {
            if (cachedFragment == null) {
                LogUtil.d("load from  SupportFragmentManager = " + fragmentFromCallback);
                fragmentLoadManager.cacheFragment(fragmentTag, fragmentFromCallback);
                return fragmentFromCallback;
            } else {
                if (fragmentFromCallback != cachedFragment) {
                    fragmentLoadManager.cacheFragment(fragmentTag, fragmentFromCallback);
                    LogUtil.e(TAG, " fragment cache error.");
                }

                return fragmentFromCallback;
            }
        } else {
            LogUtil.d("load from  loadManager = " + cachedFragment);
            return cachedFragment;
        }
    }

    /**
     * Switches the visible home tab to the fragment for fragmentTag. An empty tag, or the tag
     * already shown, does nothing. The fragment being hidden is looked up before the target, and
     * both come from findCachedFragment or are created through getFragmentByTag. A target already
     * attached to this activity is only shown. Otherwise it is added to R.id.content under its
     * tag; if it is still marked as added, it is first removed in the same transaction.
     * currentFragmentTag and FragmentUtil change only after the commit and
     * executePendingTransactions succeed. If the commit throws, the previous tag stays current, so
     * a later call to the same tag tries again.
     */
    private synchronized void switchFragment(String fragmentTag) {
        LogUtil.i("switchFragment from：" + currentFragmentTag + "   to   " + fragmentTag);
        if (TextUtils.isEmpty(fragmentTag) || fragmentTag.equals(currentFragmentTag)) {
            LogUtil.i("switchFragment 无需切换fragment");
            return;
        }
        //Find the fragment which we should hide.
        HomeBaseFragment fromFragment = this.getFragmentByTag(currentFragmentTag);
        //Find the fragment which we wanna show.
        HomeBaseFragment toFragment = getFragmentByTag(fragmentTag);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // This check comes after the transaction is begun. On a null target the transaction is
        // simply never committed, so nothing changes.
        if (toFragment == null) {
            LogUtil.e("get fragment " + fragmentTag + " returned null");
            return;
        }
        FragmentActivity fragmentActivity = toFragment.getActivity();
        // Being attached to this activity instance is what allows a plain show. A fragment whose
        // getActivity() is null or a different activity, such as one cached before the activity
        // was recreated, must be added again.
        if (fragmentActivity != null && this == fragmentActivity) {
            LogUtil.i(TAG, "show fragment：" + fragmentTag + " " + toFragment);
            fragmentTransaction.show(toFragment);
        } else {
            LogUtil.i("add fragment：" + fragmentTag);
            if (toFragment.isAdded()) {
                LogUtil.w(TAG, "remove first : " + toFragment);
                fragmentTransaction.remove(toFragment);
            }
            fragmentTransaction.add(R.id.content, toFragment, fragmentTag);
        }
        // The early return above already rules out equal tags, so this mainly guards a null
        // fromFragment, for example on the first switch when currentFragmentTag is still null.
        if (fromFragment != null && !TextUtils.equals(currentFragmentTag, fragmentTag)) {
            LogUtil.i(TAG, "hide fragment：" + currentFragmentTag + " " + fromFragment);
            fragmentTransaction.hide(fromFragment);
        }
        try {
            // State loss is allowed because switches can come from async callbacks after
            // onSaveInstanceState. executePendingTransactions makes the fragment visible before
            // the tag is recorded.
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            currentFragmentTag = fragmentTag;
            FragmentUtil.setCurrentFragmentTag(currentFragmentTag);
        } catch (Exception e) {
            LogUtil.e("fragment switch fail");
        }
        LogUtil.i(TAG, "currentFragmentTag：" + currentFragmentTag);
    }

    @Override
    public void onTargetDialogUnreadCountChange(int type, int unreadCount, String dialogId, Long seqId) {
        setBadgeCount(unreadCount);
    }

    public void setBadgeCount(int count) {
        // Counts of zero or below hide the badge instead of showing the number.
        if (wechatRemindView != null) {
            if (count > 0) {
                wechatRemindView.setReadRemindText(String.valueOf(count));
                wechatRemindView.setVisibility(View.VISIBLE);
            } else {
                wechatRemindView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 切换手表后，按新手表的地图类型切换地图fragment或下发切表事件
     */
    private void switchWatchMap() {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(this);
        if (watchAccount == null) {
            return;
        }
        if (mapManager == null) {
            //地图还没有初始化，不需要切换地图
            LogUtil.i(TAG, "地图还没有初始化，不需要切换地图");
            return;
        }
        GlobalMapManager currentMapManager = new GlobalMapManager(this, watchAccount);
        //如果当前显示的是定位地图，则切表成功后，显示切换后表的地图，否则底层切表
        boolean isDisplayMap = "location_bd".equals(currentFragmentTag)
                || "location_gd".equals(currentFragmentTag)
                || "location_gg".equals(currentFragmentTag);
        //先获取老的手表的地图类型的fragment
        HomeBaseFragment oldMapFragment = findCachedFragment(MapUtil.getFragmentTagByMap(mapManager));
        if (currentMapManager.getMapType() != mapManager.getMapType()) {
            //地图类型发生了切换的时候
            mapManager = currentMapManager;
            String fragmentTagByMap = MapUtil.getFragmentTagByMap(currentMapManager);
            HomeBaseFragment fragment = findCachedFragment(fragmentTagByMap);
            if (fragment == null) {
                //如果没有需要切换后的地图fragment,则缓存并创建
                cacheFragmentView(fragmentTagByMap, getFragmentByTag(fragmentTagByMap));
            } else {
                //如果当前地图fragment已经有了,只是做切表操作
                fragment.watchChanged(watchAccount.getWatchId());
            }
            //不是显示地图的页面的话不要切换fragment
            if (isDisplayMap) {
                LogUtil.d(TAG, "切换到" + fragmentTagByMap);
                switchFragment(fragmentTagByMap);
            }
        } else {
            mapManager = currentMapManager;
            //不需要切换地图，则直接下发切表事件
            LogUtil.i(TAG, "地图不需要切换，下发切表事件");
            if (oldMapFragment != null) {
                oldMapFragment.watchChanged(watchAccount.getWatchId());
            }
        }
    }

    /**
     * 延迟新建fragment
     */
    private void delayInitFragments() {
        // Waits 1000 ms after the first focus before building the remaining tabs. The subscription
        // is tied to the "on_destroy" life event cancelled in onDestroy, so it does not fire on a
        // destroyed activity.
        Observable
                .timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifeManager.getInstance().<Long>bindLifeEvent(TAG, "on_destroy"))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        initFragmentsAsync();
                    }
                });
    }

    private void initFragmentsAsync() {
        // initFragments() is evaluated when just() is called, on the current thread. That happens
        // within the timer's main-thread callback, before subscribeOn takes effect. The further
        // 1000 ms delay then comes before the circle fragment is attached, about 2000 ms after
        // first focus in total.
        Observable.just(initFragments())
                .subscribeOn(Schedulers.io())
                .delay(1000, TimeUnit.MILLISECONDS)
                // 切换到主线程
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifeManager.getInstance().<String>bindLifeEvent(TAG, "on_destroy"))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        addCircleFragment();
                    }
                });
    }

    /**
     * Attaches the prebuilt circle fragment hidden, so its content can load before the user opens
     * the tab. Transaction failures after the activity is gone are caught and only logged.
     */
    private void addCircleFragment() {
        if (circlePageSupported) {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The delayed callback can arrive after the FragmentManager is destroyed; a
                // transaction then would throw.
                if (fragmentManager.isDestroyed()) {
                    LogUtil.i(TAG, "FragmentManager isDestroyed");
                    return;
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                HomeBaseFragment circlePageFragment = getFragmentByTag("circle");
                if (circlePageFragment == null) {
                    LogUtil.i(TAG, "circlePageFragment is null");
                    return;
                }
                transaction.add(R.id.content, circlePageFragment, "circle");
                transaction.hide(circlePageFragment);
                transaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            } catch (Exception e) {
                LogUtil.i(TAG, "当前页面已被销毁，防止异步导致崩溃");
                LogUtil.i(TAG, e.getMessage());
            }
        }
    }

    /**
     * 预先创建首页各fragment的视图
     */
    private String initFragments() {
        initLocationFragment();
        initMorePageFragment();
        if (circlePageSupported) {
            initCirclePageFragment();
        } else {
            initMessagePageFragment();
        }
        return "initFragments finish";
    }

    /**
     * 初始化定位地图的Fragment
     * 如果当前地图类型的fragment已经存在,则不重复新建
     */
    private void initLocationFragment() {
        Computor.compute("XtcHomeActivity.initLocationFragment", false);
        // This replaces mapManager with one for the current map type, so switchWatchMap and the
        // location tap compare against the map whose fragment is built here.
        mapManager = new GlobalMapManager(this);
        LogUtil.i(TAG, "initLocationFragment --> mapType : " + mapManager.getMapType());
        String mapTag = MapUtil.getFragmentTagByMap(mapManager);
        // When the fragment exists, the method returns early and the closing Computor mark is not
        // recorded.
        if (findCachedFragment(mapTag) != null) {
            //定位地图已存在，不重新创建
            return;
        } else {
            cacheFragmentView(mapTag, getFragmentByTag(mapTag));
        }
        Computor.compute("XtcHomeActivity.initLocationFragment", true);
    }

    /**
     * Attaches and inflates the fragment by hand, without a FragmentManager transaction, then
     * stores the view in ViewCacheManager under the tag for later use. fragment must not be null.
     */
    private void cacheFragmentView(String tag, HomeBaseFragment fragment) {
        fragment.onAttach(this);
        View view = fragment.createView(this, null, null);
        fragment.bindView(view);
        ViewCacheManager.getInstance().putView(tag, view);
    }

    /**
     * 初始化更多页面
     */
    private void initMorePageFragment() {
        Computor.compute("XtcHomeActivity.initMorePageFragment", false);
        if (findCachedFragment("more") != null) {
            LogUtil.d(TAG, "MorePage is exist");
            return;
        }
        // Unlike initCirclePageFragment, this has no null check; MorePageApi is expected to return
        // a fragment.
        HomeBaseFragment fragment = getFragmentByTag("more");
        fragment.onAttach(this);
        View view = fragment.createView(this, null, null);
        fragment.bindView(view);
        ViewCacheManager.getInstance().putView("more", view);
        Computor.compute("XtcHomeActivity.initMorePageFragment", true);
    }

    /**
     * 初始化发现页面
     */
    private void initCirclePageFragment() {
        Computor.compute("XtcHomeActivity.initCirclePageFragment", false);
        if (findCachedFragment("circle") != null) {
            LogUtil.d(TAG, "CirclePage is exist");
            return;
        }
        HomeBaseFragment fragment = getFragmentByTag("circle");
        if (fragment != null) {
            fragment.onAttach(this);
            View view = fragment.createView(this, null, null);
            fragment.bindView(view);
            ViewCacheManager.getInstance().putView("circle", view);
        }
        Computor.compute("XtcHomeActivity.initCirclePageFragment", true);
    }

    private void initMessagePageFragment() {
        Computor.compute("XtcHomeActivity.initMessagePageFragment", false);
        if (findCachedFragment("message") != null) {
            LogUtil.d(TAG, "MsssagePage is exist");
            return;
        }
        HomeBaseFragment fragment = getFragmentByTag("message");
        fragment.onAttach(this);
        View view = fragment.createView(this, null, null);
        fragment.bindView(view);
        // Only the message page receives the third item's red-dot view. On circle devices that
        // view is driven by refreshRemindVisibility instead.
        fragment.setRemindView(thirdRemindView);
        ViewCacheManager.getInstance().putView("message", view);
        Computor.compute("XtcHomeActivity.initMessagePageFragment", true);
    }

    /**
     * The red-point manager is created on first use with the more item's dot view, then reloads
     * for the current watch.
     */
    private void refreshMoreRedPoint() {
        if (moreRedPointManager == null) {
            moreRedPointManager = new MoreRedPointManager(moreRedPointView, this);
        }
        moreRedPointManager.loadCurrentWatch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onHomeDataInitEvent(HomeDataInitEvent event) {
        LogUtil.d(TAG, "onHomeDataInitEvent HomeDataInitEvent = " + event);
        if (event == null || event.getWatchId() == null) {
            LogUtil.e("onHomeDataInitEvent event == null");
            return;
        }
        switch (event.getType()) {
            case 103:
                for (HomeBaseFragment fragment : getFragmentList()) {
                    fragment.moduleSwitchRefresh(event.getWatchId());
                }
                LogUtil.d("onHomeDataInitEvent TYPE_REFRESH_MODULE_SWITCH");
                checkMonitorSwitch();
                checkChangePhoneSwitch();
                break;
            default:
                LogUtil.e(TAG, "Unknown HomeDataInitEvent type!");
                break;
        }

    }

    private void refreshBindWatch() {
        switchWatchMap();
        List<HomeBaseFragment> fragments = getFragmentList();
        for (HomeBaseFragment fragment : fragments) {
            fragment.refreshBindWatch();
        }
        refreshMoreRedPoint();
    }

    private void sendLocationIfNoData() {
        Observable<DBLocation> locationObservable
                = LocationApi.getLocalLocationAsync(getApplicationContext());
        // A null observable means no location lookup was possible, so no locate command is sent. A
        // command is sent only when the lookup yields no stored location.
        if (locationObservable == null) {
            LogUtil.w(TAG, "locationObservable is null");
            return;
        }
        locationObservable.subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                sendLocateIfNoData((DBLocation) o);
            }

            @Override
            public void onCompleted() {
                // do nothing
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil.e(TAG, "sendLocationCMDIfNoData onError", throwable);
            }

            private void sendLocateIfNoData(DBLocation dbLocation) {
                if (dbLocation == null) {
                    LocationApi.sendLocateCMD(getApplicationContext())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<Object>() {
                                @Override
                                public void onNext(Object o) {
                                    LogUtil.d(TAG, "onNext: sendLocateCMD successful" + o);
                                    super.onNext(o);
                                }
                            });
                }
            }
        });
    }

    /**
     * 如果IM关闭了，那就在这里打开SyncSDK
     */
    private void enableSyncSDK() {
        // The IM state check and the enable call run on the io thread. The result is discarded,
        // and errors are only logged when the account service is missing.
        Observable.just(this)
                .map(new Func1<Context, Void>() {
                    @Override
                    public Void call(Context context) {
                        if (ImPhoneApi.isClosed()) {
                            try {
                                Router.getService(IAppConfigService.class).enableSyncSDK(context);
                            } catch (ComponentNotFoundException e) {
                                LogUtil.w(TAG, "enableSyncSDK fail", e);
                            }
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onFindPageRemindEvent(HomePageEvent homePageEvent) {
        // Init code 15 is the only code that triggers a refresh of the third item's red dot.
        if (homePageEvent != null && homePageEvent.getInitCode() == 15) {
            refreshRemindVisibility();
        }
    }

    /**
     * Applies only on circle devices; the red dot on the third nav item follows isRemindPeriod.
     */
    public void refreshRemindVisibility(){
        if (!circlePageSupported) {
            return;
        }
        if (isRemindPeriod()) {
            thirdRemindView.setVisibility(View.VISIBLE);
        } else {
            thirdRemindView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取首页已创建的fragment列表
     */
    private List<HomeBaseFragment> getFragmentList() {
        // Collects only fragments that already exist, in a fixed order, without creating any. Only
        // the third-tab page matching circlePageSupported is included.
        List<HomeBaseFragment> fragments = new ArrayList<>();
        HomeBaseFragment fg = findCachedFragment("wechat");
        if (fg != null) {
            fragments.add(fg);
        }

        fg = findCachedFragment("location_bd");
        if (fg != null) {
            fragments.add(fg);
        }

        fg = findCachedFragment("location_gd");
        if (fg != null) {
            fragments.add(fg);
        }

        fg = findCachedFragment("location_gg");
        if (fg != null) {
            fragments.add(fg);
        }

        if (circlePageSupported) {
            fg = findCachedFragment("circle");
            if (fg != null) {
                fragments.add(fg);
            }
        } else {
            fg = findCachedFragment("message");
            if (fg != null) {
                fragments.add(fg);
            }
        }

        fg = findCachedFragment("more");
        if (fg != null) {
            fragments.add(fg);
        }
        return fragments;
    }

    /**
     * True only when the stored start and end times for this phone are both set, the current time
     * lies in the half-open range [start, end), and the remind has not been consumed. For example,
     * start 1000 and end 2000 give true at 1000 and 1999 but false at 2000. The keys are suffixed
     * with the mobile id so each account has its own window. Unparsable values give false.
     */
    public boolean isRemindPeriod() {
        String mobileId = AccountInfoApi.getMobileId(this);
        SharedTool sharedTool = ShareToolManger.getDefaultInstance(this);
        String remindStartTime = sharedTool.getString("remind_start_time" + mobileId);
        String remindEndTime = sharedTool.getString("remind_end_time" + mobileId);
        boolean remindIsConsume = sharedTool.getBoolean("remind_is_consume" + mobileId);
        LogUtil.i("remindStartTime : " + remindStartTime + "  remindEndTime : " + remindEndTime
                + " isRemindConsume : " + remindIsConsume);
        if(TextUtils.isEmpty(remindStartTime) || TextUtils.isEmpty(remindEndTime)) {
            return false;
        }else {
            try {
                long startTime = Long.valueOf(remindStartTime);
                long endTime = Long.valueOf(remindEndTime);
                long currentTimeMillis = System.currentTimeMillis();
                LogUtil.i("currentTime : " + currentTimeMillis + "  startTime : " + startTime + "  endTime : " + endTime + " isRemindConsume : " + remindIsConsume);
                return currentTimeMillis >= startTime && currentTimeMillis < endTime
                        && !remindIsConsume;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                LogUtil.e(e);
            }catch (Exception e){
                e.printStackTrace();
                LogUtil.e(e);
            }
            return false;
        }
    }

    /**
     * 获取华为机型角标权限
     */
    private void requestHuaweiBadgePermission() {
        if (DeviceUtil.isHuaweiDevice()) {
            PermissionUtil.requestPermission(this,
                    "com.huawei.android.launcher.permission.WRITE_SETTINGS")
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            // not need
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e("Permission",
                                    "获取华为角标权限出错", e);
                        }

                        @Override
                        public void onNext(String s) {
                            LogUtil.i("Permission",
                                    "获取华为角标权限完成");
                        }
                    });
        }
    }

    private void registerSdkReceiver() {
        // Registers for the broadcast actions BDSDKInitReceiver handles; registration failures are
        // logged, not thrown.
        IntentFilter sdkFilter = new IntentFilter();
        sdkFilter.addAction("permission check ok");
        sdkFilter.addAction("permission check error");
        sdkFilter.addAction("network error");
        sdkInitReceiver = new BDSDKInitReceiver();
        LogUtil.d(TAG, "SDKReceiver registerMapSdkListener:");
        try {
            registerReceiver(sdkInitReceiver, sdkFilter);
        } catch (Exception e) {
            LogUtil.e(TAG, "SDKReceiver registerMapSdkListener: ", e);
        }
    }

    private void unregisterSdkReceiver() {
        LogUtil.d(TAG, "SDKReceiver unregisterSDKReceiver");
        try {
            // Unregistering a receiver that failed to register throws, which is caught and logged
            // here.
            unregisterReceiver(sdkInitReceiver);
        } catch (Exception e) {
            LogUtil.e(TAG, "SDKReceiver unregisterSDKReceiver: ", e);
        }
    }

    private void checkChangePhoneSwitch() {
        ModuleSwitchApi.getModuleSwitchByModuleFromDBSync(238,
                XtcHomeActivity.this).subscribe(new Action1<ModuleSwitch>() {
            @Override
            public void call(ModuleSwitch changePhoneModuleSwitch) {
                saveChangePhoneSwitch(changePhoneModuleSwitch);
            }
            /**
             * 存储手表是否允许换机的配置
             *
             * @param changePhoneModuleSwitch 换机的模块开关
             */
            private void saveChangePhoneSwitch(ModuleSwitch changePhoneModuleSwitch) {
                // The default is allowed, so a missing switch keeps phone changing enabled. Only a
                // display value other than 0 disables it.
                boolean isAllowToChangePhone = true;
                LogUtil.d(TAG,
                        "checkChangePhoneValue changePhoneModuleSwitch:" + changePhoneModuleSwitch);
                if (changePhoneModuleSwitch == null) {
                    //获取的开关为空，默认为开
                    LogUtil.d(TAG, "获取到的 changePhoneModuleSwitch 为空，默认登录界面显示");
                } else {
                    if (changePhoneModuleSwitch.getDisplay() != 0) {
                        isAllowToChangePhone = false;
                    }
                }
                ShareToolManger.getDefaultInstance(XtcHomeActivity.this).
                        saveBoolean("isAllowToChangePhone",
                                isAllowToChangePhone);
            }
        });
    }

    private void checkMonitorSwitch() {
        ModuleSwitchApi.getModuleSwitchByModuleFromDBSync(2180,
                AccountInfoApi.getCurrentWatch(XtcHomeActivity.this), XtcHomeActivity.this)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ModuleSwitch>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "monitorSwitch解析失败...");
                    }

                    @Override
                    public void onNext(ModuleSwitch monitorSwitch) {
                        saveMonitorSwitch(monitorSwitch);
                    }

                    private void saveMonitorSwitch(ModuleSwitch monitorSwitch) {
                        // The monitor switch is stored as on only when a switch exists and its
                        // display value is 0; a missing switch counts as off.
                        boolean isMonitorOn = (monitorSwitch != null && monitorSwitch.getDisplay() == 0);
                        LogUtil.i(TAG, "判断当前监控开关状态, monitorSwitch = " + isMonitorOn);
                        ShareToolManger.getDefaultInstance(XtcHomeActivity.this).saveBoolean(
                                "Monitor_Switch", isMonitorOn);
                    }
                });
    }

    public Context getActivityInstance() {
        return activityInstance;
    }
}
