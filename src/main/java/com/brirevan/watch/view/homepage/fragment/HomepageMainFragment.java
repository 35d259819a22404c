/*
 * Runs the home page for the currently selected watch: a map preview of the watch's stored
 * position with address and locate-time lines, status banners, and a row of feature views. initVar
 * creates basicMapManager. initView binds the layout, builds the banner animations, registers the
 * feature views with callBack and calls initMap, which starts a one-shot phone fix and installs
 * the map-loaded listener. The watch position is read from LocationService's local store only
 * while isVisible is set, and it flows through showWatchLocation into dealMarker and setAddress.
 * The phone fix moves the camera only until a watch position has been shown. OnlineStatusView
 * opens and closes the banners through showWatchSyncTip, and all banners share one open and one
 * close animation.
 */
package com.brirevan.watch.view.homepage.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BaseMapUISettings;
import com.brirevan.basemap.BasicMapManager;
import com.brirevan.basemap.location.BaseLocationInterface;
import com.brirevan.basemap.location.BaseMapLocationClient;
import com.brirevan.basemap.location.BaseMapLocationOption;
import com.brirevan.basemap.location.BaseMapLocationResult;
import com.brirevan.basemap.status.BaseMapCamera;
import com.brirevan.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.data.common.shared.SharedManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.watch.eventbus.homepage.LostManagerEvent;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.watch.net.watch.http.bigdata.FilterCollectDataHttpServiceProxy;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.service.fault.bean.ServerTrouble;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.common.moduleswitch.service.ModuleSwitchServiceImpl;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.watch.util.PositionUtil;
import com.brirevan.watch.util.TimeUtils;
import com.brirevan.watch.view.homepage.component.AvatarView;
import com.brirevan.watch.view.homepage.component.CallIcon;
import com.brirevan.watch.view.homepage.component.ClassModeView;
import com.brirevan.watch.view.homepage.component.HomePageRealTimeView;
import com.brirevan.watch.view.homepage.component.LostManageView;
import com.brirevan.location.view.widget.MapBatteryView;
import com.brirevan.common.titlebarview.MessageView;
import com.brirevan.watch.view.homepage.component.SchoolGuardView;
import com.brirevan.watch.view.homepage.component.SportView;
import com.brirevan.watch.view.homepage.component.WeiChatIcon;
import com.brirevan.watch.view.homepage.component.onlinestatus.OnlineStatusController;
import com.brirevan.watch.view.homepage.component.onlinestatus.OnlineStatusView;
import com.brirevan.watch.view.homepage.component.watchNewVersion.HomePageRelativelayout;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.widget.ViewInflateManager;
import com.brirevan.location.view.controller.LocationSharedController;
import com.brirevan.location.view.controller.LocationTextController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.watch.view.location.helper.LocationEventManager;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.common.map.MapUtil;
import com.brirevan.watch.view.widget.titlebarview.TransparentStatusBarUtil;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @desc 主界面Fragment
 */
public class HomepageMainFragment extends HomepageBaseFragment {
    /**
     * The same zoom is used when centring on the phone fix and when centring on the watch
     * position.
     */
    private static final int MAP_ZOOM_LEVEL = 16;
    /**
     * This SharedManager key holds the day string from the last fetch by getFilterFuncNames. It is
     * compared with TimeUtils.getDateToDay() so that the fetch happens once per day.
     */
    private static final String GET_FILTER_COLLECT_DATA_TIME = "get_filter_collect_data_time";

    @Bind(R.id.online_status_view)
    OnlineStatusView onlineStatusView;
    @Bind(R.id.ll_main_watch_sync_tip)
    LinearLayout llWatchSyncTip;
    @Bind(R.id.ll_server_trouble_tip)
    LinearLayout llServerTroubleTip;
    @Bind(R.id.ll_main_watch_shutdown_tip)
    LinearLayout llWatchShutdownTip;
    @Bind(R.id.tv_server_trouble_title)
    TextView mTvServerTroubleTitle;
    @Bind(R.id.tv_server_trouble_content)
    TextView mTvServerTroubleContent;
    @Bind(R.id.tv_server_trouble_endTime)
    TextView mTvServerTroubleEndTime;
    @Bind(R.id.view_status_bar)
    View viewStatusBar;
    @Bind(R.id.rl_main_top)
    RelativeLayout rlTop;
    @Bind(R.id.bhv_main_avatar)
    AvatarView babyHeadView;
    @Bind(R.id.mrv_main_message)
    MessageView messageRemindView;

    @Bind(R.id.rl_homepage_map_view)
    RelativeLayout rlMap;
    @Bind(R.id.iv_main_marker_circle)
    ImageView ivMarkerCircle;
    @Bind(R.id.iv_main_marker)
    ImageView ivMarker;
    @Bind(R.id.lost_manager_view)
    LostManageView lostManageView;
    @Bind(R.id.realtime_forbidden_view)
    HomePageRealTimeView realTimeForbiddenView;
    @Bind(R.id.battery_view_homepage_map)
    MapBatteryView batteryView;
    @Bind(R.id.tv_homepage_main_address)
    TextView tvAddress;
    @Bind(R.id.tv_homepage_main_location_info)
    TextView tvAddressInfo; //addressInfo变为定位类型，定位时间

