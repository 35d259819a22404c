/*
 * Runs the main watch-location map screen. createView and bindView inflate and wire the layout.
 * preload builds a WatchLocatePresenterImpl around this view, loadData starts a delayed map load,
 * and loadMapData marks the map as loaded and fills it with markers, an accuracy circle, floor
 * info and track layers through an ABSLocationFunction and a BaseMapLayer. The @Override view
 * methods are how the fragment receives the map manager, handler, drawing helper, account and
 * location data, and how it reacts to locate success or failure. Watch, binding, account, head and
 * school-guard events run at once when the screen is visible; otherwise they are stored in the
 * *Dealt flags and replayed by onHiddenChanged. The integer locateState, read and written through
 * getters and setters, chooses how the watch marker is drawn.
 */
package com.brirevan.location.view.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.Computor;
import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.OnlineStaView;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.PositionUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.bean.LocationMapStateRecorder;
import com.brirevan.component.api.powerrankings.PowerRankingsApi;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.callback.SchoolGuardUpdateListener;
import com.brirevan.component.api.watch.CommonApi;
import com.brirevan.component.api.watch.OnBackgroundStatusChangeListener;
import com.brirevan.data.common.util.ProcessUtils;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.location.R;
import com.brirevan.location.constant.LocationEvent;
import com.brirevan.location.event.EventDailyGuardSwitch;
import com.brirevan.location.view.abs.ABSLocationFunction;
import com.brirevan.location.view.activity.CommonAddressActivity;
import com.brirevan.location.view.activity.LocationMessageActivity;
import com.brirevan.location.view.activity.LocationNavigationActivity;
import com.brirevan.location.view.activity.LocationRectificationActivity;
import com.brirevan.location.view.activity.LocationRectificationNewActivity;
import com.brirevan.location.view.activity.LocationTrackActivity;
import com.brirevan.location.view.activity.LocationTypeDescActivity;
import com.brirevan.location.view.activity.RectifyRecordActivity;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.controller.LocationDialogController;
import com.brirevan.location.view.controller.LocationMapModeController;
import com.brirevan.location.view.controller.LocationSharedController;
import com.brirevan.location.view.controller.LocationTextController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.location.view.controller.WatchChoiceController;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.helper.LocationHandler;
import com.brirevan.location.view.presenter.impl.WatchLocatePresenterImpl;
import com.brirevan.location.view.view.BaseMapLayer;
import com.brirevan.location.view.view.LocationMainView;
import com.brirevan.location.view.widget.LocationProgressbar;
import com.brirevan.location.view.widget.LocationSchoolGuardStatusView;
import com.brirevan.location.view.widget.MapBatteryView;
import com.brirevan.location.view.widget.bottomview.AnchorBottomSheetBehavior;
import com.brirevan.location.view.widget.bottomview.ViewPagerSlide;
import com.brirevan.location.view.widget.starSelectView.StarSeleteBar;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.widget.common.readremind.ReadRemindView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.BottomConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>Description:定位页面fragment.<BR>
 */
public class LocationMainFragment extends HomeBaseFragment implements LocationMainView, View.OnClickListener{

    /**
     * Bundle key: newInstance stores the map tag under it, and preload reads it back into
     * mapTypeTag.
     */
    private static final String MAP_TYPE_KEY = "map_type";

    //手表定位精度圈
    private BaseMapCircle accuracyCircle = null;

    /**
     * Zoom level from the previous initMapZoomLevelBtn call. It starts at 0, so the first real
     * zoom reading usually counts as a change and redraws the marker state. The max/min toasts
     * compare against it so they fire only when the zoom crosses into a limit.
     */
    private float lastZoomLevel = 0;

    /************************************  界面  **************************************/
    /*功能开关*/
    private int messageSwitch = 1;
    /**
     * Raw record for module 44, kept so that onMessageLocateClick can hand it to the
     * server-maintenance dialog when messageSwitch is 2.
     */
    private ModuleSwitch messageModuleSwitch = null;
    /**
     * Display values filled by loadModuleSwitches; these initial values hold only until the first
     * load. For the common address, navigation, track and message entries, the value 1 hides the
     * entry (see the update*Visibility methods). motionStateSwitch is returned by getModuleSwitch
     * for request type 35.
     */
    private int motionStateSwitch = 0;
    private int trackSwitch = 1;
    private int navigationSwitch = 1;
    private int commonAddressSwitch = 0;
    /**
     * 1 makes startRectificationActivity open LocationRectificationActivity; any other value opens
     * LocationRectificationNewActivity. The value is also given to the watch choice controller in
     * updateMapControls.
     */
    private int rectifySwitch = 1;
    /**
     * Last star rating from the survey bar. It is kept across surveys and truncated to an int when
     * submitted.
     */
    private float surveyScore = 0;

    /**
     * Deferred-work flags. false means an event arrived while the page was hidden or in
     * background. onHiddenChanged, and onResume for the school guard, run the matching refresh
     * when the page shows again and then set the flag back to true.
     */
    private boolean accountUpdateDealt = true;
    private boolean schoolGuardDealt = true;

    private ImageView dailyTrackIcon;
    /**
     * 地图数据是否已开始加载
     */
    private boolean mapLoaded = false;

    /**
     * Becomes false when onResume runs while the page is hidden. onHiddenChanged then knows it
     * must call dealMapOnResume when the page is shown.
     */
    private boolean mapResumed = true;


    /**
     * The hashCode suffix lets log lines from different fragment instances be told apart.
     */
    public String TAG = "LocationMainFragment" + hashCode();
    /**
     * Starts true and becomes false only in loadData or in onHiddenChanged(false). Most refresh
     * and dialog paths return early while it is true.
     */
    private boolean hidden = true;
    /**
     * false when a watch binding change came in while hidden; onHiddenChanged then runs
     * deleteUnbindWatchData.
     */
    private boolean watchBindDealt = true;
    /**
     * 手机定位监听回调
     */
    BaseLocationInterface.OnMapLocationListener mapLocationListener = locationResult -> {
        // One-shot phone location callback. A successful result is saved through PositionUtil and
        // kept in phoneLatLng for findChild and moveToPhonePosition. A null or failed result
        // leaves the previous phoneLatLng in place.
        LogUtil.d(TAG, "onLocationChanged: " + locationResult);

        if (locationResult != null && locationResult.isSuccess()) {
            //保留数据
            PositionUtil.saveCurrentMobileLocation(this.mContext, locationResult);
            phoneLatLng = new BaseMapLatLng(locationResult.getLatitude(), locationResult.getLongitude());

        }

        // Stopped on every callback, failures included, which fits the once-only option set in
        // startLocation.
        this.locationClient.stopLocation();
    };

    private View.OnClickListener headClickListener = v -> {
        // The clicked view's tag must hold a DBLocation; the cast and the getWatchId call depend
        // on it. The click is counted with the map mode and locating state, and the map is then
        // centered on that watch.
        LocationBehaviorController.countClickBigData(this.mContext, R.id.watch_head_view, this.mapMode, isLocating());

        DBLocation dbLocation = (DBLocation) v.getTag();

        LogUtil.d(TAG, "头像点击： dbLocation: " + dbLocation.getWatchId());

        // 移动屏幕到此定位点
        moveCameraToPosition(dbLocation);
    };

    /**
     * Drops events for any watch other than the one on the map, and also drops them when either id
     * is empty.
     */
    public OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = (appStatus, watchStatus) -> {
        LogUtil.d(TAG, "onlineStatusChanged: " + watchStatus + appStatus);
        String eventWatchId = watchStatus.getWatchId();
        if (TextUtils.isEmpty(eventWatchId) || TextUtils.isEmpty(this.currentWatchId) || !eventWatchId.equals(this.currentWatchId)) {
            LogUtil.w(TAG, "not current map watchId changed");
            return;
        }

        // 通知P层
        this.presenter.onlineStatusChanged(appStatus.isNetNormal(), watchStatus.isWatchOnLine(), watchStatus.isWatchLowPowerNotNet());
        this.batteryView.updateWatchStatus(watchStatus);

    };

    RelativeLayout mainLayout;
    LinearLayout rectificationLayout;
    LinearLayout navigationLayout;
    LinearLayout messageLayout;
    LinearLayout moreMapLayout;
    private LinearLayout watchStatusLayout;

    private LinearLayout commonAddressLayout;
    private LinearLayout findChildPopupLayout;
    private LinearLayout trackLayout;

    /**
     * Red dot on the track entry in the more-popup. It shows until the track entry is tapped,
     * which saves track_red_point as true.
     */
    private ReadRemindView trackRedPoint;
    /***********************************************************************************/
    private Bundle createBundle;
    /**
     * Slide-in and slide-out animators for the survey star bar. showWifiSurvey rebuilds both each
     * time, and clearAll cancels them.
     */
    private ObjectAnimator wifiShowAnimator;

    /**
     * 当前手表位置
     */
    private DBLocation currentDBLocation;

    private LocationDialogController dialogController;
    private WatchChoiceController watchChoiceController;
    /**
     * Created once in preload. A non-null value makes any later preload call return early.
     */
    private WatchLocatePresenterImpl presenter;

    private PopupWindow morePopupWindow;
    private ObjectAnimator wifiHideAnimator;
    /**
     * Markers returned by ABSLocationFunction. The fragment keeps them so refreshes can update
     * them in place, or remove them before they are recreated.
     */
    private BaseMapMarker homeMarker, schoolMarker;

    /**
     * Last successful phone position. While it is null, moveToPhonePosition does nothing and
     * findChild receives null.
     */
    private BaseMapLatLng phoneLatLng;

    OnlineStaView onlineStaView;
    /**
     * Drawing helper supplied through setABSLocationFunction. Many drawing methods use it without
     * a null check, so it must be set before map data is shown.
     */
    public ABSLocationFunction absLocationFunction;

    /**
     * Last motion state read from local storage when state is not sent together with positions.
     * afterShowLocateSuccess and markerShowLocationProgress compare its time with the location's
     * time.
     */
    private DBLocationState motionState;

    public LocationSharedController sharedController;
    /**
     * Handler supplied through setLocationHandler. It carries the numbered delayed messages
     * (timers, progress, timeouts) that this class posts and cancels.
     */
    private LocationHandler locationHandler;

    /************************************ 地图  *******************************************/
    private BaseMapLayer mapLayer;

    /**
     * Delayed map-load subscription from loadData, kept so clearAll can unsubscribe it.
     */
    private Subscription locateSubscription;

    /**
     * Set in initMap and null before that. updateMapControls, startLocation and
     * watchAccountUpdated return early while it is null.
     */
    private GlobalMapManager globalMapManager;

    /**
     * Taken from the overlay client in initMapUiSettings, which runs from onMapLoaded; null until
     * then.
     */
    private BaseMapUISettings mapUiSettings;

    /**
     * Obtained from the map manager on each startLocation call.
     */
    private BaseLocationClient locationClient;

    /**
     * Inflated only once; later createView calls return this same view.
     */
    private View rootView;
    LinearLayout findChildBottomLayout;
    LinearLayout zoomLayout;
    LinearLayout mapTypeLayout;
    LinearLayout floorInfoLayout;
    RelativeLayout mapContainer;


    LocationSchoolGuardStatusView schoolGuardStatusView;
    private ImageView schoolGuardIcon;
    private RelativeLayout schoolGuardLayout;

    /**
     * Container for the heads of watches outside the screen. updateHeadLayout records its height
     * minus the head row height for marker layout.
     */
    RelativeLayout outWatchLayout;

    /************************************* 地图  ******************************************/

    TextView locateTypeText;

    TextView testMsgText;

    LocationProgressbar progressBar;

    /**
     * Wi-Fi survey rating bar. It sits 250 dp off to the left and is slid in by showWifiSurvey.
     */
    StarSeleteBar starSelectBar;
    /**
     * Indoor map switch. setInnerMapMode changes it only on Baidu maps, and it is passed along
     * with every camera move.
     */
    public boolean innerMapModeOn;

    /**
     * 是否为自动定位测试
     */
    private boolean autoLocateTest;
    /**
     * Once the weak-network dialog has been shown, update taps show it again instead of sending a
     * locate command. resetErrorState and dealCurrentWatchChanged clear the flag.
     */
    private boolean weakNetworkDialogShown;

    MapBatteryView batteryView;
    private boolean watchChangeDealt;
    /**
     * Last indoor flag reported by onMapIndoorMapMode. locateSuccess uses it to leave the track
     * layer's watch alone while the map shows the indoor view of the location's own building.
     */
    private boolean indoorMapMode;


    private WatchAccount currentWatchAccount;
    /**
     * Set only through setCurrentWatchAccount. It filters events by watch and forms the per-watch
     * preference key "track_switch" + id.
     */
    private String currentWatchId;
    private BaseOverlayClient overlayClient;
    /**
     * Taken from the account and passed to presenter.findChild on a find-child tap.
     */
    private String bindNumber;
    /**
     * Watch the open survey belongs to; submitWifiSurvey sends the score for it.
     */
    private String surveyWatchId;
    public String mapTypeTag;
    /**
     * Marker display code. It is -2 after full info display, -4 after motion state, -6 while the
     * last position is fetched (-5 and -6 hide the accuracy circle), -7 or -8 for progress after a
     * success, and -9 to -13 after failures. initMarkerMotionState redraws the marker from this
     * value.
     */
    private int locateState;

    /**
     * Assigned in createView, so lifecycle steps before it (onAttach, onCreate) cannot use it.
     * preload relies on it already being set.
     */
    protected Context mContext;

    private OnlineStaController onlineStaController;

    /**
     * Either 0 or 1, flipped by toggleMapMode. It is also sent with every click statistic.
     */
    private int mapMode;

    TitleBarView titleBarView;

    private LinearLayout dailyTrackLayout;

    /**
     * Display value of module 2202, set to 1 when the record or its display is missing. Only the
     * value 0 lets a return from background send an automatic locate-state request.
     */
    private int autoLocateSwitch;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.d("onAttach");
        Computor.compute("LocationMainFragment.onAttach");
        LogUtil.i(TAG, "定位界面 onAttach,当前时间-->>" + LocationTimeController.getCurrentTimeString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Computor.compute("LocationMainFragment.onCreate");
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "定位界面 onCreate >>> savedInstanceState: " + savedInstanceState);
        // The matching unregister is in clearAll, called from onDestroy. onLocationEvent and
        // updateDailyGuardSwitch therefore receive events for the whole life of the fragment,
        // whether it is shown or not.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onResume() {
        LogUtil.d("onResume");
        Computor.compute("LocationMainFragment.onResume" + this);
        super.onResume();
        //当前窗口不可见
        if (hidden) {
            mapResumed = false;
            return;
        }
        dealMapOnResume();

