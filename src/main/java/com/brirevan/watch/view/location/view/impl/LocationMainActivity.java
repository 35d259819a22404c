/*
 * Drives the watch location screen. It binds its views, builds a WatchLocatePresenterImpl in
 * initVar, and expects the LocationMainView setters, which this class never calls itself, to
 * supply the map manager, location helper, handler and controllers before initMapUI runs. Location
 * data arrives in currentDBLocation and is drawn by showAllLocationInfo, locateSuccess or the
 * failure paths. The integer currentLocateState chooses how initMarkerMotionState draws the main
 * marker. Delayed steps go through numbered locationHandler messages, and clearAll releases the
 * map, listeners, bus registration and bindings when the activity is destroyed.
 */
package com.brirevan.watch.view.location.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.brirevan.basemap.overlay.BaseMapCircle;
import com.brirevan.basemap.overlay.BaseMapMarker;
import com.brirevan.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.location.service.LocationService;
import com.brirevan.watch.service.moduleswitch.ModuleSwitchService;
import com.brirevan.common.moduleswitch.service.ModuleSwitchServiceImpl;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.morepage.manager.ActivityStarter;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.location.view.abs.ABSLocationFunction;
import com.brirevan.location.view.activity.CommonAddressActivity;
import com.brirevan.location.view.activity.LocationMessageActivity;
import com.brirevan.location.view.activity.LocationRectificationActivity;
import com.brirevan.location.view.activity.LocationTypeDescActivity;
import com.brirevan.location.constant.LocationEvent;
import com.brirevan.watch.view.location.constants.LocationMapStateRecorder;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.controller.LocationDialogController;
import com.brirevan.location.view.controller.LocationMapModeController;
import com.brirevan.location.view.controller.LocationSharedController;
import com.brirevan.location.view.controller.LocationTextController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.helper.LocationHandler;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.location.view.presenter.impl.WatchLocatePresenterImpl;
import com.brirevan.location.view.view.LocationMainView;
import com.brirevan.location.view.widget.LocationAddressView;
import com.brirevan.location.view.widget.LocationBubbleView;
import com.brirevan.location.view.widget.LocationFloorTipView;
import com.brirevan.location.view.widget.LocationProgressbar;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手表定位主界面
 */
public class LocationMainActivity extends BaseActivity implements LocationMainView
{
    /**
     * This value is passed with the module id to getLastPositionFromServer in
     * requestLocationFromServer.
     */
    public static final String              HTTPO                                 = "主动发送请求";
    public static final String              HTTPOERRO                             = "发送指令失败发送请求";
    public static final String              TAG                                   = "LocationMainActivity";
    /**
     * The bundle from onCreate is kept because initMap, which is called later through the view
     * interface, hands it to setupMapWithFlagAndData.
     */
    private Bundle                          savedInstanceState                    = null;
    /**
     * This marker display code is read by initMarkerMotionState. It is -2 after location info is
     * drawn, -4 while motion state is shown, -7 briefly after a fresh success, and -6 or -8 while
     * progress is drawn; -5 is also a progress value. It is -9 after a send failure and -10 after
     * a request failure. Any other value only logs.
     */
    private int                             currentLocateState;
    private BasicMapManager                 basicMapManager;
    /**
     * The circle is created lazily by showRadiusCircle and reused afterwards. clearBoundary and
     * markerShowLocationProgress hide it rather than remove it.
     */
    private BaseMapCircle                   mainMapCircle                         = null;
    private WatchLocatePresenterImpl watchLocatePresenter;
    private Context                         context;
    private String                      currentWatchId;
    private WatchAccount                    currentWatchAccount;
    /**
     * The map mode is 0 or 1 and starts at 0. changeMapMode toggles it, and initMapZoomLevelBtn
     * uses it to decide the zoom gap.
     */
    private int                             currentMapMode;
    private DBLocation                      currentDBLocation;
    private DBLocationState                 currentDBLocationState;
    /**
     * initVar sets this flag to false. It gates the debug result and locate-type texts.
     */
    private boolean                         isCurrentDeBug;
    private ModuleSwitch                    moduleSwitch                          = null;
    private boolean                         isCurrentBDMap;
    public  boolean                         isInnerMapOpen;
    /**
     * This is the display value of module switch 44. initMsgButton hides message locate when it is
     * 1, and dealClickMessageLocate shows the update dialog when it is 2. initModuleSwitch sets it
     * to 0 when the switch or its display is missing.
     */
    private int                             msgLocationModuleSwitch               = 1;
    /**
     * This comes from module switch 39 and is returned by getModuleSwitch only for type 35.
     */
    private int                             mSportModuleSwitch                    = 0;
    /**
     * This defaults to 3 when the switch, its display or its operation type is null. It is handed
     * to showGoToUpdateDialog when the firmware is below 2.70.
     */
    private int                             msgLocationOperationType;
    public  ABSLocationFunction             absLocationFunction;
    /**
     * The recorded zoom level must have moved by more than this since the previous
     * initMapZoomLevelBtn call before a max or min zoom toast may show.
     */
    private static final double MAP_ZOOM_LEVEL_DIFFERENCE
                                                                                  = 0.1;
    /**
     * This starts at 0, so the first initMapZoomLevelBtn call compares the recorded zoom against
     * 0.
     */
    private float                           lastZoomLevel;
    /**
     * This stays null until the one-shot phone fix reports error code 1. Until then,
     * moveToPhonePosition does nothing and findChild receives null.
     */
    private BaseMapLatLng                   phoneLatLng;
    private LocationHandler                 locationHandler;
    private String                          currentBabyName;
    private String                          currentBindNumber;
    private OnlineAlertViewController       onlineAlertViewController;
    private LocationDialogController        locationDialogController;
    public  LocationSharedController        locationSharedController;
    private LocationService                 locationService;
    private BaseMapMarker                   schoolMarker;
    private BaseMapMarker                   homeMarker;
    @Bind(R.id.btn_map_type)
    ImageButton                             mapModeBtn;
    @Bind(R.id.btn_find_child)
    ImageButton                             findChildBtn;
    @Bind(R.id.tbv_location_main_top)
    TitleBarView                            titleBarView;
    @Bind(R.id.mv_map)
    RelativeLayout                          mapLayout;
    @Bind(R.id.pb_loading)
    LocationProgressbar                     loadingPb;
    @Bind(R.id.rl_out_watch)
    RelativeLayout                          outWatchLayout;
    @Bind(R.id.lav_location_info_layout)
    LocationAddressView                     addressInfoLav;
    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView                         watchAppStateView;
    @Bind(R.id.lls_location_main_zoom)
    LinearLayout                            zoomLayout;
    @Bind(R.id.lls_find_child)
    LinearLayout                            findChildLayout;
    @Bind(R.id.lls_location_main_map_type)
    LinearLayout                            locationLinearShadowLayout;
    @Bind(R.id.ll_floor_info)
    LinearLayout                            floorDetailLayout;
    @Bind(R.id.tv_test_result)
    TextView                                resultTestTextView;
    @Bind(R.id.tv_test_msg_result)
    TextView                                txtmsgTest;
    @Bind(R.id.tv_test_locate_type)
    TextView                                typeTestTextView;
    @Bind(R.id.ftv_why_floor_error)
    LocationFloorTipView whyFloorErrorView;
    @Bind(R.id.rl_location_main)
    RelativeLayout                          rootView;
    @Bind(R.id.lls_locate_rectification)
    LinearLayout                            locRectification;
    @Bind(R.id.lls_message_locate)
    LinearLayout                            msgLocationLayout;
    @Bind(R.id.lls_common_address)
    LinearLayout                            commonAddress;
    public  LocationBubbleView bubbleView;
    RelativeLayout moreAction;
    ImageButton moreMapButton;