    @Bind(R.id.sport_view_homepage_main)
    SportView exerciseSportView;
    @Bind(R.id.school_guard_homepage_main)
    SchoolGuardView schoolGuardView;
    @Bind(R.id.class_mode_view_homepage_main)
    ClassModeView classModeView;
    @Bind(R.id.tv_main_call)
    CallIcon callPhoneView;
    @Bind(R.id.rl_main_wei_chat)
    WeiChatIcon chatBadgeIcon;
    @Bind(R.id.rl_main_fragment)
    HomePageRelativelayout rl_main_fragment;//main根布局

    /**
     * Both animation sets are built once in initView and shared by every banner. cancelAnim stops
     * them in releaseView.
     */
    private AnimationSet watchSyncTipOpenAnim;
    private AnimationSet watchSyncTipCloseAnim;
    /**
     * This flag is set only when the shutdown tip starts its animated close. The close animation's
     * end listener reads it and resets it to decide which banner to hide.
     */
    private boolean isClosingShutdownTip = false;

    /**
     * This holds the delayed map rebuild posted by initMapDelay. removeInitMapRunnable cancels it
     * and clears the field, so at most one rebuild is queued at a time.
     */
    private InitMapRunnable initMapRunnable;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * the delayed rebuild runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * This flag is set in initVar and dealInitBasicMapManager from FunSupportUtil. It chooses the
     * map kind passed to createMapManager and which custom style file initVar and initMap load.
     */
    private boolean isBaiduMap = false; // 判断是百度还是高德，默认是高德
    private BasicMapManager basicMapManager;
    /**
     * The SDK level is read once. Each custom-style branch compares it with 21.
     */
    private int mSdkIntVersion = Build.VERSION.SDK_INT;
    private OnlineStatusController onlineStatusController;
    /**
     * The client is kept so that getMobileLocation can stop the previous client before it takes a
     * new one, and so that the listener can stop it after the first good fix.
     */
    private BaseMapLocationClient mapLocationClient;

    /**
     * dealMarker sets this once it has centred the camera on a watch position, and nothing here
     * resets it. From then on, phone fixes no longer move the camera.
     */
    private boolean isShowWatchLocation = false;
    /**
     * initMap resets this flag to false. dealMarker does nothing while it is false, and
     * onMapLoaded sets it and reloads the watch position, so a position that arrived too early is
     * drawn after the map loads.
     */
    private boolean isMapLoaded = false; // 地图是否加载完成
    /**
     * The flag is true between onResume and onPause. Both watch-location loaders do nothing while
     * it is false.
     */
    private boolean isVisible = false;

    // 手机定位监听器，用于获取手机定位，地图回到优先显示手机位置
    BaseLocationInterface.OnMapLocationListener mapLocationListener =
            new BaseLocationInterface.OnMapLocationListener() {
                @Override
                public void onLocationChanged(BaseMapLocationResult result) {
                    // Only a result whose error code is RESULT_OK is treated as a usable fix; a null
                    // result or an error leaves the camera where it is and keeps the client
                    // running.
                    if (result == null || result.getErrorCode() != BaseMapLocationResult.RESULT_OK) {
                        LogUtil.d("onLocationChanged mapLatLng is null or fail");
                        return;
                    }

                    // 停止定位
                    if (mapLocationClient != null) {
                        mapLocationClient.stop();
                    }

                    BaseMapLatLng mapLatLng = new BaseMapLatLng(result.getLatitude(), result.getLongitude());
                    LogUtil.d("onLocationChanged mapLatLng = " + mapLatLng);

                    // The province and city are stored before the camera check, so they are saved
                    // even when a watch position already controls the camera.
                    PositionUtil.saveCurrentMobileProvince(getContext(), result.getProvince());
                    PositionUtil.saveCurrentMobileCity(getContext(), result.getCity());
                    // The camera follows the phone only while no watch position has been shown.
                    // For example, if the watch location arrives first, dealMarker sets
                    // isShowWatchLocation and this fix only updates the stored province and city.
                    // The move is animated over 200 ms.
                    if (!isShowWatchLocation) {
                        BaseMapCamera camera = new BaseMapCamera.Builder().setTarget(mapLatLng).setZoom(MAP_ZOOM_LEVEL).build();
                        if (camera != null) {
                            basicMapManager.animateCamera(BaseMapCameraUpdateFactory.fromCamera(camera), 200);
                        }
                    }
                }
            };

    public static HomepageBaseFragment newInstance() {
        return new HomepageMainFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("onSaveInstanceState");
        basicMapManager.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        // isVisible is set before getWatchLocation because that method does nothing while the flag
        // is false. Each feature view is null-checked because unbind may already have cleared it.
        super.onResume();
        LogUtil.i("onResume");
        basicMapManager.onResume();
        isVisible = true;
        getWatchLocation();
        updateWatchState();
        if (schoolGuardView != null) {
            schoolGuardView.onResume();
        }
        if (lostManageView != null) {
            lostManageView.onResume();
        }
        if (exerciseSportView != null) {
            exerciseSportView.onResume();
        }
        if (classModeView != null) {
            classModeView.onResume();
        }
        if (realTimeForbiddenView != null) {
            realTimeForbiddenView.onResume();
        }
        // 定位信息随着当前时间变化而改变
        updateLocationInfo(false, locationType, locationTime);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("onPause");
        onlineStatusController.onPause();
        basicMapManager.onPause();
        isVisible = false;
        if (schoolGuardView != null) {
            schoolGuardView.onPause();
        }
        if (lostManageView != null) {
            lostManageView.onPause();
        }
        if (exerciseSportView != null) {
            exerciseSportView.onPause();
        }
        if (classModeView != null) {
            classModeView.onPause();
        }
        if (realTimeForbiddenView != null) {
            realTimeForbiddenView.onPause();
        }
    }

