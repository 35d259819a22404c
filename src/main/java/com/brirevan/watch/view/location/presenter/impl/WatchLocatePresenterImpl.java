/*
 * Drives the watch-location map screen through a single shared presenter that the screen's view
 * calls into and that calls back into that view. init builds the model, the current watch account,
 * the map manager and an indoor or outdoor function controller in a fixed order, so most other
 * methods need init to have run first. Map callbacks, online-status changes, HTTP listener
 * callbacks and asynchronous database reads all update shared fields: currentDBLocation,
 * currentDBLocationState, currentUid and absLocationFunction.watchAppException. A locate request
 * reads the recorded status and the age of the stored point, then sends a command and schedules
 * timed handler messages, or shows the stored point. Results return through the listener callbacks
 * and database reads, which push data to the view and record statistics.
 */
package com.brirevan.watch.view.location.presenter.impl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.brirevan.basemap.BaseIndoorMapInfo;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BasicMapManager;
import com.brirevan.basemap.location.BaseMapLocationClient;
import com.brirevan.basemap.location.BaseMapLocationResult;
import com.brirevan.basemap.overlay.BaseMapCircle;
import com.brirevan.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.basemap.overlay.BaseMapMarker;
import com.brirevan.basemap.overlay.Stroke;
import com.brirevan.basemap.status.BaseMapCamera;
import com.brirevan.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.dao.location.DBLocationState;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.location.LocationService;
import com.brirevan.watch.service.location.impl.LocationServiceImpl;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.location.abs.ABSLocationFunction;
import com.brirevan.watch.view.location.constants.LocationMapStateRecorder;
import com.brirevan.watch.view.location.controller.LocationAnimationController;
import com.brirevan.watch.view.location.controller.LocationBehaviorController;
import com.brirevan.watch.view.location.controller.LocationDBDataController;
import com.brirevan.watch.view.location.controller.LocationDialogController;
import com.brirevan.watch.view.location.controller.LocationInDoorFunController;
import com.brirevan.watch.view.location.controller.LocationMapModeController;
import com.brirevan.watch.view.location.controller.LocationOutDoorFunController;
import com.brirevan.watch.view.location.controller.LocationSharedController;
import com.brirevan.watch.view.location.controller.LocationTimeController;
import com.brirevan.watch.view.location.helper.LocationFindChildFunction;
import com.brirevan.watch.view.location.helper.LocationFunctionHelper;
import com.brirevan.watch.view.location.helper.LocationHandler;
import com.brirevan.watch.view.location.listener.LocationFunListener;
import com.brirevan.watch.view.location.listener.LocationHttpListener;
import com.brirevan.watch.view.location.listener.LocationListener;
import com.brirevan.watch.view.location.model.DBLocationModel;
import com.brirevan.watch.view.location.model.impl.DBLocationModelImpl;
import com.brirevan.watch.view.location.presenter.WatchLocatePresenter;
import com.brirevan.watch.view.location.view.LocationMainView;
import com.brirevan.watch.view.location.view.impl.LocationMainActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 手表定位界面核心类
 */