    /**
     * 手机定位
     */
    private BaseMapLocationClient baseMapLocationClient;
    /**
     * 地图回调监听
     */
    BaseLocationInterface.OnMapLocationListener mapLocationListener = new BaseLocationInterface.OnMapLocationListener()
    {
        @Override
        public void onLocationChanged(BaseMapLocationResult aMapLocation)
        {
            if (aMapLocation != null)
            {
                // Only error code 1 is treated as a usable fix. After the first one the client is
                // stopped, so later callbacks do not replace phoneLatLng. Any other code leaves
                // phoneLatLng as it was.
                if (aMapLocation.getErrorCode() == 1)
                {
                    phoneLatLng = new BaseMapLatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    baseMapLocationClient.stopLocation();
                }
            }
        }
    };
    /**
     * This listener is handed to showAllOutOfBoundaryHead for the heads of watches that are out of
     * view. Each clicked head must carry a DBLocation as its tag, otherwise the cast fails. A null
     * tag does nothing, because moveCameraToPosition skips null.
     */
    private View.OnClickListener            outTipOnClickListener                 = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            LocationBehaviorController.countClickBigData(context, R.id.watch_head_view, currentMapMode, isLocating());
            DBLocation dBLocation = (DBLocation) view.getTag();
            moveCameraToPosition(dBLocation);
        }
    };
    /**
     * 室内图提示dialog的点击监听
     */
    private LocationFunListener.InnerMapDialogClickListener innerMapDialogClickListener = new LocationFunListener.InnerMapDialogClickListener()
    {
        // Closing only postpones the dialog. The saved close date makes isTipCloseToday true in
        // showInnerMapSwitchDialog, so the dialog is skipped for the rest of that day.
        @Override
        public void onCloseClick()
        {
            locationSharedController.saveDialogCloseDateFromSP();
            locationDialogController.disMissInnerMapDialog();
            LocationBehaviorController.countIndoorBehavior(context, "Location_Indoor_TrialDelay", currentBindNumber);
        }

        @Override
        public void onLeftClick()
        {
            // Declining stores the not-tip-again flag, so the showInnerMapSwitchDialog branch that
            // opens the dialog is never taken again. It then shows the entrance bubble and posts
            // message 13, which bubbleClickListener removes if the bubble is tapped first.
            initWhyFloorError();
            locationSharedController.saveDialogNotTipAgainToSP(true);
            showLocateTypeEntrance(R.string.click_entrance_again);
            locationHandler.sendMessageDelayed(13);
            locationDialogController.disMissInnerMapDialog();
            LocationBehaviorController.countIndoorBehavior(context, "Location_Indoor_TrialReject", currentBindNumber);
        }

        @Override
        public void onRightClick()
        {
            // Unlike declining, accepting stores only the close date and posts message 14, so the
            // dialog may still reappear on a later day.
            locationSharedController.saveDialogCloseDateFromSP();
            locationHandler.sendMessageDelayed(14);
            locationDialogController.disMissInnerMapDialog();
            LocationBehaviorController.countIndoorBehavior(context, "Location_Indoor_TrialNow", currentBindNumber);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_main);
        // These two views are found directly rather than bound and may be absent from the layout,
        // hence the null check. The panel opened here is hidden again in onBackPressed.
        moreAction = (RelativeLayout) findViewById(R.id.rl_more_action);
        moreMapButton = (ImageButton) findViewById(R.id.ibtn_more_map_nor);
        if (moreMapButton != null && moreAction != null) {
            moreMapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreAction.setVisibility(View.VISIBLE);
                }
            });
        }
        // Binding must come before initVar, because initModuleSwitch already sets the visibility
        // of commonAddress.
        ButterKnife.bind(this);
        // Registration lasts until clearAll unregisters, so onLocationEvent can change inner-map
        // mode at any point in between.
        EventBus.getDefault().register(this);
        LogUtil.i(TAG, "定位界面onCreate,当前时间-->>" + LocationTimeController.getCurrentLongTime());
        initVar(savedInstanceState);
        // The cached location and state are read, and a state request is sent, before the map UI
        // is built. initMapUI and initBoundaryAfterInitMap dereference basicMapManager and
        // absLocationFunction, which are assigned only through the view setters, so those setters
        // must have run by this point.
        watchLocatePresenter.getLocalLocation();
        watchLocatePresenter.getLocalLastState();
        watchLocatePresenter.sendLocateStateRequest(0);
        initMapUI();
        initBoundaryAfterInitMap();
        // The locating title animation starts only after the boundary setup.
        // widgetExitLocatingState later stops it through cancelTitleAnimator.
        startTitleAnimator();
        watchLocatePresenter.initSchoolGuardSetData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The map manager gets its lifecycle calls from here, from onPause, from
        // onSaveInstanceState, and from clearAll through onStop.
        basicMapManager.onResume();
        watchLocatePresenter.getABSLocationFunction();
        // Each return to the screen re-centres the map on the cached location and redraws the
        // address panel. The camera move does nothing until the map reports that it has loaded.
        moveCameraToPosition(currentDBLocation);
        addressInfoLav.initMapLayoutState(currentDBLocation);
        addressInfoLav.showDBLocation(currentDBLocation);
        loadingPb.setVisisbleProgress();
        initWhyFloorError();
        LogUtil.i(TAG, "定位界面onResume...");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        basicMapManager.onPause();
        LogUtil.i(TAG, "定位界面onPause...");
    }

    @Override
    protected void onDestroy()
    {
        // clearAll runs before super.onDestroy, so the views, map and handler are still alive
        // while they are released.
        clearAll();
        super.onDestroy();
    }

    /**
     * 初始化变量
     *
     * @param savedInstanceState
     */
    private void initVar(Bundle savedInstanceState)
    {
        // context is assigned first because the presenter, the module switch lookups and the
        // analytics calls in the steps below all take it.
        context = this;
        this.savedInstanceState = savedInstanceState;
        watchLocatePresenter = new WatchLocatePresenterImpl(this, context);
        // The presenter's data listener is registered here and unregistered in clearAll. The two
        // calls must stay paired, or updates keep reaching a destroyed screen.
        DataUpdateManager.getInstance().register(watchLocatePresenter.getLocationListener().dataListener);
        watchLocatePresenter.init();
        // initModuleSwitch reads currentWatchAccount, which is null here unless
        // setCurrentWatchAccount has already run.
        initModuleSwitch();
        setIsCurrentDeBug(false);
        initWhoJumpToMe();
    }

    private void initModuleSwitch()
    {
        // Switch 59 is looked up without a watch account, and a display value of 1 hides the
        // common-address entry. Example: switch 44 exists with display 2 and a null operation
        // type, which gives msgLocationModuleSwitch 2 and msgLocationOperationType 3.
        ModuleSwitch commonAddressSwitch = ModuleSwitchServiceImpl.getInstance(context).getModuleSwitchByModuleFromDB(59, context);
        if (commonAddressSwitch != null && commonAddressSwitch.getDisplay().intValue() == 1)
        {
            commonAddress.setVisibility(View.GONE);
        }
        ModuleSwitchService moduleSwitchService = ModuleSwitchServiceImpl.getInstance(context);
        this.moduleSwitch = moduleSwitchService.getModuleSwitchByModuleFromDB(44, currentWatchAccount,context);
        ModuleSwitch mMotionStateModuleSwitch = moduleSwitchService.getModuleSwitchByModuleFromDB(39, currentWatchAccount, context);
        if (mMotionStateModuleSwitch != null && mMotionStateModuleSwitch.getDisplay() != null)
        {
            mSportModuleSwitch = mMotionStateModuleSwitch.getDisplay();
        }
        if (moduleSwitch == null)
        {
            msgLocationModuleSwitch = 0;
            msgLocationOperationType = 3;
        }
        else
        {
            Integer display = moduleSwitch.getDisplay();
            if (display == null)
            {
                msgLocationModuleSwitch = 0;
                msgLocationOperationType = 3;
            }
            else
            {
                msgLocationModuleSwitch = display;
                Integer operationType = moduleSwitch.getOperationType();
                if (operationType == null)
                {
                    msgLocationOperationType = 3;
                }
                else
                {
                    msgLocationOperationType = operationType;
                }
            }
        }
    }

    @Override
    protected void releaseDialogs()
    {

    }

    private void initInnerMapMode(boolean isHaveInnerMap)
    {
        // This acts only when isCurrentBDMap is set and the flag actually changes, so a repeated
        // event with the same value is ignored. Example: the field is false and the event carries
        // true, so the field becomes true and the overlays are cleared. A later false calls
        // destroyMap.
        if (isCurrentBDMap && isInnerMapOpen != isHaveInnerMap && basicMapManager != null)
        {
            isInnerMapOpen = isHaveInnerMap;
            if (isInnerMapOpen)
            {
                basicMapManager.clearOverlays();
            }
            else
            {
                basicMapManager.destroyMap();
            }
        }
    }

    /**
     * 保存状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The map manager writes its own state into the same bundle that initMap later hands back
        // through savedInstanceState.
        basicMapManager.onSaveInstanceState(outState);
        LogUtil.i(TAG, "定位界面onSaveInstanceState...");
    }

    /**
     * 初始化定位出错提示框
     */
    public void initWhyFloorError()
    {
        // The tip shows only when every gate passes: isCurrentBDMap, inner map open, location data
        // needing indoor display, bubble not closed today, not marked do-not-tip, and the stored
        // inner-map flag true. Any failed gate hides the tip.
        boolean isJiHuDa = !isCurrentBDMap;
        boolean isNotOpenInnerMap = !isInnerMapOpen;
        if (isJiHuDa)
        {
            setWhyFloorErrorVisible(false);
        }
        else if (isNotOpenInnerMap)
        {
            setWhyFloorErrorVisible(false);
        }
        else
        {
            boolean isDataNeedShowIndoor = LocationFunctionHelper.isDataNeedShowIndoor(context, currentDBLocation);
            if (!isDataNeedShowIndoor)
            {
                setWhyFloorErrorVisible(false);
            }
            else
            {
                String closeDate;
                closeDate = locationSharedController.getBubbleCloseDateFromSP();
                if (LocationTimeController.isTipCloseToday(closeDate))
                {
                    setWhyFloorErrorVisible(false);
                }
                else
                {
                    boolean isBubbleDoNotTipAgain = locationSharedController.getBubbleNotTipAgainFromSP();
                    // This local variable shadows the field and is read from shared preferences,
                    // so the last gate uses the stored value rather than the in-memory flag
                    // checked above.
                    boolean isInnerMapOpen = LocationSharedController.getIsInnerMapOpenFromSP(getApplicationContext());
                    LogUtil.i("====>>isBubbleDoNotTipAgain = " + isBubbleDoNotTipAgain + " ,isInnerMapOpen = " + isInnerMapOpen);
                    boolean isCanShow = !isBubbleDoNotTipAgain && isInnerMapOpen;
                    setWhyFloorErrorVisible(isCanShow);
                }
            }
        }
    }

    private void setTitleText()
    {
        titleBarView.setTitleBarViewTitle(getString(R.string.location_activity_title_locate));
    }

    /**
     * 开始顶部动画--locating
     */
    private void startTitleAnimator()
    {
        // When the screen is reached from rectification, it shows the plain title with no loading
        // animation. Otherwise it shows the locating title and starts the animation. The start
        // time is stored in a static field of LocationBehaviorController either way.
        if (watchLocatePresenter.isFromLocationRectification())
        {
            titleBarView.setTitleBarViewTitle(getString(R.string.location_activity_title_locate));
        }
        else
        {
            titleBarView.setTitleBarViewTitle(getString(R.string.location_activity_title_locating1));
            titleBarView.startLoadingAnimation();
        }
        LocationBehaviorController.locateAnimationStartTime = SystemDateUtil.getCurrentDate().getTime();
    }

    /**
     * 停止顶部动画并恢复标题文字
     */
    private void cancelTitleAnimator()
    {
        // The title text is reset before the animation stops, so the locating text never stays on
        // screen once locating ends.
        setTitleText();
        titleBarView.stopLoadingAnimation();
    }

    /**
     * 初始化地图之后再执行的边界
     */
    private void initBoundaryAfterInitMap()
    {
        // Each returned marker is stored back and passed in again on the next call.
        // onSuccessSchoolGuardSetData repeats the same two calls once the guard data arrives.
        schoolMarker = absLocationFunction.initSchoolMapMarker(schoolMarker);
        homeMarker = absLocationFunction.initHomeMapMarker(homeMarker);
        // With no cached location, only the no-location message is shown. Otherwise the address,
        // info, motion state and camera are set from the cached point.
        if (currentDBLocation == null)
        {
            addressInfoLav.showNoLocationLayout(getResources().getString(R.string.can_not_get_watch_position));
        }
        else
        {
            addressInfoLav.initMapLayoutState(currentDBLocation);
            showAllLocationInfo();
            watchLocatePresenter.showMarkerMotionStateOnCreate();
            moveCameraToPosition(currentDBLocation);
        }

        // The rectification entry is shown only when isCurrentBDMap is set.
        locRectification.setVisibility(isCurrentBDMap ? View.VISIBLE : View.GONE);
        initMsgButton();
    }

    private void initMsgButton()
    {
        // Message locate is visible only when isY03 returns true, an account is present, and
        // msgLocationModuleSwitch is not 1. Example: a switch of 0 or 2 shows the button, and 2
        // then leads dealClickMessageLocate to the update dialog.
        if (!FunSupportUtil.isY03(getApplicationContext()))
        {
            msgLocationLayout.setVisibility(View.GONE);
        }
        else
        {
            if (currentWatchAccount == null)
            {
                msgLocationLayout.setVisibility(View.GONE);
            }
            else
            {
                if (msgLocationModuleSwitch == 1)
                {
                    msgLocationLayout.setVisibility(View.GONE);
                }
                else
                {
                    msgLocationLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void dealCurrentWatchNotOnLine(String cmd)
    {
        long cmdSendTime = locationSharedController.getWatchNotOnLineCMDTime();
        long currentLongTime = LocationTimeController.getCurrentLongTime();
        // The fallback command is throttled to one per minute, and a stored time of 0 means none
        // has been sent yet. Example: last sent at T with now at T+30 s, so nothing is sent. At
        // T+90 s the command is sent and the new time is stored.
        if (cmdSendTime != 0 && !LocationTimeController.isAToBOverOneMinute(cmdSendTime, currentLongTime))
        {
            LogUtil.w(TAG, "注意，手表上线失败，本次定位失败！刚刚发送过定位指令，本次不再发送！-->> " + cmdSendTime);
        }
        else
        {
            LogUtil.w(TAG, "注意，手表上线失败，本次定位失败！但仍然发定位指令 -->> " + cmdSendTime);
            watchLocatePresenter.sendLocationCMD(cmd);
            locationSharedController.saveWatchNotOnLineCMDTime();
        }
        // The toast and the failure handling run in both branches. State 1 routes to
        // dealRequestFailed, which sets -10 when a cached location exists.
        toastMessage(getResources().getString(R.string.toast_cmd_send_wait__net_connect));
        dealLocationFailed(cmd, 1, 3);
    }

    @Override
    public void sendMessageDelay(int type, int delay, String data)
    {
        locationHandler.sendMessageDelay(type, delay, data);
    }

    @Override
    public void showMarkerMotionState()
    {
        int motionState = watchLocatePresenter.getCurrentDBLocationState();
        // Setting -4 here means that a later initMarkerMotionState, for example after other
        // watches' positions arrive, redraws motion state again rather than progress.
        currentLocateState = -4;
        LogUtil.w("====>>showMarkerMotionState motionState = " + motionState);
        absLocationFunction.showMergeMotionStateAnimation(currentDBLocation, motionState);
        showRadiusCircle();
    }

    /**
     * 按当前定位状态码刷新主标记的显示
     */
    @Override
    public void initMarkerMotionState()
    {
        // Example mapping: -9 and -10 redraw the exception and the circle. -5, -6 and -8 draw
        // progress. -7 draws motion state when isY01 is true and progress otherwise. -2 and -4
        // draw motion state. The marker is raised to the top afterwards in every case, including
        // the unknown ones.
        switch (currentLocateState)
        {
            case -10:
            case -9:
                showLocationException(currentLocateState);
                showRadiusCircle();
                break;
            case -8:
            case -6:
            case -5:
                markerShowLocationProgress();
                break;
            case -7:
                if (FunSupportUtil.isY01(context))
                {
                    showMarkerMotionState();
                }
                else
                {
                    markerShowLocationProgress();
                }
                break;
            case -4:
            case -2:
                showMarkerMotionState();
                break;
            default:
                LogUtil.i(TAG, "未知currentLocateState...");
                break;
        }
        setMainMarkerToTop();
    }

    @Override
    public void showAllLocationInfo()
    {
        // This draws the cached location with the presenter's current motion state. Unlike
        // showLocationInfoButState, it neither saves the last position nor sets the success debug
        // text.
        currentLocateState = -2;
        absLocationFunction.showCurrentMapFloor(watchLocatePresenter.mapEntrance, currentDBLocation);
        showRadiusCircle();
        watchLocatePresenter.updateLocationTime();
        showLocationTypeTest();
        loadingPb.initBackGroundColor(currentDBLocation);
        int motionState = watchLocatePresenter.getCurrentDBLocationState();
        LogUtil.w("====>>showAllLocationInfo motionState = " + motionState);
        absLocationFunction.showMergeMotionStateAnimation(currentDBLocation, motionState);
        addressInfoLav.showDBLocation(currentDBLocation);
        absLocationFunction.initFloorInfoLayout(floorDetailLayout, currentDBLocation);
        absLocationFunction.initNearByHomeMarker(currentDBLocation, homeMarker);
    }

    /**
     * 按钮相关的状态
     */
    private void showLocationInfoButState()
    {
        // This differs from showAllLocationInfo in three ways: it saves the position as the last
        // known watch position, sets the success debug text, and always draws motion state 0.
        currentLocateState = -2;
        locationSharedController.saveLastWatchLatLng(currentDBLocation);
        absLocationFunction.showCurrentMapFloor(watchLocatePresenter.mapEntrance, currentDBLocation);
        showRadiusCircle();
        watchLocatePresenter.updateLocationTime();
        showResultTextView(R.string.locate_success);
        showLocationTypeTest();
        loadingPb.initBackGroundColor(currentDBLocation);
        LogUtil.w("====>>showLocationInfoButState motionState = 0");
        absLocationFunction.showMergeMotionStateAnimation(currentDBLocation, 0);
        addressInfoLav.showDBLocation(currentDBLocation);
        absLocationFunction.initFloorInfoLayout(floorDetailLayout, currentDBLocation);
        absLocationFunction.initNearByHomeMarker(currentDBLocation, homeMarker);
    }

    /**
     * 显示定位半径圆
     */
    public void showRadiusCircle()
    {
        // The method returns quietly when the location, its radius or its map coordinates are
        // missing, and any existing circle keeps its old centre and visibility.
        if (currentDBLocation == null)
        {
            return;
        }
        Integer radius = currentDBLocation.getRadius();
        if (radius == null)
        {
            return;
        }
        BaseMapLatLng mapLatLng = LocationFunctionHelper.getMapLatLng(currentDBLocation);
        if (mapLatLng == null)
        {
            return;
        }
        Double locLat = mapLatLng.getLat();
        Double locLng = mapLatLng.getLng();
        // The first call asks the presenter to add the circle. Later calls only move and resize
        // it, so at most one main circle exists.
        if (mainMapCircle == null)
        {
            mainMapCircle = watchLocatePresenter.addMarkerCircle(locLat, locLng, radius);
        }
        else
        {
            mainMapCircle.setCenter(mapLatLng);
            mainMapCircle.setRadius(radius);
        }
        mainMapCircle.setVisible(true);
    }

    /***************************************************处理定位信息成功*************************************************/
    @Override
    public void locateSuccess()
    {
        // This assumes currentDBLocation is non-null, because getUid is called on it directly
        // below. Pending handler messages other than the timer are removed before redrawing, so
        // stale delayed steps from the locating phase do not run.
        LogUtil.i(TAG, "Locate success...");
        addressInfoLav.initMapLayoutState(currentDBLocation);
        widgetExitLocatingState();
        removeAllMessageButTimer();
        showLocationInfoButState();
        // While LocationRectificationActivity reports itself as current, the camera is left where
        // it is.
        boolean isCurRectificationActivity = LocationRectificationActivity.getIsCurRectificationActivity();
        if (!isCurRectificationActivity)
        {
            LogUtil.i(TAG, "Locate success...LocationRectificationActivity moveCameraToPosition ");
            moveCameraToPosition(currentDBLocation);
        }
        absLocationFunction.saveReGeocodeEndTime(currentWatchId, currentDBLocation.getUid());
        absLocationFunction.showOtherWatchSingleMarker(currentDBLocation);
        absLocationFunction.showAllOutOfBoundaryHead(outWatchLayout, currentDBLocation, outTipOnClickListener);
        // Passing true lets the -7 progress phase run before message 10. showLastLocationInfoState
        // passes false.
        sendShowLocateSuccessMessage(true);
        // Only a fresh success posts the inner-map dialog message, and showLastLocationInfoState
        // does not.
        locationHandler.sendShowInnerMapSwitchDialogMessage();
    }

    @Override
    public int getCurrentLocateState()
    {
        return currentLocateState;
    }

    @Override
    public void setCurrentLocateState(int locating)
    {
        currentLocateState = locating;
    }

    public void showLastLocationInfoState()
    {
        // This follows the same steps as locateSuccess, but it always moves the camera, skips the
        // -7 phase, and posts no inner-map dialog message.
        LogUtil.i(TAG, "Show last location info state...");
        addressInfoLav.initMapLayoutState(currentDBLocation);
        widgetExitLocatingState();
        removeAllMessageButTimer();
        showLocationInfoButState();
        moveCameraToPosition(currentDBLocation);
        absLocationFunction.saveReGeocodeEndTime(currentWatchId, currentDBLocation.getUid());
        absLocationFunction.showOtherWatchSingleMarker(currentDBLocation);
        absLocationFunction.showAllOutOfBoundaryHead(outWatchLayout, currentDBLocation, outTipOnClickListener);
        sendShowLocateSuccessMessage(false);
    }

    private void sendShowLocateSuccessMessage(boolean motionState)
    {
        // Example: a fresh success with watchAppException 0 sets -7, draws progress and posts
        // message 10 after 1000 ms. Any other case posts message 10 at once.
        if (motionState && absLocationFunction.watchAppException == 0)
        {
            currentLocateState = -7;
            markerShowLocationProgress();
            locationHandler.sendEmptyMsgDelayed(10, 1000);
        }
        else
        {
            locationHandler.sendEmptyMessage(10);
        }
    }

    /**
     * 设置室内图气泡是否可见
     *
     * @param isVisible
     */
    private void setWhyFloorErrorVisible(boolean isVisible)
    {
        // The popup analytics event is counted on every call that shows the tip, including the
        // repeated calls from onResume.
        whyFloorErrorView.setViewVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible)
        {
            LocationBehaviorController.countIndoorBehavior(context, "Location_Indoor_InexactPopup", currentBindNumber);
        }
    }

    /**
     * 室内图提示dialog
     */
    public void showInnerMapSwitchDialog()
    {
        // An open inner map or an outdoor location only cancels pending message 11, and the
        // outdoor case also hides the tip. The dialog opens only for an indoor location that is
        // neither marked do-not-tip nor closed today.
        if (currentDBLocation == null || !isCurrentBDMap)
        {
            return;
        }
        if (isInnerMapOpen)
        {
            locationHandler.removeMessage(11);
        }
        else if (!LocationFunctionHelper.isDBLocationInDoor(currentDBLocation))
        {
            locationHandler.removeMessage(11);
            setWhyFloorErrorVisible(false);
        }
        else if (LocationFunctionHelper.isDBLocationInDoor(currentDBLocation) && !locationSharedController.getDialogNotTipAgainFromSP()
                && !LocationTimeController.isTipCloseToday(locationSharedController.getDialogCloseDateFromSP()))
        {
            watchLocatePresenter.getWatchAccount(getApplicationContext());
            locationDialogController.showInnerMapSwitchDialog(currentBabyName, isCurrentBDMap, innerMapDialogClickListener);
            LocationBehaviorController.countIndoorBehavior(context, "Location_Indoor_TrialPopup", currentBindNumber);
        }
    }

    @Override
    public void afterShowLocateSuccess()
    {
        // There are three paths. If the watch has no motion state, the state becomes -4 and the
        // text marker is hidden. If motion state comes with the position, it is shown at once.
        // Otherwise the stored state is checked: a stale one sets -8, draws progress, and posts
        // message 4 at 5 s and message 5 at 15 s.
        boolean isHaveMotionState = LocationMapModeController.isWatchHaveMotionState(context);
        if (!isHaveMotionState)
        {
            currentLocateState = -4;
            if (absLocationFunction != null)
            {
                absLocationFunction.hideMainTextMarker();
            }
        }
        else if (LocationMapModeController.isMotionStateWithPosition(context))
        {
            showMarkerMotionState();
        }
        else
        {
            boolean isEffective = LocationFunctionHelper.isDBStateEffective(currentDBLocation, currentDBLocationState);
            if (!isEffective)
            {
                currentLocateState = -8;
                markerShowLocationProgress();
                locationHandler.sendEmptyMessageDelayed(4, 5000);
                locationHandler.sendEmptyMessageDelayed(5, 15000);
            }
            else
            {
                showMarkerMotionState();
            }
        }
    }

    /****************************************************处理定位信息失败*************************************************/
    private void showResultTextView(int tvId)
    {
        // The text is shown only when isCurrentDeBug is set, which initVar leaves false.
        if (isCurrentDeBug)
        {
            resultTestTextView.setVisibility(View.VISIBLE);
            resultTestTextView.setText(tvId);
        }
        else
        {
            resultTestTextView.setVisibility(View.GONE);
        }
    }

    private void showResultTextView()
    {
        Integer fixedPositionScene = currentDBLocation.getFixedPositionScene();
        LogUtil.i(TAG, "====>>mFixedPositionScene = " + fixedPositionScene);
        if (fixedPositionScene == null || (!fixedPositionScene.equals(26)))
        {
            txtmsgTest.setText(R.string.locate_not_msg_success);
        }
        else
        {
            txtmsgTest.setText(R.string.locate_msg_success);
        }
        txtmsgTest.setVisibility(View.VISIBLE);
    }


    /**
     * 显示定位方式
     */
    private void showLocationTypeTest()
    {
        // The locate-way text needs both debug mode and a cached location, and it is hidden
        // otherwise.
        if (!isCurrentDeBug || currentDBLocation == null)
        {
            typeTestTextView.setVisibility(View.GONE);
        }
        else
        {
            typeTestTextView.setVisibility(View.VISIBLE);
            typeTestTextView.setText(LocationTextController.getLocateTypeString(context, currentDBLocation.getLocateWay()));
        }
    }

    /**
     * 显示定位异常状态
     *
     * @param locateState
     */
    private void showLocationException(int locateState)
    {
        // Exiting the locating state first stops the title and progress animations before the
        // exception marker is drawn.
        widgetExitLocatingState();
        absLocationFunction.showLocationException(locateState, currentDBLocation);
    }

    /**
     * 处理（定位请求）不成功的情况
     */
    @Override
    public void dealLocationFailed(String cmd, int locationState, int lastGetLocationTime)
    {
        widgetExitLocatingState();
        // Example: locationState 1, from dealCurrentWatchNotOnLine, goes to dealRequestFailed and
        // state -10, and 0 goes to dealSendCMDFailed and state -9. 15 only records analytics with
        // the presenter's failure codes, and other values only log.
        switch (locationState)
        {
            case 0:
            {
                dealSendCMDFailed();
                break;
            }
            case 1:
            {
                dealRequestFailed();
                break;
            }
            case 15:
                LocationBehaviorController.countFailedResultBigData(context, cmd, watchLocatePresenter.getFailureLastPosCode(),
                        watchLocatePresenter.getFailureLastStateCode(), absLocationFunction, currentDBLocation);
                break;
            default:
            {
                LogUtil.v(TAG, "Unknown failed type...");
            }
        }
        // The other watches' marker and the debug texts are refreshed whichever failure type
        // arrived.
        absLocationFunction.showOtherWatchSingleMarker(currentDBLocation);
        showResultTextView(R.string.locate_failed);
        showLocationTypeTest();
    }

    /**
     * 发送定位失败，如果持久化层有数据，显示最后一次位置
     */
    private void dealSendCMDFailed()
    {
        removeAllMessageButTimer();
        // With no cached location, the map falls back to the phone's position, which does nothing
        // until a phone fix exists. Otherwise the last point stays on screen with exception state
        // -9.
        if (currentDBLocation == null)
        {
            addressInfoLav.showNoLocationLayout(getResources().getString(R.string.can_not_get_watch_position));
            moveToPhonePosition();
        }
        else
        {
            currentLocateState = -9;
            showLocationException(currentLocateState);
            moveCameraToPosition(currentDBLocation);
        }
    }

    /**
     * 定位请求失败，如果有数据，显示最后一次定位数据
     */
    private void dealRequestFailed()
    {
        removeAllMessageButTimer();
        // This mirrors dealSendCMDFailed, except that the exception state is -10.
        if (currentDBLocation == null)
        {
            addressInfoLav.showNoLocationLayout(getResources().getString(R.string.can_not_get_watch_position));
            moveToPhonePosition();
        }
        else
        {
            currentLocateState = -10;
            showLocationException(currentLocateState);
            moveCameraToPosition(currentDBLocation);
        }
    }

    /**
     * 将当前地图中心移至手机位置
     */
    @Override
    public void moveToPhonePosition()
    {
        // Both a loaded map and a phone fix are required. A null radius is passed because the
        // phone has no accuracy circle here.
        if (watchLocatePresenter.isMapLoadSuccess && phoneLatLng != null)
        {
            watchLocatePresenter.moveCameraToPosition(null, phoneLatLng, isInnerMapOpen);
        }
    }

    @Override
    public void onMapIndoorMapMode(boolean isInZoom)
    {
        // After an indoor-mode change, every location overlay is redrawn from the cached point.
        // isInZoom affects only the layout of the map-mode button.
        absLocationFunction.initFloorInfoLayout(floorDetailLayout, currentDBLocation);
        absLocationFunction.showOtherWatchSingleMarker(currentDBLocation);
        absLocationFunction.initMapModeBtnLayout(locationLinearShadowLayout, isInZoom);
        absLocationFunction.showAllOutOfBoundaryHead(outWatchLayout, currentDBLocation, outTipOnClickListener);
        initMarkerMotionState();
        addressInfoLav.initMapLayoutState(currentDBLocation);
        addressInfoLav.showDBLocation(currentDBLocation);
    }

    /***************************************************释放内存*************************************************/
    private void clearAll()
    {
        // Pending handler messages are dropped first, so no delayed step runs against objects
        // released below. Bound views are still used by later steps, so ButterKnife.unbind comes
        // last.
        locationHandler.removeCallbacksAndMessages(null);
        onlineAlertViewController.destroy();
        LocationMapStateRecorder.resetAllState();
        absLocationFunction.clearAll();
        locationDialogController.clear();
        titleBarView.recycleLoadingAnimation();
        if (watchLocatePresenter != null)
        {
            watchLocatePresenter.onDestroy();
        }
        absLocationFunction.clearMarkers(homeMarker, schoolMarker);
        absLocationFunction.clearCircles(mainMapCircle, mainMapCircle);
        absLocationFunction.clearClassObjects(whyFloorErrorView, bubbleView, loadingPb);
        baseMapLocationClient.stopLocation();
        baseMapLocationClient.destroy();
        // Traffic is turned off only when getMapMode is 1, matching the condition changeMapMode
        // uses when it toggles traffic.
        if (basicMapManager != null && basicMapManager.getMapMode() == 1)
        {
            basicMapManager.setTrafficEnabled(false);
        }
        if (basicMapManager != null)
        {
            basicMapManager.clear();
            basicMapManager.onStop();
        }
        // This undoes the registration made in initVar.
        DataUpdateManager.getInstance().unRegister(watchLocatePresenter.getLocationListener().dataListener);
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    private void initMapUI()
    {
        // The UI settings register the presenter's map listeners, including the map-loaded one,
        // before the phone location request starts.
        initUISettings();
        startLocation();
    }

    private void initUISettings()
    {
        BaseMapUISettings uiSettings = basicMapManager.getUiSettings();
        // Tilt, scale and zoom gestures are turned off, so zooming happens only through the zoom
        // buttons handled in dealOnClickEvent.
        uiSettings.setTiltGesturesEnabled2(false);
        uiSettings.setScaleControlsEnabled2(false);
        uiSettings.setZoomGesturesEnabled2(false);
        uiSettings.setZoomControlsPosition(0);
        // This uses the same branch as initInnerMapMode, chosen by the inner-map flag at build
        // time.
        if (isInnerMapOpen)
        {
            basicMapManager.clearOverlays();
        }
        else
        {
            basicMapManager.destroyMap();
        }
        basicMapManager.setMyLocationEnabled(false);
        /**
         * 地图监听
         */
        basicMapManager.setOnIndoorMapListener(watchLocatePresenter.getLocationListener().onMapIndoorMapListener);
        // Every map callback goes to listeners owned by the presenter, so marker clicks, status
        // changes and map loading are handled there rather than in this class.
        basicMapManager.setOnMarkerClickListener(watchLocatePresenter.getLocationListener().onMarkerClickListener);
        basicMapManager.setOnMapStatusChangeListener(watchLocatePresenter.getLocationListener().onMapStatusChangeListener);
        basicMapManager.setOnMapLoadedListener(watchLocatePresenter.getLocationListener().onMapLoadedListener);
    }

    private void startLocation()
    {
        /**
         * 初始化地图定位的参数
         */
        baseMapLocationClient = basicMapManager.getLocationClient();
        // The request is a one-shot request that asks for an address, and its result arrives in
        // mapLocationListener. The client is kept in a field because findChild and clearAll also
        // use it.
        baseMapLocationClient.setLocationListener(mapLocationListener);//设置定位监听
        BaseMapLocationOption option = new BaseMapLocationOption();
        option.setLocationMode(0);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        baseMapLocationClient.setLocationOption(option);//设置定位参数
        baseMapLocationClient.startLocation(); // 启动定位
    }

    @Override
    public boolean isOnClickLocating()
    {
        // Locating here means the progress bar animation is running. isLocating delegates to this
        // method, so the title animation started in onCreate, reported by isOnCreateLocating, does
        // not count.
        return loadingPb.isAnimationRunning();
    }

    @Override
    public void showAllOutOfBoundaryHead()
    {
        absLocationFunction.showAllOutOfBoundaryHead(outWatchLayout, currentDBLocation, outTipOnClickListener);
    }

    @Override
    public boolean isOnCreateLocating()
    {
        return titleBarView.getStateLoadingAnimation();
    }

    @Override
    public boolean isLocating()
    {
        return isOnClickLocating();
    }

    @Override
    public void moveCameraToPosition(DBLocation location)
    {
        // This does nothing until the presenter reports the map as loaded, or when the location is
        // null. A null radius is passed through as it is.
        if (watchLocatePresenter.isMapLoadSuccess && location != null)
        {
            BaseMapLatLng mapLatLng = LocationFunctionHelper.getMapLatLng(location);
            Integer radius = location.getRadius();
            watchLocatePresenter.moveCameraToPosition(radius, mapLatLng, isInnerMapOpen);
        }
    }

    @OnClick(
            {
                    R.id.iv_titleBarView_left,
                    R.id.imb_update_location, R.id.btn_map_type, R.id.btn_find_child,
                    R.id.bt_guard_line_zoom_in, R.id.bt_guard_line_zoom_out,
                    R.id.tv_what_to_do, R.id.tv_do_not_tip_again, R.id.iv_close,
                    R.id.ibtn_locate_rectification, R.id.btn_message_locate, R.id.ibtn_common_address
            })
    public void dealOnClickEvent(View view)
    {
        int id = view.getId();
        // Every click is counted with its id, the map mode and the locating flag before dispatch,
        // including the back arrow.
        LocationBehaviorController.countClickBigData(context, id, currentMapMode, isLocating());
        switch (id)
        {
            case R.id.imb_update_location:
                watchLocatePresenter.clickUpdatePosition(currentDBLocation);
                break;
            case R.id.btn_map_type:
                changeMapMode();
                break;
            case R.id.bt_guard_line_zoom_in:
                // Zooming uses a 200 ms camera animation, because the zoom gestures are disabled
                // in initUISettings.
                basicMapManager.animateCamera(BaseMapCameraUpdateFactory.zoomIn(), 200);//放大
                break;
            case R.id.bt_guard_line_zoom_out:
                basicMapManager.animateCamera(BaseMapCameraUpdateFactory.zoomOut(), 200);//缩小
                break;
            case R.id.btn_find_child:
                // phoneLatLng may still be null if no phone fix has arrived yet.
                watchLocatePresenter.findChild(phoneLatLng, currentBindNumber, baseMapLocationClient);
                break;
            case R.id.iv_close:
                // Saving the close date makes initWhyFloorError keep the tip hidden for the rest
                // of that day.
                whyFloorErrorView.startCloseAnimationAlone();
                locationSharedController.saveBubbleCloseDateFromSP();
                LocationBehaviorController.countIndoorBehavior(context, "Location_Indoor_InexactClose", currentBindNumber);
                break;
            case R.id.tv_what_to_do:
                startLocateTypeActivity();
                LocationBehaviorController.countIndoorBehavior(context, "Location_Indoor_SwitchPage", currentBindNumber, 1);
                break;
            case R.id.tv_do_not_tip_again:
                // This flag makes initWhyFloorError hide the tip from now on, unlike iv_close,
                // which hides it only for the day.
                locationSharedController.saveBubbleNotTipAgainFromSP(true);
                whyFloorErrorView.startCloseAnimationWithBubble();
                LocationBehaviorController.countIndoorBehavior(context, "Location_Indoor_InexactReject", currentBindNumber);
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.ibtn_locate_rectification:
                dealClickRectification();
                break;
            case R.id.btn_message_locate:
                LocationBehaviorController.countClickBigDataNoId(context, "SmsPosition_Entrance");
                dealClickMessageLocate();
                break;
            case R.id.ibtn_common_address:
                LocationBehaviorController.countClickBigDataNoId(context, "Location_ClickUsualAddress");
                startActivity(new Intent(this, CommonAddressActivity.class));
                break;
            default:
                LogUtil.v(TAG, "Unknown id...");
                break;
        }
    }

    private void dealClickMessageLocate()
    {
        // The checks run in order, and the first failure returns. Example: firmware 2.65 compares
        // below 2.70, so the update dialog opens with the operation type. Firmware 2.80 with
        // switch 2 opens the dialog with the module switch. Anything else opens
        // LocationMessageActivity.
        if (currentWatchAccount == null)
        {
            LogUtil.w(TAG, "注意，当前手表账户数据异常，WatchAccount数据为空！！！");
            return;
        }
        String firmWareNumber = currentWatchAccount.getFirmware();
        if (TextUtils.isEmpty(firmWareNumber))
        {
            LogUtil.w(TAG, "注意，当前手表账户数据异常，firmWareNumber数据为空！！！");
            return;
        }
        if (VersionUtil.compare(firmWareNumber, "2.70") < 0)
        {
            locationDialogController.showGoToUpdateDialog(msgLocationOperationType);
            return;
        }
        if (msgLocationModuleSwitch == 2)
        {
            locationDialogController.showGoToUpdateDialog(moduleSwitch);
            return;
        }
        startActivity(new Intent(this, LocationMessageActivity.class));
    }

    private void dealClickRectification()
    {
        boolean isCanRectification = canRectification();
        // The analytics action is 0 when rectification is allowed and 1 when it is refused.
        int btnAction = !isCanRectification ? 1 : 0;
        LocationBehaviorController.countClickBigDataNoId(context, "PositionRectification_Entrance", btnAction);
        if (isCanRectification)
        {
            locationRectification();
        }
        else
        {
            // A refusal explains either that no position exists or that the position is too old.
            if (currentDBLocation == null)
            {
                locationDialogController.showDialog(
                        R.string.sweet_tip,
                        R.string.now_watch_have_no_position,
                        R.string.location_main_i_know);
            }
            else
            {
                locationDialogController.showDialog(
                        R.string.sweet_tip,
                        R.string.location_rectification_dialog_overtime_content,
                        R.string.location_main_i_know);
            }
        }
    }

    private boolean canRectification()
    {
        boolean result = false;
        // This is true only for a location created less than 300000 ms ago. Example: a createTime
        // 240000 ms before now is allowed, and 360000 ms before now is refused.
        if (currentDBLocation != null)
        {
            Long createTime = currentDBLocation.getCreateTime();
            Long currentTime = SystemDateUtil.getCurrentDate().getTime();
            LogUtil.v(TAG, "createTime" + createTime + ",currentTime" + currentTime + "currentTime-createTime" + (currentTime - createTime));
            // 5 * 60 * 1000毫秒
            if (currentTime - createTime < 5 * 60 * 1000)
            {
                result = true;
            }
        }
        return result;
    }

    /**
     * 定位纠错
     */
    private void locationRectification()
    {
        startActivity(new Intent(this, LocationRectificationActivity.class));
    }

    @Override
    public void clearBoundary()
    {
        // The out-of-view heads and the main circle are cleared or hidden, and the locating
        // widgets stop animating.
        widgetExitLocatingState();
        outWatchLayout.removeAllViews();
        if (mainMapCircle != null)
        {
            mainMapCircle.setVisible(false);
        }
    }

    @Override
    public void showLocateTypeEntrance(int textResource)
    {
        // The bubble is created once and added to rootView once. Later calls only change its text
        // and replay the open animation if it is not already showing.
        if (bubbleView != null)
        {
            bubbleView.setText(textResource);
            if (!bubbleView.isAnimationShowing())
            {
                bubbleView.startOpenAnimation();
            }
        }
        else
        {
            bubbleView = new LocationBubbleView(context);
            bubbleView.setTextSize(14);
            bubbleView.setText(textResource);
            bubbleView.setTextColor(getResources().getColor(R.color.location_orange_FF7700));
            bubbleView.setGravity(Gravity.CENTER);
            bubbleView.setOnClickListener(watchLocatePresenter.getLocationListener().viewClickListener);
            if (!bubbleView.isAnimationShowing())
            {
                int[] lls = new int[2];
                // getRadiusLayoutPoint fills lls with x and y. The bubble is placed at that point
                // and pushed down by the presenter's getDpData offset.
                addressInfoLav.getRadiusLayoutPoint(lls);
                int x = lls[0];
                int y = lls[1];
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(x, y + watchLocatePresenter.getDpData(), 0, 0);
                rootView.addView(bubbleView, layoutParams);
            }
        }
    }

    private void changeMapMode()
    {
        // Example: mode 0 becomes 1, which sets map type 2 and turns traffic off. Mode 1 becomes
        // 0, which sets map type 1 and turns traffic on. Traffic is changed only when getMapMode
        // is 1.
        if (currentMapMode == 0)
        {
            currentMapMode = 1;
            basicMapManager.setMapType(2);
            if (basicMapManager.getMapMode() == 1)
            {
                basicMapManager.setTrafficEnabled(false);
            }
            mapModeBtn.setBackgroundResource(R.drawable.location_map_mode_btn_plane);
        }
        else
        {
            currentMapMode = 0;
            basicMapManager.setMapType(1);
            if (basicMapManager.getMapMode() == 1)
            {
                basicMapManager.setTrafficEnabled(true);
            }
            mapModeBtn.setBackgroundResource(R.drawable.location_map_mode_btn_plane);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Besides the default back handling, this hides the more-action panel opened by
        // moreMapButton.
        if (moreAction != null && moreAction.getVisibility() == View.VISIBLE) {
            moreAction.setVisibility(View.GONE);
        }
    }

    /**
     * widget开始定位状态
     */
    @Override
    public void widgetEnterLocatingState()
    {
        // The find-child button stays disabled while locating, and widgetExitLocatingState
        // re-enables it.
        loadingPb.startAnimation();
        addressInfoLav.initIsLocatingState(true);
        resultTestTextView.setVisibility(View.GONE);
        typeTestTextView.setVisibility(View.GONE);
        findChildBtn.setEnabled(false);
    }

    private void widgetExitLocatingState()
    {
        // This reverses widgetEnterLocatingState, and it also stops the presenter's animation and
        // the title animation.
        watchLocatePresenter.cancelRiddleAnimation();
        cancelTitleAnimator();//停止定位中的动画显示
        addressInfoLav.initIsLocatingState(false);
        resultTestTextView.setVisibility(View.VISIBLE);
        typeTestTextView.setVisibility(View.VISIBLE);
        findChildBtn.setEnabled(true);
        loadingPb.cancelAnimation();
    }

    @Override
    public void markerShowLocationProgress()
    {
        // Example: state -6, set by requestLocationFromServer, hides the circle, while -7 and -8
        // keep it visible. For fixed-position scene 26, the progress flag comes from whether the
        // stored state is still effective, and it is true otherwise.
        boolean isCurrentShowProgress = currentLocateState != -5 && currentLocateState != -6;
        if (mainMapCircle != null)
        {
            mainMapCircle.setVisible(isCurrentShowProgress);
        }
        // 定位场景为26时，由运动状态是否有效决定进度显示
        boolean motionState_7 = true;
        Integer fixedPositionScene = null;
        if (currentDBLocation != null)
        {
            fixedPositionScene = currentDBLocation.getFixedPositionScene();
            if (fixedPositionScene != null && fixedPositionScene == 26)
            {
                motionState_7 = LocationFunctionHelper.isDBStateEffective(currentDBLocation, currentDBLocationState);
            }
        }
        LogUtil.e(TAG, "motionState_7 = " + motionState_7 + " ,currentLocateState = " + currentLocateState + " ,fixedScene = " + fixedPositionScene);
        absLocationFunction.showLocationProgressState(currentLocateState, motionState_7, currentDBLocation);
        setMainMarkerToTop();
    }


    @Override
    public void bubbleClickListener(View view)
    {
        // Tapping the bubble removes message 13, which the decline branch of the inner-map dialog
        // had posted.
        bubbleView.setVisibility(View.GONE);
        startLocateTypeActivity();
        locationHandler.removeMessage(13);
        LocationBehaviorController.countIndoorBehavior(context, "Location_Indoor_SwitchPage", currentBindNumber, 2);
    }

    private void removeAllMessageButTimer()
    {
        locationHandler.removeAllMessageButTimer();
    }

    public void experienceInnerMap()
    {
        // The overlays are cleared, then the camera is re-centred on the cached point.
        basicMapManager.clearOverlays();
        moveCameraToPosition(currentDBLocation);
    }

    public void requestStateFromServer()
    {
        // The server is asked only when the watch has motion state that does not come with its
        // position, matching the case in which setMotionStateDataFromDB loads state.
        boolean isHaveMotionState = LocationMapModeController.isWatchHaveMotionState(context);
        if (isHaveMotionState)
        {
            boolean effective = LocationMapModeController.isMotionStateWithPosition(context);
            if (!effective)
            {
                LogUtil.i(TAG, "开始向服务器获取最后一次运动状态数据");
                watchLocatePresenter.getLastStateFromServer();
            }
        }
    }

    public void requestLocationFromServer(String moduleId)
    {
        // The state is set to -6 and progress is drawn before the request goes out, so the circle
        // is hidden until a result arrives.
        currentLocateState = -6;
        markerShowLocationProgress();
        watchLocatePresenter.getLastPositionFromServer(moduleId, HTTPO);
    }

    @Override
    public void initMapZoomLevelBtn()
    {
        // getOverlook is used here as the current zoom level, and initMapState stores the same
        // value as MAP_ZOOM_LEVEL. When isCurrentBDMap is set, the minimum is forced to 4, and in
        // mode 0 the maximum is lowered by 1. Example: maximum 20 and zoom 19 in that mode counts
        // as at maximum. The toast shows only if the recorded level moved more than 0.1 since the
        // previous call.
        float mCurrentMapZoomLevel = basicMapManager.getOverlook();
        float maxZoom = basicMapManager.getMaxZoomLevel();
        float minZoom = basicMapManager.getMinZoomLevel();

        if (isCurrentBDMap)
        {
            minZoom = 4f;
        }
        int gapForBaiDuMap = isCurrentBDMap && currentMapMode == 0 ? 1 : 0;
        boolean differenceOverOnce = Math.abs(LocationMapStateRecorder.MAP_ZOOM_LEVEL - lastZoomLevel) > MAP_ZOOM_LEVEL_DIFFERENCE;
        lastZoomLevel = LocationMapStateRecorder.MAP_ZOOM_LEVEL;
        if (mCurrentMapZoomLevel >= (maxZoom - gapForBaiDuMap) && differenceOverOnce)
        {
            toastMessage(getResources().getString(R.string.location_map_zoom_max));
        }
        if (mCurrentMapZoomLevel <= minZoom && differenceOverOnce)
        {
            toastMessage(getResources().getString(R.string.location_map_zoom_min));
        }
    }

    public void startAutoLocate()
    {
        // An automatic update is triggered as if the user pressed update, and message 9 is then
        // rescheduled through the handler.
        toastMessage(getResources().getString(R.string.start_auto_locate));
        watchLocatePresenter.clickUpdatePosition(currentDBLocation);
        if (locationHandler != null)
        {
            locationHandler.sendMsgDelayedForResetMessage(9);
        }
    }

    public void refreshLocationTime()
    {
        // Each run with a cached location redraws the POI and time and posts message 8 again.
        if (currentDBLocation != null && absLocationFunction != null)
        {
            addressInfoLav.showPoiAndTime(currentDBLocation);
            locationHandler.sendMessageDelayed(8);
        }
    }

    /**
     * Message 6 is sent after 500 ms. Both initMarkerMotionState and markerShowLocationProgress
     * end here, so the main marker is raised after each redraw.
     */
    @Override
    public void setMainMarkerToTop()
    {
        //处理用户查看任意手表详情时重叠注记回到最顶，其他手表被覆盖情况
        locationHandler.sendEmptyMsgDelayed(6, 500);
    }

    @Override
    public void initMapState()
    {
        // These values go to static fields in LocationMapStateRecorder, which initMapZoomLevelBtn
        // reads and clearAll resets.
        LocationMapStateRecorder.SCALE_PER_PIXEL = basicMapManager.getRotation();
        LocationMapStateRecorder.MAP_ZOOM_LEVEL = basicMapManager.getOverlook();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent event)
    {
        // A null event, data or type is ignored. For type 0, the data must be a Boolean, or the
        // cast fails.
        if (event == null)
        {
            return;
        }
        Object data = event.getData();
        if (data == null)
        {
            return;
        }
        Integer type = event.getType();
        if (type == null)
        {
            return;
        }
        switch (type)
        {
            case 0:
                initInnerMapMode((Boolean) data);
                break;
            default:
                LogUtil.i(TAG, "未知LocationEvent类型 type -->> " + type);
                break;
        }
    }

    private void initWhoJumpToMe() {
        // A missing or empty extra defaults to universe_space. A null intent leaves the
        // presenter's field untouched.
        Intent intent = getIntent();
        if (intent != null) {
            watchLocatePresenter.whoJumpToMe = intent.getStringExtra("start_from_where");
            if (TextUtils.isEmpty(watchLocatePresenter.whoJumpToMe)) {
                watchLocatePresenter.whoJumpToMe = "universe_space";
            }
        }
    }

    public void startLocateTypeActivity()
    {
        ActivityStarter.startActivity(context, LocationTypeDescActivity.class, currentDBLocation, isInnerMapOpen);
    }

    /******************************************LocationMainView*******************************************/

    private void setIsCurrentDeBug(boolean isCurrentDeBug)
    {
        this.isCurrentDeBug = isCurrentDeBug;
    }

    @Override
    public void setCurrentWatchAccount(WatchAccount currentWatchAccount)
    {
        // A null account leaves the previous id, name and bind number in place. The id is also
        // copied to the static ABSLocationFunction.CURRENT_WATCH_ID.
        this.currentWatchAccount = currentWatchAccount;
        if (this.currentWatchAccount != null)
        {
            currentWatchId = this.currentWatchAccount.getWatchId();
            currentBabyName = this.currentWatchAccount.getName();
            currentBindNumber = this.currentWatchAccount.getBindNumber();
            ABSLocationFunction.CURRENT_WATCH_ID = this.currentWatchAccount.getWatchId();
            LogUtil.i(TAG, "当前手表Id -->>" + currentWatchId);
        }
    }

    @Override
    public void setBasicMapManager(BasicMapManager basicMapManager)
    {
        this.basicMapManager = basicMapManager;
    }

    @Override
    public void setABSLocationFunction(ABSLocationFunction absLocationFunction)
    {
        this.absLocationFunction = absLocationFunction;
    }


    @Override
    public void setLocationHandler(LocationHandler locationHandler)
    {
        this.locationHandler = locationHandler;
    }

    @Override
    public void setIsCurrentBDMap(boolean isCurrentBDMap)
    {
        this.isCurrentBDMap = isCurrentBDMap;
    }

    @Override
    public void startInitOnLineTip()
    {
        // The controller is created once, with whatever account is current at that time, and later
        // calls only hand the same instance back to the presenter.
        if (onlineAlertViewController == null)
        {
            onlineAlertViewController = new OnlineAlertViewController(LocationMainActivity.this, watchAppStateView, currentWatchAccount
                    , 5);
        }
        watchLocatePresenter.setOnlineAlertViewController(onlineAlertViewController, watchLocatePresenter.getLocationListener().onlineStatusListener);
    }

    @Override
    public void setIsInnerMapOpen(boolean isInnermapOpen)
    {
        this.isInnerMapOpen = isInnermapOpen;
    }

    @Override
    public void initMap(boolean isCurrentBaiduMap, int currentAndroidApi)
    {
        // When isCurrentBaiduMap is false and the API level is 21 or higher, traffic is turned off
        // and a custom style file is loaded. Otherwise mData stays null. savedInstanceState must
        // already be set by initVar.
        String mData = null;
        if (!isCurrentBaiduMap && currentAndroidApi >= 21)
        {
            basicMapManager.setTrafficEnabled(false);
            mData = LocationFunctionHelper.getMapCustomFile(getApplicationContext(), "custom_config_dark_amap.data");
        }

        basicMapManager.setupMapWithFlagAndData((byte) 2, isCurrentBaiduMap, mapLayout, savedInstanceState, basicMapManager, mData, true);
    }

    @Override
    public void initController(LocationDialogController locationDialogController, LocationSharedController locationSharedController, LocationService locationService, SchoolGuardService schoolGuardService)
    {
        // Only these three are kept. The school guard service is not stored here.
        this.locationDialogController = locationDialogController;
        this.locationSharedController = locationSharedController;
        this.locationService = locationService;
    }

    @Override
    public void setTipListener()
    {
        whyFloorErrorView.setTipListener(watchLocatePresenter.getLocationListener().tipListener);
    }

    @Override
    public void setLocalLocationData(DBLocation currentDBLocation)
    {
        LogUtil.i(TAG, "从数据库中的获取位置点数据...");
        this.currentDBLocation = currentDBLocation;
    }

    @Override
    public void setMotionStateDataFromDB(DBLocationState motionStateData)
    {
        LogUtil.i(TAG, "从数据库中的获取运动状态数据...");
        // State is loaded only when the watch has motion state that does not come with its
        // position, and otherwise currentDBLocationState keeps its previous value. The value is
        // read from locationService for currentWatchId rather than from the argument.
        boolean isHaveMotionState = LocationMapModeController.isWatchHaveMotionState(context);
        if (isHaveMotionState)
        {
            boolean isWithPosition = LocationMapModeController.isMotionStateWithPosition(context);
            if (!isWithPosition)
            {
                currentDBLocationState = locationService.getLocalLastState(currentWatchId);
            }
        }
    }

    @Override
    public void toastMessage(String message)
    {
        ToastUtil.toastNormal(message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showNoLocationLayout()
    {
        // The loading text is shown only while no cached location exists, so it never hides a
        // known position.
        if (currentDBLocation == null)
        {
            String currentAddressInfo = getResources().getString(R.string.is_getting_position);
            addressInfoLav.showNoLocationLayout(currentAddressInfo);
        }
    }

    @Override
    public String getCurrentWatchId()
    {
        return currentWatchId;
    }

    @Override
    public void onSuccessAllWatchPosition(Object o)
    {
        // The positions are always saved, but redrawing waits while locating, so the locating
        // progress is not overwritten.
        LogUtil.i(TAG, "======>>>获取当前所有手表的位置信息成功 数据 -->>" + o);
        if (absLocationFunction != null)
        {
            absLocationFunction.saveAllOtherWatchLocation(o);
            if (!isLocating())
            {
                absLocationFunction.initAllOtherWatchPosition();
                absLocationFunction.showOtherWatchSingleMarker(currentDBLocation);
                absLocationFunction.initFloorInfoLayout(floorDetailLayout, currentDBLocation);
                LogUtil.e("====>>onSuccessAllWatchPosition");
                initMarkerMotionState();

            }
        }
    }

    @Override
    public void onSuccessSchoolGuardSetData(List<SchoolGuardSet> schoolGuardSets)
    {
        // The school and home markers are rebuilt with the newly loaded guard settings.
        if (absLocationFunction != null)
        {
            schoolMarker = absLocationFunction.initSchoolMapMarker(schoolMarker);
            homeMarker = absLocationFunction.initHomeMapMarker(homeMarker);
        }
    }

    @Override
    public void showLocationAddress(DBLocation dbLocation) {
        if (addressInfoLav != null) {
            addressInfoLav.showDBLocation(dbLocation);
        }
    }

    @Override
    public int getModuleSwitch(int type)
    {
        // Example: type 35 returns mSportModuleSwitch, and any other type returns
        // msgLocationModuleSwitch.
        int result = msgLocationModuleSwitch;
        if (type == 35)
        {
            result = mSportModuleSwitch;
        }
        LogUtil.i("====>>motionState_mModuleSwitch = " + result + " ,type = " + type);
        return result;
    }
}