    @Override
    public void initVar() {
        this.isBaiduMap = FunSupportUtil.isNeedBaiduMap(getContext().getApplicationContext());
        String mapCustomFile = null;
        // Android5.0及以上版本使用百度地图, 需要额外设置自定义样式
        if (this.isBaiduMap) {
            if (mSdkIntVersion >= 21) {
                mapCustomFile = MapUtil
                        .getMapCustomFile(context.getApplicationContext(), "custom_config_dark.json");
            }
        }
        try {
            basicMapManager = BasicMapManager.createMapManager(context, (byte) 2,
                    this.isBaiduMap ? 2 : 1, mapCustomFile);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * This repeats initVar's steps to replace basicMapManager. InitMapRunnable calls it when
     * isNeedResetMap reports that the current map kind does not match the selected watch.
     */
    public void dealInitBasicMapManager() {
        this.isBaiduMap = FunSupportUtil.isNeedBaiduMap(getContext().getApplicationContext());
        String mapCustomFile = null;
        // Android5.0及以上版本使用百度地图, 需要额外设置自定义样式
        if (this.isBaiduMap) {
            if (mSdkIntVersion >= 21) {
                mapCustomFile = MapUtil
                        .getMapCustomFile(context.getApplicationContext(), "custom_config_dark.json");
            }
        }
        try {
            basicMapManager = BasicMapManager.createMapManager(context, (byte) 2,
                    this.isBaiduMap ? 2 : 1, mapCustomFile);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = ViewInflateManager.inflate(getClass().getSimpleName(), getContext(), R.layout.fragment_homepage_main, container);
        ButterKnife.bind(this, view);
        // On API 19 and above, the status bar spacer is sized to the status bar height, and the
        // sync and shutdown tips are pushed down by the same amount. For example, a 72 px bar with
        // a 10 px margin gives a topMargin of 82.
        if (TransparentStatusBarUtil.isMoreAPI19()) {
            int statusBarPxHeight = TransparentStatusBarUtil.getStatusBarPxHeight(getContext());
            //动态设置状态栏高度
            RelativeLayout.LayoutParams statusBarLayoutParams
                    = (RelativeLayout.LayoutParams) viewStatusBar.getLayoutParams();
            statusBarLayoutParams.height = statusBarPxHeight;
            viewStatusBar.setLayoutParams(statusBarLayoutParams);
            viewStatusBar.setVisibility(View.VISIBLE);
            //动态调整顶部边距
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llWatchSyncTip.getLayoutParams();
            layoutParams.topMargin += statusBarPxHeight;
            llWatchSyncTip.setLayoutParams(layoutParams);
            layoutParams = (RelativeLayout.LayoutParams) llWatchShutdownTip.getLayoutParams();
            layoutParams.topMargin += statusBarPxHeight;
            llWatchShutdownTip.setLayoutParams(layoutParams);
        }

        // The root layout receives the three banners and the status view, so it can work with them
        // directly.
        rl_main_fragment.setllWatchSyncTip(llWatchSyncTip);
        rl_main_fragment.setllServerTroubleTip(llServerTroubleTip);
        rl_main_fragment.setllWatchShutdownTip(llWatchShutdownTip);
        rl_main_fragment.setOnlineStatusView(onlineStatusView);

        // The banner callback and the shutdown layout are handed to the status view before the
        // controller is started.
        onlineStatusView.setOnShowWatchSyncTip(showWatchSyncTip);
        onlineStatusView.setWatchShutdownTipLayout(llWatchShutdownTip);
        // Returning true consumes every touch on the sync tip, so no touch falls through to the
        // views behind it.
        llWatchSyncTip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The open animation lasts 350 ms with an overshoot. It fades in and scales from 0 to full
        // size around the horizontal centre of the top edge, so the banner grows downward from its
        // top middle.
        watchSyncTipOpenAnim = new AnimationSet(true);
        watchSyncTipOpenAnim.setInterpolator(new OvershootInterpolator());
        watchSyncTipOpenAnim.setDuration(350);
        watchSyncTipOpenAnim.addAnimation(new AlphaAnimation(0, 1));
        watchSyncTipOpenAnim.addAnimation(new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0));

        // The close animation is the reverse: 200 ms, accelerating, fading out and shrinking
        // toward the same pivot.
        watchSyncTipCloseAnim = new AnimationSet(true);
        watchSyncTipCloseAnim.setInterpolator(new AccelerateInterpolator());
        watchSyncTipCloseAnim.setDuration(200);
        watchSyncTipCloseAnim.addAnimation(new AlphaAnimation(1, 0));
        watchSyncTipCloseAnim.addAnimation(new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0));
        // The close animation is shared by the sync, server-trouble and shutdown tips. On end it
        // hides the shutdown tip when it was the one closing, otherwise both the sync and the
        // server-trouble banners, whichever one was animating.
        watchSyncTipCloseAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isClosingShutdownTip) {
                    isClosingShutdownTip = false;
                    if (llWatchShutdownTip != null) {
                        llWatchShutdownTip.setVisibility(View.GONE);
                    }
                    return;
                }
                if (llWatchSyncTip != null) {
                    llWatchSyncTip.setVisibility(View.GONE);
                }
                if (llServerTroubleTip != null) {
                    llServerTroubleTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Each feature view is passed to callBack through setRefreshMode and registerChangeWatch.
        // This block is skipped when callBack is null.
        if (callBack != null) {
            callBack.setRefreshMode(lostManageView);
            callBack.registerChangeWatch(lostManageView);
            callBack.setRefreshMode(realTimeForbiddenView);
            callBack.registerChangeWatch(realTimeForbiddenView);
            callBack.setRefreshMode(batteryView);
            callBack.registerChangeWatch(batteryView);
            callBack.setRefreshMode(exerciseSportView);
            callBack.registerChangeWatch(exerciseSportView);
            callBack.setRefreshMode(schoolGuardView);
            callBack.registerChangeWatch(schoolGuardView);
            callBack.setRefreshMode(classModeView);
            callBack.registerChangeWatch(classModeView);
            callBack.setRefreshMode(callPhoneView);
            callBack.registerChangeWatch(callPhoneView);
            callBack.setRefreshMode(chatBadgeIcon);
            callBack.registerChangeWatch(chatBadgeIcon);
        }
        // The controller is created and started here. updateWatchState starts it again on resume
        // and after a watch change, and releaseView destroys it and sets it to null, which is why
        // updateWatchState checks for null.
        onlineStatusController = new OnlineStatusController(getActivity(), onlineStatusView);
        onlineStatusController.start();

        if (callBack != null) {
            callBack.setRefreshMode(messageRemindView);
            callBack.registerChangeWatch(messageRemindView);
        }
        // initSyncTip needs llWatchSyncTip to be bound. initMap needs rlMap and basicMapManager.
        initSyncTip();
        asyncInitBabyHeadView();
        initMap(savedInstanceState);
        return view;
    }

    /**
     * Both shared animation sets are cancelled so that no banner animation keeps running after the
     * view is released.
     */
    private void cancelAnim() {
        if (watchSyncTipOpenAnim != null) {
            watchSyncTipOpenAnim.cancel();
        }

        if (watchSyncTipCloseAnim != null) {
            watchSyncTipCloseAnim.cancel();
        }
    }

    /**
     * babyHeadView.initData runs on an RxJava io thread instead of the main thread. The Context
     * emitted by just is ignored by the map function.
     */
    private void asyncInitBabyHeadView() {
        Observable.just(getContext())
                .map(new Func1<Context, Void>() {
                    @Override
                    public Void call(Context context) {
                        babyHeadView.initData();
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void asyncInitMap(final Bundle savedInstanceState) {
        Observable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long delayTick) {
                        initMap(savedInstanceState);
                    }
                });
    }

    @Override
    public void initData(@NonNull WatchAccount watchAccount) {
        // 每天第一次启动app, 获取所有筛选采集的功能开关
        getFilterFuncNames();
    }

    @Override
    public void releaseView() {
        removeInitMapRunnable();
        if (basicMapManager != null) {
            basicMapManager.setTrafficEnabled(false);
            basicMapManager.onStop();
        }
        cancelAnim();
        onlineStatusController.destroy();
        onlineStatusController = null;
        if (callBack != null) {
            callBack.destroyView(lostManageView);
            callBack.destroyView(realTimeForbiddenView);
            callBack.destroyView(exerciseSportView);
            callBack.destroyView(schoolGuardView);
            callBack.destroyView(classModeView);
            callBack.destroyView(callPhoneView);
            callBack.destroyView(chatBadgeIcon);
            callBack.destroyView(messageRemindView);
        }
        ButterKnife.unbind(this);
    }

    /**
     * The sync tip layout is chosen by device model: one for isI11, one for isI12, and a third for
     * all others. It is inflated without a parent, so its root layout_* attributes are not applied
     * and addView uses default params.
     */
    private void initSyncTip() {
        View view = null;
        Context context = getActivity().getApplicationContext();
        if (FunSupportUtil.isI11(context)) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_main_watch_sync_tip, null);
        } else if (FunSupportUtil.isI12(context)) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_main_watch_sync_tip_z2, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_main_watch_sync_tip_y_series, null);
        }

        // Any earlier tip is removed first, so a repeat call from dealChangeWatch replaces the
        // content instead of stacking it. After a watch change the container still holds exactly
        // one child.
        if (llWatchSyncTip.getChildCount() > 0) {
            llWatchSyncTip.removeAllViews();
            llWatchSyncTip.addView(view);
        } else {
            llWatchSyncTip.addView(view);
        }


    }

    // 初始化地图
    private void initMap(Bundle savedInstanceState) {
        // isMapLoaded is cleared until onMapLoaded fires again. When isBaiduMap is false and the
        // SDK level is 21 or higher, traffic is turned off and a dark style data file is loaded.
        LogUtil.d("initMap isBaiduMap = " + isBaiduMap);
        isMapLoaded = false;
        String mapCustomFile = null;
        // Android5.0及以上版本使用高德地图, 需要额外设置自定义样式
        if (!isBaiduMap) {
            if (mSdkIntVersion >= 21) {
                basicMapManager.setTrafficEnabled(false);
                mapCustomFile = MapUtil
                        .getMapCustomFile(XtcApplication.getContext(), "custom_config_dark_amap.data");
            }
        }
        // The map is set up inside rlMap with any saved state. The phone fix and the UI settings
        // follow, and the load listener installed by initMapUI completes the setup later.
        basicMapManager.setupMapWithFlagAndData((byte) 2,
                isBaiduMap, rlMap, savedInstanceState, basicMapManager, mapCustomFile, true);
        getMobileLocation();
        initMapUI();
    }

    /**
     * 获取手机位置
     */
    private void getMobileLocation() {
        // Any earlier client is stopped before it is replaced, so only one phone request is
        // active. The request is one-shot and asks for an address, which gives the listener its
        // province and city.
        basicMapManager.setMyLocationEnabled(false);
        if (mapLocationClient != null) {
            mapLocationClient.stop();
        }

        mapLocationClient = basicMapManager.getLocationClient();
        mapLocationClient.setLocationListener(mapLocationListener);
        BaseMapLocationOption mapLocationOption = new BaseMapLocationOption();
        mapLocationOption.setLocationMode(0);
        mapLocationOption.setNeedAddress(true);

        mapLocationOption.setOnceLocation(true); // 单次定位
        mapLocationClient.startWithOption(mapLocationOption);
    }


    /**
     * 地图UI设置
     */
    private void initMapUI() {
        // All gestures and zoom and scale controls are turned off, so the map stays a static
        // preview.
        BaseMapUISettings settings = basicMapManager.getUiSettings();
        settings.setAllGesturesEnabled(false);
        settings.setScaleControlsEnabled2(false);
        settings.setZoomControlsEnabled(false);
        settings.setZoomControlsPosition(0);
        settings.setLogoPosition(1);

        // The callback fires after the map finishes loading. It sets isMapLoaded and then reloads
        // the watch position, so a position that dealMarker skipped while loading is drawn.
        basicMapManager.setOnMapLoadedListener(new BaseLocationInterface.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                LogUtil.d("initMapUI onMapLoaded getWatchLocation");
                isMapLoaded = true;
                getWatchLocationIfNoData(); // 地图加载完成, 获取本地位置
            }
        });
    }

    // 显示同步提示
    private OnlineStatusView.OnShowWatchSyncTip showWatchSyncTip = new OnlineStatusView.OnShowWatchSyncTip() {
        @Override
        public void onShowWatchSyncTip(boolean animate) {
            LogUtil.d("ldf---onShowWatchSyncTip", "" + mIsServerTrouble);
            if (mIsServerTrouble) {
                if (llServerTroubleTip != null) {
                    if (llServerTroubleTip.getVisibility() != View.VISIBLE) {
                        llServerTroubleTip.setVisibility(View.VISIBLE);
                    }
                    llServerTroubleTip.clearAnimation();
                    if (animate) {
                        llServerTroubleTip.startAnimation(watchSyncTipOpenAnim);
                    }
                }
            } else {
                if (llWatchSyncTip != null) {
                    if (llWatchSyncTip.getVisibility() != View.VISIBLE) {
                        llWatchSyncTip.setVisibility(View.VISIBLE);
                    }
                    llWatchSyncTip.clearAnimation();
                    if (animate) {
                        llWatchSyncTip.startAnimation(watchSyncTipOpenAnim);
                    }
                }
            }
        }

        @Override
        public void onCloseWatchSyncTip(boolean animate) {
            LogUtil.d("ldf---onCloseWatchSyncTip", "" + mIsServerTrouble);
            if (mIsServerTrouble) {
                if (llServerTroubleTip != null && llServerTroubleTip.getVisibility() == View.VISIBLE) {
                    llServerTroubleTip.clearAnimation();
                    if (animate) {
                        llServerTroubleTip.startAnimation(watchSyncTipCloseAnim);
                    } else {
                        llServerTroubleTip.setVisibility(View.GONE);
                    }
                }
            } else {
                if (llWatchSyncTip != null && llWatchSyncTip.getVisibility() == View.VISIBLE) {
                    llWatchSyncTip.clearAnimation();
                    if (animate) {
                        llWatchSyncTip.startAnimation(watchSyncTipCloseAnim);
                    } else {
                        llWatchSyncTip.setVisibility(View.GONE);
                    }
                }
            }
        }

        // This field is used above its declaration, which Java allows for a field of the anonymous
        // class. onShowServerTrouble sets it and onCloseServerTrouble clears it.
        private boolean mIsServerTrouble = false;

        @Override
        public void onShowServerTrouble(boolean isTrouble, ServerTrouble trouble) {
            LogUtil.d("ldf---onShowServerTrouble", "" + mIsServerTrouble);
            if (llServerTroubleTip != null) {
                if (llServerTroubleTip.getVisibility() != View.VISIBLE) {
                    llServerTroubleTip.setVisibility(View.VISIBLE);
                }
                mIsServerTrouble = isTrouble;
                String title = trouble.getTitle();
                String content = trouble.getContent();
                long endTime = trouble.getEndTime();
                if (!TextUtils.isEmpty(title)) {
                    mTvServerTroubleTitle.setText(title);
                }
                if (!TextUtils.isEmpty(content)) {
                    mTvServerTroubleContent.setText(content);
                }
                if (endTime == 0) {
                    mTvServerTroubleEndTime.setVisibility(View.GONE);
                } else {
                    String info = getString(R.string.server_trouble_end_time) + DateFormatUtil.transferLongToDate("yyyy-MM-dd", endTime);
                    mTvServerTroubleEndTime.setVisibility(View.VISIBLE);
                    mTvServerTroubleEndTime.setText(info);
                }
            }
        }

        @Override
        public void onCloseServerTrouble(boolean animate) {
            LogUtil.d("ldf---onCloseServerTrouble", "" + mIsServerTrouble);
            mIsServerTrouble = false;
            if (llServerTroubleTip != null && llServerTroubleTip.getVisibility() == View.VISIBLE) {
                llServerTroubleTip.clearAnimation();
                if (animate) {
                    llServerTroubleTip.startAnimation(watchSyncTipCloseAnim);
                } else {
                    llServerTroubleTip.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onShowWatchShutdownTip(boolean animate) {
            if (mIsServerTrouble) {
                if (llServerTroubleTip != null && llServerTroubleTip.getVisibility() == View.VISIBLE) {
                    llServerTroubleTip.clearAnimation();
                    if (animate) {
                        llServerTroubleTip.startAnimation(watchSyncTipCloseAnim);
                    } else {
                        llServerTroubleTip.setVisibility(View.GONE);
                    }
                }
            } else {
                if (llWatchShutdownTip != null) {
                    if (llWatchShutdownTip.getVisibility() != View.VISIBLE) {
                        llWatchShutdownTip.setVisibility(View.VISIBLE);
                        llWatchShutdownTip.clearAnimation();
                        if (animate) {
                            llWatchShutdownTip.startAnimation(watchSyncTipOpenAnim);
                        }
                    }
                }
            }
        }

        @Override
        public void onCloseWatchShutdownTip(boolean animate) {
            if (mIsServerTrouble) {
                if (llServerTroubleTip != null && llServerTroubleTip.getVisibility() == View.VISIBLE) {
                    llServerTroubleTip.clearAnimation();
                    if (animate) {
                        llServerTroubleTip.startAnimation(watchSyncTipCloseAnim);
                    } else {
                        llServerTroubleTip.setVisibility(View.GONE);
                    }
                }
            } else {
                if (llWatchShutdownTip != null && llWatchShutdownTip.getVisibility() == View.VISIBLE) {
                    llWatchShutdownTip.clearAnimation();
                    if (animate) {
                        isClosingShutdownTip = true;
                        llWatchShutdownTip.startAnimation(watchSyncTipCloseAnim);
                    } else {
                        llWatchShutdownTip.setVisibility(View.GONE);
                    }
                }
            }

        }
    };

    /**
     * The controller is null after releaseView, so this becomes a no-op once the view is released.
     */
    public void updateWatchState() {
        LogUtil.i(" come to updateWatchState()");
        if (onlineStatusController != null) {
            onlineStatusController.start();
        }
    }

    @OnClick({R.id.view_homepage_map_mask, R.id.bhv_main_avatar, R.id.iv_main_right, R.id.tv_main_location})
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.view_homepage_map_mask:
                ActivityStarter.startLocation(getActivity());
                HomePageBehavior.countBigData(getContext(), true, 2, R.id.view_homepage_map_mask);
                break;
            case R.id.tv_main_location:
                HomePageBehavior.countBigData(getContext(), true, 2, R.id.tv_main_location);
                LogUtil.d("开始加载定位界面，当前时间 -->>" + LocationTimeController.getCurrentTimeString());
                ActivityStarter.startLocation(getContext());
                break;
            case R.id.bhv_main_avatar:
                if (null != callBack) {
                    callBack.setLeftPage(true);
                }
                HomePageBehavior.countBigData(getContext(), true, 2, R.id.bhv_main_avatar);
                break;
            case R.id.iv_main_right:
                if (null != callBack) {
                    HomePageBehavior.countBigData(getContext(), true, 2, R.id.iv_main_right);
                    callBack.setRightPage(true);
                }
                break;
            default:
                LogUtil.d("invalid click");
        }
    }

    @Override
    public void dealChangeWatch(@NonNull WatchAccount watchAccount) {
        super.dealChangeWatch(watchAccount);
        LogUtil.i("dealChangeWatch");
        if (babyHeadView != null) {
            babyHeadView.setWatchAccount(watchAccount);
        }
        updateWatchState();
        if (!FunSupportUtil.isInternational()) {
            if (isNeedResetMap()) {
                initMapDelay();
            } else {
                getWatchLocationIfNoData();
            }
        } else {
            getWatchLocationIfNoData();
        }
        initSyncTip();
    }

    /**
     * The rebuild runs after 400 ms. Because any earlier pending rebuild is cancelled first,
     * several quick watch changes lead to a single rebuild 400 ms after the last one.
     */
    private void initMapDelay() {
        removeInitMapRunnable();
        initMapRunnable = new InitMapRunnable();
        handler.postDelayed(initMapRunnable, 400l);
    }

    private void removeInitMapRunnable() {
        if (null != initMapRunnable) {
            handler.removeCallbacks(initMapRunnable);
            initMapRunnable = null;
        }
    }

    // 当前地图类型与机型所需类型不一致时需要重新初始化地图
    private boolean isNeedResetMap() {
        // For isV1, isI11 or isI12 models, no reset is needed only when getMapMode() returns 2;
        // for every other model, only when it returns 1. For example, with mode 2 and a model that
        // is none of these three, the result is true.
        boolean needReset = true;
        if (FunSupportUtil.isV1(getContext()) || FunSupportUtil.isI11(getContext()) || FunSupportUtil.isI12(getContext())) {
            if (basicMapManager.getMapMode() == 2) {
                needReset = false;
            }
        } else {
            if (basicMapManager.getMapMode() == 1) {
                needReset = false;
            }
        }
        return needReset;
    }

    @Override
    public void updateWatchAccount(WatchAccount watchAccount) {
        getWatchLocation();
    }

    @Override
    public void updateLocation() {
        super.updateLocation();
        getWatchLocation();
    }

    private void getWatchLocation() {
        // The watch position is read from the local store and delivered on the main thread.
        // Nothing is loaded while the fragment is paused.
        if (isVisible) {
            LocationService locationService = LocationServiceImpl.getLocationService(getContext());
            locationService.getLocalLocationAsync()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<DBLocation>() {
                        @Override
                        public void onNext(DBLocation dbLocation) {
                            showWatchLocation(dbLocation);
                        }
                    });
        }
    }

    private void getWatchLocationIfNoData() {
        // This works like getWatchLocation, except that an empty store also triggers a locate
        // command to the watch. showWatchLocation still runs with null, so the map is cleared
        // meanwhile.
        if (isVisible) {
            final LocationService locationService = LocationServiceImpl.getLocationService(getContext());
            locationService.getLocalLocationAsync()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<DBLocation>() {
                        @Override
                        public void onNext(DBLocation dbLocation) {
                            if (dbLocation == null && locationService != null) {
                                // 本地没有定位信息时，发送定位指令
                                locationService.sendLocateCMD().subscribe(new BaseSubscriber<Object>());
                            }
                            showWatchLocation(dbLocation);
                        }
                    });
        }
    }

    private void showWatchLocation(DBLocation dbLocation) {
        // The isAdded check covers results that arrive after the fragment has been detached. A
        // null location clears the map, hides the marker and shows the failure text. Missing
        // coordinates hide the marker and show the failure text but leave the map as it is.
        if (!isAdded()) {
            LogUtil.e("showWatchLocation isAdded is false");
            return;
        }
        LogUtil.d("showWatchLocation dbLocation = " + dbLocation);
        if (dbLocation == null) {
            if (basicMapManager != null) {
                basicMapManager.clear();
            }
            dealMarker(null);
            setAddress(false, null, null, null, false);
            return;
        }
        if (dbLocation.getLatitude() == null || dbLocation.getLongitude() == null) {
            dealMarker(null);
            setAddress(false, null, null, null, false);
        } else {
            BaseMapLatLng mapLatLng = new BaseMapLatLng(dbLocation.getLatitude()
                    , dbLocation.getLongitude());
            dealMarker(mapLatLng);
            String locationPoiData = dbLocation.getLocationPoiData();
            // When a location has coordinates but no POI text, the marker is still placed, and the
            // address shows the failure text with an empty info line.
            if (TextUtils.isEmpty(locationPoiData)) {
                setAddress(false, null, null, null, false);
            } else {
                // The indoor time format is used only when the inner-map setting is on and the
                // location is indoor. The floor is passed to the address only when that setting is
                // on.
                boolean isInnerMapOpenFromSP = LocationSharedController.getIsInnerMapOpenFromSP(getContext());
                boolean isInDoor = LocationFunctionHelper.isDBLocationInDoor(dbLocation);
                boolean isInnerMapAndIndoor = isInnerMapOpenFromSP && isInDoor;
                String floor = LocationTextController.getFloorString(context, dbLocation);
                // 根据模块开关决定是否在地址信息处显示站点名称
                ModuleSwitch siteNameModule = ModuleSwitchServiceImpl.getInstance(context).getModuleSwitchByModuleFromDB(59, context);
                // The site name replaces the POI text only when the module switch exists, its
                // display value is 0, and the location has a non-empty site name.
                if (null != siteNameModule
                        && siteNameModule.getDisplay() == 0
                        && !TextUtils.isEmpty(dbLocation.getSiteName())) {
                    locationPoiData = dbLocation.getSiteName();
                }
                setAddress(isInnerMapAndIndoor, LocationTextController.buildAddressText(getContext(),
                                locationPoiData, isInnerMapOpenFromSP ? floor : null, null, true),
                        dbLocation.getLocateWay(), dbLocation.getCreateTime(), false);
            }
        }
    }

    private void setAddress(boolean isInDoor, String address, Integer locateWay, Long createTime,
                            boolean isLocateSwitchClosed) {
        // When the locate switch is closed, a fixed string replaces the address and the info line
        // is cleared, because the type passed is null.
        if (isLocateSwitchClosed) {
            tvAddress.setText(R.string.watch_already_close_locate_switch);
            updateLocationInfo(isInDoor, null, null);
        } else {
            // An empty address shows the failure string, but the info line is still built from
            // locateWay and createTime.
            if (TextUtils.isEmpty(address)) {
                tvAddress.setText(R.string.homepage_get_location_fail);
            } else {
                tvAddress.setText(address);
            }
            updateLocationInfo(isInDoor, LocationTextController.getLocateTypeStringForHome(getActivity(), locateWay), createTime);
        }
    }

    /**
     * These fields cache the last type and time shown, so that onResume can rebuild the line with
     * a fresh relative time.
     */
    private String locationType = null;
    private Long locationTime = null;

    private void updateLocationInfo(boolean isInDoor, String type, Long time) {
        // The values are cached before the empty check, so even a cleared line is remembered. With
        // no time the line is just the type; with a time it reads "[T] X", where T is the indoor
        // or outdoor time text and X is the type.
        this.locationType = type;
        this.locationTime = time;
        if (TextUtils.isEmpty(type)) {
            tvAddressInfo.setText("");
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (time == null) {
            builder.append(type);
        } else {
            String timeString;
            if (isInDoor) {
                timeString = LocationTimeController.getInDoorLocateTime(context.getApplicationContext(), time);
            } else {
                timeString = LocationTimeController.getOutDoorLocateTime(context.getApplicationContext(), time);
            }
            builder.append("[");
            builder.append(timeString);
            builder.append("]");
            builder.append(" ");
            builder.append(type);
        }
        tvAddressInfo.setText(builder);
    }

    private void dealMarker(BaseMapLatLng mapLatLng) {
        // A null position hides both marker images even before the map has loaded. An unloaded map
        // returns early and leaves the marker images unchanged, and onMapLoaded retries.
        // isShowWatchLocation is set before the camera moves, so later phone fixes leave the
        // camera alone.
        LogUtil.d("dealMarker latLng = " + mapLatLng);
        if (mapLatLng == null) {
            ivMarkerCircle.setVisibility(View.GONE);
            ivMarker.setVisibility(View.GONE);
            return;
        }
        if (basicMapManager == null || !isMapLoaded) {
            LogUtil.e("dealMarker mapManager is null or isMapLoaded is false");
            return;
        }
        isShowWatchLocation = true;
        BaseMapCamera camera = new BaseMapCamera.Builder().setTarget(mapLatLng).setZoom(MAP_ZOOM_LEVEL).build();
        basicMapManager.animateCamera(BaseMapCameraUpdateFactory.fromCamera(camera), 200);
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(getContext());
        LogUtil.d("dealMarker currentWatchAccount = " + watchAccount);
        // getLossSwitch is checked for null before the comparison, so an Integer that is null is
        // never unboxed. The marker is hidden when the current watch's value is 1.
        if (watchAccount != null && watchAccount.getLossSwitch() != null
                && watchAccount.getLossSwitch() == 1) {
            ivMarkerCircle.setVisibility(View.GONE);
            ivMarker.setVisibility(View.GONE);
        } else {
            ivMarkerCircle.setVisibility(View.VISIBLE);
            ivMarker.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationEventManager locationEventManager) {
        updateLocation();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLostManagerEvent(LostManagerEvent lostManagerEvent) {
        LogUtil.d("onLostManagerEvent lostManagerEvent = " + lostManagerEvent);
        if (lostManagerEvent == null) {
            return;
        }
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(getContext());
        if (watchAccount == null || !watchAccount.getWatchId().equals(lostManagerEvent.getWatchId())) {
            return;
        }
        LogUtil.d("onLostManagerEvent lostManagerEvent = " + lostManagerEvent);
        if (lostManagerEvent.isOpen()) { // 失联模式打开, 清除地图
            if (basicMapManager != null) {
                basicMapManager.clear();
            }
            return;
        }
        getWatchLocation();
    }


    /**
     * This rebuilds the map manager and then sets the map up again with the enclosing fragment's
     * savedInstanceState. It runs through handler after initMapDelay's 400 ms wait.
     */
    private class InitMapRunnable implements Runnable {
        @Override
        public void run() {
            dealInitBasicMapManager();
            initMap(savedInstanceState);
        }
    }

    // 每天第一次启动app, 获取所有筛选采集的功能开关
    private void getFilterFuncNames() {
        // A logged-in mobile account with an id is required. Today's string is saved before the
        // request is sent, so if the request fails it is not retried until the day string changes.
        MobileAccount mobile = MobileServiceImpl.getInstance(getContext()).loadLogined();
        if (mobile == null || mobile.getMobileId() == null) {
            return;
        }
        String filterCollectDataTime = SharedManager.getInstance(getContext())
                .getString(GET_FILTER_COLLECT_DATA_TIME, "");
        String nowTime = TimeUtils.getDateToDay();
        if (!filterCollectDataTime.equals(nowTime)) {
            // 今日尚未获取
            SharedManager.getInstance(getContext())
                    .saveString(GET_FILTER_COLLECT_DATA_TIME, nowTime);
            // 获取所有筛选采集数据功能开关
            FilterCollectDataHttpServiceProxy httpServiceProxy = new FilterCollectDataHttpServiceProxy(getContext());
            httpServiceProxy.getFilterFuncNames(mobile.getMobileId());
        }
    }
}