        if (watchChoiceController != null) {
            // 刷新其他手表定位信息
            watchChoiceController.onFragmentResume(currentDBLocation);
        }
        // Hides the loading bar if no locate animation is running.
        progressBar.hideWhenIdle();

        onlineStaController.showOnlineStatus();

        LogUtil.i(TAG, "定位界面onResume...");
        // Replays a school-guard update that arrived while the page was away; the flag is reset so
        // it runs once.
        if (!schoolGuardDealt && !hidden) {
            refreshSchoolGuardState();
            schoolGuardStatusView.refreshStatus();
            schoolGuardDealt = true;
        }
        // updateTimeIfReady needs the map data loaded by loadMapData, so it is skipped before
        // that.
        if (mapLoaded) {
            updateTimeIfReady();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("onPause");
        // Clears the page tag that dealMapOnResume and onHiddenChanged set. Camera moves, phone
        // moves, time updates and the auto-test toast check this tag through isSpecifyActivity.
        ActivityUtil.setCurrentActivityTag(null);
        if (globalMapManager != null) {
            overlayClient.onPause();
        }

        LogUtil.i(TAG, "定位界面onPause...");
        // Only after loadMapData, the same as in the hiding branch of onHiddenChanged. Failure
        // codes are turned back to -2 and the periodic update timer is cancelled.
        if (mapLoaded) {
            resetErrorState();
            locationHandler.cancelUpdateTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d("onStop");
        LogUtil.i(TAG, "定位界面onStop...");

        // The bottom sheet is collapsed whenever the fragment stops, so it reopens folded.
        if (watchChoiceController != null) {
            watchChoiceController.collapseSheet();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d("onDestroyView");
        LogUtil.i(TAG, "定位界面 onDestroyView...");
    }


    @Override
    public void onDestroy() {
        LogUtil.d("onDestroy");
        // clearAll releases handlers, listeners, map resources and the EventBus registration.
        // mapLoaded is then cleared so late external callbacks take their early-return paths.
        clearAll();
        mapLoaded = false;
        if (titleBarView != null) {
            titleBarView.destroyLeftMessageView();
        }
        super.onDestroy();
        LogUtil.i(TAG, "定位界面 onDestroy...");
    }



    /**
     * 初始化
     *
     * @param mapTag 地图类型
     * @return LocationMainFragment
     */
    public static LocationMainFragment newInstance(String mapTag) {
        // Creates the fragment with its map tag in the arguments bundle, which preload reads back.
        // If setArguments throws, the error is logged and the fragment is still returned without
        // arguments; preload then logs a warning and leaves mapTypeTag null.
        Computor.compute("LocationMainFragment.newInstance");
        LocationMainFragment fragment = new LocationMainFragment();

        Bundle args = new Bundle();
        args.putString(MAP_TYPE_KEY, mapTag);
        try {
            fragment.setArguments(args);
        } catch (Exception e) {
            LogUtil.e(fragment.TAG, "newInstance: ", e);
        }
        LogUtil.d(fragment.TAG, "LocationMainFragment newInstance  fragmentTag: " + mapTag);
        return fragment;
    }


    /**
     * Inflates the layout only once and initializes the map SDK with the application context
     * before preload builds the presenter. The saved-state bundle is kept so initMap can pass it
     * to the overlay client.
     */
    @Override
    public View createView(Context context, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("createView");
        this.mContext = context;
        Computor.compute("LocationMainFragment.createView", false);
        if(rootView == null){
            rootView = LayoutInflater.from(context).inflate(R.layout.activity_location_main, container, false);
        }
        // 初始化百度地图SDK
        SDKInitializer.initialize(mContext.getApplicationContext());
        this.createBundle = savedInstanceState;
        preload();
        Computor.compute("LocationMainFragment.createView", true);
        return rootView;
    }

    /**
     * Looks up views and makes this fragment the click listener for the battery, title-left,
     * map-type, find-child, zoom, school-guard, daily-track and more buttons. Entries inside the
     * more-popup are wired in initMorePopupWindow at the end. bindView uses mContext, so it
     * depends on createView having run.
     */
    @Override
    public void bindView(View view) {
        Computor.compute("LocationMainFragment.bindView");
        findChildBottomLayout = (LinearLayout) view.findViewById(R.id.ll_find_child);
        titleBarView = (TitleBarView) view.findViewById(R.id.tbv_location_main_top);
        mapContainer = (RelativeLayout) view.findViewById(R.id.mv_map);
        progressBar = (LocationProgressbar) view.findViewById(R.id.pb_loading);
        outWatchLayout = (RelativeLayout) view.findViewById(R.id.rl_out_watch);
        onlineStaView = (OnlineStaView) view.findViewById(R.id.osv_watch_app_state);
        zoomLayout = (LinearLayout) view.findViewById(R.id.lls_location_main_zoom);
        mapTypeLayout = (LinearLayout) view.findViewById(R.id.ll_location_main_map_type);
        floorInfoLayout = (LinearLayout) view.findViewById(R.id.ll_floor_info);
        testMsgText = (TextView) view.findViewById(R.id.tv_test_msg_result);
        locateTypeText = (TextView) view.findViewById(R.id.tv_test_locate_type);
        mainLayout = (RelativeLayout) view.findViewById(R.id.rl_location_main);
        starSelectBar = (StarSeleteBar) view.findViewById(R.id.ssb_star_bar);
        moreMapLayout = (LinearLayout) view.findViewById(R.id.ll_more_map_nor);
        batteryView = (MapBatteryView) view.findViewById(R.id.location_battery_view);
        batteryView.setOnClickListener(this);
        schoolGuardStatusView = (LocationSchoolGuardStatusView) view.findViewById(R.id.location_school_guard_status);
        schoolGuardIcon = (ImageView) view.findViewById(R.id.iv_school_guard_status_icon);
        schoolGuardLayout = (RelativeLayout) view.findViewById(R.id.rl_school_guard);
        watchStatusLayout = (LinearLayout) view.findViewById(R.id.ll_location_watch_status);
        dailyTrackLayout = (LinearLayout) view.findViewById(R.id.ll_locate_daily_track);
        dailyTrackIcon = (ImageView) view.findViewById(R.id.iv_daily_track);

        view.findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        view.findViewById(R.id.ll_location_main_map_type).setOnClickListener(this);
        view.findViewById(R.id.ll_find_child).setOnClickListener(this);
        view.findViewById(R.id.bt_guard_line_zoom_in).setOnClickListener(this);
        view.findViewById(R.id.bt_guard_line_zoom_out).setOnClickListener(this);
        view.findViewById(R.id.ll_school_guard_status_btn).setOnClickListener(this);
        dailyTrackLayout.setOnClickListener(this);

        if (moreMapLayout != null) {
            moreMapLayout.setOnClickListener(this);
        }
        initTitle();
        // The title's left message view is shown and initialized only when the circle page is
        // supported.
        if (!AppFunSupportUtil.isSupportCirclePage()) {
            titleBarView.showLeftMessageView(false);
        } else {
            titleBarView.showLeftMessageView(true);
            titleBarView.initLeftMessageView();
        }

        ViewPagerSlide otherWatchSlideUpPanelLayout = (ViewPagerSlide) view.findViewById(R.id.bottom_sheet);
        AnchorBottomSheetBehavior mBottomSheetBehavior = AnchorBottomSheetBehavior.from(otherWatchSlideUpPanelLayout);
        // The bottom-sheet panel is passed both as content and as the view driven by the
        // AnchorBottomSheetBehavior. Its address-image callback opens the rectify-record dialog;
        // its refresh callback runs the same path as the location tab's update.
        watchChoiceController = new WatchChoiceController(mContext, otherWatchSlideUpPanelLayout, otherWatchSlideUpPanelLayout, mBottomSheetBehavior, new WatchChoiceController.OnClickEvent() {
            @Override
            public void onAddressImageViewClick() {
                LocationBehaviorController.countClickBigDataNoId(mContext, "location_currectsymbol_click");
                showRectifyRecordDialog();
            }

            @Override
            public void refreshLocation() {
                dealClickUpdateButton();
            }
        });

        initMorePopupWindow();
    }




    /**
     * Fragment实例化时进行全局参数的初始化（仅执行一遍）
     */

    public void preload() {
        // Runs once per instance: a non-null presenter means it already ran. The map tag is read
        // first, then the presenter is created. initFromIntent must come after the presenter
        // because it writes presenter.locateFrom. setupHandler and preload come last.
        Computor.compute("LocationMainFragment.preload", false);

        LogUtil.d(TAG, "preload start: ");
        if (presenter != null){
            LogUtil.w(TAG, "LocationFragment have preloaded, need't multiple preload");
            return;
        }

        if (getArguments() != null)
        {
            String mapTag = getArguments().getString(MAP_TYPE_KEY);
            LogUtil.d(TAG, "preload: mapTag" + mapTag);
            setMapTypeTag(mapTag);
        }
        else
        {
            LogUtil.w(TAG, "preload: getArguments is null");
        }

        presenter = new WatchLocatePresenterImpl(mContext,this);
        loadModuleSwitches();
        setAutoLocateTest(false);
        initFromIntent();
        presenter.setupHandler(this);
        presenter.preload();
        Computor.compute("LocationMainFragment.preload", true);
        LogUtil.d(TAG, "preload end : ");
    }

    /**
     * 真正开始加载的方法
     */
    @Override
    public void loadData(){
        // Starts the presenter, then listens for app background changes, then schedules the map
        // load.
        LogUtil.d(TAG, "load data start");
        Computor.compute("LocationMainFragment.loadData", false);
        presenter.init();
        CommonApi.setOnBackgroundStatusChangeListener(mContext, backgroundStatusListener);
        // Emits once on the io scheduler, waits 300 ms and delivers on the main thread.
        // presenter.loadMap and loadMapData therefore run on the UI thread about 300 ms after
        // loadData returns.
        locateSubscription = Observable.just("")
                .subscribeOn(Schedulers.io())
                .delay(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                            @Override
                            public void onNext(String s) {
                                presenter.loadMap();

                                // When FunSupportUtil reports map type 3, loadMapData is not
                                // called here. For Google maps, onMapLoaded calls it once the map
                                // is ready.
                                if (FunSupportUtil.getMapType(currentWatchAccount) != 3) {
                                    loadMapData();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors are only logged: mapLoaded stays false and most event
                                // handlers keep returning early.
                                super.onError(e);
                                LogUtil.e(TAG, "onError: loadMap ", e);
                            }
                        }
                );

        // Set synchronously, before the delayed load runs, so loadMapData and the first refreshes
        // treat the page as visible.
        hidden = false;
        Computor.compute("LocationMainFragment.loadData", true);
        LogUtil.d(TAG, "load data end ");
    }


    private void loadMapData() {
        // mapLoaded opens the gate for clicks and external events. Everything below expects the
        // presenter to have supplied the map manager, drawing helper and handler.
        mapLoaded = true;
        checkWatchChanged();
        presenter.sendLocateStateRequest(0);
        presenter.syncDailyGuardSwitch();
        // start to locate
        startLocation();

        // Reloaded after checkWatchChanged so the switches follow whatever watch account the
        // presenter has just fetched.
        loadModuleSwitches();
        updateMapControls();
        initSurveyStarBar();
        // 显示电池图标
        refreshBatteryView();
        registerSchoolGuardListener();
        refreshSchoolGuardState();

        //在线离线提示
        onlineStaController.showOnlineStatus();

        // With no locally stored position yet, positions for all watches are requested from the
        // presenter.
        if (currentDBLocation == null) {
            LogUtil.d(TAG, "updateLocalLocation: dbLocation is null");
            presenter.requestAllPositions();
        }

        LogUtil.d(TAG, "load data end real ");
    }

    private void checkWatchChanged() {
        // An empty stored id counts as a change, so the first call always fetches the account,
        // local location and last motion state, then refreshes the bottom sheet. A matching id
        // returns without any work.
        String userChoiceWatchId = AccountInfoApi.getCurrentWatchId(mContext);
        if (!TextUtils.isEmpty(currentWatchId) && currentWatchId.equals(userChoiceWatchId)) {
            LogUtil.d(TAG, "currentWatchId is no change : " + currentWatchId);
            return;
        }

        LogUtil.w(TAG, "current watch changed , old: " + currentWatchId + " new :" + userChoiceWatchId);
        presenter.getWatchAccount(mContext);
        presenter.updateLocalLocation();
        presenter.getLocalLastState();

        if (watchChoiceController != null) {
            watchChoiceController.refreshWatch();
        }
        watchChoiceController.refreshLocationInfo(currentDBLocation);
        // 刷新地址
        watchChoiceController.updateLocation(currentDBLocation);
    }

    private void dealMapOnResume(){
        LogUtil.d(TAG, "dealMapOnResume, isLoaded: " + mapLoaded);
        // Sets the page tag that isSpecifyActivity checks. If map data exists, it resumes the
        // overlay client, fetches the drawing helper again and recenters on the watch. mapResumed
        // becomes true even when the map was not resumed.
        ActivityUtil.setCurrentActivityTag(LocationMainFragment.class.getSimpleName());
        //恢复地图
        if (mapLoaded) {
            overlayClient.onResume();
            presenter.getABSLocationFunction();

            // 恢复地图中心
            moveCameraToPosition(currentDBLocation);
        }

        mapResumed = true;

    }

    private OnBackgroundStatusChangeListener backgroundStatusListener = new OnBackgroundStatusChangeListener() {
        @Override
        public void onBackgroundStatusChange(boolean isBackground) {
            LogUtil.d(TAG, "onBackgroundStatusChange: isBackground:" + isBackground);
            // 如果当前Fragment还没加载完成,不可处理外部事件!!
            if (!mapLoaded) {
                LogUtil.w(TAG, "Fragment未加载完成,不可处理外部事件!!!，refreshBindWatch ");
                return;
            }
            String userChoiceWatchId = AccountInfoApi.getCurrentWatchId(mContext);
            //前台转后台
            if (isBackground) {
                //当前窗口不可见，直接忽略
                if (!hidden) {
                    showLastLocationInfo();
                }
            } else {
                if (!TextUtils.isEmpty(userChoiceWatchId)
                        && userChoiceWatchId.equals(currentWatchId)
                        && autoLocateSwitch == 0) {
                    LogUtil.d(TAG, "onBackgroundStatusChange: auto send location request " + currentWatchId);
                    presenter.sendLocateStateRequest(0);
                }
            }
        }
    };

    private void registerSchoolGuardListener() {
        // Adds a new listener on every call (it is called from loadMapData). clearAll clears all
        // school-guard listeners through the application context.
        SchoolGuardApi.addSchoolGuardUpdateListener(mContext, new SchoolGuardUpdateListener() {
            @Override
            public void onSchoolGuardSwitchChange(boolean isOpen, String watchId) {
                // A switch change redraws the row and icon only for the watch on the map.
                if (!TextUtils.isEmpty(currentWatchId) && currentWatchId.equals(watchId)) {
                    refreshSchoolGuardState();
                }
            }

            @Override
            public void onReceiveNewRecord(String watchId) {
                if (mContext == null || TextUtils.isEmpty(currentWatchId) || !currentWatchId.equals(watchId)) {
                    return;
                }
                // When hidden or in background only the flag is set. Otherwise the refresh runs
                // one second later on the main thread, including a school-marker refresh without
                // recreating the markers.
                if (hidden || !ProcessUtils.isAppForeground(mContext)) {
                    schoolGuardDealt = false;
                } else {
                    Observable.timer(1, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    LogUtil.d(TAG, "refresh school guard");
                                    refreshSchoolGuardState();
                                    schoolGuardStatusView.refreshStatus();
                                    refreshHomeAndSchoolMarker(false);
                                }
                            });
                }

            }

            @Override
            public void onSchoolGuardStatusUpdate(String watchId) {
                // The check and the refresh are posted to the main thread before views are
                // touched. The hidden or background case only marks the work as pending.
                UIHandlerUtil.runOnMainThread((Runnable) () -> {
                    if (mContext == null || TextUtils.isEmpty(currentWatchId) || !currentWatchId.equals(watchId)) {
                        return;
                    }
                    if (!hidden && ProcessUtils.isAppForeground(mContext)) {
                        refreshSchoolGuardState();
                    } else {
                        schoolGuardDealt = false;
                    }
                });
            }
        });
        schoolGuardStatusView.refreshStatus();
    }