public class WatchLocatePresenterImpl implements LocationHttpListener.GetLastPositionFromServerListener,
         LocationHttpListener.GetLastStateFromServerListener,
        LocationHttpListener.SendLocationCMDListener, WatchLocatePresenter {

    /**
     * LOG TAG
     */
    private static final String TAG = WatchLocatePresenterImpl.class.getName();

    /**
     * 手表定位主界面主要逻辑的单例对象接口
     */
    private static WatchLocatePresenter watchLocatePresenter;

    /**
     * 首次定位调用标识
     */
    public static final int LOCATING_FROM_ON_CREATE = 0;

    /**
     * 手动定位调用标识
     */
    public static final int LOCATING_FROM_CLICK = 1;

    /**
     * 用于自动化测试的 定位调用标识
     */
    public static final int AUTO_LOCATE_TEST = 2;

    /**
     * 主手表账号对象
     */
    public WatchAccount currentWatchAccount;

    /**
     * 当前地图模式标识
     */
    public int currentMapMode;

    /**
     * 当前可用地图管理类对象
     */
    public BasicMapManager basicMapManager;

    /**
     * 当前可用的主定位数据对象，必需为当前主手表的定位数据
     */
    public DBLocation currentDBLocation;

    /**
     * 当前可用的手表运动状态定位数据对象，必需为当前主手表的定位数据
     */
    private DBLocationState currentDBLocationState;

    /**
     * 百度地图的自定义样式文件名称
     */
    public static final String STYLE_PATH_BD = "custom_config_dark.json";

    /**
     * 高德地图的自定义样式文件名称
     */
    public static final String STYLE_PATH_AMAP = "custom_config_dark_amap.data";


    /**
     * 非空，Application上下文
     */
    private Context applicationContext;

    /**
     * 非空，Activity上下文
     */
    private Context context;

    /**
     * 用来初始化定位服务监听器对象
     */
    private LocationListener locationListener;

    /**
     * 定位相关弹窗错误提示控制类变量
     */
    public LocationDialogController locationDialogController;

    /**
     * 查找孩子快捷功能控制类
     */
    private LocationFindChildFunction locationFindChildFunction;

    /**
     * 定位相关SharedPreferences控制类
     */
    public LocationSharedController locationSharedController;

    /**
     * 定位界面的抽象功能层控制类
     */
    public ABSLocationFunction absLocationFunction;

    /**
     * 定位动画层逻辑控制类
     */
    private LocationAnimationController locationAnimationController;

    /**
     * 定位界面与Model层交互类
     */
    private DBLocationModel dbLocationModel;

    /**
     * 定位界面的UI控制类
     */
    private LocationMainView locationMainView;

    /**
     * 本次定位请求的UUID
     */
    private String currentUid;

    /**
     * 当前是否有室内地图数据
     */
    public boolean mapEntrance = false;

    /**
     * 是否进入室内地图模式
     */
    public boolean isEntrance = false;

    /**
     * 判断首次进入定位界面时地图加载是否成功，默认false
     */
    public boolean isMapLoadSuccess = false;

    /**
     * 百度地图标识
     */
    public boolean isBaiduMap;

    /**
     * 当前是否使用百度地图
     */
    public boolean isCurrentBDMap;

    /**
     * 定位界面跳转来源标识
     */
    public String whoJumpToMe;

    /**
     * 当前手表首页业务状态提示框对象
     */
    public OnlineAlertViewController onlineAlertViewController;

    /**
     * 定位功能Handler消息控制对象
     */
    private LocationHandler locationHandler;

    /**
     * 室外定位功能控制类
     */
    public LocationOutDoorFunController locationOutDoorFunController;

    /**
     * 室内定位功能控制类
     */
    public LocationInDoorFunController locationInDoorFunController;

    /**
     * 17dp对应的像素值
     */
    private int dp_17;

    /**
     * GetLastPositionFromServerListener请求错误标识，默认为无错误
     */
    private int mFailureLastPosCode = 1000;

    /**
     * GetLastStateFromServerListener请求错误标识，默认为无错误
     */
    private int mFailureLastStateCode = 1000;

    /**
     * 当前手机SDK版本号
     */
    private int mSdkIntVersion = Build.VERSION.SDK_INT;

    /**
     * 构造方法
     *
     * @param context
     * @param locationMainView
     */
    public WatchLocatePresenterImpl(Context context, LocationMainView locationMainView) {
        // Keeps both the application context, used for services and resources, and the activity
        // context, used for dialogs, controllers and the handler. Only the listener is built here;
        // the model, map manager and controllers stay null until init runs.
        this.applicationContext = context.getApplicationContext();
        this.context = context;
        this.locationMainView = locationMainView;
        this.locationListener = new LocationListener(this);
    }

    /**
     * 获取手表主界面主要逻辑的单例对象
     *
     * @param context
     * @return
     */
    public static WatchLocatePresenter getInstance(Context context, LocationMainView locationMainView) {
        // Double-checked lazy singleton. The field is not volatile. A new instance is created when
        // none exists or when a different view is passed; otherwise the arguments are ignored.
        if (watchLocatePresenter == null
                || ((WatchLocatePresenterImpl) watchLocatePresenter).locationMainView != locationMainView) {
            synchronized (WatchLocatePresenterImpl.class) {
                if (watchLocatePresenter == null
                        || ((WatchLocatePresenterImpl) watchLocatePresenter).locationMainView != locationMainView) {
                    watchLocatePresenter = new WatchLocatePresenterImpl(context, locationMainView);
                }
            }
        }
        return watchLocatePresenter;
    }

    /**
     * 初始化室外定位功能控制类
     */
    private ABSLocationFunction initOutFunController() {
        // The outdoor controller is created once and cached, so it keeps whatever basicMapManager
        // existed on its first call. A map manager created later is not passed to it.
        if (locationOutDoorFunController == null) {
            locationOutDoorFunController = new LocationOutDoorFunController(context, basicMapManager);
        }
        return locationOutDoorFunController;
    }

    /**
     * 初始化室内定位功能控制类
     */
    private ABSLocationFunction initInFunController() {
        // Same caching rule as the outdoor controller: built once with the map manager of the
        // first call and reused on every later switch to indoor mode.
        if (locationInDoorFunController == null) {
            locationInDoorFunController = new LocationInDoorFunController(context, basicMapManager);
        }
        return locationInDoorFunController;
    }

    /**
     * 初始化定位功能的Handler消息控制对象
     */
    private void initLocationHandler() {
        // The handler is created only when the context is a LocationMainActivity; otherwise
        // locationHandler stays null. updateLocationTime checks for null before using it.
        if(context instanceof LocationMainActivity) {
            locationHandler = new LocationHandler((LocationMainActivity) context);
            locationMainView.setLocationHandler(locationHandler);
        }
    }

    /**
     * 向服务器发送 定位指令 错误处理方法
     *
     * @param codeWapper
     * @param uuid
     */
    private void dealSendCMDHttpError(CodeWapper codeWapper, String uuid, long startSendCMDTime) {
        // The end time is taken before logging and stored as a decimal string, so the saved value
        // matches the moment the failure callback ran.
        long currentTime = LocationTimeController.getCurrentLongTime();
        LogUtil.i(TAG, "向服务器发送定位指令失败,错误码 ：" + codeWapper.code);
        String watchId = locationMainView.getCurrentWatchId();
        if (absLocationFunction != null) {
            absLocationFunction.saveCMDEndTime(watchId, uuid, currentTime + "");
        }
        // Reports the failure to the view with the same uuid the request was sent with, so the
        // view can match it to the running locate attempt. The server's error code is passed
        // through.
        locationMainView.dealLocationFailed(uuid, 0, codeWapper.code);
        // The elapsed time reported is now minus the start time captured in sendLocationCMD. For
        // example, a start of 1000 and a failure at 1750 report 750.
        LocationBehaviorController.countSendBigData(context, uuid, LocationTimeController.getCurrentLongTime() - startSendCMDTime, codeWapper.code, watchId);
    }

    /**
     * 向服务器发送 定位指令 成功处理方法
     *
     * @param uuid
     */
    private void dealSendCMDSuccess(String uuid, long startSendCMDTime) {
        // Mirrors the error path but does not notify the view: a successful send only means the
        // command was accepted, and the position itself arrives through other callbacks.
        long currentTime = LocationTimeController.getCurrentLongTime();
        LogUtil.i(TAG, "向服务器发送定位指令成功!");
        String watchId = locationMainView.getCurrentWatchId();
        if (absLocationFunction != null) {
            absLocationFunction.saveCMDEndTime(watchId, uuid, currentTime + "");
        }
        // 1000 is passed as the result code here; it is the same value the two failure-code fields
        // hold by default.
        LocationBehaviorController.countSendBigData(context, uuid, LocationTimeController.getCurrentLongTime() - startSendCMDTime, 1000, watchId);
    }

    /**
     * 获取所有手表的最后位置
     */
    private void getAllWatchPosition() {
        // Queries the last positions of every bound watch, not just the current one, so the view
        // can place the other watches' markers.
        LocationService locationService = LocationServiceImpl.getInstance(applicationContext);
        locationService.getAllLastPositionFromServer(new LocationFunListener.LocationHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                // The view reference is checked because this callback can arrive after the request
                // was issued. The raw response object is handed on without parsing here.
                if (locationMainView != null) {
                    locationMainView.onSuccessAllWatchPosition(obj);
                }
            }

            @Override
            public void onFailure(CodeWapper codeWapper) {
                // A failure is only logged; the other watches' markers are left as they were.
                LogUtil.w(TAG, "======>>>获取所有手表位置出现异常 错误码 -->>" + codeWapper.code);
            }
        });
    }

    /**
     * 初始化定位动画层逻辑控制类
     */
    private void initLocationAnimationController() {
        // Created lazily and kept, so it captures the map manager and currentDBLocation as they
        // are at first use. Later location updates do not replace the object it was given.
        if (locationAnimationController == null) {
            this.locationAnimationController = new LocationAnimationController(
                    context.getApplicationContext(), basicMapManager, currentDBLocation);
        }
    }

    /**
     * 定位界面逻辑类初始化界面方法
     */
    @Override
    public void init() {
        // The steps below depend on their order: the model must exist before the account lookup,
        // isBaiduMap must be set before the map manager is created, and the map manager must exist
        // before a function controller is built around it.
        dbLocationModel = DBLocationModelImpl.getInstance();
        // Converts 17 dp to pixels once; getDpData returns this cached value, which is 0 until
        // init has run.
        dp_17 = dbLocationModel.getDpData(applicationContext, 17);
        getWatchAccount(applicationContext);
        isBaiduMap = dbLocationModel.isNeedBaiduMap(currentWatchAccount);
        // The map type and style file depend on isBaiduMap, which is set just above.
        getBasicMapManager(context);
        // On a new instance isCurrentBDMap is still false at this point, so this call selects the
        // outdoor controller. The indoor/outdoor choice is made again in the map callbacks that
        // call getABSLocationFunction.
        getABSLocationFunction();
        initLocationHandler();
        locationDialogController = new LocationDialogController(context);
        locationSharedController = new LocationSharedController(context);
        LocationService locationService = LocationServiceImpl.getInstance(applicationContext);
        // The dialog and SharedPreferences controllers created here are the same instances this
        // presenter uses later, for example in findChild, so the view and the presenter share one
        // copy of each.
        locationMainView.initController(locationDialogController, locationSharedController, locationService,
                SchoolGuardServiceImpl.getInstance(context));
        // Resets the recorded status to 0 (no problem), so a locate request sent before the first
        // onlineStatusChanged call is not blocked by a value left from an earlier screen.
        absLocationFunction.watchAppException = 0;
        currentMapMode = 0;
        // Computed with the same call as isBaiduMap; the two fields hold the same value after
        // init.
        isCurrentBDMap = dbLocationModel.isNeedBaiduMap(currentWatchAccount);
        locationMainView.setIsCurrentBDMap(isCurrentBDMap);
        locationMainView.startInitOnLineTip();
        // 设置室内地图是否打开
        locationMainView.setIsInnerMapOpen(locationSharedController.getIsInnerMapOpenFromSP());
        // The view receives both the map type and the SDK level, which it needs because the Baidu
        // custom style is only applied from SDK 21.
        locationMainView.initMap(isBaiduMap, mSdkIntVersion);
        locationMainView.setTipListener();
    }

    /**
     * 获取当前主手表的账号对象
     */
    @Override
    public WatchAccount getWatchAccount(Context context) {
        // Replaces the cached account each time it is called, and pushes it to the view so both
        // sides refer to the same account object.
        currentWatchAccount = dbLocationModel.getCurrentWatchAccount(context);
        locationMainView.setCurrentWatchAccount(currentWatchAccount);
        return currentWatchAccount;
    }

    /**
     * 获取定位界面需要用到的地图控制类
     */
    @Override
    public BasicMapManager getBasicMapManager(Context context) {
        // The manager is created only once per presenter; later calls just hand the existing one
        // to the view again.
        try {
            if (basicMapManager == null) {
                String customStyleFile = null;
                // 百度地图在安卓5.0及以上设置自定义样式文件路径
                if (isBaiduMap && mSdkIntVersion >= 21) {
                    customStyleFile = LocationFunctionHelper.getMapCustomFile(context.getApplicationContext(),
                            STYLE_PATH_BD);
                }
                // The third argument is 1 when isBaiduMap is false and 2 when it is true; the
                // second argument is fixed.
                basicMapManager = BasicMapManager.createMapManager(context,
                        (byte) 2,
                        !isBaiduMap ? 1 : 2,
                        customStyleFile);
            }
            // If creation failed or was skipped, the view is not given a null manager.
            if (locationMainView != null && basicMapManager != null) {
                locationMainView.setBasicMapManager(basicMapManager);
            }
        } catch (ClassNotFoundException e) {
            // When a required class is missing the exception is only logged and null is returned,
            // so callers that use basicMapManager must allow it to be null.
            LogUtil.w(TAG, "定位界面初始化BasicMapManager失败！异常-->>" + e);
        }
        return basicMapManager;
    }

    /**
     * 获取当前定位界面的抽象功能类
     */
    @Override
    public ABSLocationFunction getABSLocationFunction() {
        // Non-Baidu maps always use the outdoor controller. With Baidu maps the current location
        // data decides: indoor data selects the indoor controller, anything else selects the
        // outdoor one.
        if (!isCurrentBDMap) {
            // 如果当前不是百度地图
            absLocationFunction = initOutFunController();
        } else {
            // 如果当前是百度地图
            if (!LocationFunctionHelper.isDataNeedShowIndoor(applicationContext, currentDBLocation)) {
                // 如果当前定位数据是室外数据
                absLocationFunction = initOutFunController();
            } else {
                // 如果当前定位数据是室内数据
                absLocationFunction = initInFunController();
            }
        }
        // The view is given the selected controller on every call, because the map callbacks call
        // this method again and the choice can switch between indoor and outdoor.
        if (locationMainView != null) {
            locationMainView.setABSLocationFunction(absLocationFunction);
        }
        return absLocationFunction;
    }

    /**
     * 设置 定位界面 网络切换提示框
     *
     * @param onlineStatusListener
     */
    @Override
    public void setOnlineAlertViewController(OnlineAlertViewController alertViewController,
                                             OnlineAlertViewController.OnlineStatusListener onlineStatusListener) {
        // All alert texts are read from resources here and pushed into the controller before it is
        // started, so the controller's first display already uses them.
        Resources resources = context.getResources();
        String netErrorText = resources.getString(R.string.alert_net_work_error);
        String watchOfflineText = resources.getString(R.string.watch_net_close_try_again);
        String lowPowerText = resources.getString(R.string.alert_watch_low_power);
        String lowPowerInTimeText = resources.getString(R.string.alert_watch_low_power_dialog_content);
        //分段设置颜色
        String watchOfflineStr1 = resources.getString(R.string.watch_net_close_dialog_content_paragraph_first);
        String watchOfflineStr2 = resources.getString(R.string.watch_net_close_dialog_content_paragraph_second);
        // Each span's range comes from the two paragraph lengths. For example, lengths 12 and 20
        // give black over [0, 12) and grey over [12, 32).
        int watchOfflineStr1Length = watchOfflineStr1.length();
        int watchOfflineStr2Length = watchOfflineStr2.length();
        // The two paragraphs are joined into one string so that a single alert text can show two
        // colors.
        SpannableString spannableString = new SpannableString(watchOfflineStr1 + watchOfflineStr2);
        ForegroundColorSpan watchOfflineStr1ColorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        ForegroundColorSpan watchOfflineStr2ColorSpan = new ForegroundColorSpan(Color.parseColor("#7f7f7f"));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a range from taking on
        // that range's color.
        spannableString.setSpan(watchOfflineStr1ColorSpan, 0, watchOfflineStr1Length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(watchOfflineStr2ColorSpan, watchOfflineStr1Length, watchOfflineStr1Length + watchOfflineStr2Length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        alertViewController.setNetworkErrorAlertText(netErrorText);
        alertViewController.setWatchOfflineAlertText(watchOfflineText, spannableString);
        alertViewController.setLowPowerAlertText(lowPowerText, lowPowerInTimeText);
        alertViewController.setOnlineStatusListener(onlineStatusListener);
        // The listener and all texts must be set before start, which is called here with three
        // null arguments.
        alertViewController.start(null, null, null);
    }

    /**
     * 发送定位指令
     *
     * @param locateTrigger 定位调用标识
     */
    @Override
    public void sendLocateStateRequest(int locateTrigger) {
        // Nothing at all happens when the screen was opened for location rectification;
        // clickUpdatePosition clears that mode by setting whoJumpToMe to another value.
        if (!isFromLocationRectification()) {
            // The log names any trigger other than LOCATING_FROM_CLICK as the onCreate case,
            // including AUTO_LOCATE_TEST.
            LogUtil.i(TAG, "发送定位指令，触发位置 -->>" + (locateTrigger == LOCATING_FROM_CLICK ? "点击定位按钮" : "OnCreate方法中"));
            //获取UUID
            currentUid = UUIDUtil.getUUID();
            // A new uuid is created for every request, even ones that are blocked below, and it
            // overwrites currentUid. The database callbacks then report statistics under the most
            // recent uuid.
            LocationBehaviorController.collectionUUIDAndTime(currentUid);
            // watchAppException is set by onlineStatusChanged: 1 means the app has no network, 2
            // means the watch battery is low, 3 means the watch is offline, and 0 means no
            // problem.
            if (absLocationFunction.watchAppException == 1) {
                //App断网的情况，不发定位指令
                LogUtil.w(TAG, "注意，App网络出现问题，本次定位失败！不再发定位指令！");
                if (locateTrigger == LOCATING_FROM_CLICK) {
                    locationMainView.toastMessage(applicationContext.getResources().getString(R.string.toast_net_error_please_try_again));
                }
                // A network failure only shows a toast when the user tapped the button; a locate
                // started on create fails silently apart from the view's own handling.
                locationMainView.dealLocationFailed(currentUid, 0, 1);
            } else if (absLocationFunction.watchAppException == 2) {
                //手表处于低电的情况，不发定位指令
                LogUtil.w(TAG, "注意，手表处于低电状态，本次定位失败！不再发定位指令！");
                // Unlike the network case, the low-power toast appears whatever triggered the
                // request.
                locationMainView.toastMessage(applicationContext.getResources().getString(R.string.toast_watch_net_close_please_try_again));
                locationMainView.dealLocationFailed(currentUid, 1, 2);
            } else if (absLocationFunction.watchAppException == 3) {
                // For an offline watch the view decides what to show; no command is sent and no
                // failure is reported from here.
                locationMainView.dealCurrentWatchNotOnLine(currentUid);
            } else {
                //网络良好的情况，根据本地数据是否过时，决定是否发送定位指令
                boolean shouldSendLocateRequest;
                // isDBLocationInEffective returns true when the stored point is out of date; only
                // then is a command sent to the watch.
                if (!LocationFunctionHelper.isDBLocationInEffective(applicationContext, currentDBLocation)) {
                    LogUtil.i(TAG, "本地定位点数据仍有效，不再发送定位指令，直接显示上一次定位点信息...");
                    shouldSendLocateRequest = false;
                } else {
                    LogUtil.i(TAG, "本地定位点数据已过时，即将发送定位指令...");
                    shouldSendLocateRequest = true;
                }
                if (shouldSendLocateRequest) {
                    // After the command is sent, three delayed messages carrying the uuid are
                    // queued, measured from this moment: type 3 after 20 s and after 30 s, then
                    // type 1 after 40 s. The uuid lets the view ignore messages left over from an
                    // older request.
                    locationMainView.showNoLocationLayout();
                    //发送定位指令
                    sendLocationCMD(currentUid);
                    //延时发送定位状态处理消息
                    locationMainView.sendMessageDelay(3, 20000, currentUid);
                    locationMainView.sendMessageDelay(3, 30000, currentUid);
                    locationMainView.sendMessageDelay(1, 40000, currentUid);
                } else {
                    // A stored point that is still valid gets no command; message 2 is sent to the
                    // handler after 3 s instead.
                    locationHandler.sendEmptyMessageDelayed(2, 3000L);
                }
                //发送查询所有手表最新位置请求
                getAllWatchPosition();
            }
        }
    }

    /**
     * 发送"定位手表"指令
     *
     * @param currentUid 本次主动定位的唯一id标识
     */
    @Override
    public void sendLocationCMD(String currentUid) {
        // The start time is captured before the call and passed through the model to the listener
        // callbacks, which compute the elapsed time from it.
        long startSendCMDTime = LocationTimeController.getCurrentLongTime();
        String currentWatchID = locationMainView.getCurrentWatchId();
        LocationService locationService = LocationServiceImpl.getInstance(applicationContext);
        // Passing this as the listener routes the result to onHttpSuccess or onHttpError on this
        // presenter.
        dbLocationModel.sendLocateCMD(locationService, currentWatchID, currentUid, startSendCMDTime, this);
    }

    /**
     * 从数据库中获取对应手表DBLocation对象
     */
    @Override
    public DBLocation queryDBLocation(String watchId) {
        // A direct lookup that does not update currentDBLocation or the view, unlike
        // getLocalLocation.
        DBLocation dbLocation = dbLocationModel.queryDBLocation(watchId);
        return dbLocation;
    }

    /**
     * 从数据库中获取当前手表的位置信息，并设置到界面
     */
    @Override
    public DBLocation getLocalLocation() {
        LocationService locationService = LocationServiceImpl.getInstance(applicationContext);
        // Overwrites currentDBLocation, which later drives the choice of controller, the camera
        // target and the motion-state logic. Callers should call this before
        // getABSLocationFunction if the indoor choice is to reflect the stored point.
        currentDBLocation = dbLocationModel.getLocalLocationByService(locationService);
        locationMainView.setLocalLocationData(currentDBLocation);
        return currentDBLocation;
    }

    /**
     * 从数据库中获取当前手表的运动状态数据
     */
    @Override
    public DBLocationState getLocalLastState() {
        LogUtil.i(TAG, "从数据库中的获取运动状态数据...currentWatchAccount = " + currentWatchAccount);
        // State is loaded only when the watch supports motion state, the state is kept apart from
        // the position data, and an account is known. If any check fails, the previously cached
        // state, possibly null, is returned unchanged.
        if (LocationMapModeController.isWatchHaveMotionState(applicationContext)
                && !LocationMapModeController.isMotionStateWithPosition(applicationContext)
                && currentWatchAccount != null) {
            // 手表支持运动状态且运动状态未合并到位置数据时，从数据库获取运动状态
            String watchId = currentWatchAccount.getWatchId();
            // An empty watch id skips the read but still returns the cached value.
            if (!TextUtils.isEmpty(watchId)) {
                LocationService service = LocationServiceImpl.getInstance(applicationContext);
                currentDBLocationState = dbLocationModel.getLocalLastStateByService(
                        service, watchId);
                locationMainView.setMotionStateDataFromDB(currentDBLocationState);
            }
        }
        return currentDBLocationState;
    }

    /**
     * 拉取上学守护模式的数据
     */
    @Override
    public void initSchoolGuardSetData() {
        // Loads the school guard settings for the watch currently shown in the view. Results go
        // straight to the view, and failures are only logged.
        SchoolGuardServiceImpl.getInstance(context).
                getAllSgSetAsync(locationMainView.getCurrentWatchId())
                .a(AndroidSchedulers.mainThread())
                .b(new HttpSubscriber<List<SchoolGuardSet>>() {
                    @Override
                    public void onNext(List<SchoolGuardSet> schoolGuardSets) {
                        locationMainView.onSuccessSchoolGuardSetData(schoolGuardSets);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.w(TAG, "定位界面拉取上学守护数据异常！错误码-->>" + codeWapper.code);
                    }
                });
    }

    /**
     * 返回17dp对应的像素值
     */
    @Override
    public int getDpData() {
        return dp_17;
    }

    /**
     * 添加定位区域圈（蓝底，浅蓝边）
     *
     * @return
     */
    @Override
    public BaseMapCircle addMarkerCircle(double latitude, double longitude, double radius) {
        // The drawn radius is one third of the given radius. For example, 300 draws a circle of
        // radius 100 around the point.
        BaseMapLatLng circleLatLng = new BaseMapLatLng(latitude, longitude);
        // The alpha values are out of 255: 52 for the stroke and 26 for the fill, so the area
        // stays mostly see-through over the map.
        Stroke stroke = new Stroke(Color.argb(52, 136, 199, 255), 2);
        BaseMapCircleOptions baseMapCircleOptions = new BaseMapCircleOptions().center(circleLatLng)
                .radius(radius / 3.0).stroke(stroke)
                .fillColor(Color.argb(26, 15, 137, 245));
        // Needs basicMapManager to exist, that is, init must have created it.
        BaseMapCircle circleOverlay = basicMapManager.addCircle(baseMapCircleOptions);
        return circleOverlay;
    }

    /**
     * 初始化定位界面运动状态的图标显示
     */
    @Override
    public void showMarkerMotionStateOnCreate() {
        if (LocationMapModeController.isWatchHaveMotionState(applicationContext)) {
            // 如果手表支持运动状态
            int motionState = getCurrentDBLocationState();
            // Sets the locate state to -4 before the animation. -4 is one of the states for which
            // dealDBLocationStateDao later refreshes the motion marker when new state data
            // arrives.
            locationMainView.setCurrentLocateState(-4);
            LogUtil.w("====>>showMarkerMotionStateOnCreate motionState = " + motionState);

            absLocationFunction.showMergeMotionStateAnimation(currentDBLocation, motionState);
        } else {
            // 如果手表不支持运动状态
            absLocationFunction.hideMainTextMarker();
        }
    }

    /**
     * 更新本地定位时间，发送更新时间的消息
     */
    @Override
    public void updateLocationTime() {
        if (locationHandler != null){
            // Message 8 is scheduled through the handler's reset method; nothing is sent when the
            // handler was never created.
            locationHandler.sendMsgDelayedForResetMessage(8);
        }
    }

    /**
     * 消息推送的定位时，不需要显示普通定位的ui
     */
    private void initMessageLocationState() {
        if (LocationDBDataController.isDBLocationFromMessage(currentDBLocation)) {
            Integer motionState = currentDBLocationState.getState();
            if (motionState == 9) {
                motionState = 0;
            }
            currentDBLocationState.setState(motionState);
        }
    }

    /**
     * 得到当前要显示的状态是运动还是在家等 api 和 DBLocationState是不同的，不一样会出现一些不一致
     *
     * @return
     */
    @Override
    public int getCurrentDBLocationState() {
        Integer motionState;
        // The decision goes in this order: module switch 35 set to 1 forces 0; a watch without
        // motion support gives 0; merged data reads the state from currentDBLocation, or 9 if
        // there is none; separate state data is used only when isDBStateEffective accepts it,
        // otherwise 0.
        if (locationMainView != null && locationMainView.getModuleSwitch(35) == 1) {
            motionState = 0;
            LogUtil.w("====>>motionState_0 = " + motionState);
        } else {
            if (!LocationMapModeController.isWatchHaveMotionState(applicationContext)) {
                // 手表不支持运动状态，按默认方式拿数据
                motionState = 0;
                LogUtil.w("====>>motionState_1 = " + motionState);
            } else {
                // This branch uses the activity context, whereas the support check just above uses
                // the application context.
                if (LocationMapModeController.isMotionStateWithPosition(context)) {
                    // 新版本的url已经合并了运动状态
                    if (currentDBLocation == null) {
                        motionState = 9;
                        LogUtil.w("====>>motionState_2 = " + motionState);
                    } else {
                        // getMotionState can return null, which is caught by the check at the end
                        // of this method.
                        motionState = currentDBLocation.getMotionState();
                        LogUtil.w("====>>motionState_3 = " + motionState);
                    }
                } else {
                    // Example: the watch supports motion state, the data is not merged, and the
                    // stored state is no longer effective for currentDBLocation; then 0 is
                    // returned, not the stored value.
                    if (LocationFunctionHelper.isDBStateEffective(currentDBLocation,
                            currentDBLocationState)) {
                        // 如果运动状态有效可以使用
                        motionState = currentDBLocationState.getState();
                        LogUtil.w("====>>motionState_4 = " + motionState);
                    } else {
                        motionState = 0;
                        LogUtil.w("====>>motionState_5 = " + motionState);
                    }
                }
            }
        }
        // A null from either data source is turned into 9, so the method always returns a number.
        if (motionState == null) {
            motionState = 9;
            LogUtil.w("====>>motionState_6 = " + motionState);
        }
        return motionState;
    }

    /**
     * 根据不同的缩放级别类型，移动地图Camera到当前定位点
     */
    @Override
    public void moveCameraToPosition(Integer motionState, BaseMapLatLng baseMapLatLng, boolean isInDoorEntrance) {
        // 移动Camera
        BaseMapCamera.Builder builder = new BaseMapCamera.Builder().setTarget(baseMapLatLng);
        if (builder != null) {
            // Whether the data is indoor is worked out from currentDBLocation, not from
            // baseMapLatLng, so callers should pass the position belonging to that location.
            boolean isInDoorMap = LocationFunctionHelper.isDataNeedShowIndoor(applicationContext, currentDBLocation);
            // The zoom depends on four inputs: indoor entrance, motion state, Baidu map and indoor
            // data. Different states therefore frame the same point at different scales.
            float zoomLevel = LocationFunctionHelper.getZoomLevel(isInDoorEntrance,
                    motionState, isCurrentBDMap, isInDoorMap);
            LogUtil.i(TAG, "移动Camera到主手表当前的位置...");
            // 移动Camera
            BaseMapCamera baseMapCamera = builder.setZoom(zoomLevel).build();
            // Animates to the target with a duration argument of 200; basicMapManager must already
            // exist.
            basicMapManager.animateCamera(BaseMapCameraUpdateFactory.fromCamera(baseMapCamera), 200);
        }
    }

    /**
     * 从服务器获得手表上一次最新位置信息
     *
     * @param uuid
     * @param type
     */
    @Override
    public void getLastPositionFromServer(String uuid, String type) {
        // type is only logged; it labels why the request was made, as onHttpError does.
        LogUtil.w("type = " + type);
        String currentWatchID = locationMainView.getCurrentWatchId();
        LocationService locationService = LocationServiceImpl.getInstance(applicationContext);
        // The result arrives through onSuccessLastPos or onFailureLastPos on this presenter.
        dbLocationModel.getLastPositionFromServer(locationService, currentWatchID, uuid, this);
    }

    /**
     * 从服务器获得手表上一次最新状态信息
     */
    @Override
    public void getLastStateFromServer() {
        String currentWatchID = locationMainView.getCurrentWatchId();
        LocationService locationService = LocationServiceImpl.getInstance(applicationContext);
        // Results come back to onSuccessLastState or onFailureLastState.
        dbLocationModel.getLastStateFromServer(locationService, currentWatchID, this);
    }

    /**
     * 返回定位服务监听器对象
     *
     * @return
     */
    @Override
    public LocationListener getLocationListener() {
        // Created once in the constructor and bound to this presenter for its whole life.
        return locationListener;
    }

    /**
     * 异步获取数据库里的定位点数据
     */
    @Override
    public void dealDBLocationDao() {
        LocationService locationService = LocationServiceImpl.getInstance(applicationContext);
        String currentWatchID = locationMainView.getCurrentWatchId();
        // The read runs asynchronously and is keyed by the watch id captured now. A null result,
        // meaning no row, is ignored.
        locationService.getLocalLocationAsync(currentWatchID, new LocationFunListener.DBLocationResultListener() {
            @Override
            public void getDBResult(DBLocation mostRecentDBLocation) {
                if (mostRecentDBLocation != null) {
                    // Only a point that differs from the one already shown counts as new; an
                    // identical row does not update the view, record statistics or show the
                    // success prompt.
                    if (!LocationDBDataController.isDBLocationSame(currentDBLocation, mostRecentDBLocation)) {
                        LogUtil.i(TAG, "====>>当前表位置数据更新...");
                        //将查询到的最新的本地定位点赋值给全局变量
                        currentDBLocation = mostRecentDBLocation;
                        //显示定位点等信息
                        locationMainView.setLocalLocationData(mostRecentDBLocation);
                        // Statistics are recorded under currentUid, which is the uuid of the
                        // latest sendLocateStateRequest, together with the new point and the
                        // current state.
                        LocationBehaviorController.countSuccessResultBigData(context, currentUid,
                                absLocationFunction, currentDBLocation, currentDBLocationState);
                        //定位成功给出成功提示
                        locationMainView.locateSuccess();
                    } else {
                        LogUtil.i(TAG, "====>>并非当前表位置数据更新...");
                    }
                }
            }
        });
    }

    /**
     * 异步获取数据库里的手表运动状态数据
     */
    @Override
    public void dealDBLocationStateDao() {
        LocationService locationService = LocationServiceImpl.getInstance(applicationContext);
        String currentWatchID = locationMainView.getCurrentWatchId();
        // Works like dealDBLocationDao but for motion-state rows of the watch captured when the
        // call was made.
        locationService.getLocalLocationStateAsync(currentWatchID, new LocationFunListener.DBStateResultListener() {
            @Override
            public void getDBResult(DBLocationState mostRecentDBLocationState) {
                if (mostRecentDBLocationState != null) {
                    // An outdated state is still applied below; this check only records a
                    // statistics event that includes the current location's uid, or null.
                    if (!LocationFunctionHelper.isDBStateEffective(currentDBLocation,
                            mostRecentDBLocationState)) {
                        String uid = currentDBLocation == null ? null :
                                currentDBLocation.getUid();
                        // 出现失效的运动状态数据
                        LocationBehaviorController.countMotionStateBehavior(applicationContext,
                                currentWatchID, "overtime_location_push",
                                uid);
                    }
                    // Only a state that differs from the cached one replaces it and updates the
                    // view.
                    if (!LocationDBDataController.isDBLocationStateSame(currentDBLocationState,
                            mostRecentDBLocationState)) {
                        LogUtil.i(TAG, "====>>当前表运动状态数据更新...");
                        //将查询到的运动状态赋值给全局变量
                        currentDBLocationState = mostRecentDBLocationState;
                        //显示运动状态等信息
                        locationMainView.setMotionStateDataFromDB(mostRecentDBLocationState);
                        // Messages 4 and 5 are removed once a new state has arrived, so their
                        // delayed handling does not run for a state that is already here.
                        locationHandler.removeMessage(4);
                        locationHandler.removeMessage(5);

                        //统计定位成功数据
                        LocationBehaviorController.countSuccessResultBigData(context, currentUid,
                                absLocationFunction, currentDBLocation, currentDBLocationState);
                        int currentState = locationMainView.getCurrentLocateState();
                        LogUtil.i(TAG, "====>>当前LocationState -->>" + currentState);
                        // The marker is redrawn only in locate states -8, -4 or -7; in any other
                        // state the new data is only stored and shown through
                        // setMotionStateDataFromDB.
                        if (currentState == -8
                                || currentState == -4
                                || currentState == -7) {
                            locationMainView.showMarkerMotionState();
                        }
                    } else {
                        LogUtil.i(TAG, "====>>并非当前表运动状态数据更新...");
                    }
                }
            }
        });
    }

    /**
     * 在线状态发生改变
     * @param imStatus      App网络是否正常
     * @param watchStatus   手表是否在线
     * @param isLowPower    手表是否处于低电状态
     */
    @Override
    public void onlineStatusChanged(boolean imStatus, boolean watchStatus, boolean isLowPower) {
        // Without a function controller the new status is dropped, because the flags live on the
        // controller.
        if (absLocationFunction != null) {
            absLocationFunction.imStatus = imStatus;
            absLocationFunction.watchStatus = watchStatus;

            // The checks set one code in order of priority: no app network (1) wins over an
            // offline watch (3), which wins over low power (2). For example, network up, watch
            // offline and battery low give 3.
            if (!imStatus) {
                // App网络故障
                absLocationFunction.watchAppException = 1;
            } else if (!watchStatus) {
                // 手表不在线
                absLocationFunction.watchAppException = 3;
            } else if (isLowPower) {
                // 低电
                absLocationFunction.watchAppException = 2;
            } else {
                // 正常
                absLocationFunction.watchAppException = 0;
            }
        }
    }

    /**
     * 处理定位界面用户点击Marker的操作方法
     *
     * @param baseMapMarker
     * @return
     */
    @Override
    public boolean onMarkerClick(BaseMapMarker baseMapMarker) {
        Bundle bundle;
        boolean isMarkerClicked = false;
        // Returns true only when the marker carries a bundle; a null marker or a marker without a
        // bundle returns false.
        if (baseMapMarker != null) {
            bundle = baseMapMarker.getBundle();
            if (bundle != null) {
                // The marker type comes from the bundle's marker_bundle_data int, and the watch id
                // is read only for the other-watch cases.
                int markerIndex = bundle.getInt("marker_bundle_data");
                String watchId = (String) bundle.get("watchId");
                currentWatchAccount.getBindNumber();
                // Type values 1 to 6 and 9 open motion-state details, 15 opens the failure
                // details, 99 switches the motion display, and 100 or 101 show another watch's
                // head. Any other value only brings the main marker to the top.
                switch (markerIndex) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 9: {  //运动状态Marker
                        absLocationFunction.startMotionStateActivity(markerIndex);
                        LocationBehaviorController.countClickBigDataNoId(context,
                                "location_tap_motion");
                        locationMainView.setMainMarkerToTop();
                        break;
                    }
                    case 15: { //定位失败Marker
                        absLocationFunction.startLocationFailActivity(context);
                        locationMainView.setMainMarkerToTop();
                        LocationBehaviorController.countClickBigData(context, "location_fail_detail", locationMainView.isLocating());
                        break;
                    }
                    case 99: { //切换运动状态显示方式
                        // Toggles the head display on the controller, then rebuilds the motion
                        // marker so the new display takes effect at once.
                        absLocationFunction.reversalShowHeadValue();
                        locationMainView.initMarkerMotionState();
                        break;
                    }
                    case 100:
                    case 101: {  //其他手表头像Marker
                        // Both steps use the watch id from the bundle, so an other-watch marker
                        // must have a watchId entry.
                        absLocationFunction.initOtherHeadTimeShow(watchId);
                        absLocationFunction.showOtherMarkerHead(watchId);
                        break;
                    }
                    default: {
                        locationMainView.setMainMarkerToTop();
                        break;
                    }
                }
                // Set for every marker that carries a bundle, including the default case.
                isMarkerClicked = true;
            }
        }
        return isMarkerClicked;
    }

    /**
     * 地图Camera状态改变开始的监听
     *
     * @param baseMapCamera
     */
    @Override
    public void onMapStatusChangeStart(BaseMapCamera baseMapCamera) {

    }

    /**
     * 地图Camera状态改变的监听
     *
     * @param baseMapCamera
     */
    @Override
    public void onMapStatusChange(BaseMapCamera baseMapCamera) {
        // Runs on every camera step while the camera is moving, so the work stays limited to
        // refreshing the map state.
        if (basicMapManager != null) {
            locationMainView.initMapState();
        }
    }

    /**
     * 地图Camera状态改变结束的监听
     *
     * @param baseMapCamera
     */
    @Override
    public void onMapStatusChangeFinish(BaseMapCamera baseMapCamera) {
        // When the camera stops, the controller is chosen again, because zooming or panning can
        // change whether indoor display applies.
        if (baseMapCamera != null) {
            getABSLocationFunction();
            locationMainView.initMapState();
            locationMainView.initMapZoomLevelBtn();
            // Markers are redrawn only when no locate is running, whether started on create or by
            // a click, so a camera move does not cover the locating animation.
            if (!locationMainView.isOnCreateLocating() && !locationMainView.isOnClickLocating()) {
                LogUtil.i(TAG, "当前地图比例尺 -->>" + LocationMapStateRecorder.SCALE_PER_PIXEL);
                LogUtil.i(TAG, "当前地图ZoomLevel -->>" + LocationMapStateRecorder.MAP_ZOOM_LEVEL);
                locationMainView.initMarkerMotionState();
                absLocationFunction.showOtherWatchSingleMarker(currentDBLocation);
                locationMainView.showAllOutOfBoundaryHead();
            }
        }
    }

    /**
     * 对地图加载完成后的监听
     *
     * @param isAllSuccess 是否加载成功标志
     */
    @Override
    public void onMapLoaded(boolean isAllSuccess) {
        // The flag is stored even when loading failed; the location info is shown and the camera
        // moved in either case.
        isMapLoadSuccess = isAllSuccess;
        locationMainView.showAllLocationInfo();
        // The camera centers on the watch when a stored point exists, otherwise on the phone's
        // position.
        if (currentDBLocation != null) {
            locationMainView.moveCameraToPosition(currentDBLocation);
        } else {
            locationMainView.moveToPhonePosition();
        }
    }

    /**
     * 通过地图View 监听进出室内地图模式
     */
    @Override
    public void onMapIndoorMapMode(boolean entrance, BaseIndoorMapInfo baseIndoorMapInfo) {
        boolean isMainIsShowBigHead = false;

        // A second entrance callback while already indoors only reports a floor change, so nothing
        // else is updated.
        if (this.isEntrance && entrance) {  //进入室内地图情况并且上一状态也是进入，第二次获取切换楼层信息回调
            this.isEntrance = entrance;
        } else {
            this.isEntrance = entrance; //进入室内地图第一次获取，退出室内地图自己设置
            // mapEntrance follows whether indoor data came with the callback, not the entrance
            // flag: entering without data leaves mapEntrance false and clears the shared indoor id
            // and floor.
            if (baseIndoorMapInfo == null) {
                this.mapEntrance = false;  //与entrance不同，由室内地图数据决定，即进入室内地图，却无室内地图数据
                LocationMapStateRecorder.CURRENT_IN_DOOR_ID = null;
                LocationMapStateRecorder.CURRENT_FLOOR_NUMBER = null;
            } else {
                this.mapEntrance = true;
                LocationMapStateRecorder.CURRENT_IN_DOOR_ID = baseIndoorMapInfo.getInDoorId();
                LocationMapStateRecorder.CURRENT_FLOOR_NUMBER = baseIndoorMapInfo.getFloorNumber();
            }

            //进入室内地图时不显示主手表大头像，退出时保持原状态
            boolean mainIsShowBigHead = absLocationFunction.getMainIsShowBigHead();
            // Entering sets the door type to 1 and leaves isMainIsShowBigHead false, which hides
            // the main big head; leaving sets 0 and keeps the earlier setting.
            if (this.isEntrance) {
                LocationMapStateRecorder.CURRENT_MAP_DOOR_TYPE = 1;
                LogUtil.i(TAG, "进入室内地图模式,当前室内地图数据 -->> " + baseIndoorMapInfo);
            } else {
                LocationMapStateRecorder.CURRENT_MAP_DOOR_TYPE = 0;
                LogUtil.i(TAG, "退出室内地图模式,当前室内地图数据 -->> " + baseIndoorMapInfo);
                isMainIsShowBigHead = mainIsShowBigHead;
            }

            //设置UI
            getABSLocationFunction();
            // This is applied to the controller chosen just above, which may differ from the one
            // the setting was read from.
            absLocationFunction.setMainIsShowBigHead(isMainIsShowBigHead);
            absLocationFunction.showCurrentMapFloor(mapEntrance, currentDBLocation);
            locationMainView.onMapIndoorMapMode(entrance);
        }

    }

    /**
     * 定位提示
     */
    @Override
    public void bubbleClickListener(View view) {
        locationMainView.bubbleClickListener(view);
    }

    /**
     * 动画结束 入口显示
     */
    @Override
    public void animatorEnd() {
        // Shows the entrance with the cancel text, then queues message 13 through the handler.
        locationMainView.showLocateTypeEntrance(R.string.click_entrance_cancel);
        locationHandler.sendMessageDelayed(13);
    }

    /**
     * 查找孩子快捷功能
     *
     * @param locatePosition 手机当前位置
     */
    @Override
    public void findChild(BaseMapLatLng locatePosition, String barNumber, BaseMapLocationClient baseMapLocationClient) {
        // Created on the first call only; a different barNumber on a later call is not used.
        if (locationFindChildFunction == null) {
            locationFindChildFunction = new LocationFindChildFunction(context, basicMapManager, barNumber);
        }
        // Without a known watch position a dialog is shown and nothing else happens.
        if (currentDBLocation == null) {
            locationDialogController.showDialog(
                    R.string.sweet_tip,
                    R.string.location_no_watch_position_tip,
                    R.string.confirm);
        } else {
            // With no phone position passed in, the location client's last known fix is used.
            // baseMapLocationClient must be non-null on this path, and a dialog explains when
            // there is no fix.
            if (locatePosition == null) {
                BaseMapLocationResult locationResult = baseMapLocationClient.getLastLocation();
                if (locationResult != null) {
                    double jwLatitude = locationResult.getLatitude();
                    double jwLongitude = locationResult.getLongitude();
                    BaseMapLatLng phonePosition = new BaseMapLatLng(jwLatitude, jwLongitude);
                    locationFindChildFunction.dealFindChildOnClick(currentDBLocation, phonePosition);
                } else {
                    locationDialogController.showDialog(
                            R.string.sweet_tip,
                            R.string.location_no_phone_position_tip,
                            R.string.confirm);
                }
            } else {
                locationFindChildFunction.dealFindChildOnClick(currentDBLocation, locatePosition);
            }
        }
    }
    /**
     * 用户点击"定位"按钮
     *
     * @param currentPosition 当前点击定位获得主手表位置
     */
    @Override
    public void clickUpdatePosition(DBLocation currentPosition) {
        // While a click-started locate is running, a further tap only shows a toast.
        if (locationMainView.isOnClickLocating()) {
            //正在主动定位中，定位按钮不可点击
            locationMainView.toastMessage(context.getResources().getString(R.string.is_locate_now));
        } else {
            // Setting this value also means isFromLocationRectification returns false, so the
            // request below is not skipped.
            whoJumpToMe = "universe_space";
            locationMainView.moveCameraToPosition(currentPosition);
            locationMainView.clearBoundary();
            // While the on-create locate is still running, no second command is sent; the view
            // still enters the locating state below if the status allows.
            if (!locationMainView.isOnCreateLocating()) {
                // Pending handler messages except the timer are cleared first, so the previous
                // request's delayed messages do not act on the new one.
                locationHandler.removeAllMessageButTimer();
                //点击定位，发送定位指令
                sendLocateStateRequest(LOCATING_FROM_CLICK);
            }
            // Reads the status as it is after the request above. Only with no recorded problem
            // does the view enter locating state -5 and hide the other watches.
            if (absLocationFunction.watchAppException == 0) {
                //没有出现异常再显示定位中的状态
                locationMainView.setCurrentLocateState(-5);
                locationMainView.widgetEnterLocatingState();
                absLocationFunction.hideAllOtherWatch();
                // The ripple needs a position; without one only the progress marker is shown.
                if (currentPosition != null) {
                    locationMainView.initMapState();
                    //开启点击定位涟漪动画
                    initLocationAnimationController();
                    // The animation controller must exist before the ripple starts, which is why
                    // it is created on the line above.
                    absLocationFunction.startRippleAnimation(locationAnimationController, currentPosition);
                    locationMainView.setMainMarkerToTop();
                }
                locationMainView.markerShowLocationProgress();
            }
        }
    }

    @Override
    public void cancelRiddleAnimation() {
        // Creates the animation controller if needed so the cancel call always has an object to
        // act on.
        initLocationAnimationController();
        locationAnimationController.cancelRippleAnimation();
    }

    /**
     * 发送定位指令 请求错误回调
     *
     * @param httpBusinessException http业务异常
     * @param uuid
     */
    @Override
    public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper
            codeWapper, String uuid, long startSendCMDTime) {
        // 发送定位指令失败处理方法
        dealSendCMDHttpError(codeWapper, uuid, startSendCMDTime);
        // 从服务器中获取手表最新位置
        getLastPositionFromServer(uuid, "发送指令失败发送请求");
    }

    /**
     * 发送定位指令 请求成功回调
     *
     * @param response HTTP响应数据
     */
    @Override
    public void onHttpSuccess(Object response, String uuid, long startSendCMDTime) {
        // 发送定位指令成功处理方法
        dealSendCMDSuccess(uuid, startSendCMDTime);
    }

    /**
     * 获取手表最新位置请求 成功后回调函数
     */
    @Override
    public void onSuccessLastPos(Object obj) {
        // The handling gets both the point shown now and the raw response, so it can compare them.
        if (absLocationFunction != null) {
            absLocationFunction.handleLocationHttp(currentDBLocation, obj);
        }
    }

    /**
     * 获取手表最新位置请求 请求失败回调函数
     *
     * @param codeWapper
     * @param type
     */
    @Override
    public void onFailureLastPos(CodeWapper codeWapper, String type) {
        // The code stays at the last failure value; a later success does not set it back to 1000.
        mFailureLastPosCode = codeWapper.code;
    }

    /**
     * 获取手表最新位置请求的错误码
     *
     * @return
     */
    @Override
    public int getFailureLastPosCode() {
        // Returns 1000 until a position request has failed.
        return mFailureLastPosCode;
    }

    /**
     * 手表最新运动状态请求 成功后回调函数
     *
     * @param result
     * @param watchId
     */
    @Override
    public void onSuccessLastState(Object result, String watchId) {
        // The state response is handled only when a controller exists; the statistics event is
        // recorded in the same case.
        if (absLocationFunction != null) {
            // 获取运动状态数据的有效数据
            absLocationFunction.handleMotionStateHttp(result);
            // The location uid is included only when a point is known; otherwise null is reported.
            String uid = currentDBLocation == null ? null :
                    currentDBLocation.getUid();
            LocationBehaviorController.countMotionStateBehavior(context, watchId,
                    "success_server_has_motion", uid);
        }
    }

    /**
     * 手表最新运动状态请求 请求失败回调函数
     */
    @Override
    public void onFailureLastState(CodeWapper codeWapper, String type) {
        // Like the position code, this keeps the last failure value; no success path resets it.
        mFailureLastStateCode = codeWapper.code;
    }

    /**
     * 获取手表最新运动状态请求的错误码
     *
     * @return
     */
    @Override
    public int getFailureLastStateCode() {
        // 1000 until a state request has failed.
        return mFailureLastStateCode;
    }

    /**
     * 定位界面结束时调用
     */
    @Override
    public void onDestroy() {
        // Releases the animation controller so a later use creates a new one.
        if (locationAnimationController != null) {
            locationAnimationController.clear();
            locationAnimationController = null;
        }
        // The shared instance still holds this presenter after destruction; getInstance replaces
        // it only when a different view is passed.
        context = null;
    }

    /**
     * True only when whoJumpToMe equals location_from_rectification; the isEmpty check returns
     * false for null or empty.
     */
    public boolean isFromLocationRectification() {
        return !TextUtils.isEmpty(whoJumpToMe) && whoJumpToMe.equals("location_from_rectification");
    }
}
