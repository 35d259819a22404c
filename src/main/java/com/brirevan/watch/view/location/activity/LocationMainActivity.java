/*
 * Drives the watch location screen. It shows a watch's stored position on a map, sends a locate
 * command, then steps through delayed handler messages until a fresh position arrives or the
 * attempt counts as failed. Indoor-versus-outdoor work is delegated to locateFunction, which
 * selectController points at one of two lazily built controllers. The integer locateState records
 * the current display stage, and handleLocateState replays that stage after map, indoor-map and
 * network events. New data arrives through a database listener, server callbacks and
 * LocationInnerHandler. onCreate orders setup as views, controllers, map, stored data, then the
 * first command.
 */
package com.brirevan.watch.view.location.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.map.BaseIndoorMapInfo;
import com.brirevan.map.MapLatLng;
import com.brirevan.map.MapManager;
import com.brirevan.map.MapUISettings;
import com.brirevan.map.location.MapInterface;
import com.brirevan.map.location.MapLocation;
import com.brirevan.map.location.MapLocationClient;
import com.brirevan.map.location.MapLocationListener;
import com.brirevan.map.location.MapLocationOption;
import com.brirevan.map.overlay.MapCircle;
import com.brirevan.map.overlay.MapCircleOptions;
import com.brirevan.map.overlay.MapMarker;
import com.brirevan.map.overlay.Stroke;
import com.brirevan.map.status.MapCamera;
import com.brirevan.map.status.MapCameraUpdateFactory;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.util.TimeFormatUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.morepage.manager.ActivityStarter;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.location.view.abs.ABSLocationFunction;
import com.brirevan.location.constant.LocationEvent;
import com.brirevan.watch.view.location.constants.LocationMapStateRecorder;
import com.brirevan.location.view.controller.LocationAnimationController;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.controller.LocationDBDataController;
import com.brirevan.location.view.controller.LocationDialogController;
import com.brirevan.location.view.controller.LocationInDoorFunController;
import com.brirevan.location.view.controller.LocationMapModeController;
import com.brirevan.location.view.controller.LocationOutDoorFunController;
import com.brirevan.location.view.controller.LocationSharedController;
import com.brirevan.location.view.controller.LocationTextController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.watch.view.location.helper.SearchPackInfoHelper;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.location.view.widget.LocationAddressView;
import com.brirevan.watch.view.location.widget.LocationEllipseTextView;
import com.brirevan.watch.view.homepage.widget.RelativeShadowLayout;
import com.brirevan.location.view.widget.LocationProgressbar;
import com.brirevan.widget.phone.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 定位主界面活动
 */
public class LocationMainActivity extends BaseActivity {

    //定位相关handler消息
    private static final int MSG_LOCATE_FAILED = 1;
    /**
     * Handler codes, together with MSG_LOCATE_FAILED above. removeLocateMessages cancels codes 1
     * to 5 and 10. The marker-to-top, motion-change, time-timer and auto-locate messages survive a
     * new locate attempt.
     */
    private static final int MSG_SHOW_LAST_INFO = 2;
    private static final int MSG_REQUEST_LAST_POSITION = 3;
    private static final int MSG_REQUEST_LAST_STATE = 4;
    private static final int MSG_SHOW_MOTION_STATE = 5;
    private static final int MSG_SET_MARKER_TOP = 6;
    private static final int MSG_CHANGE_MOTION_STATE = 7;
    private static final int MSG_UPDATE_TIME_TIMER = 8;
    private static final int MSG_AUTO_LOCATE = 9;
    private static final int MSG_WAIT_FINISHED = 10;

    /**
     * toggleMapType flips mapType between the normal and satellite values only.
     */
    private static final int MAP_TYPE_NORMAL = 0;
    private static final int MAP_TYPE_SATELLITE = 1;
    private static final int MAP_TYPE_PLANE = 2;

    /**
     * TAG log日志标签
     */
    private static final String LOG_TAG = "LocationMainActivity";

    //标识当前地图样式
    private int mapType;
    //当前定位点数据
    private DBLocation currentLocation;
    //当前手机定位点数据
    private MapLocation phoneLocation;

    //当前的定位显示状态，取值 -3 至 -10
    private int locateState;
    /**
     * Read once in initControllers. It chooses the map view kind in initMap, lowers the usable
     * maximum zoom by one in updateZoomButtons, gates setOverlookEnabled and feeds
     * selectController.
     */
    private boolean isIndoorMode; // 是否是室内模式
    /**
     * Only assigned false in initControllers. So showLocateResultText and updateLocateTypeText
     * take their hiding branches.
     */
    private boolean isTestModeEnabled; // 是否开启定位测试模式
    //当前watchAccount中的watchId
    private String watchId;

    /**
     * Both markers are created through locateFunction in initViews, handed back to it for updates,
     * and removed through it in cleanUp.
     */
    private MapMarker mainMarker;

    private MapMarker secondaryMarker;

    //是否开启室内地图
    private boolean isOverlookEnabled;

    //点击次数
    private int tapCount;
    //上下文
    private Context context;
    /**
     * Created in initControllers and shared with the indoor and outdoor controllers, the route
     * helper and the animation controller. Its lifecycle calls mirror the activity's onCreate,
     * onPause, onResume, onSaveInstanceState and cleanUp.
     */
    private MapManager mapManager;
    //手机定位客户端
    private MapLocationClient mapLocationClient;
    private LocationService locationService;
    //当前手表的账户信息
    private WatchAccount watchAccount;
    private SearchPackInfoHelper searchPackInfoHelper;
    //APP/手表在线状态提醒
    private OnlineAlertViewController onlineAlertController;
    /**
     * Carries every delayed step of the locate timeline. It holds the activity through a weak
     * reference.
     */
    private LocationInnerHandler innerHandler;
    //定位各业务操作的具体控制者
    private ABSLocationFunction locateFunction;
    //室外逻辑的具体业务处理者
    private LocationOutDoorFunController outDoorFunController;
    //室内逻辑的具体业务处理者
    private LocationInDoorFunController inDoorFunController;
    /**
     * Built on first need by ensureAnimationController with the currentLocation of that moment.
     * Later location changes do not rebuild it.
     */
    private LocationAnimationController animationController;
    //对话框
    private LocationDialogController dialogController;
    private LocationSharedController sharedController;

    @Bind(R.id.btn_map_type)
    ImageButton mapModeBtn;
    @Bind(R.id.btn_find_child)
    ImageButton findChildBtn;
    @Bind(R.id.bt_guard_line_zoom_in)
    ImageButton zoomInIBtn;
    @Bind(R.id.bt_guard_line_zoom_out)
    ImageButton zoomOutIBtn;
    @Bind(R.id.tv_location_title_text)
    TextView titleTv;
    @Bind(R.id.mv_map)
    RelativeLayout mapLayout;
    @Bind(R.id.pb_loading)
    LocationProgressbar loadingPb;
    @Bind(R.id.ltv_ellipse_animation)
    LocationEllipseTextView locationEllipseTextView;
    @Bind(R.id.rl_out_watch)
    RelativeLayout outWatchLayout;
    @Bind(R.id.lav_location_info_layout)
    LocationAddressView addressInfoLav;
    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;
    @Bind(R.id.lls_location_main_zoom)
    LocationLinearShadowLayout zoomLayout;
    @Bind(R.id.lls_find_child)
    LocationLinearShadowLayout findChildLayout;
    @Bind(R.id.lls_location_main_map_type)
    LocationLinearShadowLayout locationLinearShadowLayout;
    @Bind(R.id.ll_location_main_map_type)
    LinearLayout mapModeLayout;
    @Bind(R.id.tv_map_mode)
    TextView mapModeTv;
    @Bind(R.id.tv_find_child)
    TextView findChildTv;
    @Bind(R.id.ll_floor_info)
    LinearLayout floorDetailLayout; //室内地图当前楼层显示布局

    @Bind(R.id.iv_guard_line_entry)
    View guardLineEntryView;

    @Bind(R.id.tv_update_location)
    TextView updatePositionTv;
    final int defaultMapMode = 0;
    final int alternateMapMode = 1;
    /**
     * Accuracy circle around currentLocation. It is created by the first updateRadiusCircle that
     * has a radius, then moved and resized in place. It is hidden while locateState is -5 or -6.
     */
    private MapCircle radiusCircle = null;
    @Bind(R.id.tv_test_result)
    TextView resultTestTextView; //定位测试的结果显示
    @Bind(R.id.tv_test_locate_type)
    TextView typeTestTextView; //定位测试的类型显示
    /**
     * Each flag is set on the first scheduling. Later calls remove the pending message of that
     * code before queuing a new one.
     */
    private boolean hasTimeTimerScheduled = false;
    private boolean hasAutoLocateScheduled = false;
    /**
     * Separately stored motion state. It is loaded only when motion state is enabled but not kept
     * inside the location, and is replaced by reloadStateFromDb after its relevance check.
     */
    private DBLocationState dbLocationState;
    /**
     * Gates every camera move: moveCameraToLocation and moveCameraToPhoneLocation return without
     * effect until the map has loaded.
     */
    private boolean isMapLoaded = false;  //地图是否加载完成
    /**
     * Filled with the phone's last known position on the first findChild that finds one. Every
     * later search reuses that same point.
     */
    private MapLatLng lastClickLatLng = null; //找宝贝时获取的手机位置