    /**
     * 更新头像布局
     */
    public void updateHeadLayout() {
        // Records two heights for marker layout. hideHeight is the online status bar's height when
        // it is visible, else 0. outLayoutHeight is the out-watch container's height minus the
        // head row. Example: a visible 48 px bar, a 300 px container and a 120 px head row give 48
        // and 180.
        int height = onlineStaView.getHeight();
        int hideHeight = 0;
        if (onlineStaView.getVisibility() == View.VISIBLE) {
            hideHeight = height;
        }
        LocationMapStateRecorder.setHideHeight(hideHeight);
        LogUtil.d(TAG, " 上层View的高度：onlineHeight "
                + height + " hideHeight: " + hideHeight);

        LocationMapStateRecorder.setOutLayoutHeight(outWatchLayout.getHeight() - watchChoiceController.getHeadLayoutHeight());
    }

    public void refreshHomeAndSchoolMarker(boolean isNeedAddNew) {
        LogUtil.d(TAG, "refreshHomeAndSchoolMarker new " + isNeedAddNew);
        // Nothing happens until the drawing helper is set.
        if (absLocationFunction == null) {
            return;
        }

        // With isNeedAddNew, both markers are removed and created again from null. Otherwise the
        // home marker is only shown again for the current location, and the school marker is
        // refreshed in place.
        if (isNeedAddNew) {
            removeMarker(homeMarker);
            homeMarker = null;
            removeMarker(schoolMarker);
            schoolMarker = null;
            homeMarker = absLocationFunction.refreshHomeMarker(null);
            schoolMarker = absLocationFunction.refreshSchoolMarker(schoolMarker);
        } else {
            absLocationFunction.showHomeMarker(currentDBLocation, homeMarker);
            schoolMarker = absLocationFunction.refreshSchoolMarker(schoolMarker);

        }
    }

    private void removeMarker(BaseMapMarker marker) {
        // Markers may not exist yet, so removal is skipped for null.
        if (marker != null) {
            marker.remove();
        }
    }

    //清空手表标记的精度圈

    public void resetAccuracyCircle() {
        // Called after the overlays have been cleared. Dropping the reference makes
        // updateAccuracyCircle add a new circle instead of moving the old one.
        accuracyCircle = null;
        updateAccuracyCircle();
    }

    /**
     * when the fragment changes showing or hiding, onHiddenChanged will be triggered everytime
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before the mapLoaded check so the flag is correct even when map data is not ready
        // yet.
        this.hidden = hidden;

        LogUtil.d(TAG, "onHiddenChanged, isHidden: " + this.hidden);

        // The watch choice controller is told of every visibility change, even before map data
        // loads.
        if (watchChoiceController != null) {
            watchChoiceController.onHiddenChanged(hidden);
        }

        if (!mapLoaded) {
            LogUtil.w(TAG, "Fragment未加载完成,must wait load");
            return;
        }
        // 不在屏幕显示
        if (hidden) {
            // Leaving the screen resets failure codes, stops the update timer and folds the sheet.
            LogUtil.d(TAG, "");
            resetErrorState();
            locationHandler.cancelUpdateTimer();
            if (watchChoiceController != null) {
                watchChoiceController.collapseSheet();
            }
        }
        // 从屏幕显示状态复原
        else {
            ActivityUtil.setCurrentActivityTag(LocationMainFragment.class.getSimpleName());
            // 处理手表变更事件
            String userChoiceWatchId = AccountInfoApi.getCurrentWatchId(mContext);
            // A watch chosen elsewhere while the page was hidden is handled as a pending watch
            // change below.
            if (userChoiceWatchId != null && !userChoiceWatchId.equals(currentWatchId)) {
                watchChangeDealt = false;
            }

            // 更新时间
            updateTimeIfReady();
            //刷新地图
            if(!mapResumed){
                dealMapOnResume();
            }
            if (!watchBindDealt) {
                deleteUnbindWatchData();
                LogUtil.d(TAG, "手表绑定，需要处理刷新: Fragment: " + hashCode());
                watchBindDealt = true;
            } else {
                LogUtil.d(TAG, "do nothing when isDealWatchBindChanged is true");
            }

            LogUtil.d(TAG, "手表绑定，需要处理刷新: Fragment: " + hashCode());

            if (!watchChangeDealt) {
                dealCurrentWatchChanged();
                watchChangeDealt = true;
            } else {
                LogUtil.d(TAG, "do nothing when isDealWatchChanged is true");
            }

            if (!accountUpdateDealt) {
                dealWatchAccountUpdate();
                accountUpdateDealt = true;
            } else {
                LogUtil.d(TAG, "do nothing when isDealtAccountUpdated is true");
            }

            if (!schoolGuardDealt) {
                refreshSchoolGuardState();
                schoolGuardStatusView.refreshStatus();
                schoolGuardDealt = true;
            } else {
                LogUtil.d(TAG, "do nothing when isDealtAccountUpdated is true");
            }

            // Sent on every show, after pending work, so the state request targets the possibly
            // new watch.
            presenter.sendLocateStateRequest(0);
        }
    }

    private void resetErrorState() {
        // Only -9, -10, -11 and -13 go back to -2, so the next initMarkerMotionState draws normal
        // info; -12 and other codes stay. Clearing the weak-network flag lets the next update tap
        // send a command again.
        switch (locateState) {
            case -13:
            case -11:
            case -10:
            case -9:
                locateState = -2;
                break;
            default:
                LogUtil.d(TAG, "current not be error motion" + locateState);
        }
        weakNetworkDialogShown = false;
    }

    @Override
    public void watchChanged(String watchId) {
        // For a Google map whose service is unavailable, the watch list is refreshed even before
        // map data has loaded.
        if (globalMapManager != null && globalMapManager.isGoogleMap() && !globalMapManager.isServiceAvailable()) {
            watchChoiceController.refreshWatch();
        }
        if (!mapLoaded) {
            LogUtil.w(TAG, "Fragment未加载完成,不可处理外部事件!!!，watchChanged ");
            return;
        }
        LogUtil.d(TAG, "主表变化： watchId ：" + watchId + "  isHidden: " + hidden);
        // 切换当前账户
        if (hidden) {
            watchChangeDealt = false;
        } else {
            dealCurrentWatchChanged();
        }
    }

    @Override
    public void refreshBindWatch() {
        if (!mapLoaded) {
            LogUtil.w(TAG, "Fragment未加载完成,不可处理外部事件!!!，refreshBindWatch ");
            return;
        }
        LogUtil.d(TAG, "refreshBindWatch,  isHidden:" + hidden);
        //如果不是当前页面，不需要刷新，直接标记一个刷新
        if (hidden) {
            LogUtil.d(TAG, "手表绑定，界面未显示，待显示时刷新: Fragment: " + hashCode());
            watchBindDealt = false;
        }else {
            LogUtil.d(TAG, "手表绑定，界面显示，立即刷新: Fragment: " + hashCode());
            deleteUnbindWatchData();
            // 刷新地图
            resetMapOverlays();
        }
    }

    private void deleteUnbindWatchData() {
        presenter.deleteUnbindData(mContext);
        LogUtil.d(TAG, "手表绑定 刷新 执行 ");
    }
    /**
     * Refreshes the battery icon from the watch status kept by the battery view.
     */
    private void refreshBatteryView() {
        batteryView.refreshWatchStatus();
    }


    public void initMorePopupWindow() {
        // Wrap-content popup that is focusable and touchable outside, with a transparent
        // background drawable so a tap outside dismisses it. Some entries share ids with
        // main-layout views (ll_find_child, ll_location_main_map_type), so onClick treats both the
        // same way.
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.layout_location_more_fun_window, null);
        morePopupWindow = new PopupWindow(popupView);
        morePopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopupWindow.setTouchable(true);
        morePopupWindow.setFocusable(true);
        morePopupWindow.setOutsideTouchable(true);
        //点击空白处时，隐藏掉pop窗口
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.transparent));
        morePopupWindow.setBackgroundDrawable(dw);

        rectificationLayout = (LinearLayout) popupView.findViewById(R.id.ll_locate_rectification);
        navigationLayout = (LinearLayout) popupView.findViewById(R.id.ll_locate_navigation);
        messageLayout = (LinearLayout) popupView.findViewById(R.id.ll_message_locate);
        commonAddressLayout = (LinearLayout) popupView.findViewById(R.id.ll_common_address);
        findChildPopupLayout = (LinearLayout) popupView.findViewById(R.id.ll_find_child);
        trackLayout = (LinearLayout) popupView.findViewById(R.id.ll_locate_track);
        trackRedPoint = (ReadRemindView) popupView.findViewById(R.id.tv_track_red_point);

        rectificationLayout.setOnClickListener(this);
        navigationLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        commonAddressLayout.setOnClickListener(this);
        findChildPopupLayout.setOnClickListener(this);
        popupView.findViewById(R.id.ll_locate_track).setOnClickListener(this);

        popupView.findViewById(R.id.ll_location_main_map_type).setOnClickListener(this);

    }


    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    /**************************************** 切换手表相关 ***********************************************/
    /**
     * 切换手表后的布局调整操作
     */
    private void dealCurrentWatchChanged() {
        // Refreshes everything tied to the watch: account, list, module switches, battery, school
        // guard, local location, motion state and drawing helper. It then resets the title and
        // overlays and shows the new address. Any locate animation is cancelled, and the buttons
        // disabled by widgetEnterLocatingState are enabled again.
        LogUtil.d(TAG, "dealCurrentWatchChanged watchAccount: ");
        presenter.getWatchAccount(mContext);
        watchChoiceController.refreshWatch();
        if (progressBar != null) {
            progressBar.cancelAnimation();
            findChildBottomLayout.setEnabled(true);
            findChildPopupLayout.setEnabled(true);
            rectificationLayout.setEnabled(true);
        }

        watchChoiceController.setSwitchEnabled(true);
        loadModuleSwitches();

        batteryView.refreshWatchStatus();
        // 刷新上学守护图标
        schoolGuardStatusView.refreshStatus();
        refreshSchoolGuardState();

        presenter.updateLocalLocation();
        // 获取运动状态
        presenter.getLocalLastState();

        //获取图层
        presenter.getABSLocationFunction();

        LogUtil.d(TAG, "dealCurrentWatchChanged currentDBLocation " + currentDBLocation);

        // resetMapOverlays below uses the helper fetched just above to redraw the current
        // location.
        resetTitle();
        // 重置地图覆盖物
        resetMapOverlays();
        //显示底部栏地址
        showLocationAddress(currentDBLocation);
        if (mapLayer != null) {
            mapLayer.updateLocation(currentDBLocation);
        }

        // The new watch may send locate commands even if the weak-network dialog was shown for the
        // previous one.
        weakNetworkDialogShown = false;
    }

    private void resetMapOverlays() {
        // 地图功能重置
        accuracyCircle = null;
        removeMarker(homeMarker);
        homeMarker = null;
        removeMarker(schoolMarker);
        schoolMarker = null;
        overlayClient.clear();
        presenter.onWatchChanged();
        // Any running phone fix is stopped; startLocation must be called again for a new one.
        if (locationClient != null) {
            //退出定位过程
            locationClient.stopLocation();
        }
        absLocationFunction.onLocationRefresh(mContext, currentDBLocation);
        // 重新初始化地图标记和控件
        updateMapControls();
    }

    /**
     * 刷新上学守护图标
     */
    private void refreshSchoolGuardState() {

        // Needs a watch id, the bound school-guard layout and a context; otherwise nothing
        // changes.
        if (TextUtils.isEmpty(currentWatchId) || schoolGuardLayout == null || mContext == null) {
            return;
        }
        // The school-guard row shows only when guarding is open for this watch and the watch is
        // neither an IDI series watch nor one that supports daily guard. watchStatusLayout is
        // re-laid out so its neighbours move.
        if (SchoolGuardApi.isOpenSchoolGuard(mContext, currentWatchId) && !FunSupportUtil.isIDISeriesWatch(currentWatchAccount) && !FunSupportUtil.isSupportDailyGuard(mContext, currentWatchAccount)) {
            schoolGuardLayout.setVisibility(View.VISIBLE);
            watchStatusLayout.requestLayout();
        } else {
            schoolGuardLayout.setVisibility(View.GONE);
            watchStatusLayout.requestLayout();
        }

        if (presenter == null) {
            return;
        }
        // The running icon needs three things: the presenter reports guarding running, the stored
        // guard state is true, and isLostOpen is false for the account. Any other combination
        // shows the normal icon.
        if (presenter.isSchoolGuardRunning() && SchoolGuardApi.getGuardState(mContext, currentWatchId) && !presenter.isLostOpen(currentWatchAccount)) {
            LogUtil.d(TAG, "change background: running  " + presenter.isSchoolGuardRunning());
            schoolGuardIcon.setBackgroundResource(R.drawable.location_school_guard_running);
            schoolGuardIcon.requestLayout();
        } else {
            LogUtil.d(TAG, "change background: normal " + presenter.isSchoolGuardRunning());
            schoolGuardIcon.setBackgroundResource(R.drawable.location_school_guard_normal);
            schoolGuardIcon.requestLayout();

        }
    }

    /**
     * 监听_手表账户更新
     */
    private void dealWatchAccountUpdate() {
        presenter.getWatchAccount(mContext);
        watchChoiceController.refreshWatch();

        LogUtil.d(TAG, "dealWatchAccountUpdate:" + currentWatchId);
        batteryView.refreshWatchStatus();
        schoolGuardStatusView.refreshStatus();
        refreshSchoolGuardState();

        // A missing helper is fetched from the presenter before its controllers are recreated on
        // the next line.
        if (absLocationFunction == null) {
            LogUtil.w(TAG, " absLocationFunction is null ,get it .");
            presenter.getABSLocationFunction();
        }
        absLocationFunction.recreateControllers();

    }

    private void loadModuleSwitches() {

        // Each module record is read from the local DB for currentWatchAccount. The fallback when
        // a record or its display is missing differs per module, so each block sets its own
        // default.
        ModuleSwitch commonAddressModuleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(59, currentWatchAccount, mContext);
        //查询常用地址中开关是否开启
        if (commonAddressModuleSwitch != null && commonAddressModuleSwitch.getDisplay() != null) {
            commonAddressSwitch = commonAddressModuleSwitch.getDisplay();
        } else {
            // With no DB entry or display, the common address entry is hidden (1) when the feature
            // is unsupported and shown (0) otherwise.
            commonAddressSwitch = !FunSupportUtil.isSupportCommonAddress(mContext) ? 1 : 0;
        }

        // Motion state: missing record or display gives 0.
        ModuleSwitch mMotionStateSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(39, currentWatchAccount, mContext);
        if (mMotionStateSwitch != null && mMotionStateSwitch.getDisplay() != null) {
            motionStateSwitch = mMotionStateSwitch.getDisplay();
        } else {
            motionStateSwitch = 0;
        }

        // Track: missing record or display gives 1, which hides the track entry. The value is also
        // pushed to the watch choice controller for the current watch.
        ModuleSwitch trackModuleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(80, currentWatchAccount, mContext);
        LogUtil.d(TAG, "trackModuleSwitch: " + trackModuleSwitch);
        if (trackModuleSwitch != null && trackModuleSwitch.getDisplay() != null) {
            trackSwitch = trackModuleSwitch.getDisplay();
        } else {
            trackSwitch = 1;
        }
        if (watchChoiceController != null) {
            watchChoiceController.updateTrackModuleSwitch(currentWatchId, trackSwitch);
        }

        ModuleSwitch navigationModuleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(211, currentWatchAccount, mContext);
        LogUtil.d(TAG, "navigationModuleSwitch: " + navigationModuleSwitch);
        // Navigation: a missing record or display gives 1, which hides the navigation entry.
        if (navigationModuleSwitch != null) {
            Integer display = navigationModuleSwitch.getDisplay();
            if (display != null) {
                navigationSwitch = display;
            } else {
                navigationSwitch = 1;
            }
        } else {
            navigationSwitch = 1;
        }

        //定位纠偏优化
        ModuleSwitch rectifyOptimizeModuleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(230,currentWatchAccount,mContext);
        LogUtil.d(TAG, "rectifyOptimizeModuleSwitch: " + rectifyOptimizeModuleSwitch);
        // Rectification: missing record or display gives 1, which picks the older rectification
        // page.
        if (rectifyOptimizeModuleSwitch != null && rectifyOptimizeModuleSwitch.getDisplay() != null){
            rectifySwitch = rectifyOptimizeModuleSwitch.getDisplay();
        }else {
            rectifySwitch = 1;
        }

        //信息发手表-短信开关
        messageModuleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(44,currentWatchAccount,mContext);
        // Message: no record gives 1 (hidden), but a record without a display gives 0 (shown when
        // the other checks in updateMessageVisibility pass). The value 2 leads to the maintenance
        // dialog.
        if (messageModuleSwitch == null){
            messageSwitch = 1;
        }else{
            Integer display = messageModuleSwitch.getDisplay();
            if (display == null){
                messageSwitch = 0;
            }else {
                messageSwitch = display;
            }
        }

        ModuleSwitch autoLocateModuleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(2202, currentWatchAccount, mContext);
        // Auto locate: missing record or display gives 1, which turns off the automatic request on
        // return from background.
        if (autoLocateModuleSwitch != null) {
            Integer display = autoLocateModuleSwitch.getDisplay();
            if (display != null) {
                autoLocateSwitch = display;
            } else {
                autoLocateSwitch = 1;
            }
        } else {
            autoLocateSwitch = 1;
        }
    }

    private void setInnerMapMode(boolean isShowIndoor) {
        // Only on Baidu maps, only on a real change, and only once UI settings exist. In every
        // skipped case innerMapModeOn stays as it was, so a later call can still apply the change.
        if (globalMapManager == null || !globalMapManager.isBaiduMap()) {
            return;
        }
        if (innerMapModeOn == isShowIndoor) {
            return;
        }
        if (mapUiSettings == null) {
            return;
        }
        innerMapModeOn = isShowIndoor;
        if (innerMapModeOn) {
            mapUiSettings.setIndoorEnable(true);
            LogUtil.d(TAG, "室内定位楼层:模式 打开");
        } else {
            mapUiSettings.setIndoorEnable(false);
            LogUtil.d(TAG, "室内定位楼层:模式 关闭");
        }
    }


    /*****************************************  保存当前定位界面  ******************************************/

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The overlay client writes its map state into the same bundle; createView keeps the
        // incoming bundle for initMap.
        if (overlayClient != null){
            overlayClient.onSaveInstanceState(bundle);
        }
        LogUtil.i(TAG, "定位界面onSaveInstanceState...");
    }


    /***************************************** 界面状态  *******************************************/

    /**
     * 初始化 头部 TabBar
     */
    private void initTitle() {
        titleBarView.setTitleBarViewTitle(mContext.getString(R.string.location_activity_title_locate));
    }

    @Override
    public void showTitleBar() {
        // A locate started from rectification keeps the plain title. Otherwise the locating title
        // and its loading animation are shown; isOnCreateLocating reports that animation.
        if (presenter.isLocateFromRectification()) {
            titleBarView.setTitleBarViewTitle(getString(R.string.location_activity_title_locate));
        } else {
            titleBarView.setTitleBarViewTitle(getString(R.string.location_activity_title_locating1));
            titleBarView.startLoadingAnimation();
        }
    }

    private void resetTitle() {
        initTitle();
        // The loading animation is stopped as well, so isOnCreateLocating becomes false.
        titleBarView.stopLoadingAnimation();
    }

    /**
     * 加载完地图后，更新标记、底部栏和功能按钮
     */
    private void updateMapControls() {

        // Requires initMap to have run. Home and school markers are refreshed first, then the
        // bottom sheet is filled.
        if (globalMapManager == null) {
            LogUtil.w(TAG, "initBoundaryAfterInitMap globalMapManager is null ");
            return;
        }
        schoolMarker =  absLocationFunction.refreshSchoolMarker(schoolMarker);
        homeMarker =  absLocationFunction.refreshHomeMarker(homeMarker);

        // 底部栏内容显示

        if (currentDBLocation == null) {

            // With no location the sheet shows an error and the camera stays where it is.
            watchChoiceController.showLocationError(getResources().getString(R.string.can_not_get_watch_position));

        } else {
            // With a location: sheet info, full marker info, the stored motion state and a camera
            // move.
            watchChoiceController.refreshLocationInfo(currentDBLocation);
            // 更新地址信息
            showAllLocationInfo();

            presenter.showMarkerMotionStateOnCreate();

            moveCameraToPosition(currentDBLocation);
        }
        // The rectification entry exists only on Baidu maps.
        rectificationLayout.setVisibility(globalMapManager.isBaiduMap() ? View.VISIBLE : View.GONE);
        watchChoiceController.setRectifyEnable(rectifySwitch);
        updateLayoutVisibility();
        LogUtil.d(TAG, "current mtrackModuleSwitch : " + trackSwitch);
    }

    /**
     * 更新界面元素可见性
     */
    private void updateLayoutVisibility() {
        updateCommonAddressVisibility();
        updateMessageVisibility();
        updateTrackVisibility();
        updateNavigationVisibility();
        // 全球漫游不需要更多功能
        if (FunSupportUtil.isGlobalSeriesWatch(currentWatchAccount)) {
            // Global-series watches get no more-button, and the find-child button then takes the
            // bottom background instead of the middle one.
            moreMapLayout.setVisibility(View.GONE);
            findChildBottomLayout.setBackgroundResource(R.drawable.location_main_function_btn_bottom_bg);
        }else{
            findChildBottomLayout.setBackgroundResource(R.drawable.location_main_function_btn_middle_bg);
            moreMapLayout.setVisibility(View.VISIBLE);
        }
        updateFloorInfo();
    }

    private void updateFloorInfo() {

        // The map layer draws the location state first, whether or not daily guard is supported.
        mapLayer.showLocationState(currentDBLocation);

        // The daily-track button appears only with daily-guard support. The per-watch preference
        // "track_switch" + watchId, true by default, decides whether the track is drawn or the
        // layer markers are cleared, and which icon shows.
        if (FunSupportUtil.isSupportDailyGuard(mContext, currentWatchAccount)) {
            dailyTrackLayout.setVisibility(View.VISIBLE);

            boolean dailyTrackSwitch = ShareToolManger.getDefaultInstance(mContext).getBoolean("track_switch" + currentWatchId, true);
            LogUtil.d(TAG, "initDailyTrackBtn: dailyTrackSwitch :" + dailyTrackSwitch);
            if (dailyTrackSwitch) {
                dailyTrackIcon.setImageResource(R.drawable.location_function_track_open);
                mapLayer.showTrackTime(0, currentWatchId);
            } else {
                mapLayer.clearMarkers();
                dailyTrackIcon.setImageResource(R.drawable.location_function_track_close);
            }
        } else {
            dailyTrackLayout.setVisibility(View.GONE);
        }


    }

    private void updateCommonAddressVisibility() {
        if (commonAddressSwitch == 1) {
            commonAddressLayout.setVisibility(View.GONE);
        } else {
            commonAddressLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateNavigationVisibility() {
        //是否显示导航栏
        if (navigationSwitch == 1) {
            navigationLayout.setVisibility(View.GONE);
        } else {
            navigationLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateTrackVisibility() {
        // track_red_point becomes true once the track page has been opened, so the dot shows while
        // it is false.
        boolean showRedPoint = ShareToolManger.getDefaultInstance(mContext).getBoolean("track_red_point");

        if (trackSwitch == 1) {
            trackLayout.setVisibility(View.GONE);
        } else {
            // With daily-guard support the track entry is hidden even when the switch allows it.
            if (FunSupportUtil.isSupportDailyGuard(mContext, currentWatchAccount)) {
                trackLayout.setVisibility(View.GONE);
            } else {
                trackLayout.setVisibility(View.VISIBLE);
            }
            if (!showRedPoint) {
                trackRedPoint.setVisibility(View.VISIBLE);
            } else {
                trackRedPoint.setVisibility(View.GONE);
            }
        }
    }

    private void updateMessageVisibility() {
        // Shown only on Y03 devices that have a loaded account and a message switch other than 1.
        if (!FunSupportUtil.isY03(mContext)) {
            messageLayout.setVisibility(View.GONE);
            return;
        }
        if (currentWatchAccount == null) {
            messageLayout.setVisibility(View.GONE);
            return;
        }
        if (messageSwitch == 1) {
            messageLayout.setVisibility(View.GONE);
            return;
        }
        messageLayout.setVisibility(View.VISIBLE);
    }

    /*****************************************  监听生效事件 [主体过程]  ******************************************/


    @Override
    public void dealCurrentWatchNotOnLine(final String type, int isToastShow) {
        // Throttles locate commands for an offline watch. A command is sent when none was recorded
        // (time 0) or the last one is at least a minute old, and its send time is then saved.
        // Example: last send at t=1000 s; a retry at 1030 s is skipped, one at 1070 s is sent.
        long lastCmdTime = sharedController.getWatchNotOnlineCmdTime();
        long currentTime = LocationTimeController.getCurrentTimeMillis();
        if (lastCmdTime != 0
                && !LocationTimeController.isAtLeastOneMinuteApart(lastCmdTime, currentTime)) {
            //手表当前没有上线
            LogUtil.w(TAG, "注意，手表上线失败，本次定位失败！刚刚发送过定位指令，本次不再发送！-->> " + lastCmdTime);
        } else {
            //手表当前没有上线
            LogUtil.w(TAG, "注意，手表上线失败，本次定位失败！但仍然发定位指令 -->> " + lastCmdTime);
            //手表不在线，发送定位指令
            presenter.sendLocationCMD(type);
            sharedController.saveWatchNotOnlineCmdTime();
        }
        // isToastShow 1 shows the wait-for-network toast whether or not a command went out.
        if (isToastShow == 1) {
            toastMessage(getResources().getString(R.string.toast_cmd_send_wait__net_connect));
        }
    }


    @Override
    public void sendMessageDelay(int messageType, int delay, String type) {
        locationHandler.sendMessageDelay(messageType, delay, type);
    }

    /**
     * 显示标签的运动状态
     */

    @Override
    public void showMarkerMotionState() {

        // Draws the presenter's current motion state over the current location and sets
        // locateState to -4. The accuracy circle is moved or created as well.
        int motionState = presenter.getCurrentDBLocationState();
        locateState = -4;

        LogUtil.w("====>>showMarkerMotionState motionState = " + motionState);
        absLocationFunction.showMotionStateAnimation(currentDBLocation,motionState);
        updateAccuracyCircle();
    }

    @Override
    public void initMarkerMotionState() {
        // Redraws the marker from locateState. -2 and -4 draw motion state; -9 to -13 redraw their
        // exception view and circle; -8, -6 and -5 show progress; -7 draws motion state only on
        // Y01 devices. It runs on zoom changes, time updates, indoor switches and the
        // all-positions result.
        switch (locateState) {
            case -2:
                showMarkerMotionState();
                break;
            case -13:
            case -12:
            case -11:
            case -10:
            case -9:
                showMotionStateForCode(locateState);
                updateAccuracyCircle();
                break;
            case -4:
                showMarkerMotionState();
                break;
            case -8:
                markerShowLocationProgress();
                break;
            case -7:
                if (FunSupportUtil.isY01(mContext)) {
                    showMarkerMotionState();
                } else {
                    markerShowLocationProgress();
                }
                break;
            case -6:
            case -5:
                markerShowLocationProgress();
                break;
            default:
                LogUtil.i(TAG, "未知currentLocateState...");
        }
    }

    /**
     * 设置标记到地图，显示包括运动状态在内的所有定位信息
     */
    @Override
    public void showAllLocationInfo() {
        // Full redraw for the current location at -2. updateTime below, when it passes its checks,
        // calls initMarkerMotionState; that sees -2, runs showMarkerMotionState and leaves
        // locateState at -4.
        locateState = -2;
        absLocationFunction.onLocationUpdate(presenter.isInDoor,currentDBLocation);
        updateAccuracyCircle();
        updateTime();
        updateLocateTypeText();

        // 进度条也随位置进行移动
        progressBar.updateLocation(currentDBLocation);

        // The presenter's state is drawn after the marker update so the animation sits on the new
        // position.
        int motionState = presenter.getCurrentDBLocationState();
        LogUtil.w("====>>showAllLocationInfo motionState = " + motionState);

        absLocationFunction.showMotionStateAnimation(currentDBLocation,motionState);
        // 同步状态栏显示刷新
        watchChoiceController.updateLocation(currentDBLocation);
        //楼层信息显示
        absLocationFunction.onLayoutLocationBound(floorInfoLayout, currentDBLocation);
        absLocationFunction.showHomeMarker(currentDBLocation, homeMarker);
    }

    private void updateLocateTypeText() {
        // The locate-way text is shown only while autoLocateTest is on and a location exists;
        // otherwise it is hidden.
        if (autoLocateTest && currentDBLocation != null) {
            locateTypeText.setVisibility(View.VISIBLE);
            locateTypeText.setText(LocationTextController.getLocateTypeString(mContext, currentDBLocation.getLocateWay()));
        } else {
            locateTypeText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标记到地图，显示定位信息，运动状态置为无
     */
    private void showLocationInfoButState() {
        // Same steps as showAllLocationInfo, except that it draws motion state 0 instead of the
        // presenter's state and leaves the test label alone. Used after a fresh success and for
        // showing the last info.
        locateState = -2;
        absLocationFunction.onLocationUpdate(presenter.isInDoor,currentDBLocation);
        updateAccuracyCircle();
        updateTime();

        // 进度条也随位置进行移动
        progressBar.updateLocation(currentDBLocation);
        LogUtil.w("====>>showLocationInfoButState motionState = 0");
        absLocationFunction.showMotionStateAnimation(currentDBLocation, 0);
        // 同步状态栏显示刷新
        watchChoiceController.updateLocation(currentDBLocation);
        absLocationFunction.onLayoutLocationBound(floorInfoLayout, currentDBLocation);

        absLocationFunction.showHomeMarker(currentDBLocation, homeMarker);

    }

    public void updateAccuracyCircle() {
        // Needs a location with a radius and a position that converts to map coordinates. The
        // first time, the presenter creates the circle; later calls only move and resize it. If
        // the presenter returns null, the next call tries to create it again.
        if (currentDBLocation == null) {
            return;
        }
        Integer accuracy = currentDBLocation.obtainRadius();
        if (accuracy == null) {
            return;
        }

        BaseMapLatLng baseMapLatLng = LocationFunctionHelper.toBaseMapLatLng(currentDBLocation);
        if (baseMapLatLng == null) {
            return;
        }
        Double latitude = baseMapLatLng.getLatitude();
        Double longitude = baseMapLatLng.getLongitude();

        if (accuracyCircle == null) {
            accuracyCircle = presenter.addMarkerCircle(latitude, longitude, accuracy);
        } else {
            accuracyCircle.setCenter(baseMapLatLng);
            accuracyCircle.setRadius(accuracy);
        }
        if (accuracyCircle != null) {
            accuracyCircle.setVisible(true);
        }

    }

    /**
     * 定位成功回调
     */

    @Override
    public void locateSuccess() {
        //设置当前手表定位标签至地图上
        LogUtil.i(TAG, "LocationTest Locate success...");
        // Ends the locating UI and its messages, draws the new location with neutral motion state,
        // shows the test toast, recenters and marks the watch.
        watchChoiceController.refreshLocationInfo(currentDBLocation);

        showLocateExit();
        dismissLocateProgress();
        //更新底部的说明的信息
        showLocationInfoButState();
        showLocateResultToast();
        updateLocateTypeText();
        moveCameraToPosition(currentDBLocation);

        // currentDBLocation must be non-null here, since its uid is read directly.
        absLocationFunction.showWatchLocation(currentWatchId,currentDBLocation.getUid());

        // 更新头像布局
        updateHeadLayout();
        // 更新所有头像
        absLocationFunction.onRelativeLayoutBound(outWatchLayout, currentDBLocation, headClickListener);
        // Starts the post-success progress (-7) when the first list position is selected;
        // otherwise message 10 is sent at once.
        setLocateProgressVisible(true);
        mapLayer.showLocationState(currentDBLocation);
        // The track layer switches to this watch unless the map is in indoor mode and showing the
        // location's own building.
        if (!indoorMapMode || TextUtils.isEmpty(LocationMapStateRecorder.CURRENT_IN_DOOR_ID) || !LocationMapStateRecorder.CURRENT_IN_DOOR_ID.equals(currentDBLocation.getBuildingId())) {
            mapLayer.onWatchIdChanged(currentWatchId);
        }
        //请求所有手表位置
        presenter.requestAllPositions();
    }

    @Override
    public int getCurrentLocateState() {
        return locateState;
    }

    @Override
    public void setCurrentLocateState(int locateState) {
        this.locateState = locateState;
    }

    /**
     * 显示上一次的定位信息
     */
    public void showLastLocationInfo() {
        // Same UI reset as locateSuccess, without the toast, test text or position request. It
        // returns after that reset when no location exists.
        LogUtil.i(TAG, "Show last location info state...currentDBLocation： " + currentDBLocation);
        watchChoiceController.refreshLocationInfo(currentDBLocation);
        //视觉上回复至主界面状态
        showLocateExit();
        dismissLocateProgress();
        //更新底部的说明的信息
        showLocationInfoButState();
        moveCameraToPosition(currentDBLocation);
        if (currentDBLocation == null) {
            LogUtil.w(TAG, " currentDBLocation is null");
            return;
        }

        absLocationFunction.showWatchLocation(currentWatchId,currentDBLocation.getUid());

        updateHeadLayout();
        // 更新所有头像
        absLocationFunction.onRelativeLayoutBound(outWatchLayout, currentDBLocation, headClickListener);

        // false means message 10 is sent at once instead of starting the -7 progress.
        setLocateProgressVisible(false);
    }

    public void showWeakNetworkDialog() {
        if (hidden) {
            LogUtil.d(TAG, "showWeakNetworkDialog: 非定位页面无需弹框 ");
            return;
        }
        // The dialog shows only on visible pages and for watches supporting the weak-location tip.
        // Only then does the flag start blocking further locate commands.
        if (FunSupportUtil.isSupportLocationWeak(currentWatchAccount)) {
            dialogController.showConfirmDialog(R.string.sweet_tip, R.string.location_overtime_tip, R.string.location_main_i_know);
            weakNetworkDialogShown = true;
        }

    }

    private void setLocateProgressVisible(boolean visible) {
        // visible true with selectedPosition 0 sets -7, shows progress and posts message 10 after
        // 1000 ms. Every other case sends message 10 immediately.
        if (visible && absLocationFunction.selectedPosition == 0) {
            locateState = -7;
            markerShowLocationProgress();
            locationHandler.sendEmptyDelayed(10, 1000);
        } else {
            locationHandler.sendEmptyMessage(10);
        }
    }

    @Override
    public void afterShowLocateSuccess() {
        //无运动状态
        if (!LocationMapModeController.isWatchHaveMotionState(mContext)) {
            locateState = -4;
            WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(mContext);
            if (absLocationFunction == null) {
                return;
            }
            if (currentWatch != null && currentWatch.getLossSwitch() == 1) {
                absLocationFunction.showLocationState(currentDBLocation);
            } else {
                absLocationFunction.hideMainTextMarker();
            }
            return;
        }
        //有运动状态
        if (LocationMapModeController.isMotionStateWithPosition(mContext)) {
            showMarkerMotionState();
        } else {
            if (!LocationFunctionHelper.isSameTimeAsState(currentDBLocation, motionState)) {
                locateState = -8;
                markerShowLocationProgress();
                locationHandler.sendEmptyMessageDelayed(4, 5000);
                locationHandler.sendEmptyMessageDelayed(5, 15000);
            } else {
                showMarkerMotionState();
            }
        }
    }

    private void showLocateResultToast() {
        // The toast appears only in auto-test mode while this page is visible and current.
        if (autoLocateTest && !hidden && ActivityUtil.isSpecifyActivity(LocationMainFragment.class.getSimpleName())) {
            LogUtil.d(TAG, "showResultSuccessTest: show auto toast");
            ToastUtil.toastNormal(R.string.location_auto_test_result, Toast.LENGTH_SHORT);
        } else {
            LogUtil.d(TAG, "showResultSuccessTest: not in location page");
        }
    }

    /**
     * 显示手表定位状况
     */
    private void showMotionStateForCode(int code) {
        // Leaves the locating UI and lets the helper draw the exception view for the given
        // negative code.
        showLocateExit();
        absLocationFunction.showLocationException(code, currentDBLocation);
    }

    /**
     * 定位失败回调
     */
    @Override
    public void dealLocationFailed(String watchId, int failedType, int failedCode) {
        //视觉上回复至主界面状态
        showLocateExit();
        // failedType 0 is a plain failure; 1 carries failedCode. Any other type only logs, yet the
        // code-15 count and the test text below still run.
        switch (failedType) {
            case 0:
                handleLocationFailure();
                break;
            case 1:
                handleLocationFailureCode(failedCode);
                break;
            default:
                LogUtil.v(TAG, "Unknown failed type...");
                break;
        }

        if (failedCode == 15) {
            LocationBehaviorController.countFailedResultBigData(mContext, watchId, presenter.getFailureLastPosCode(),
                    presenter.getFailureLastStateCode(), absLocationFunction);
        }
        updateLocateTypeText();
    }

    /**
     * 定位失败后的着陆点处理
     */
    private void handleLocationFailure() {

        // All pending locate messages are cleared. Without a local location the sheet shows an
        // error and the map moves to the phone. With one, the marker shows code -9 at the watch's
        // last position.
        locationHandler.removeLocateMessages();
        //手表位置数据获取失败
        if (currentDBLocation == null) {
            watchChoiceController.showLocationError(getResources().getString(R.string.can_not_get_watch_position));
            moveToPhonePosition();

        } else {

            //本地位置存在
            locateState = -9;
            showMotionStateForCode(locateState);
            //在手表当前地点重新绘制地址标签
            moveCameraToPosition(currentDBLocation);

        }
    }


    /**
     * 按失败码处理定位失败
     */
    private void handleLocationFailureCode(int failedCode) {
        // Code 15 keeps the timeout message, requests all positions and shows the weak-network
        // dialog if it has not been shown yet. Every other code clears all locate messages.
        if (failedCode != 15) {
            locationHandler.removeLocateMessages();
        } else {

            presenter.requestAllPositions();
            if (!weakNetworkDialogShown) {
                showWeakNetworkDialog();
            }

            locationHandler.removeLocateMessagesExceptTimeout();

        }
        //手表位置数据获取失败
        if (currentDBLocation == null) {
            watchChoiceController.showLocationError(getResources().getString(R.string.can_not_get_watch_position));
            moveToPhonePosition();

        } else {

            //本地位置存在

            if (failedCode == 15) {
                locateState = -12;
            } else if (failedCode == 16) {
                locateState = -13;
            } else if (absLocationFunction.selectedPosition == 2) {
                locateState = -11;
            } else {
                locateState = -10;
            }
            showMotionStateForCode(locateState);
            //在手表当前地点重新绘制地址标签
            moveCameraToPosition(currentDBLocation);
            updateAccuracyCircle();
        }
    }


    @Override
    public void moveToPhonePosition() {

        // Needs the presenter's map-loaded flag and a phone fix, and moves only while this page is
        // current. The accuracy is passed as null because the phone has no radius here.
        if (!presenter.isMapLoaded || phoneLatLng == null) {
            return;
        }

        if (!ActivityUtil.isSpecifyActivity(LocationMainFragment.class.getSimpleName())) {
            LogUtil.i(TAG, "current not in location page " + ActivityUtil.getCurrentActivityTag());
            return;
        }

        presenter.moveCameraToPosition(null, phoneLatLng, innerMapModeOn);
    }


    @Override
    public void onMapIndoorMapMode(boolean focused, boolean b) {
        // Entering indoor mode clears overlays and redraws the location. Motion state is drawn
        // with the location state turned off, and new home and school markers plus a fresh
        // accuracy circle are added.
        this.indoorMapMode = b;
        if (b) {
            overlayClient.clear();
            absLocationFunction.onLocationRefresh(mContext, currentDBLocation);
            int motionState = presenter.getCurrentDBLocationState();
            absLocationFunction.setLocationStateOn(false);
            absLocationFunction.showMotionStateAnimation(currentDBLocation,motionState);
            absLocationFunction.onLocationUpdate(focused,currentDBLocation);
            refreshHomeAndSchoolMarker(true);
            resetAccuracyCircle();
        }

        // In both directions the track layer, circle, floor label, map-type button (hidden
        // indoors), heads, marker state and bottom sheet are then refreshed.
        updateTrackLayerForIndoor(b);
        updateAccuracyCircle();
        //更新楼层信息标签显示
        absLocationFunction.onLayoutLocationBound(floorInfoLayout, currentDBLocation);

        if (b) {
            mapTypeLayout.setVisibility(View.GONE);
            mapTypeLayout.requestLayout();
        } else {
            mapTypeLayout.setVisibility(View.VISIBLE);
            mapTypeLayout.requestLayout();
        }
        // 更新所有头像
        updateHeadLayout();
        absLocationFunction.onRelativeLayoutBound(outWatchLayout, currentDBLocation, headClickListener);

        initMarkerMotionState();
        // 刷新底部栏手表List标签
        watchChoiceController.refreshLocationInfo(currentDBLocation);
        // 刷新地址
        watchChoiceController.updateLocation(currentDBLocation);
    }

    private void updateTrackLayerForIndoor(boolean indoorMode) {

        // 同步室内地图模式
        mapLayer.setIndoorMode(this.indoorMapMode);

        // When indoor info applies to the location, the track layer hides only in indoor mode
        // inside the location's own building, without recentering. When indoor info does not
        // apply, the layer shows and recenters.
        if (LocationFunctionHelper.isIndoorVisible(mContext, currentDBLocation)) {

            if (indoorMode
                    && !TextUtils.isEmpty(LocationMapStateRecorder.CURRENT_IN_DOOR_ID)
                    && LocationMapStateRecorder.CURRENT_IN_DOOR_ID.equals(currentDBLocation.getBuildingId())) {
                LogUtil.d(TAG, "onMapIndoorMapMode: setTrackLayerVisible false");
                setTrackLayerVisible(false, false);
            } else {
                LogUtil.d(TAG, "onMapIndoorMapMode: setTrackLayerVisible true");
                setTrackLayerVisible(true, false);
            }


        } else {
            setTrackLayerVisible(true, true);
        }
    }

    /**********************************************************************************************/

    /**
     * 销毁，释放监听、动画、订阅和地图资源
     */
    private void clearAll() {

        // Teardown, run from onDestroy, releases in this order: handler messages, online status,
        // recorder state, controllers, helper markers and circles, map manager, head views,
        // EventBus, animators, subscription, presenter, listeners, map layer and battery view.
        // Several members are used without a check, so bindView and the presenter setup must have
        // completed.
        locationHandler.removeCallbacksAndMessages(null);
        //删除离线监听
        if (onlineStaController != null) {
            onlineStaController.removeOnlineStatusDisplayer(onlineStaView);
            onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
        }
        // The online listener and head listener are nulled after removal so nothing keeps calling
        // back into this fragment.
        onlineStatusChangeListener = null;
        LocationMapStateRecorder.resetAllState();
        watchChoiceController.onDestroy();

        dialogController.clear();
        titleBarView.recycleLoadingAnimation();
        if (starSelectBar != null) {
            starSelectBar.destroy();
        }
        if (absLocationFunction != null) {
            absLocationFunction.clearAll();
            absLocationFunction.removeMarkers(homeMarker, schoolMarker);
            absLocationFunction.removeCircles(accuracyCircle, accuracyCircle);
            absLocationFunction.clearListeners(progressBar);
        }

        if (globalMapManager != null) {
            globalMapManager.destory();
        }

        if (outWatchLayout != null) {
            outWatchLayout.removeAllViews();
            outWatchLayout = null;
            headClickListener = null;
        }
        EventBus.getDefault().unregister(this);

        if (wifiHideAnimator != null) {
            wifiHideAnimator.cancel();
        }
        if (wifiShowAnimator != null) {
            wifiShowAnimator.cancel();
        }

        if (locateSubscription != null) {
            locateSubscription.unsubscribe();
        }

        if (presenter != null) {
            presenter.onDestroy();
        }
        if (mContext != null) {
            SchoolGuardApi.clearSchoolGuardListener(mContext.getApplicationContext());
            CommonApi.removeOnBackgroundStatusChangeListener(mContext, backgroundStatusListener);
        }

        if (mapLayer != null) {
            mapLayer.release();
        }

        if(batteryView != null){
            batteryView.onDestroy();
        }
    }


    private void initMapUiSettings() {

        // Called from onMapLoaded. It turns off the compass, zoom controls and rotation gestures
        // and puts the logo at position 0.
        mapUiSettings = overlayClient.getMapUISettings();
        //不显示指南针
        mapUiSettings.setCompassEnabled(false);
        //不显示缩放按钮
        mapUiSettings.setZoomControlsEnabled(false);

        //禁用旋转手势
        mapUiSettings.setRotateGesturesEnabled(false);

        //设置logo位置
        mapUiSettings.setLogoPosition(0);
    }


    @Override
    public void startLocation() {

        // Requests a single phone fix with address data; mapLocationListener stops the client
        // after the first result.
        if (globalMapManager == null) {
            LogUtil.w(TAG, "startLocation: basicMapManager is null");
            return;
        }
        locationClient = globalMapManager.getLocationClient();
        locationClient.registerLocationListener(mapLocationListener);
        BaseMapLocationOption option = new BaseMapLocationOption();
        option.setScanSpan(0);//设置发起定位请求的间隔时间
        option.setNeedAddress(true);//设置是否返回地址信息
        option.setOnceLocation(true);//设置是否只定位一次
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    @Override
    public boolean isOnClickLocating() {
        // Locating means the progress bar animation is running; isLocating uses the same test.
        return progressBar.isAnimating();

    }

    @Override
    public void showAllOutOfBoundaryHead() {
        // Recomputes the layout heights before the helper lays out heads of watches outside the
        // screen.
        updateHeadLayout();
        absLocationFunction.onRelativeLayoutBound(outWatchLayout, currentDBLocation, headClickListener);
    }

    @Override
    public boolean isOnCreateLocating() {
        return titleBarView.getStateLoadingAnimation();
    }

    @Override
    public boolean isLocating() {
        return isOnClickLocating();
    }

    @Override
    public void showWifiSurvey(String watchId) {
        // Shows the bar and rebuilds both animators on every call. The slide-in waits 1 s, then
        // moves from 250 dp left to 0 over 350 ms, unless it is already running.
        LogUtil.d(TAG, "显示WIFI调查问卷 View");
        starSelectBar.show();
        initWifiSurveyAnimator();
        if (wifiShowAnimator != null && !wifiShowAnimator.isRunning()) {
            wifiShowAnimator.start();
        }

        surveyWatchId = watchId;
    }

    private void initWifiSurveyAnimator() {

        // The show animator makes the bar visible when it starts. The hide animator slides from 0
        // to 250 dp left over 250 ms and sets the bar GONE at the end.
        wifiShowAnimator = ObjectAnimator.ofFloat(starSelectBar, "translationX", DimenUtil.dp2Px(mContext, -250f), 0);
        wifiShowAnimator.setStartDelay(1000);
        wifiShowAnimator.setDuration(350);
        wifiShowAnimator.setInterpolator(new DecelerateInterpolator());
        wifiShowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                starSelectBar.setVisibility(View.VISIBLE);
            }
        });


        wifiHideAnimator = ObjectAnimator.ofFloat(starSelectBar, "translationX", 0, DimenUtil.dp2Px(mContext, -250f));
        wifiHideAnimator.setInterpolator(new AccelerateInterpolator());
        wifiHideAnimator.setDuration(250);
        wifiHideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                starSelectBar.setVisibility(View.GONE);
            }
        });

    }

    // 移动屏幕到定位点
    @Override
    public void moveCameraToPosition(DBLocation dbLocation) {
        // Skipped when the presenter's map is not loaded, when there is no location, or when this
        // page is not current. Otherwise the location's radius and the indoor flag go to the
        // presenter with the position.
        if (!presenter.isMapLoaded || dbLocation == null) {
            return;
        }

        if (!ActivityUtil.isSpecifyActivity(LocationMainFragment.class.getSimpleName())) {
            LogUtil.i(TAG, "current not in location page " + ActivityUtil.getCurrentActivityTag());
            return;
        }

        BaseMapLatLng baseMapLatLng = LocationFunctionHelper.toBaseMapLatLng(dbLocation);
        Integer accuracy = dbLocation.obtainRadius();

        presenter.moveCameraToPosition(accuracy, baseMapLatLng, innerMapModeOn);


    }


    /*****************************************  监听事件  **************************************/

    @Override
    public void onClick(View view) {
        // All taps are ignored until loadMapData has run. Each accepted tap is counted with its
        // id, map mode and locating state before dispatch.
        if (!mapLoaded) {
            LogUtil.w(TAG, "Fragment未加载完成,不可处理外部事件!!!， onClick");
            return;
        }

        int viewplace = view.getId();

        LocationBehaviorController.countClickBigData(mContext, viewplace, mapMode, isLocating());


        if (viewplace == R.id.ll_location_main_map_type) {
            toggleMapMode();
        } else if (viewplace == R.id.ll_find_child) {
            dismissMorePopup();
            // A find-child tap within 500 ms of the previous one is dropped; the popup is
            // dismissed either way.
            if (LocationFunctionHelper.isFastDoubleClick(500)) {
                LogUtil.d(TAG, "onClick: invalid double Click");
            } else {
                presenter.findChild(phoneLatLng, bindNumber);
            }
        } else if (viewplace == R.id.bt_guard_line_zoom_in) {
            LogUtil.d(TAG, "location map, zoom_in globalMapManager" + globalMapManager);
            // Zoom changes animate over 200 ms. The new level reaches initMapZoomLevelBtn through
            // the map status listener the presenter supplies.
            overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomIn(), 200);
        } else if (viewplace == R.id.bt_guard_line_zoom_out) {
            LogUtil.d(TAG, "location map, zoom_out globalMapManager" + globalMapManager);
            overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomOut(), 200);
        } else if (viewplace == R.id.ll_locate_rectification) {
            LogUtil.d(TAG, "onClick: rectification");
            dismissMorePopup();
            onRectificationClick();
        } else if (viewplace == R.id.ll_message_locate) {
            dismissMorePopup();
            LocationBehaviorController.countClickBigDataNoId(mContext, "SmsPosition_Entrance");
            onMessageLocateClick();
        } else if (viewplace == R.id.ll_common_address) {
            dismissMorePopup();
            LocationBehaviorController.countClickBigDataNoId(mContext, "Location_ClickUsualAddress");
            startActivity(new Intent(mContext, CommonAddressActivity.class));
        } else if (viewplace == R.id.ll_school_guard_status_btn) {
            SchoolGuardApi.startSchoolGuard(mContext);
        } else if (viewplace == R.id.ll_more_map_nor) {
            showMorePopup();
        } else if (viewplace == R.id.ll_locate_track) {
            // Opening the track page records that the red dot has been seen, so
            // updateTrackVisibility keeps it hidden.
            ShareToolManger.getDefaultInstance(mContext).saveBoolean("track_red_point", true);
            trackRedPoint.setVisibility(View.GONE);
            LocationBehaviorController.countClickBigDataNoId(mContext, "location_track_entrance");
            dismissMorePopup();
            startActivity(new Intent(mContext, LocationTrackActivity.class));
        } else if (viewplace == R.id.ll_locate_navigation) {
            dismissMorePopup();
            Intent mIntent = new Intent(mContext, LocationNavigationActivity.class);
            startActivity(mIntent);
        } else if (viewplace == R.id.location_battery_view) {
            batteryViewClick();
        } else if (viewplace == R.id.ll_locate_daily_track) {
            dealClickDailyTrackBtn();
        } else {
            LogUtil.v(TAG, "Unknown id...");
        }
    }

    private void dealClickDailyTrackBtn(){
        // No map layer means no track; taps within 500 ms of the previous one are dropped.
        if (mapLayer == null ){
            return;
        }
        if (BusinessUtil.isFastDoubleClick(500)){
            LogUtil.d(TAG, "dealClickDailyTrackBtn: too fast");
            return;
        }

        // Turning the track off saves the per-watch switch as false, clears the layer, turns the
        // location state back on, redraws motion state and recenters. Turning it on expands the
        // sheet, saves true and calls showTrackTime with 200, where the refresh paths pass 0.
        if (mapLayer.isTrackShowing()){
            ShareToolManger.getDefaultInstance(mContext).saveBoolean("track_switch" + currentWatchId, false);
            mapLayer.clearMarkers();
            dailyTrackIcon.setImageResource(R.drawable.location_function_track_close);
            absLocationFunction.setLocationStateOn(true);
            showMarkerMotionState();
            moveCameraToPosition(currentDBLocation);
            LocationBehaviorController.countDailyTrackClickBigData(mContext, 2);
        }else{
            watchChoiceController.expandSheet();
            ShareToolManger.getDefaultInstance(mContext).saveBoolean("track_switch" + currentWatchId, true);
            mapLayer.showTrackTime(200, currentWatchId);
            dailyTrackIcon.setImageResource(R.drawable.location_function_track_open);
            LocationBehaviorController.countDailyTrackClickBigData(mContext, 1);
        }
    }

    @Override
    public void setTrackLayerVisible(boolean visible, boolean shouldScrollCenter) {
        if (mapLayer != null) {
            mapLayer.setLayerState(visible, shouldScrollCenter);
        }
    }

    private void dealClickUpdateButton() {

        // Shared by the bottom sheet's refresh and the location tab. It is ignored before map data
        // loads.
        if (!mapLoaded) {
            LogUtil.w(TAG, "Fragment未加载完成,不可处理外部事件!!!, onClickNavigation");
            return;
        }
        LogUtil.d(TAG, "deal Click Update button");
        // 底部栏折叠
        if (watchChoiceController != null) {
            watchChoiceController.collapseSheet();
        }
        //---------------WIFI调查---------------
        if (starSelectBar != null && starSelectBar.getVisibility() == View.VISIBLE) {
            //正在调查WIFI，则尽量提交
            submitWifiSurvey();
        }

        presenter.vanishRecommendAddressTag(currentDBLocation);

        // A running animation gives a toast. A weak-network dialog already shown is shown again
        // instead of sending a command. Otherwise the presenter updates the position.
        if (isOnClickLocating()) {
            toastMessage(getString(R.string.is_locate_now));
        } else {
            if (weakNetworkDialogShown) {
                LogUtil.d(TAG, "dealClickUpdatebutton: don't send cmd");
                showWeakNetworkDialog();
            } else {
                presenter.clickUpdatePosition(currentDBLocation);
            }
        }
    }

    @Override
    public void initMapZoomLevelBtn() {
        // Toasts only when the zoom crosses into a limit. Example: max 21, last 20, now 21 gives
        // one toast; staying at 21 on the next call gives none. Any change redraws the marker
        // state, and the map layer always receives the level.
        float currentZoomLevel = mapUiSettings.getMapZoomLevel();
        float maxZoomLevel = mapUiSettings.getMaxZoomLevel();
        float minZoomLevel = mapUiSettings.getMinZoomLevel();
        if (currentZoomLevel >= maxZoomLevel && lastZoomLevel < maxZoomLevel) {
            toastMessage(getResources().getString(R.string.location_map_zoom_max));
        }
        if (currentZoomLevel <= minZoomLevel && lastZoomLevel > minZoomLevel) {
            toastMessage(getResources().getString(R.string.location_map_zoom_min));
        }
        if (lastZoomLevel != currentZoomLevel) {
            //等级不一样，则刷新标记状态
            initMarkerMotionState();
        }
        if (mapLayer != null) {
            mapLayer.setMapZoom(currentZoomLevel);
        }
        lastZoomLevel = currentZoomLevel;
    }

    public void startAutoLocate() {
        // Shows the start toast, asks the presenter for an update and starts timer message 9.
        toastMessage(getResources().getString(R.string.start_auto_locate));
        presenter.clickUpdatePosition(currentDBLocation);
        if (locationHandler != null) {
            locationHandler.sendTimerMessage(9);
        }
    }

    private void dismissMorePopup() {

        if (morePopupWindow == null) {
            return;
        }
        morePopupWindow.dismiss();
    }

    private void showMorePopup() {

        if (morePopupWindow == null) {
            return;
        }
        // The popup drops down under the map-type button.
        morePopupWindow.showAsDropDown(mapTypeLayout);
    }


    /*****************************  时间刷新方法 **************************************/

    public void updateTimeIfReady() {
        // Skipped until a location and the drawing helper exist.
        if (currentDBLocation == null || absLocationFunction == null) {
            return;
        }

        updateTime();

    }


    @Override
    public void updateTime() {

        // Runs only when visible, with a handler, and with this page current. It updates the
        // sheet's address, redraws the marker state and restarts timer message 8.
        if (hidden || locationHandler == null) {
            return;
        }
        if (!ActivityUtil.isSpecifyActivity(LocationMainFragment.class.getSimpleName())) {
            return;
        }
        LogUtil.d(TAG, "updateTime: ");
        watchChoiceController.updateAddressLocation(currentDBLocation);

        initMarkerMotionState();

        locationHandler.sendTimerMessage(8);
    }

    @Override
    public void setMainMarkerToTop() {
        // Message 6 is posted 500 ms later, after the progress drawing has finished.
        locationHandler.sendEmptyDelayed(6, 500);
    }


    /********************************  地图状态相关 ********************************/
    /**
     * 记录地图的比例尺和缩放级别
     */
    @Override
    public void initMapState() {

        // Copies the scale per pixel and zoom level into LocationMapStateRecorder's static fields,
        // where they are shared with other code.
        if (mapUiSettings == null) {
            LogUtil.d(TAG, "initMapState: mapUiSetting is null");
            return;
        }
        LocationMapStateRecorder.SCALE_PER_PIXEL = mapUiSettings.getScalePerPixel();
        LocationMapStateRecorder.MAP_ZOOM_LEVEL = mapUiSettings.getMapZoomLevel();
    }

    /**************************************  监听  *************************************/

    /**
     * eventbus的监听回调调用此方法进行
     *
     * @param locationEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent locationEvent) {
        // Null event, data or type is ignored. Only type 0 is handled, and its data must be a
        // Boolean for setInnerMapMode; other types are logged.
        if (locationEvent == null) {
            return;
        }

        Object value = locationEvent.getData();
        if (value == null) {
            return;
        }

        Integer type = locationEvent.getType();
        if (type == null) {
            return;
        }
        switch (type) {
            case 0:
                setInnerMapMode((Boolean) value);
                break;
            default:
                LogUtil.i(TAG, "未知LocationEvent类型 type -->> " + type);
        }

    }


    /**
     * 定位方式的跳转界面
     */

    public void openLocateTypeDesc() {
        // A missing locate way counts as 0. Indoor mode with an indoor location forces 6 before
        // the description page opens.
        if (currentDBLocation == null) {
            return;
        }
        Integer locateWay = currentDBLocation.getLocateWay();
        if (locateWay == null) {
            locateWay = 0;
        }
        if (innerMapModeOn && LocationFunctionHelper.isDBLocationInDoor(currentDBLocation)) {
            locateWay = 6;
        }
        Intent intent = new Intent(mContext, LocationTypeDescActivity.class);
        intent.putExtra("locateType", locateWay);
        mContext.startActivity(intent);
    }

    /****************************************** 测试相关 ******************************************/

    private void setAutoLocateTest(boolean autoLocate) {
        autoLocateTest = autoLocate;
    }

    @Override
    public void setCurrentWatchAccount(WatchAccount currentWatchAccount) {
        // A null account leaves the previous id and bind number in place. Otherwise the id, bind
        // number and ABSLocationFunction's static current id are all updated.
        this.currentWatchAccount = currentWatchAccount;
        if (this.currentWatchAccount == null) {
            LogUtil.w(TAG, "理论上这里不可为Null !!!");
            return;
        }
        currentWatchId = this.currentWatchAccount.getWatchId();
        bindNumber = this.currentWatchAccount.getBindNumber();
        //绑定图层
        ABSLocationFunction.CURRENT_WATCH_ID = this.currentWatchAccount.getWatchId();
        LogUtil.i(TAG, "当前手表账户 -->>" + currentWatchAccount);
    }

    @Override
    public void setABSLocationFunction(ABSLocationFunction absLocationFunction) {
        this.absLocationFunction = absLocationFunction;
    }

    @Override
    public void setLocationHandler(LocationHandler locationHandler) {
        this.locationHandler = locationHandler;
    }

    @Override
    public void startInitOnLineTip() {

        // Registers the status view and listener with the shared controller; clearAll removes
        // both.
        onlineStaController = OnlineStaController.getInstance(mContext);
        onlineStaController.addOnlineStatusDisplayer(onlineStaView);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);


    }

    @Override
    public void setIsInnerMapOpen(boolean open) {
        innerMapModeOn = open;
    }


    @Override
    public void initMap(GlobalMapManager manager) {
        // The track layer is built with currentWatchId as it is at this moment. The overlay client
        // is then configured (style, view type 1, the presenter helper's load listener, saved
        // bundle) before init attaches the map into mapContainer.
        this.globalMapManager = manager;
        mapLayer = new TrackMapLayer(globalMapManager, mContext, currentWatchId, watchChoiceController);
        overlayClient = globalMapManager.getOverlayClient();
        overlayClient.setCustomMapStylePath(globalMapManager.getDefaultStylePath());
        overlayClient.setMapViewType(1);
        overlayClient.setOnMapLoadedListener(presenter.getLocationHelper().mapLoadedListener);
        overlayClient.setCreateBundle(createBundle);
        overlayClient.init(getActivity(), mapContainer);
    }

    /**
     * 地图加载完成回调
     */
    @Override
    public void onMapLoaded() {
        // google可以在此处更新标记
        if (globalMapManager.isGoogleMap()) {
            // For Google maps, map data is loaded here and the overlay resumed. A failure is
            // logged so the settings and listeners below are still applied.
            try {
                loadMapData();
            } catch (Exception e) {
                LogUtil.e(TAG, "onMapLoaded: loaded Exception:", e);
            }
            overlayClient.onResume();
        }

        // UI settings exist only from this point. The indoor flag and the presenter helper's
        // indoor, marker and status listeners are applied now, and the built-in my-location layer
        // stays off.
        initMapUiSettings();
        if (innerMapModeOn) {
            mapUiSettings.setIndoorEnable(true);
            LogUtil.d(TAG, "室内定位楼层:模式 打开");
        } else {
            mapUiSettings.setIndoorEnable(false);
            LogUtil.d(TAG, "室内定位楼层:模式 关闭");
        }
        overlayClient.setMyLocationEnabled(false);
        overlayClient.setMapCustomEnable(true);
        overlayClient.setOnMapBaseIndoorMapListener(presenter.getLocationHelper().mapIndoorMapListener);
        overlayClient.setOnMarkerClickListener(presenter.getLocationHelper().markerClickListener);
        overlayClient.setOnMapStatusChangeListener(presenter.getLocationHelper().mapStatusChangeListener);

    }

    @Override
    public void initController(LocationDialogController dialogController, LocationSharedController sharedController) {
        this.dialogController = dialogController;
        this.sharedController = sharedController;
    }

    @Override
    public void setLocalLocationData(DBLocation dbLocation) {

        LogUtil.i(TAG, "从数据库中的获取位置点数据..." + dbLocation);
        // Replaces the location used by every drawing method; nothing is redrawn here.
        currentDBLocation = dbLocation;

    }

    @Override
    public void setMotionStateDataFromDB(DBLocationState dbLocationState) {

        LogUtil.i(TAG, "从数据库中的获取运动状态数据...");
        // Only for watches with motion state that is not sent with positions; in that case
        // motionState is loaded through the presenter for the current watch. Otherwise motionState
        // is left as it was.
        if (!LocationMapModeController.isWatchHaveMotionState(mContext)) {
            return;
        }

        if (!LocationMapModeController.isMotionStateWithPosition(mContext)) {
            motionState = presenter.getLocalLastState(currentWatchId);
        }

    }

    @Override
    public void toastMessage(String messageTag) {
        ToastUtil.toastNormal(messageTag, Toast.LENGTH_SHORT);
    }


    @Override
    public void showNoLocationLayout() {
        // The "getting position" text shows only while no location is known.
        if (currentDBLocation == null) {
            // 底部栏内容显示
            watchChoiceController.showLocationError(getResources().getString(R.string.is_getting_position));
        }
    }

    @Override
    public String getCurrentWatchId() {
        return currentWatchId;
    }

    @Override
    public void onSuccessAllWatchPosition(List<DBLocation> dbLocationList) {
        //成功获取当前所有手表的位置信息
        LogUtil.i(TAG, "======>>>获取当前所有手表的位置信息成功 数据 -->>" + dbLocationList);

        // Other watches are redrawn only when no locate animation runs; during one the result is
        // only logged.
        if (!isLocating()) {
            absLocationFunction.initAllOtherWatchPosition();
            absLocationFunction.onLayoutLocationBound(floorInfoLayout, currentDBLocation);
            LogUtil.d("====>>onSuccessAllWatchPosition");
            initMarkerMotionState();
        } else {
            LogUtil.w(TAG, "pb is running,do not refresh other watch.....");
        }
    }

    @Override
    public void onSuccessSchoolGuardSetData(List<SchoolGuardSet> homeGuardList) {

        // Home and school markers are refreshed in place once the helper exists.
        if (absLocationFunction == null) {
            return;
        }
        schoolMarker = absLocationFunction.refreshSchoolMarker(schoolMarker);
        homeMarker = absLocationFunction.refreshHomeMarker(homeMarker);

    }

    @Override
    public void showLocationAddress(DBLocation dbLocation) {
        if (dbLocation == null) {
            // 底部栏内容显示
            watchChoiceController.showLocationError(getResources().getString(R.string.can_not_get_watch_position));
        } else {
            watchChoiceController.updateLocation(dbLocation);

        }
    }

    @Override
    public int getModuleSwitch(int requestType) {

        // Returns motionStateSwitch for request type 35 and messageSwitch for every other type.
        int toatlSwitchStatus = messageSwitch;

        if (requestType == 35) {
            toatlSwitchStatus = motionStateSwitch;
        }

        LogUtil.i("====>>motionState_mModuleSwitch = " + toatlSwitchStatus + " ,type = " + requestType);
        return toatlSwitchStatus;

    }



    private void initFromIntent() {
        // Reads the host activity's start_from_where extra into the presenter; an empty or missing
        // extra becomes universe_space. Without an activity or intent, locateFrom stays as it was.
        Intent intent = getActivity() != null? getActivity().getIntent() : null;

        if (intent == null) {
            return;
        }
        presenter.locateFrom = intent.getStringExtra("start_from_where");

        if (TextUtils.isEmpty(presenter.locateFrom)) {
            presenter.locateFrom = "universe_space";
        }
    }

    /**
     * 账户更新
     */
    @Override
    public void watchAccountUpdated(String watchId) {
        super.watchAccountUpdated(watchId);
        // Requires both map data and a map manager. While hidden it only clears
        // accountUpdateDealt, and onHiddenChanged then runs dealWatchAccountUpdate alone. While
        // visible it also resets the overlays and redraws motion state.
        if (!mapLoaded) {
            LogUtil.w(TAG, "Fragment未加载完成,不可处理外部事件!!!，watchAccountUpdated");
            return;
        }

        if (globalMapManager  == null) {
            LogUtil.w(TAG, "watchAccountUpdated globalMapManager is null, not allowed to do update");
            return;
        }

        LogUtil.d(TAG, "watchAccountUpdated isHidden: " + hidden);

        if (hidden) {

            accountUpdateDealt = false;
            return;

        } else {
            dealWatchAccountUpdate();
            refreshAfterWatchChange();
        }
    }


    @Override
    public void watchHeadUpdated(String watchId) {

        // Shares accountUpdateDealt with account updates, so a head change and an account change
        // made while hidden are replayed together as one dealWatchAccountUpdate.
        super.watchHeadUpdated(watchId);
        if (!mapLoaded) {
            LogUtil.w(TAG, "Fragment未加载完成,不可处理外部事件!!!，watchHeadUpdated");
            return;
        }

        LogUtil.d(TAG, "watchHeadUpdated ，isHidden: " + hidden);

        if (hidden) {
            accountUpdateDealt = false;
            return;
        }
        dealWatchAccountUpdate();
        refreshAfterWatchChange();
    }


    private void refreshAfterWatchChange() {
        // Rebuilds the overlays, then draws the motion state, which sets locateState to -4.
        resetMapOverlays();
        showMarkerMotionState();
        LogUtil.d(TAG, "watchHeadUpdated is over");
    }

    @Override
    public void onClickNavigation(String tag) {
        LogUtil.d(TAG, "onClickNavigation fragmentTag: " + tag);
        // A tap on the location tab while visible acts as the update button. The base class
        // receives the tag in every case.
        if ("location".equals(tag) && !hidden) {
            LogUtil.d(TAG, "onClickNavigation click update position: ");
            LocationBehaviorController.countClickBigDataNoId(mContext, "location_update_tab");
            dealClickUpdateButton();
        }
        super.onClickNavigation(tag);
    }

    @Override
    public void moduleSwitchRefresh(String watchId) {

        // Ignored before map data loads. Only the switch values and the track entry are refreshed
        // here; the other entries update at the next updateMapControls.
        super.moduleSwitchRefresh(watchId);
        if (!mapLoaded) {
            LogUtil.w(TAG, "Fragment未加载完成,不可处理外部事件!!!, moduleSwitchRefresh");
            return;
        }
        loadModuleSwitches();
        updateTrackVisibility();
    }

    /**
     * 显示纠偏记录提示框
     */
    private void showRectifyRecordDialog() {
        // One-item bottom dialog: the item opens the rectify record page, and the button only
        // dismisses.
        BottomConfirmBean.OnClickListener listener = new BottomConfirmBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, View view, int position) {
                DialogUtil.dismissDialog(dialog);
                Intent intent = new Intent(mContext, RectifyRecordActivity.class);
                startActivity(intent);
                LocationBehaviorController.countClickBigDataNoId(mContext, "location_currectsymbol_gorecord");
            }

            @Override
            public void onBottomBtnClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        };
        String title = getString(R.string.sweet_tip);
        String desc = getString(R.string.location_have_been_optimize);
        String itemText = getString(R.string.looking_rectification_record);
        String buttonText = getString(R.string.rectify_i_know);
        CharSequence[] itemTexts = {itemText};
        BottomConfirmBean bean = new BottomConfirmBean.Builder().title(title).desc(desc).itemTexts(itemTexts)
                .buttonText(buttonText).type(1).listener(listener).build();
        DialogUtil.showDialog(DialogUtil.makeBottomConfirmDialog(mContext, bean, false));
    }

    /*************************************** 导航状态 *****************************************/

    /**
     * 消息定位
     */
    private void onMessageLocateClick() {
        // Needs an account with firmware. Firmware that VersionUtil.compare ranks below 2.70 gets
        // the version dialog. Message switch 2 gets the maintenance dialog. Otherwise the message
        // locate page opens.
        if (currentWatchAccount == null) {
            LogUtil.w(TAG, "注意，当前手表账户数据异常，WatchAccount数据为空！！！");
            return;
        }

        String firmWareNumber = currentWatchAccount.getFirmware();
        if (TextUtils.isEmpty(firmWareNumber)) {
            LogUtil.w(TAG, "注意，当前手表账户数据异常，firmWareNumber数据为空！！！");
            return;
        }
        if (VersionUtil.compare(firmWareNumber, "2.70") < 0) {

            dialogController.showVersionMismatchDialog();
            return;
        }
        //信息发手表-短信开关
        if (messageSwitch == 2) {
            dialogController.showServerMaintenanceDialog(messageModuleSwitch);
            return;
        }
        startActivity(new Intent(mContext, LocationMessageActivity.class));
    }

    /**
     * 定位纠偏点击,根据定位数据是否最新分为两种情况执行。
     */
    private void onRectificationClick() {
        // Rectification opens only for a location under five minutes old. Otherwise one of two tip
        // dialogs appears, depending on whether any location exists, and nothing else happens.
        boolean isLocationRecent = isLocationRecent();

        LocationBehaviorController.countStateBigData(mContext, "PositionRectification_Entrance", isLocationRecent ? 0 : 1);

        if (isLocationRecent) {
            startRectificationActivity();
        } else {
            //只显示弹框，等待下次点击
            if (currentDBLocation == null) {
                dialogController.showConfirmDialog(R.string.sweet_tip, R.string.now_watch_have_no_position, R.string.location_main_i_know);
            } else {
                dialogController.showConfirmDialog(R.string.sweet_tip, R.string.location_rectification_dialog_overtime_content, R.string.location_main_i_know);
            }
        }
    }


    /************************************** 调查问卷 **************************************/

    private void initSurveyStarBar() {
        // Submit and close both send the survey, so closing still reports the last rating (0 if
        // none was ever picked).
        starSelectBar.setOnStarChangeListener(new StarSeleteBar.OnStarChangeListener() {
            @Override
            public void onSeleteFinish(StarSeleteBar mStarSelectBar, float mLastRating) {
                LogUtil.d(TAG, "Survey: onSeleteFinish: " + mLastRating);
                surveyScore = mLastRating;
            }
        });

        starSelectBar.setOnStarClickListener(new StarSeleteBar.OnStarClickListener() {
            @Override
            public void onSubmitClick(View v) {
                LogUtil.d(TAG, "Survey: onSubmitClick");
                submitWifiSurvey();
            }

            @Override
            public void onCloseClick(View v) {
                LogUtil.d(TAG, "Survey: onCloseClick");
                submitWifiSurvey();
            }
        });
    }

    private void submitWifiSurvey() {
        // The float rating is truncated: 3.5 stars is sent as 3.
        presenter.submitWifiSurvey(surveyWatchId, (int) surveyScore);
        if (wifiHideAnimator != null && !wifiHideAnimator.isRunning()) {
            wifiHideAnimator.start();
        }
    }

    /**
     * 定位数据是否为最新定位
     * <p>
     * <p> isLocationRecent(以当前时间为基准,判断当前查看定位数据是否在五分钟以内) </p>
     *
     * @return true(最新)，false（非最新）
     */

    private boolean isLocationRecent() {
        // 300000 ms is five minutes, measured against the system date. Example: created 299000 ms
        // ago is recent; exactly 300000 ms ago is not.
        DBLocation dbLocation = currentDBLocation;
        if (dbLocation != null) {
            Long createTime = currentDBLocation.getCreateTime();
            Long currentTime = SystemDateUtil.getCurrentDate().getTime();
            LogUtil.v(TAG, "createTime" + createTime + ",currentTime" + currentTime + "currentTime-createTime" + (currentTime - createTime));
            return currentTime - createTime < 300000L ? true : false;
        } else {
            return false;
        }
    }

    /***************************************  校准操作 *****************************************/

    private void startRectificationActivity() {
        // rectifySwitch 1 opens the older page; every other value opens the new one.
        Intent intent = null;
        if (rectifySwitch == 1) {
            intent = new Intent(mContext, LocationRectificationActivity.class);
        }else {
            intent = new Intent(mContext, LocationRectificationNewActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void clearBoundary() {
        // Leaves the locating UI and removes the heads. The accuracy circle is only hidden, so
        // updateAccuracyCircle can show it again.
        showLocateExit();
        outWatchLayout.removeAllViews();
        if (accuracyCircle != null) {
            accuracyCircle.setVisible(false);
        }
    }

    /**
     * 切换地图模式
     */

    private void toggleMapMode() {

        // mapMode 0 switches the overlay to mode 2 and becomes 1; any other value switches to
        // overlay mode 1 and becomes 0.
        if (mapMode == 0) {
            mapMode = 1;
            overlayClient.setMapMode(2);
        } else {
            mapMode = 0;
            overlayClient.setMapMode(1);
        }
    }

    /*************************************** 定位方式动画 ****************************************/

    @Override
    public void widgetEnterLocatingState() {
        // Starts the progress animation that isOnClickLocating checks. The watch switch and the
        // find-child and rectification entries stay disabled until showLocateExit or
        // dealCurrentWatchChanged enables them again.
        LogUtil.d(TAG, "widgetEnterLocatingState: 开始定位动画");
        progressBar.startAnimation();
        watchChoiceController.setSwitchEnabled(false);

        //防止多次快速点击
        findChildBottomLayout.setEnabled(false);
        findChildPopupLayout.setEnabled(false);
        rectificationLayout.setEnabled(false);

    }

    //一切恢复到定位之前
    private void showLocateExit() {

        // Reverses widgetEnterLocatingState: cancels the presenter's riddle animation, resets the
        // title, enables the controls and stops the progress animation.
        LogUtil.d(TAG, "widgetExitLocatingState: 停止定位动画");

        presenter.cancelRiddleAnimation();

        resetTitle();
        //底部View收回
        watchChoiceController.setSwitchEnabled(true);

        findChildBottomLayout.setEnabled(true);
        findChildPopupLayout.setEnabled(true);
        rectificationLayout.setEnabled(true);
        progressBar.cancelAnimation();

    }

    /**
     * 移除定位相关的消息
     */
    private void dismissLocateProgress() {

        // Cancels every locate-related message the handler holds, including timeouts.
        locationHandler.removeLocateMessages();

    }

    @Override
    public void markerShowLocationProgress() {

        // The accuracy circle hides for states -5 and -6 and shows for all others.
        boolean isAccuracyCircleVisible = locateState != -5 && locateState != -6;


        // isSameTime stays true unless the location's fixed scene is 26 and the stored motion
        // state's time differs. Example: -8 with scene 26 and an older state gives a visible
        // circle and isSameTime false.
        boolean isSameTime = true;

        if (accuracyCircle != null) {
            accuracyCircle.setVisible(isAccuracyCircleVisible);
        }
        Integer fixedPositionScene = null;
        if (currentDBLocation != null) {
            // 查看运动状态有没有更新
            fixedPositionScene = currentDBLocation.getFixedPositionScene();
            if (fixedPositionScene != null && fixedPositionScene == 26) {
                isSameTime = LocationFunctionHelper.isSameTimeAsState(currentDBLocation, motionState);
            }

        }
        LogUtil.d(TAG, "motionState_7 = " + isSameTime + " ,currentLocateState = " + locateState + " ,fixedScene = " + fixedPositionScene);

        absLocationFunction.showLocateTypeView(locateState, isSameTime,currentDBLocation);

        // Message 6 is posted 500 ms later to raise the main marker.
        setMainMarkerToTop();
    }

    /********************************  经验室内地图 ********************************/
    /**
     * 控制地图的展示为室内地图的模式
     */
    public void experienceInnerMap() {
        // Turns indoor display on without changing innerMapModeOn, then recenters and reshows the
        // markers in place.
        if (mapUiSettings != null) {
            mapUiSettings.setIndoorEnable(true);
        } else {
            LogUtil.d(TAG, "experienceInnerMap: mapUISettings is null");
        }

        LogUtil.d(TAG, "室内定位楼层:模式 打开");
        moveCameraToPosition(currentDBLocation);
        refreshHomeAndSchoolMarker(false);
    }

    /**************************************** 请求运动状态 *************************************/

    /**
     * 发送运动状态的请求拉取
     */
    public void requestLastMotionState() {
        //有运动状态且运动状态不随位置下发
        if (LocationMapModeController.isWatchHaveMotionState(mContext) && !LocationMapModeController.isMotionStateWithPosition(mContext)) {
            // Only for watches whose motion state is not sent with positions.
            LogUtil.i(TAG, "开始向服务器获取最后一次运动状态数据");
            presenter.getLastStateFromServer();
        }

    }

    /**
     * 从服务器请求最近的一个定位记录
     */
    public void requestLastPosition(String reason, int positionType) {
        // Sets -6 first, so the progress drawn while the server answers hides the accuracy circle.
        locateState = -6;
        markerShowLocationProgress();
        presenter.getLastPositionFromServer(reason, positionType);

    }

    @Override
    public String getMapTypeTag() {
        return mapTypeTag;
    }

    @Override
    public void setMapTypeTag(String mapTag) {
        this.mapTypeTag = mapTag;
    }

    @Override
    public void onMarkerClick(BaseMapMarker marker) {

        // Ignored while locating. When the map layer handles the marker, the location state is
        // turned off, motion state is redrawn and the layer's markers are hidden.
        if (isLocating()) {
            LogUtil.d(TAG, "onMarkerClick: locating , can not click map");
            return;
        }

        if (mapLayer.onMarkerClick(marker)) {
            absLocationFunction.setLocationStateOn(false);
            showMarkerMotionState();
            mapLayer.hideMarkers();
        }

    }

    @Override
    public void hideTrackBubble() {

        mapLayer.hideTrackBubble();

    }

    private void batteryViewClick() {
        // 是否是支持耗电排行的Z系列手表
        boolean isSupportPowerRank = FunSupportUtil.isSupportPowerRank(currentWatchAccount);
        LogUtil.d(TAG, "batteryViewClick() --> isSupportPowerRank =" + isSupportPowerRank);
        if (!isSupportPowerRank) {
            LogUtil.v(TAG, "batteryViewClick() --> 不是Z系列手表点击 电池图标 ,不做处理");
            return;
        }

        Observable.just(ModuleSwitchApi.getModuleSwitchByModuleFromDB(83, currentWatchAccount, mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ModuleSwitch>() {
                    @Override
                    public void call(ModuleSwitch s) {
                        handleModuleSwitch(s);
                    }

                    public void handleModuleSwitch(ModuleSwitch mPowerConsumptionRankingsModuleSwitch) {
                        LogUtil.v(TAG, "batteryViewClick() --> Z系列手表点击 电池图标 mPowerConsumptionRankingsModuleSwitch = " + mPowerConsumptionRankingsModuleSwitch);
                        if (mPowerConsumptionRankingsModuleSwitch == null) {
                            LogUtil.v(TAG, "batteryViewClick() --> Z系列手表点击 电池图标 获取到的功能开关为空");
                            return;
                        }

                        if (mPowerConsumptionRankingsModuleSwitch.getDisplay() == 0) {
                            LogUtil.v(TAG, "batteryViewClick() --> Z系列手表点击 电池图标  功能开关 设置为可见 跳转到 耗电排行页面");
                            PowerRankingsApi.startPowerConsumptionRankingsActivity(mContext, "Locate_ElectricIcon");
                        } else if (mPowerConsumptionRankingsModuleSwitch.getDisplay() == 2) {
                            LogUtil.v(TAG, "batteryViewClick() --> Z系列手表点击 电池图标   功能开关 设置为可见不可用，点击弹出提示框");
                            if (getActivity() != null) {
                                ModuleSwitchApi.showModuleUselessTipDialog(getActivity(), mPowerConsumptionRankingsModuleSwitch);
                            }
                        } else {
                            LogUtil.v(TAG, "batteryViewClick() --> Z系列手表点击 电池图标  功能开关 设置为不可见，点击无效");
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        LogUtil.d(TAG, "batteryViewClick() --> 获取 耗电排行 功能开关失败：" + Log.getStackTraceString(e));

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDailyGuardSwitch(EventDailyGuardSwitch switchInfo) {


        // Applies only to the current watch and a non-null status.
        if (switchInfo == null) {
            LogUtil.w("EventDailyGuardSwitch is null");
            return;
        }

        String eventWatchId = switchInfo.getWatchId();

        if (TextUtils.isEmpty(eventWatchId) || currentWatchAccount == null
                || !eventWatchId.equals(currentWatchAccount.getWatchId())) {
            LogUtil.w("eventWatchId not match current:" + eventWatchId);
            return;
        }

        Integer switchStatus = switchInfo.getSwitchStatus();
        LogUtil.w("refresh dailyguard switch:" + switchStatus);

        if (switchStatus == null) {
            return;
        }

        // Status 0 saves the per-watch track switch as false and restores the normal location
        // view, as the daily-track button does. Any other status redraws the track only when the
        // saved switch is still on.
        if (switchStatus == 0) {
            ShareToolManger.getDefaultInstance(mContext).saveBoolean("track_switch" + currentWatchId, false);
            mapLayer.clearMarkers();
            dailyTrackIcon.setImageResource(R.drawable.location_function_track_close);
            absLocationFunction.setLocationStateOn(true);
            showMarkerMotionState();
            moveCameraToPosition(currentDBLocation);
        } else {
            boolean dailyTrackSwitch = ShareToolManger.getDefaultInstance(mContext).getBoolean("track_switch" + currentWatchId, true);

            if (dailyTrackSwitch) {
                mapLayer.showTrackTime(0, currentWatchId);
            }

        }

    }

}