    /**
     * isMapLoaded is set first because both camera helpers do nothing while it is false. With no
     * stored watch location the camera goes to the phone fix, if one exists.
     */
    private MapInterface.OnMapLoadedListener mapLoadedListener = new MapInterface.OnMapLoadedListener() {
        @Override
        public void onMapLoaded() {
            isMapLoaded = true;
            showLocationResult();
            if (currentLocation != null) {
                moveCameraToLocation(currentLocation);
            } else {
                moveCameraToPhoneLocation();
            }

        }
    };

    /**
     * Dispatches on the integer stored under "marker_bundle_data". Types -1 and 1 to 8 are motion
     * markers, 14 to 16 loading markers, 99 the tip marker, and 100 and 101 watch markers.
     */
    private MapInterface.OnMarkerClickListener markerClickListener = new MapInterface.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(MapMarker marker) {
            // Returning false leaves the click to the map. Markers without an extra bundle are
            // passed on this way.
            if(marker==null) return false;
            Bundle extraBundle = marker.getExtraInfo();
            if(extraBundle==null) return false;

            // Bundle.getInt returns 0 when the key is absent. That value reaches the default
            // branch, which only schedules the main marker to be raised.
            int type = extraBundle.getInt("marker_bundle_data");
            String watchIdData = (String) extraBundle.get("watchId");

            switch (type){
                case -1:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    // After a motion or loading marker click, the main marker is raised again 500
                    // ms later through scheduleHandlerRefresh.
                    locateFunction.onMotionMarkerClick(Integer.valueOf(type));
                    LocationBehaviorController.countEvent(context, "location_tap_motion");
                    scheduleHandlerRefresh();
                    break;
                case 14:
                case 15:
                case 16:
                    locateFunction.onLoadingMarkerClick(LocationMainActivity.this);
                    scheduleHandlerRefresh();
                    break;
                case 99:
                    locateFunction.onTipMarkerClick();
                    // Replays the current locateState stage so the tip click redraws the matching
                    // state. handleLocateState also schedules the marker raise.
                    handleLocateState();

                    break;
                case 100:
                case 101:
                    // The watchId in the bundle selects which watch's marker and info are
                    // refreshed, so the clicked watch need not be the current one.
                    locateFunction.onWatchMarkerClick(watchIdData);
                    locateFunction.refreshWatchMarker(watchIdData);
                    locateFunction.refreshWatchInfo(watchIdData);
                    break;
                default:
                    scheduleHandlerRefresh();
                    break;
            }
            // Every bundled marker counts as handled, including unknown types.
            return true;
        }
    };

    /**
     * Failure display for handleLocateFailed type 0. It cancels pending locate steps, then shows
     * stage -9 for the stored location. With nothing stored it shows a tip and the phone position
     * instead.
     */
    private void showLastKnownLocation() {
        removeLocateMessages();
        if (currentLocation == null) {
            addressInfoLav.showTip(getResources().getString(R.string.can_not_get_watch_position));
            moveCameraToPhoneLocation();
        } else {
            locateState = -9;
            applyLocateState(locateState);
            moveCameraToLocation(currentLocation);
        }
    }

    /**
     * Same as showLastKnownLocation except for stage -10. handleLocateFailed uses it for type 1,
     * the timeout case.
     */
    private void showCachedLocation() {
        removeLocateMessages();
        if (currentLocation == null) {
            addressInfoLav.showTip(getResources().getString(R.string.can_not_get_watch_position));
            moveCameraToPhoneLocation();
        } else {
            locateState = -10;
            applyLocateState(locateState);
            moveCameraToLocation(currentLocation);
        }
    }

    /**
     * Needs both a loaded map and a phone fix delivered by locationListener. It passes indoor type
     * 0 and no floor into the zoom calculation.
     */
    private void moveCameraToPhoneLocation() {
        if (isMapLoaded && phoneLocation != null) {
            MapLatLng latLng = new MapLatLng(phoneLocation.getLatitude(),
                    phoneLocation.getLongitude());
            moveCamera(latLng, 0, null);
        }
    }

    /**
     * Releases controllers and overlays through locateFunction before the map is destroyed.
     * ButterKnife.unbind comes last because earlier steps still use bound views such as
     * locationEllipseTextView and loadingPb.
     */
    private void cleanUp() {
        onlineAlertController.release(); // APP状态报警移除相关资源
        LocationMapStateRecorder.reset();//重置地图属性
        locateFunction.release();
        locateFunction.removeMarker(secondaryMarker);
        locateFunction.removeMarker(mainMarker);
        locateFunction.removeCircle(radiusCircle);
        locationEllipseTextView.release();//圈圈转动资源移除
        loadingPb.release(); //转动进度条资源移除
        // A null token removes every pending message and callback, including the recurring time
        // and auto-locate messages.
        innerHandler.removeCallbacksAndMessages(null);//消息资源移除
        DataUpdateManager.getInstance().unRegister(dbDataListener);//数据库监听资源移除
        mapLocationClient.stop();
        mapLocationClient.destroy();
        mapManager.clearOverlays();
        mapManager.onDestroy();
        EventBus.getDefault().d(context); //事件监听移除
        ButterKnife.unbind(this);
    }

    /**
     * context and mapManager must exist before selectController builds a controller.
     * loadWatchAccount runs first so watchId and watchAccount are set for the service calls and
     * for initOnlineAlert. selectController runs here while currentLocation is still null, because
     * loadCurrentLocation comes later in onCreate.
     */
    private void initControllers() {
        context = this;
        mapManager = new MapManager(context);
        loadWatchAccount();
        selectController();
        innerHandler = new LocationInnerHandler(this);
        searchPackInfoHelper = new SearchPackInfoHelper(context, mapManager);
        dialogController = new LocationDialogController(context);
        sharedController = new LocationSharedController(context);
        locationService = LocationServiceImpl.getInstance(getApplicationContext());

        // 0 is the all-online state that lets updateLocation start a locating stage.
        // onlineStatusListener overwrites it when the alert controller reports a status.
        locateFunction.onlineState = 0;
        mapType = MAP_TYPE_NORMAL; //地图类型默认是普通模式
        isIndoorMode = LocationMapModeController.isIndoorMode(context); //判断是否是室内模式

        initOnlineAlert();//初始化APP在线状态（APP离线、手表离线UI上状态的提醒）
        // The stored overview setting is read and written back unchanged. It then decides in
        // initMapSettings whether the indoor map starts enabled.
        isOverlookEnabled = sharedController.isOverlookEnabled();
        sharedController.setOverlookEnabled(isOverlookEnabled);
        isTestModeEnabled = false; //默认关掉定位测试
    }

    /**
     * Uses watchAppStateView, so ButterKnife.bind must have run before initControllers calls this.
     */
    private void initOnlineAlert() {
        Resources res = getResources();
        String appNetText = res.getString(R.string.alert_net_error_please_try_again);
        String watchNetText = res.getString(R.string.watch_net_close_try_again);
        String watchNetDialogContent = res.getString(R.string.watch_net_close_try_again_dialog_content);
        String batteryPowerText = res.getString(R.string.alert_watch_low_power);
        String batteryPowerDialogContent = res.getString(R.string.alert_watch_low_power_dialog_content);

        onlineAlertController = new OnlineAlertViewController(this, watchAppStateView, watchAccount);
        onlineAlertController.setAppNetAlert(appNetText);
        onlineAlertController.setWatchNetAlert(watchNetText, watchNetDialogContent);
        onlineAlertController.setLowPowerAlert(batteryPowerText, batteryPowerDialogContent);
        // Status changes reach locateFunction.onlineState through this listener, which
        // sendLocateCommand and the failure handler then read.
        onlineAlertController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertController.refreshStatus(null, null, null);
    }

    /**
     * Turns off compass, scale, rotation gestures and the built-in location layer. It registers
     * the four map listeners, including the load listener that unlocks camera moves.
     */
    private void initMapSettings() {
        MapUISettings mapUISettings = mapManager.getUiSettings();
        mapUISettings.setCompassEnabled(false);
        mapUISettings.setScaleControlsEnabled(false);
        mapUISettings.setRotateGesturesEnabled(false);
        mapUISettings.setZoomControlsMode(0);
        mapManager.setMyLocationEnabled(false);
        if (isOverlookEnabled) {
            mapManager.enableIndoorMap();
        } else {
            mapManager.disableIndoorMap();
        }
        mapManager.setOnMapIndoorMapListener(indoorMapListener);
        mapManager.setOnMarkerClickListener(markerClickListener);
        mapManager.setOnMapStatusChangeListener(mapStatusListener);
        mapManager.setOnMapLoadedListener(mapLoadedListener);
    }

    /**
     * Asks for a single phone fix with address. locationListener stores it and stops the client
     * once a fix with error code 1 arrives.
     */
    private void initLocationClient() {
        mapLocationClient = new MapLocationClient(context, mapManager.getMapType());
        mapLocationClient.setLocationListener(locationListener);
        //配置手机定位参数
        MapLocationOption option = new MapLocationOption();
        option.setLocationMode(0);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        mapLocationClient.setLocationOption(option);
        mapLocationClient.start();
    }

    /**
     * The progress bar runs from beginLocating until hideLocatingState, so it marks an active
     * locate attempt.
     */
    private boolean isLocatingInProgress() {
        return loadingPb.isRunning();
    }

    /**
     * The title ellipsis starts in showLocatingTitle at onCreate and stops in finishLocatingView.
     */
    private boolean isEllipseShowing() {
        return locationEllipseTextView.isRunning();
    }

    /**
     * @return 正在定位返回true, 否则false.
     */
    //进度条和标题省略号动画都表示正在定位
    private boolean isLocatingNow() {
        return isLocatingInProgress() || isEllipseShowing();
    }

    /**
     * hideLocatingState also stops the locate animation and restores the title. The accuracy
     * circle is hidden as well, not removed.
     */
    private void clearOutWatchLayout() {
        /* 清除掉表不在线逻辑 */
        hideLocatingState();
        outWatchLayout.removeAllViews();
        if (radiusCircle != null) {
            radiusCircle.setVisible(false);
        }
    }

    /**
     * The button and label show the mode a tap switches to: in satellite mode they show the plane
     * drawable and text. Light text is used over satellite imagery and dark text over the normal
     * map. mapType satellite pairs with setMapMode(2) and normal with setMapMode(1).
     */
    private void toggleMapType() {
        Resources res = getResources();
        if (mapType == MAP_TYPE_NORMAL) {
            mapType = MAP_TYPE_SATELLITE;
            mapManager.setMapMode(2);
            mapModeBtn.setBackgroundResource(R.drawable.location_map_mode_btn_plane);
            mapModeTv.setText(res.getString(R.string.plane));
            mapModeTv.setTextColor(res.getColor(R.color.white_ffffff));
            findChildTv.setTextColor(res.getColor(R.color.white_ffffff));
            updatePositionTv.setTextColor(res.getColor(R.color.white_ffffff));
        } else {
            mapType = MAP_TYPE_NORMAL;
            mapManager.setMapMode(1);
            mapModeBtn.setBackgroundResource(R.drawable.location_map_mode_btn_satellite);
            mapModeTv.setText(res.getString(R.string.satellite));
            mapModeTv.setTextColor(res.getColor(R.color.black_222222));
            findChildTv.setTextColor(res.getColor(R.color.black_222222));
            updatePositionTv.setTextColor(res.getColor(R.color.black_222222));
        }
    }

    /**
     * The test screen opens when a call finds tapCount at 3. Starting from 0, calls one to three
     * raise it to 1, 2 and 3, and the fourth call resets it to 1 and opens the screen. After that,
     * every third call opens it.
     */
    private void handleTapCounter() {
        if (tapCount < 3) {
            tapCount++;
        } else {
            tapCount = 1;
            ActivityStarter.startLocationTest(context);
        }
    }

    /**
     * A route needs both points: the watch's currentLocation and a phone position. Either one
     * missing shows a tip dialog instead.
     */
    private void findChild() {
        if (currentLocation == null) {
            dialogController.showTipDialog(R.string.sweet_tip, R.string.location_no_watch_position_tip, R.string.confirm);
        } else {
            MapLocation curLocation;
            if (lastClickLatLng == null) {
                curLocation = mapLocationClient.getLastKnownLocation();
                if (curLocation != null) {
                    lastClickLatLng = new MapLatLng(curLocation.getLatitude(), curLocation.getLongitude());
                    searchPackInfoHelper.searchRoute(currentLocation, lastClickLatLng);
                } else {
                    dialogController.showTipDialog(R.string.sweet_tip, R.string.location_no_phone_position_tip, R.string.confirm);
                }
            } else {
                searchPackInfoHelper.searchRoute(currentLocation, lastClickLatLng);
            }
        }
    }

    /**
     * A running progress bar means an attempt is under way, so only a toast is shown. Otherwise
     * the camera recentres and leftover views are cleared, and a new command is sent unless the
     * title ellipsis is still running from the onCreate command.
     */
    private void updateLocation() {
        if (isLocatingInProgress() == false) {
            moveCameraToLocation(currentLocation);
            clearOutWatchLayout();
            if (isEllipseShowing() == false) {
                removeLocateMessages();  //移除handler消息
                sendLocateCommand(1);
            }
            // For online states 1 to 3, sendLocateCommand has already taken the failure path (if
            // it ran this time), so no locating stage is started.
            if (locateFunction.onlineState == 0) {
                locateState = -5;
                beginLocating();
                locateFunction.startLocating();
                if (currentLocation != null) {
                    saveMapZoomState();//保存地图属性（比例尺、级别）
                    // The animation controller is built here on first need, before the locate
                    // animation starts from the current point.
                    ensureAnimationController();
                    locateFunction.startLocateAnimation(animationController, currentLocation);
                    scheduleHandlerRefresh();
                }
                refreshCircleAndState();
            }
        } else {
            showToast(getResources().getString(R.string.is_locate_now));
        }
    }

    /**
     * Lazy creation lets stopLocateAnimation run even before any locate animation has been
     * started.
     */
    private void ensureAnimationController() {
        if (animationController == null) {
            animationController = new LocationAnimationController(context, mapManager, currentLocation);
        }
    }

    //开始定位画面转圈
    private void beginLocating() {
        loadingPb.start();
        addressInfoLav.setLocating(true);
        resultTestTextView.setVisibility(View.GONE);
        typeTestTextView.setVisibility(View.GONE);
        findChildBtn.setEnabled(false);
    }

    private void hideLocatingState() {
        stopLocateAnimation();
        finishLocatingView();
        addressInfoLav.setLocating(false);
        loadingPb.stop();
        resultTestTextView.setVisibility(View.VISIBLE);
        typeTestTextView.setVisibility(View.VISIBLE);
        findChildBtn.setEnabled(true);
    }


    /**
     * The circle is hidden during stages -5 (locating) and -6 (asking the server for a late
     * position) and shown for every other stage. The new stage is then handed to locateFunction.
     */
    private void refreshCircleAndState() {
        boolean isCircleVisible = true;
        if (locateState == -5 || locateState == -6) {
            isCircleVisible = false;
        }
        if (radiusCircle != null) {
            radiusCircle.setVisible(isCircleVisible);
        }
        locateFunction.showLocateState(locateState, currentLocation);
        scheduleHandlerRefresh();
    }

    /**
     * Cancels the locate timeline: the 20 s and 30 s position requests, the 40 s failure, the 3 s
     * last-info display, the wait step and the motion-state steps.
     */
    private void removeLocateMessages() {
        innerHandler.removeMessages(MSG_LOCATE_FAILED);
        innerHandler.removeMessages(MSG_SHOW_LAST_INFO);
        innerHandler.removeMessages(MSG_REQUEST_LAST_POSITION);
        innerHandler.removeMessages(MSG_REQUEST_LAST_STATE);
        innerHandler.removeMessages(MSG_SHOW_MOTION_STATE);
        innerHandler.removeMessages(MSG_WAIT_FINISHED);
    }
    /**
     * Only asks the server when motion state is enabled and kept apart from the location. Failures
     * are ignored, so a stage -8 wait then ends through MSG_SHOW_MOTION_STATE.
     */
    private void requestMotionState() {
        if (LocationMapModeController.isMotionStateEnabled(context) && !LocationMapModeController.isStateInLocation(context)) {
            // 从服务器获取最新状态数据
            locationService.requestLastState(watchId, new LocationFunListener.LocationHttpListener() {
                @Override
                public void onFail(CodeWapper codeWapper) {
                }

                @Override
                public void onSuccess(Object object) {
                    if (locateFunction != null) {
                        locateFunction.onMotionStateResult(object);
                    }
                }
            });
        }
    }

    /**
     * Runs after a DBLocation table change. A record that isLocationIrrelevantUpdate rejects is
     * only logged. Any other record replaces currentLocation and runs the whole success path.
     */
    private void reloadLocationFromDb() {
        LocationServiceImpl.getInstance(context).queryLocation(watchId, new LocationFunListener.DBLocationResultListener() {
            @Override
            public void onLocationResult(DBLocation dbLocation) {
                if (dbLocation != null) {
                    if (LocationDBDataController.isIrrelevantLocationUpdate(currentLocation, dbLocation)) {
                        LogUtil.i(LOG_TAG, "\u5e76\u975e\u5f53\u524d\u8868\u4f4d\u7f6e\u6570\u636e\u66f4\u65b0...");
                    } else {
                        LogUtil.i(LOG_TAG, "\u5f53\u524d\u8868\u4f4d\u7f6e\u6570\u636e\u66f4\u65b0...");
                        currentLocation = dbLocation;
                        onLocateSuccess();
                    }
                }
            }
        });
    }

    /**
     * Runs after a DBLocationState table change and keeps only records that pass the relevance
     * check against the current state.
     */
    private void reloadStateFromDb() {
        LocationServiceImpl.getInstance(context).queryLocationState(watchId, new LocationFunListener.DBStateResultListener() {
            @Override
            public void onStateResult(DBLocationState dbState) {
                if (dbState != null) {
                    if (LocationDBDataController.isIrrelevantStateUpdate(dbLocationState, dbState)) {
                        LogUtil.i(LOG_TAG, "\u5e76\u975e\u5f53\u524d\u8868\u8fd0\u52a8\u72b6\u6001\u6570\u636e\u66f4\u65b0...");
                    } else {
                        LogUtil.i(LOG_TAG, "\u5f53\u524d\u8868\u8fd0\u52a8\u72b6\u6001\u6570\u636e\u66f4\u65b0...");
                        dbLocationState = dbState;
                        // The pending 5 s server request and 15 s display queued by
                        // onLocationWaitFinished are cancelled, because fresher data has just
                        // arrived.
                        innerHandler.removeMessages(MSG_REQUEST_LAST_STATE);
                        innerHandler.removeMessages(MSG_SHOW_MOTION_STATE);
                        // The motion state is redrawn only in the stages that display it: -8
                        // waiting for motion state, -7 just located, -4 showing motion.
                        if (locateState == -8
                                || locateState == -4
                                || locateState == -7) {
                            refreshLocationState();
                        }
                    }
                }
            }
        });
    }
    /**
     * The zoom-in limit is the maximum zoom level, one lower in indoor mode. For example, with a
     * maximum of 21 in indoor mode, zoom-in is disabled from level 20. A toast appears on every
     * status change that ends at a limit.
     */
    private void updateZoomButtons() {
        float cameraZoom = mapManager.getZoomLevel();
        float maxMapZoom = mapManager.getMaxZoomLevel();
        float minMapZoom = mapManager.getMinZoomLevel();
        float mapZoom = maxMapZoom - (isIndoorMode ? 1.0F : 0.0F);

        if (cameraZoom >= mapZoom) {
            zoomInIBtn.setEnabled(false);
            showToast(getResources().getString(R.string.location_map_zoom_max));
        } else {
            zoomInIBtn.setEnabled(true);
        }

        if (cameraZoom <= minMapZoom) {
            zoomOutIBtn.setEnabled(false);
            showToast(getResources().getString(R.string.location_map_zoom_min));
        } else {
            zoomOutIBtn.setEnabled(true);
        }
    }

    /**
     * Keeps at most one time refresh queued by this method. Any pending MSG_UPDATE_TIME_TIMER is
     * removed before a new one is sent for 10 s later.
     */
    private void scheduleTimeUpdate() {
        if (innerHandler != null) {
            Message message;
            if (hasTimeTimerScheduled) {
                message = innerHandler.obtainMessage(MSG_UPDATE_TIME_TIMER);
                if (message == null) {
                    message = new Message();
                }
                innerHandler.removeMessages(MSG_UPDATE_TIME_TIMER);
            } else {
                message = new Message();
                hasTimeTimerScheduled = true;
            }
            message.what = MSG_UPDATE_TIME_TIMER;
            innerHandler.sendMessageDelayed(message, 10000L); // 10s后刷新定位时间
        }
    }

    /**
     * Stroke and fill are translucent blue with alpha 52 and 26 of 255. The stroke width is 2.
     */
    private MapCircle createRadiusCircle(double latitude, double longitude, double radius) {
        MapLatLng point = new MapLatLng(latitude, longitude);
        int mStrokeColor = Color.argb(52, 136, 199, 255);
        int mFillColor = Color.argb(26, 15, 137, 245);
        Stroke stroke = new Stroke(mStrokeColor, 2);
        // The drawn radius is a third of the given value, so a radius of 300 becomes 100.
        // updateRadiusCircle's later resizes call setRadius with the unscaled value.
        radius /= 3;
        MapCircleOptions circleOptions = new MapCircleOptions().setCenter(point).setRadius(radius).setStroke(stroke).setFillColor(mFillColor);
        return mapManager.addCircle(circleOptions);
    }

    /**
     * reason only picks the log text: 1 when called from updateLocation, 0 when called from
     * onCreate.
     */
    private void sendLocateCommand(int reason) {

        LogUtil.i(LOG_TAG, "\u53d1\u9001\u5b9a\u4f4d\u6307\u4ee4\uff0c\u89e6\u53d1\u4f4d\u7f6e -->>"
                + (reason == 1
                ? "\u70b9\u51fb\u5b9a\u4f4d\u6309\u94ae" : "OnCreate\u65b9\u6cd5\u4e2d"));
        // One uuid ties the command, its delayed follow-up messages and the behavior counters
        // together.
        String uuid = UUIDUtil.randomUUID();

        // With the app offline (1) or the watch offline (2), the attempt fails at once with type 0
        // and code -1, and nothing is sent.
        if (locateFunction.onlineState == 1) {
            showToast(getResources().getString(R.string.toast_net_error_please_try_again));
            handleLocateFailed(uuid, 0, -1);
        } else if (locateFunction.onlineState == 2) {
            showToast(getResources().getString(R.string.toast_watch_net_close_please_try_again));
            handleLocateFailed(uuid, 0, -1);
        } else if (locateFunction.onlineState == 3) {
            showToast(getResources().getString(R.string.toast_cmd_send_wait__net_connect));
            handleLocateFailed(uuid, 0, -1);
            sendLocationCmd(uuid);
        } else {
            boolean isSendCmd;
            // Only an expired stored location triggers a command. A recent one is shown again
            // after 3 s without contacting the watch.
            if (LocationFunctionHelper.isLocationExpired(context, currentLocation)) {
                /* 定位点数据已过时，则直接发送定位指令 */
                LogUtil.i(LOG_TAG, "\u672c\u5730\u5b9a\u4f4d\u70b9\u6570\u636e\u5df2\u8fc7\u65f6\uff0c\u5373\u5c06\u53d1\u9001\u5b9a\u4f4d\u6307\u4ee4...");
                isSendCmd = true;
            } else {
                /* 本地定位点数据仍有效，不发送定位指令，延迟后显示本地定位点数据 */
                LogUtil.i(LOG_TAG, "\u672c\u5730\u5b9a\u4f4d\u70b9\u6570\u636e\u4ecd\u6709\u6548\uff0c\u4e0d\u518d\u53d1\u9001\u5b9a\u4f4d\u6307\u4ee4\uff0c\u76f4\u63a5\u663e\u793a\u4e0a\u4e00\u6b21\u5b9a\u4f4d\u70b9\u4fe1\u606f...");
                isSendCmd = false;
            }
            if (isSendCmd) {
                // 发送定位指令，20s、30s后各获取一次最新定位，40s后按定位失败处理
                if (currentLocation == null) {
                    addressInfoLav.showTip(getResources().getString(R.string.is_getting_position));
                }
                sendLocationCmd(uuid);
                sendDelayedMessage(MSG_REQUEST_LAST_POSITION, 20 * 1000, uuid);
                sendDelayedMessage(MSG_REQUEST_LAST_POSITION, 30 * 1000, uuid);
                sendDelayedMessage(MSG_LOCATE_FAILED, 40 * 1000, uuid);
            } else {
                // 延迟3s后显示定位点/状态
                innerHandler.sendEmptyMessageDelayed(MSG_SHOW_LAST_INFO, 3000L);
            }
            // 获取所有手表位置
            requestAllWatchLocations();
        }
    }

    /**
     * obj carries the uuid. The handler reads it back with String.valueOf.
     */
    private void sendDelayedMessage(int what, int delay, String obj) {
        Message msg = innerHandler.obtainMessage(what);
        msg.what = what;
        msg.obj = obj;
        innerHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Outdoor maps use view kind 1 and also receive onCreate with the saved state. Indoor mode
     * uses kind 2 without it. Both need mapManager from initControllers and must finish before
     * initLocationClient reads the map type.
     */
    private void initMap(Bundle savedInstanceState) {
        if(isIndoorMode){
            mapManager.initMapView(mapLayout, 2);
        }else{
            mapManager.initMapView(mapLayout, 1);
            mapManager.onCreate(savedInstanceState);
        }
        initMapSettings();
        initLocationClient();

    }

    /**
     * The zoom level comes from the overview setting, the indoor mode, and the target's indoor
     * type and floor. The camera animates there over 500 ms.
     */
    private void moveCamera(MapLatLng point, Integer indoorType, String floorId) {
        MapCamera.Builder cameraBuilder = new MapCamera.Builder().target(point);
        if (cameraBuilder != null) {
            float zoom = LocationFunctionHelper.getCameraZoom(isOverlookEnabled, isIndoorMode, indoorType, floorId);

            LogUtil.i(LOG_TAG, "\u79fb\u52a8Camera\u5230\u4e3b\u624b\u8868\u5f53\u524d\u7684\u4f4d\u7f6e...");
            MapCamera camera = cameraBuilder.zoom(zoom).build();
            mapManager.animateCameraWithDuration(MapCameraUpdateFactory.newMapCamera(camera), 500); // 500ms内移动Camera至当前定位位置
        }
    }

    /**
     * Does nothing before the map loads or when locate is null.
     */
    private void moveCameraToLocation(DBLocation locate) {
        if (isMapLoaded && locate != null) {
            moveCamera(LocationFunctionHelper.toMapLatLng(locate), locate.getIndoor(), locate.getFloor());
        }
    }

    private void showToast(String msg) {
        ToastUtil.show(context, msg, 80, true);
    }


    /**
     * Only applies in indoor mode and only when the value changes. It does not write the new value
     * to sharedController.
     */
    private void setOverlookEnabled(boolean enabled) {
        if (isIndoorMode) {
            if (isOverlookEnabled != enabled) {
                if (mapManager != null) {
                    isOverlookEnabled = enabled;
                    if (isOverlookEnabled) {
                        mapManager.enableIndoorMap();
                    } else {
                        mapManager.disableIndoorMap();
                    }
                }
            }
        }
    }

    //每分钟定位一次
    private void startAutoLocate() {
        showToast(getResources().getString(R.string.start_auto_locate));
        updateLocation();
        if (innerHandler != null) {
            Message message;
            if (hasAutoLocateScheduled) {
                message = innerHandler.obtainMessage(MSG_AUTO_LOCATE);
                if (message == null) {
                    message = new Message();
                }
                innerHandler.removeMessages(MSG_AUTO_LOCATE);
            } else {
                message = new Message();
                hasAutoLocateScheduled = true;
            }
            message.what = MSG_AUTO_LOCATE;
            innerHandler.sendMessageDelayed(message, 60000L);
        }
    }

    /**
     * Queues itself again every 10 s while currentLocation is set, so the displayed age of the
     * location stays current. It stops re-queuing once currentLocation is null.
     */
    private void refreshLocationTime() {
        if (currentLocation != null && locateFunction != null) {
            addressInfoLav.refreshLocateTime(currentLocation);
            Message message = innerHandler.obtainMessage(MSG_UPDATE_TIME_TIMER);
            innerHandler.sendMessageDelayed(message, 10000L); // 10s刷新定位时间
        }
    }

    /**
     * Marker redraws can bury the main marker, so it is raised again 500 ms later.
     */
    private void scheduleHandlerRefresh() {
        innerHandler.sendEmptyMessageDelayed(MSG_SET_MARKER_TOP, 500L);
    }

    /**
     * Stores the map's scale and zoom level in the static LocationMapStateRecorder, which cleanUp
     * resets.
     */
    private void saveMapZoomState() {
        LocationMapStateRecorder.scalePerPixel = mapManager.getScalePerPixel();
        LocationMapStateRecorder.zoomLevel = mapManager.getZoomLevel();
    }

    /**
     * Failures only log the code. On success the result always goes to locateFunction, but the
     * markers and stage are redrawn only when no locate attempt is running.
     */
    private void requestAllWatchLocations() {
        LogUtil.i(LOG_TAG, "\u83b7\u53d6\u6240\u6709\u624b\u8868\u4f4d\u7f6e...");
        locationService.requestAllWatchLocations(new LocationFunListener.LocationHttpListener() {
            @Override
            public void onFail(CodeWapper codeWapper) {
                LogUtil.w(LOG_TAG, "\u6ce8\u610f-->>" + codeWapper.code);
            }

            @Override
            public void onSuccess(Object object) {
                if (locateFunction != null) {
                    locateFunction.onAllWatchLocationsResult(object);
                    if (!isLocatingNow()) {//不在定位过程中时才刷新显示
                        locateFunction.updateAllWatchMarkers();
                        locateFunction.refreshMarkers(currentLocation);
                        locateFunction.showFloorInfo(floorDetailLayout, currentLocation);
                        handleLocateState();
                    }
                }
            }
        });
    }

    /**
     * type is a string resource id.
     */
    private void showLocateResultText(int type) {
        if (isTestModeEnabled) {
            resultTestTextView.setVisibility(View.VISIBLE);
            resultTestTextView.setText(type);
        } else {
            resultTestTextView.setVisibility(View.GONE);
        }
    }
    /**
     * A lost watch keeps its lost title in both the locating and idle states.
     */
    private void updateTitle() {
        if (LocationFunctionHelper.isWatchLost(watchAccount)) {
            titleTv.setText(R.string.lost_manage_lost);
        } else {
            titleTv.setText(R.string.location_activity_title_locate);
        }
    }
    /**
     * The command result does not change the map. The delayed messages queued by sendLocateCommand
     * and the database listener drive the display.
     */
    private void sendLocationCmd(final String uuid) {
        // Both outcomes pass the elapsed time since this point to countLocateCommand.
        final long beginTime = LocationTimeController.currentTimeMillis();
        locationService.sendLocateCommand(watchId, uuid)
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() { // 重试策略：最多重试3次，间隔按2的次方秒递增
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> attempts) {
                        LogUtil.e(LOG_TAG, "SendLocationCMD\u5f02\u5e38\uff0c\u610f\u56fe\u91cd\u8bd5\uff0cerrors-->>" + attempts);
                        return attempts.b(Observable.a(1, 3), new Func2<Throwable, Integer, Integer>() {
                            @Override
                            public Integer call(Throwable throwable, Integer integer) {
                                LogUtil.i(LOG_TAG, "SendLocationCMD\u5f00\u59cb\u91cd\u8bd5\uff01Count -->>" + integer
                                        + ",\u5f53\u524d\u65f6\u95f4-->>" + LocationTimeController.currentTimeText());
                                return integer;
                            }
                        }).n(new Func1<Integer, Observable<? extends Long>>() {
                            @Override
                            public Observable<? extends Long> call(Integer integer) {
                                // The wait is 2 to the power of the incoming count, in seconds.
                                // For example, a count of 3 gives 8 seconds.
                                return Observable.b((long) Math.pow(2, integer), TimeUnit.SECONDS);
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    // Even a failed send is recorded with its end time before the type 0 failure
                    // display, which receives the server's error code.
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        long endTime = LocationTimeController.currentTimeMillis();
                        LogUtil.e(LOG_TAG, "\u5411\u670d\u52a1\u5668\u53d1\u9001\u5b9a\u4f4d\u6307\u4ee4\u5931\u8d25,\u9519\u8bef\u7801 \uff1a" + codeWapper.code
                                + ",\u5f53\u524d\u65f6\u95f4-->>" + TimeFormatUtil.format(endTime));
                        if (locateFunction != null) {
                            locateFunction.recordLocateCommand(watchId, uuid, "" + endTime);
                        }
                        handleLocateFailed(uuid, 0, codeWapper.code);
                        LocationBehaviorController.countLocateCommand(context, uuid, LocationTimeController.currentTimeMillis() - beginTime, codeWapper.code, watchId);
                    }

                    @Override
                    public void onNext(Object o) {
                        long endTime = LocationTimeController.currentTimeMillis();
                        LogUtil.i(LOG_TAG, "\u5411\u670d\u52a1\u5668\u53d1\u9001\u5b9a\u4f4d\u6307\u4ee4\u6210\u529f\uff01\u5f53\u524d\u65f6\u95f4-->>"
                                + TimeFormatUtil.format(endTime));
                        if (locateFunction != null) {
                            locateFunction.recordLocateCommand(watchId, uuid, "" + endTime);
                        }
                        // Success is counted with code -1, the same value the failure paths use
                        // when no server code exists.
                        LocationBehaviorController.countLocateCommand(context, uuid, LocationTimeController.currentTimeMillis() - beginTime, -1, watchId);
                    }
                });
    }
    /**
     * Ends any locating view first, so the last-locate state is drawn over an idle screen.
     */
    private void applyLocateState(int locateState) {
        hideLocatingState();
        locateFunction.showLastLocateState(locateState, currentLocation);
    }

    /**
     * Runs at 20 s and at 30 s after a command. Stage -6 hides the accuracy circle while the
     * server's latest position is fetched. A failure is only counted, and MSG_LOCATE_FAILED still
     * ends the attempt at 40 s.
     */
    private void requestOvertimeLocation(final String uuid) {
        locateState = -6;
        refreshCircleAndState();
        locationService.requestLastLocation(watchId, new LocationFunListener.LocationHttpListener() {
            @Override
            public void onFail(CodeWapper codeWapper) { // 失败回调
                LocationBehaviorController.countLocateFailed(context, "overtime_server_location_fail", uuid, codeWapper.code, false);
            }

            @Override
            public void onSuccess(Object object) {
                if (locateFunction != null) {
                    locateFunction.onOvertimeLocationResult(currentLocation, object);
                }
            }
        });
    }

    /**
     * Used only for logging. Codes 7, 9 and 10 fall to the default text, which has the numeric
     * code appended.
     */
    private String describeMessage(int what) {
        Resources res = getResources();
        String message;
        switch (what) {
            case MSG_LOCATE_FAILED:
                message = res.getString(R.string.location_main_deal_locate_failed);
                break;
            case MSG_SHOW_LAST_INFO:
                message = res.getString(R.string.location_main_immediate_show_location_info);
                break;
            case MSG_REQUEST_LAST_POSITION:
                message = res.getString(R.string.location_main_request_last_position_from_server);
                break;
            case MSG_REQUEST_LAST_STATE:
                message = res.getString(R.string.location_main_request_last_state_from_server);
                break;
            case MSG_SHOW_MOTION_STATE:
                message = res.getString(R.string.location_main_show_motion_state_after_waiting_animation);
                break;
            case MSG_SET_MARKER_TOP:
                message = res.getString(R.string.location_main_set_main_marker_to_top);
                break;
            case MSG_UPDATE_TIME_TIMER:
                message = res.getString(R.string.location_main_update_location_time_timer);
                break;
            default:
                message = res.getString(R.string.location_main_unknown_handler_type) + "-->>" + what;
                break;
        }
        return message;
    }


    /**
     * Static class, so queued messages do not keep the activity reachable.
     */
    private static class LocationInnerHandler extends Handler {

        WeakReference<LocationMainActivity> activityRef;

        LocationInnerHandler(LocationMainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            // The weak reference is read on each message, and the activity is used through it for
            // that message.
            LocationMainActivity activity = activityRef.get();
            int what = msg.what;
            LogUtil.i(LOG_TAG, "Message what -->>" + activity.describeMessage(what));
            switch (what) {
                // A timeout while the app is offline shows stage -9 (type 0). Any other online
                // state shows stage -10 (type 1).
                case MSG_LOCATE_FAILED: {
                    String uuid = String.valueOf(msg.obj);
                    if (activity.locateFunction.onlineState == 1) {
                        activity.handleLocateFailed(uuid, 0, -1);
                    } else {
                        activity.handleLocateFailed(uuid, 1, -1);
                    }
                    break;
                }

                case MSG_SHOW_LAST_INFO:
                    activity.onShowLastLocation();
                    break;
                case MSG_REQUEST_LAST_POSITION:
                    activity.requestOvertimeLocation(String.valueOf(msg.obj));
                    break;
                case MSG_REQUEST_LAST_STATE:
                    activity.requestMotionState();
                    break;
                case MSG_SHOW_MOTION_STATE:
                    activity.refreshLocationState();
                    break;
                case MSG_SET_MARKER_TOP:
                    activity.locateFunction.setMainMarkerToTop();
                    break;
                case MSG_CHANGE_MOTION_STATE:
                    String state = String.valueOf(msg.obj);
                    activity.locateFunction.changeMotionState(state);
                    break;
                case MSG_UPDATE_TIME_TIMER:
                    activity.refreshLocationTime();
                    break;
                case MSG_AUTO_LOCATE:
                    activity.startAutoLocate();
                    break;
                case MSG_WAIT_FINISHED:
                    activity.onLocationWaitFinished();
                    break;
                default:
                    LogUtil.v(LOG_TAG, "Unknown message`s what...");
                    break;
            }
        }
    }

    /**
     * Starts the ellipsis that marks the onCreate command as running and records the start time in
     * the behavior counter.
     */
    private void showLocatingTitle() {
        if (LocationFunctionHelper.isWatchLost(watchAccount)) {
            titleTv.setText(R.string.lost_manage_lost);
        } else {
            titleTv.setText(R.string.location_activity_title_locating);
        }
        locationEllipseTextView.start();
        LocationBehaviorController.locateStartTime = SystemDateUtil.now().getTime();
    }

    /**
     * Queues MSG_SET_MARKER_TOP after 500 ms with obj attached. The handler's case for that code
     * does not read obj.
     */
    private void sendMotionCheck(String obj) {
        Message msg = innerHandler.obtainMessage();

        msg.what = MSG_SET_MARKER_TOP;
        msg.obj = obj;
        innerHandler.sendMessageDelayed(msg, 500L);
    }

    /**
     * Restores the title through updateTitle, so a lost watch keeps its lost title.
     */
    private void finishLocatingView() {
        updateTitle();
        locationEllipseTextView.stop();
    }
    /**
     * With no current watch, watchId stays null and is still passed to the service calls.
     */
    private void loadWatchAccount() {
        watchAccount = StateManager.getStateManager()
                .getCurrentWatch(getApplicationContext());
        if (watchAccount != null) {
            watchId = watchAccount.getWatchId();
            ABSLocationFunction.currentWatchId = watchAccount.getWatchId();
            LogUtil.i(LOG_TAG, "Current watch id -->>" + watchId);
        }
    }
    /**
     * The markers need locateFunction, so this runs after initControllers. Without a stored
     * location only a tip is shown. Otherwise the camera move still waits for map load.
     */
    private void initViews() {
        //初始化 两个Marker
        mainMarker = locateFunction.initMainMarker(mainMarker);
        secondaryMarker = locateFunction.initSecondaryMarker(secondaryMarker);
        findChildTv.setTextColor(getResources().getColor(R.color.black_222222));
        mapModeTv.setText(R.string.satellite);
        mapModeTv.setTextColor(getResources().getColor(R.color.black_222222));
        mapModeBtn.setBackgroundResource(R.drawable.location_map_mode_btn_satellite);

        Resources res = getResources();
        // Offset and radius both come from the same 3dp dimension.
        int offset = res.getDimensionPixelOffset(R.dimen.location_main_3dp);
        int radius = res.getDimensionPixelOffset(R.dimen.location_main_3dp);
        zoomLayout.setShadowOffset(offset, radius);
        findChildLayout.setShadowOffset(offset, radius);
        locationLinearShadowLayout.setShadowOffset(offset, radius);
        // The guard-line entry is hidden, and its click case does nothing.
        guardLineEntryView.setVisibility(View.GONE);
        if (currentLocation == null) {
            addressInfoLav.showTip(getResources().getString(R.string.can_not_get_watch_position));
        } else {
            addressInfoLav.setLocation(currentLocation);
            showLocationResult();
            applyLocationMode();
            moveCameraToLocation(currentLocation);
        }
    }
    /**
     * An unknown motion state (-1) is shown as 0 here. The stage becomes -4 only when motion state
     * is enabled.
     */
    private void applyLocationMode() {
        if (LocationMapModeController.isMotionStateEnabled(context)) {
            int motionState = getMotionStateValue();
            if (motionState == -1) {
                motionState = 0;
            }
            locateState = -4;
            locateFunction.showMotionState(currentLocation, motionState);
        } else {
            locateFunction.showWithoutMotionState();
        }
    }
    /**
     * Unlike applyLocationMode, an unknown state is passed on as -1.
     */
    private void refreshLocationState() {
        int motionState = getMotionStateValue();
        locateState = -4;
        locateFunction.showMotionState(currentLocation, motionState);
        updateRadiusCircle();
    }

    /**
     * Replays the current stage. -10 and -9 redraw the last-locate view with its circle. -8 to -5
     * redraw the circle and stage. -4 and -3 redraw the motion state and leave the stage at -4.
     */
    private void handleLocateState() {
        switch (locateState) {
            case -10:
            case -9:
                applyLocateState(locateState);
                updateRadiusCircle();
                break;
            case -8:
            case -7:
            case -6:
            case -5:
                refreshCircleAndState();
                break;
            case -4:
            case -3:
                refreshLocationState();
                break;
            default:
                LogUtil.i(LOG_TAG, "\u672a\u77e5currentLocateState...");
                break;
        }
        scheduleHandlerRefresh();
    }

    /**
     * Returns 0 when motion state is disabled. Otherwise it reads the value from the location or
     * from dbLocationState, depending on where the state is kept. It returns -1 when that source
     * is missing, invalid for the location, or holds null.
     */
    private int getMotionStateValue() {
        Integer motionState;
        if (!LocationMapModeController.isMotionStateEnabled(context)) {
            motionState = 0;
        } else if (LocationMapModeController.isStateInLocation(context)) {
            if (currentLocation == null) {
                motionState = -1;
            } else {
                motionState = currentLocation.getMotionState();
            }
        } else {
            if (LocationFunctionHelper.isStateValid(currentLocation, dbLocationState)) {
                motionState = dbLocationState.getState();
            } else {
                motionState = -1;
            }
        }
        return motionState == null ? -1 : motionState;
    }

    private void stopLocateAnimation() {
        ensureAnimationController();
        animationController.stop();
    }

    /**
     * Reads the stored location synchronously. onCreate calls it after initMap and before
     * initViews uses it.
     */
    private void loadCurrentLocation() {
        LogUtil.i(LOG_TAG, "\u4ece\u6570\u636e\u5e93\u4e2d\u7684\u83b7\u53d6\u4f4d\u7f6e\u70b9\u6570\u636e...");
        currentLocation = locationService.getCurrentLocation();
    }

    /**
     * dbLocationState is loaded only when the state is kept separately from the location, matching
     * the branch that getMotionStateValue reads.
     */
    private void loadLocationState() {
        LogUtil.i(LOG_TAG, "\u4ece\u6570\u636e\u5e93\u4e2d\u7684\u83b7\u53d6\u8fd0\u52a8\u72b6\u6001\u6570\u636e...");
        if (LocationMapModeController.isMotionStateEnabled(context)) {
            if (!LocationMapModeController.isStateInLocation(context)) {
                dbLocationState = locationService.getLocationState(watchId);
            }
        }
    }

    /**
     * The fresh result display. Unlike showLastLocation, it uses getMotionStateValue rather than a
     * fixed motion state of 0.
     */
    private void showLocationResult() {
        locateState = -3;
        locateFunction.updateLocationInfo(currentLocation);
        updateRadiusCircle();
        scheduleTimeUpdate();//定时刷新定位时间
        locateFunction.showMotionState(currentLocation, getMotionStateValue());
        addressInfoLav.refreshAddress(currentLocation);
        locateFunction.showFloorInfo(floorDetailLayout, currentLocation);//显示楼层信息
        locateFunction.updateSecondaryMarker(currentLocation, secondaryMarker);
        updateLocateTypeText();//显示定位类型，测试用
    }

    /**
     * Both success paths use this, with motion state 0, because the real motion state is shown
     * later by onLocationWaitFinished.
     */
    private void showLastLocation() {
        locateState = -3;
        locateFunction.updateLocationInfo(currentLocation);
        updateRadiusCircle();
        scheduleTimeUpdate();//定时刷新定位时间
        locateFunction.showMotionState(currentLocation, 0);
        addressInfoLav.refreshAddress(currentLocation);
        locateFunction.showFloorInfo(floorDetailLayout, currentLocation);//显示楼层信息
        locateFunction.updateSecondaryMarker(currentLocation, secondaryMarker);
        updateLocateTypeText();//显示定位类型，测试用
    }

    /**
     * The indoor controller is used only in indoor mode and when LocationFunctionHelper reports
     * the location as indoor. Called again on resume and on indoor map changes.
     */
    private void selectController() {
        if (!isIndoorMode) {
            useOutDoorController();
        } else if (!LocationFunctionHelper.isIndoorLocation(context, currentLocation)) {
            useOutDoorController();
        } else {
            useInDoorController();
        }
    }

    /**
     * Each controller is built once and kept, so switching back reuses its state.
     */
    private void useOutDoorController() {
        if (outDoorFunController == null) {
            outDoorFunController = new LocationOutDoorFunController(context, mapManager);
        }
        locateFunction = outDoorFunController;
    }

    private void useInDoorController() {
        if (inDoorFunController == null) {
            inDoorFunController = new LocationInDoorFunController(context, mapManager);
        }
        locateFunction = inDoorFunController;
    }

    /**
     * Called from reloadLocationFromDb after a relevant record arrives. It cancels the remaining
     * timeline so the 40 s failure cannot follow, then redraws and continues through
     * scheduleLocateTimeout.
     */
    private void onLocateSuccess() {
        LogUtil.d(LOG_TAG, "Locate success...");
        addressInfoLav.setLocation(currentLocation);
        hideLocatingState();
        removeLocateMessages();
        showLastLocation();
        LocationBehaviorController.countLocateResult(context, currentLocation);
        moveCameraToLocation(currentLocation);
        locateFunction.onLocationUpdated(watchId, currentLocation.getUid());
        locateFunction.refreshMarkers(currentLocation);
        locateFunction.showOutWatches(outWatchLayout, currentLocation, outWatchClickListener);
        scheduleLocateTimeout();
    }

    /**
     * Same steps as onLocateSuccess in a slightly different order. It is reached through
     * MSG_SHOW_LAST_INFO 3 s after a command that was skipped.
     */
    private void onShowLastLocation() {
        LogUtil.d(LOG_TAG, "Show last location info state...");
        hideLocatingState();
        removeLocateMessages();
        showLastLocation();
        LocationBehaviorController.countLocateResult(context, currentLocation);
        addressInfoLav.setLocation(currentLocation);
        moveCameraToLocation(currentLocation);
        locateFunction.onLocationUpdated(watchId, currentLocation.getUid());
        locateFunction.refreshMarkers(currentLocation);
        locateFunction.showOutWatches(outWatchLayout, currentLocation, outWatchClickListener);
        scheduleLocateTimeout();
    }

    /**
     * Stage -7 covers the 1 s pause before onLocationWaitFinished decides how to show the motion
     * state.
     */
    private void scheduleLocateTimeout() {
        locateState = -7;
        refreshCircleAndState();
        innerHandler.sendEmptyMessageDelayed(MSG_WAIT_FINISHED, 1000L);
    }

    /**
     * Without motion state it clears the motion display. Otherwise it shows stored state when
     * valid. When the state is invalid it enters stage -8, asks the server at 5 s and redraws at
     * 15 s. reloadStateFromDb cancels both when data arrives first.
     */
    private void onLocationWaitFinished() {
        if (!LocationMapModeController.isMotionStateEnabled(context)) {
            if (locateFunction != null) {
                locateFunction.showWithoutMotionState();
            }
        } else {
            if (LocationMapModeController.isStateInLocation(context)) {
                refreshLocationState();
            } else {
                if (!LocationFunctionHelper.isStateValid(currentLocation, dbLocationState)) {
                    // 当前运动状态数据无效，从服务器获取
                    locateState = -8;
                    refreshCircleAndState();
                    innerHandler.sendEmptyMessageDelayed(MSG_REQUEST_LAST_STATE, 5000L);
                    innerHandler.sendEmptyMessageDelayed(MSG_SHOW_MOTION_STATE, 15000L);
                } else {
                    refreshLocationState();
                }
            }
            showLocateResultText(R.string.locate_success);
        }
    }

    /**
     * Shows the locate way only in test mode and only with a location.
     */
    private void updateLocateTypeText() {
        if (isTestModeEnabled && currentLocation != null) {
            typeTestTextView.setVisibility(View.VISIBLE);
            typeTestTextView.setText(LocationTextController.getLocateWayText(context, currentLocation.getLocateWay()));
        } else {
            typeTestTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a location, a radius and a convertible point. If any is missing, the existing circle
     * keeps its last position and visibility.
     */
    public void updateRadiusCircle() {
        if (currentLocation != null) {
            Integer radius = currentLocation.getRadius();
            if (radius != null) {
                MapLatLng latLng = LocationFunctionHelper.toMapLatLng(currentLocation);
                if (latLng != null) {
                    Double latitude = latLng.getLatitude();
                    Double longitude = latLng.getLongitude();
                    if (radiusCircle == null) {
                        radiusCircle = createRadiusCircle(latitude.doubleValue(), longitude.doubleValue(), radius.intValue());
                    } else {
                        radiusCircle.setCenter(latLng);
                        radiusCircle.setRadius((double) radius.intValue());
                    }
                    radiusCircle.setVisible(true);
                }
            }
        }
    }

    /**
     * type 0 shows stage -9, type 1 shows stage -10, and any other type changes only the counters
     * and texts. The sub-behavior string is reported with the uuid and errorCode.
     */
    public void handleLocateFailed(String uuid, int type, int errorCode) {
        hideLocatingState();
        String subBehavior;
        switch (type) {
            case 0:
                subBehavior = "noNetwork_app";
                showLastKnownLocation();
                break;
            case 1:
                showCachedLocation();
                subBehavior = "overtime_watch";
                break;
            default:
                subBehavior = "unknown_reason";
                LogUtil.v(LOG_TAG, "Unknown failed type...");
                break;
        }
        LocationBehaviorController.countLocateFailed(context, subBehavior, uuid, errorCode, true);
        locateFunction.refreshMarkers(currentLocation);
        showLocateResultText(R.string.locate_failed);
        updateLocateTypeText();
    }

    @OnClick({R.id.iv_guard_line_entry,
            R.id.btn_find_child,
            R.id.btn_map_type,
            R.id.iv_navigation_back,
            R.id.bt_guard_line_zoom_in,
            R.id.bt_guard_line_zoom_out,
            R.id.imb_update_location})
    public void dealOnClickEvent(View view) {
        // Every click is counted together with whether a locate attempt is running, before it is
        // dispatched.
        int id = view.getId();
        LocationBehaviorController.countClick(context, id, isLocatingNow());
        switch (view.getId()) {
            case R.id.iv_navigation_back: // 返回至上一层
                finish();
                break;
            case R.id.iv_guard_line_entry:
                break;
            case R.id.btn_map_type: // 修改地图模式
                toggleMapType();
                break;
            case R.id.btn_find_child: // 找宝贝信息
                findChild();
                break;
            case R.id.bt_guard_line_zoom_in: // 放大地图比例尺
                mapManager.animateCameraWithDuration(MapCameraUpdateFactory.zoomIn(), 500);
                break;
            case R.id.bt_guard_line_zoom_out: // 缩小地图比例尺
                mapManager.animateCameraWithDuration(MapCameraUpdateFactory.zoomOut(), 500);
                break;
            case R.id.imb_update_location: // 地图定位
                updateLocation();
                break;
            default:
                LogUtil.v(LOG_TAG, "Unknown id...");
                break;
        }
    }

    /**
     * Views are bound before anything reads them, and listeners are registered before
     * initControllers. The map exists before stored data is loaded and displayed. The first locate
     * command is sent last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_main);
        ButterKnife.bind(this);

        EventBus.getDefault().a(this);
        DataUpdateManager.getInstance().register(dbDataListener);
        initControllers();
        initMap(savedInstanceState);
        loadCurrentLocation();
        loadLocationState();
        showLocatingTitle();
        initViews();
        sendLocateCommand(0);
    }

    @Override
    protected void onDestroy() {
        cleanUp();
        super.onDestroy();
    }
    /**
     * Event type 0 carries a Boolean that switches the indoor map overview. Events with null data
     * or null type are ignored.
     */
    public void onEventMainThread(LocationEvent event) {
        if (event != null) {
            Object data = event.getData();
            if (data != null) {
                Integer type = event.getType();
                if (type != null) {
                    switch (type) {
                        case 0:
                            setOverlookEnabled(((Boolean) data).booleanValue());
                            break;
                        default:
                            LogUtil.i(LOG_TAG, "\u672a\u77e5LocationEvent\u7c7b\u578b type -->> " + type);
                            break;
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapManager.onPause();
    }


    /**
     * The controller is re-selected because indoor mode or the location may have changed while
     * paused. The address view is refreshed from currentLocation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapManager.onResume();
        selectController();

        if (addressInfoLav != null) {
            addressInfoLav.setLocation(currentLocation);
            addressInfoLav.refreshAddress(currentLocation);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //把当前地图状态保存到Bundle之中.
        mapManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    /**
     * Only a fix with error code 1 is kept. Keeping it stops the client, so later fixes are not
     * received.
     */
    MapLocationListener locationListener = new MapLocationListener() {
        @Override
        public void onLocationChanged(MapLocation mapLocation) {
            if (mapLocation != null) {
                if (mapLocation.getErrorCode() == 1) {
                    phoneLocation = mapLocation;
                    mapLocationClient.stop();
                }
            }
        }
    };

    /**
     * Matches the changed table's name against the two location tables and reloads only the one
     * that changed.
     */
    private DataListener dbDataListener = new DataListener() {
        @Override
        public void onDataChanged(String s) {
            super.onDataChanged(s);
            if (!TextUtils.isEmpty(s)) {
                if (s.equals(EncryptDatabaseUtil.extractTableName(DBLocation.class))) {
                    LogUtil.i(LOG_TAG, "Table DBLocation is changed...");
                    // 数据库定位信息变更
                    reloadLocationFromDb();
                } else if (s.equals(EncryptDatabaseUtil.extractTableName(DBLocationState.class))) {
                    LogUtil.i(LOG_TAG, "Table DBLocationState is changed...");
                    // 数据库运动状态变更
                    reloadStateFromDb();
                }
            }
        }
    };

    /**
     * Each out-of-range watch view must carry its DBLocation as the view tag. The click only moves
     * the camera there.
     */
    private View.OnClickListener outWatchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LocationBehaviorController.countClick(context, R.id.watch_head_view, isLocatingNow());
            DBLocation dbLocation = (DBLocation) view.getTag();
            moveCameraToLocation(dbLocation);
        }
    };
    //室内地图进入/退出监听器.
    private MapInterface.OnMapIndoorMapListener indoorMapListener = new MapInterface.OnMapIndoorMapListener() {
        // The indoor map id and floor are recorded first, because the newly selected controller
        // may read them. Entering the indoor map clears the locating flag. Leaving keeps the
        // previous controller's flag. The whole screen is then redrawn through the chosen
        // controller.
        @Override
        public void onIndoorMapActivated(boolean enter, BaseIndoorMapInfo indoorMapInfo) {

            boolean isLocating = false;
            //把BaseIndoorMapInfo的详细信息录入LocationMapStateRecorder中
            if (indoorMapInfo == null) {
                LocationMapStateRecorder.indoorMapId = null;
                LocationMapStateRecorder.indoorFloor = null;
            } else {
                LocationMapStateRecorder.indoorMapId = indoorMapInfo.getId();
                LocationMapStateRecorder.indoorFloor = indoorMapInfo.getCurFloor();
            }

            // Read before selectController swaps locateFunction, so it reflects the controller
            // that was active before the change.
            boolean wasLocating = locateFunction.isLocating();
            if (enter) {
                LocationMapStateRecorder.indoorMapMode = 1;
                LogUtil.i(LOG_TAG, "\u8fdb\u5165\u5ba4\u5185\u5730\u56fe\u6a21\u5f0f...");
            } else {
                LocationMapStateRecorder.indoorMapMode = 0;
                LogUtil.i(LOG_TAG, "\u9000\u51fa\u5ba4\u5185\u5730\u56fe\u6a21\u5f0f...");
                isLocating = wasLocating;
            }
            selectController();
            locateFunction.setLocating(isLocating);
            locateFunction.updateLocationInfo(currentLocation);
            locateFunction.showFloorInfo(floorDetailLayout, currentLocation);
            locateFunction.refreshMarkers(currentLocation);
            locateFunction.updateMapModeLayout(mapModeLayout);
            locateFunction.showOutWatches(outWatchLayout, currentLocation, outWatchClickListener);
            handleLocateState();
            if (addressInfoLav != null) {
                addressInfoLav.setLocation(currentLocation);
                addressInfoLav.refreshAddress(currentLocation);
            }
        }
    };

    /**
     * The zoom state is saved at the start of every change. After a change it is saved again, and
     * the stage and markers are redrawn, only when no locating animation is running.
     */
    private MapInterface.OnMapStatusChangeListener mapStatusListener = new MapInterface.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapCamera cameraPosition) {
            if (mapManager != null) {
                saveMapZoomState();
            }
        }

        @Override
        public void onMapStatusChangeFinish(MapCamera cameraPosition) {
            if (cameraPosition != null) {
                updateZoomButtons();
                if (isEllipseShowing() == false && isLocatingInProgress() == false) {
                    saveMapZoomState();
                    LogUtil.i(LOG_TAG, "\u5f53\u524d\u5730\u56fe\u6bd4\u4f8b\u5c3a -->>" + LocationMapStateRecorder.scalePerPixel);
                    LogUtil.i(LOG_TAG, "\u5f53\u524d\u5730\u56feZoomLevel -->>" + LocationMapStateRecorder.zoomLevel);
                    handleLocateState();
                    locateFunction.refreshMarkers(currentLocation);
                    locateFunction.showOutWatches(outWatchLayout, currentLocation, outWatchClickListener);
                }
            }
        }
    };

    /**
     * Checks in priority order: app offline gives 1, watch marked lost gives 3, watch offline
     * gives 2, otherwise 0. So a lost watch that is also offline counts as state 3.
     */
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onStatusChanged(boolean isAppOnline, boolean isWatchLoser, boolean isWatchOffline) {
            if (!isAppOnline) {
                locateFunction.onlineState = 1;
            } else if (isWatchLoser) {
                locateFunction.onlineState = 3;
            } else if (isWatchOffline) {
                locateFunction.onlineState = 2;
            } else {
                locateFunction.onlineState = 0;
            }
        }
    };
}
