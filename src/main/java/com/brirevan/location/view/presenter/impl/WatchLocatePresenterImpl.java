/*
 * Drives the watch-location screen: it sits between LocationMainView and the data side
 * (LocationService, DBLocationModel), loading the stored location and motion state, sending locate
 * commands and passing server and database results to the view. preload must run first to create
 * dbLocationModel and the controllers. loadMap then builds mapManager and picks an outdoor or
 * indoor ABSLocationFunction, and setupHandler supplies the LocationHandler that the locate flow
 * posts to. State shared across methods includes currentLocation, motionLocationState,
 * isIndoorMode and absLocationFunction.selectedPosition, a 0–3 network state written by
 * onlineStatusChanged. Locate-command replies are ignored once onDestroy has cleared context.
 */
package com.brirevan.location.view.presenter.impl;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.Computor;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.util.RxDebounceUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.bean.LocationMapStateRecorder;
import com.brirevan.component.api.location.bean.NetLocation;
import com.brirevan.component.api.location.bean.WifiQuestionBean;
import com.brirevan.component.api.location.listener.LocationHttpListener;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.location.R;
import com.brirevan.location.bean.DailyGuardSwitch;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.abs.ABSLocationFunction;
import com.brirevan.location.view.controller.LocationAnimationController;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.controller.LocationDBDataController;
import com.brirevan.location.view.controller.LocationDialogController;
import com.brirevan.location.view.controller.LocationInDoorFunController;
import com.brirevan.location.view.controller.LocationMapModeController;
import com.brirevan.location.view.controller.LocationOutDoorFunController;
import com.brirevan.location.view.controller.LocationSharedController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.location.view.helper.LocationFindChildFunction;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.helper.LocationHandler;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.location.view.listener.LocationHelper;
import com.brirevan.location.view.model.DBLocationModel;
import com.brirevan.location.view.model.impl.DBLocationModelImpl;
import com.brirevan.location.view.presenter.WatchLocatePresenter;
import com.brirevan.location.view.view.LocationMainView;
import com.brirevan.location.view.view.impl.LocationMainFragment;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseIndoorMapInfo;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.location.BaseMapLocationResult;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.Stroke;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 描述：定位页面中的主体
 *
 */
public class WatchLocatePresenterImpl implements LocationHttpListener.GetLastStateFromServerListener, LocationHttpListener.SendLocationCMDListener, LocationFunListener.LocatePresenterListener, WatchLocatePresenter{

    /**
     * Trigger kinds for sendLocateStateRequest. Only TYPE_AUTO is throttled to one send per minute
     * and gated by isSupportAutoSendLocationCmd. Only TYPE_MANUAL gets toasts and may go on in
     * network state 2. TYPE_RETRY has no branch of its own, so it follows the non-manual paths
     * without the throttle.
     */
    public static final int TYPE_AUTO = 0;
    public static final int TYPE_MANUAL = 1;
    public static final int TYPE_RETRY = 2;

    private static final String TAG = WatchLocatePresenterImpl.class.getName();
    /**
     * Key under which indoor-mode changes are passed to RxDebounceUtil; onDestroy removes the same
     * key.
     */
    private static final String INDOOR_CHANGE_TAG = "indoor_change";
    /**
     * isSchoolGuardRunning returns true only when SchoolGuardApi.getSchoolGuardTimePeriod yields
     * this key or AFTERNOON_GUARD_TIME_KEY.
     */
    private static final String MORNING_GUARD_TIME_KEY = "Morning_guard_time";
    private static final String AFTERNOON_GUARD_TIME_KEY = "Afternoon_guard_time";
    /**
     * Replaced by updateLocalLocation, and by dealDBLocationDao when a different location arrives.
     * It drives the motion-state choice, indoor/outdoor selection, camera zoom and findChild, and
     * may be null before the first location is stored.
     */
    public DBLocation currentLocation;//对应主手表的定位信息对象
    /**
     * Within this class only clickUpdatePosition writes it, setting it to "universe_space".
     * isLocateFromRectification compares it with "location_from_rectification", so a manual click
     * ends any rectification-sourced state.
     */
    public String locateFrom;
    /**
     * 主手表的定位点类型：是否室内点
     */
    public boolean isInDoor = false;
    /**
     * Set by getWatchAccount during preload. While it is null, sendLocateStateRequest returns at
     * once and isSchoolGuardRunning reports false.
     */
    private WatchAccount currentWatchAccount;
    /**
     * 主页面
     */
    private LocationMainView mainView;
    /**
     * 上下文
     */
    private Context context;
    /**
     * Kept apart from context because onDestroy nulls context, while the database, resource and
     * map-mode lookups here keep using this one.
     */
    private Context applicationContext;
    /**
     * Created only by setupHandler and used by sendLocateStateRequest, dealDBLocationStateDao and
     * clickUpdatePosition, so setupHandler has to run before any of them.
     */
    private LocationHandler locationHandler;
    private LocationService locationService;
    private LocationFindChildFunction findChildFunction;
    private LocationHelper locationHelper;
    private GlobalMapManager mapManager;
    /**
     * Current map-mode strategy, reassigned by every getABSLocationFunction call. Its
     * selectedPosition holds the 0–3 network state that the locate flow branches on; 0 is the
     * state in which clickUpdatePosition always animates. Its isRecommendShown and isHomeShown
     * mirror the onlineStatusChanged arguments.
     */
    private ABSLocationFunction absLocationFunction;
    /**
     * Latest motion state of the current watch, filled from the database by getLocalLastState and
     * replaced by dealDBLocationStateDao. getCurrentDBLocationState reads it only when its time
     * matches currentLocation.
     */
    private DBLocationState motionLocationState;
    /**
     * Ripple animation for a locate attempt. At most one exists, since resetAnimationController
     * clears the old one before creating another; watch changes and onDestroy clear and null it.
     */
    private LocationAnimationController animationController;
    private LocationDialogController dialogController;
    /**
     * Both map-mode controllers are created lazily and kept, so switching between indoor and
     * outdoor reuses them; each switch clears the markers of the controller being left.
     */
    private LocationInDoorFunController inDoorFunController;
    private LocationOutDoorFunController outDoorFunController;
    private LocationSharedController sharedController;
    // 当前是否处于室内地图模式
    private boolean isIndoorMode = false;
    /**
     * 地图是否加载完成
     */
    public boolean isMapLoaded = false;
    /**
     * 查询当前表最后一次定位点信息，服务器返回的异常错误码
     */
    private int failureLastPosCode = 1000;
    /**
     * Starts at 1000, the same code onSendCmdSuccess reports as success, and changes only when
     * onFailureLastState stores a server code; nothing here sets it back.
     */
    private int failureLastStateCode = 1000;
    /**
     * Id of the latest locate attempt, generated in sendLocateStateRequest from the watch bind
     * number. Later location results and network-state failures are reported under it.
     */
    private String locateCmdId;
    /**
     * Wall-clock milliseconds of the last automatic send. It starts at zero, so the first
     * automatic request passes the one-minute throttle.
     */
    private long lastSendLocateTime;
    /**
     * Subscription of the latest sendLocationCMD request, unsubscribed in onDestroy; each new send
     * replaces the reference.
     */
    private Subscription locateSubscription;
    private DBLocationModel dbLocationModel;
    /**
     * Read once in preload through dbLocationModel and served unchanged by getDpData.
     */
    private int dpData;
    /**
     * SystemClock.elapsedRealtime value of the last WiFi survey popup, used for the five-minute
     * gate; elapsed time does not move when the wall clock is changed.
     */
    private long lastWifiSurveyPopupTime;

    /**
     * Only the two contexts, the view and the service are set here. dbLocationModel, the
     * controllers, mapManager and locationHandler come later from preload, loadMap and
     * setupHandler.
     */
    public WatchLocatePresenterImpl(Context context, LocationMainView locationMainView) {
        applicationContext = context.getApplicationContext();
        this.context = context;
        this.mainView = locationMainView;
        this.locationService = new LocationServiceImpl(context);
    }

    /**
     * Clears the indoor markers first so the two modes never show together. It then returns the
     * outdoor controller, built on first use with the mapManager current at that moment and reused
     * afterwards.
     */
    private ABSLocationFunction getOutDoorFunction() {
        if (inDoorFunController != null){
            inDoorFunController.clearAllMapMarkers();
        }
        if(outDoorFunController == null){
            outDoorFunController = new LocationOutDoorFunController(context,mapManager);
        }
        return outDoorFunController;
    }

    /**
     * Mirror of getOutDoorFunction: removes the outdoor markers, then returns the lazily built
     * indoor controller.
     */
    private ABSLocationFunction getInDoorFunction() {
        if(outDoorFunController != null){
            outDoorFunController.clearAllMapMarkers();
        }
        if(inDoorFunController == null){
            inDoorFunController = new LocationInDoorFunController(context,mapManager);
        }
        return inDoorFunController;
    }

    /**
     * The handler is handed to the view as well, so delayed messages posted here and in the view
     * go through the same LocationHandler.
     */
    public void setupHandler(LocationMainFragment fragment) {
        locationHandler = new LocationHandler(fragment);
        this.mainView.setLocationHandler(locationHandler);
    }


    // --------------------- 处理手表下发定位指令 -----start
    /**
     * 向服务器发送定位指令失败
     */
    private void onSendCmdFailed(CodeWapper codeWapper, String currentUid,long startRequestTime) {
        // Even a failed send stamps an end time under the watch and command id. The view is then
        // told with the server code, and the same code goes to analytics.
        long locateTime = LocationTimeController.getCurrentTimeMillis();
        LogUtil.i(TAG, "向服务器发送定位指令失败,错误码 ：" + codeWapper.code);
        String currentWatchId = mainView.getCurrentWatchId();
        if (absLocationFunction != null) {
            absLocationFunction.saveCMDEndTime(currentWatchId, currentUid, locateTime + "");
        }
        mainView.dealLocationFailed(currentUid, 0, codeWapper.code);
        LocationBehaviorController.countRequestBigData(context, "location_send", currentUid, codeWapper.code, currentWatchId);
    }

    /**
     * 向服务器发送定位指令成功
     */
    private void onSendCmdSuccess(String currentUid, long startRequestTime) {
        // Success stamps the end time and records analytics with code 1000.
        long endRequestTime = LocationTimeController.getCurrentTimeMillis();//记录获取请求的结束时间
        LogUtil.i(TAG, "向服务器发送定位指令成功!");
        String currentWatchId = mainView.getCurrentWatchId();
        if (absLocationFunction != null) {
            absLocationFunction.saveCMDEndTime(currentWatchId, currentUid, endRequestTime + "");
        }
        LocationBehaviorController.countRequestBigData(context, "location_send", currentUid, 1000, currentWatchId);
    }

    /**
     * 向服务器请求所有手表(主副手表)最近的定位位置
     */
    public void requestAllPositions() {
        // The map step runs before observeOn, so conversion and caching happen on whatever thread
        // the service emits on; only onNext runs on the main thread. Errors are only logged, and
        // the view gets no update.
        locationService.requestAllPositionAsync()
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return toDBLocations((List<NetLocation>) o);
                    }

                    /**
                     * 将网络数据转换成数据库对应的实体类型
                     */
                    public List<DBLocation> toDBLocations(List<NetLocation> netLocations) {
                        // If loadMap has not yet chosen a function, null is emitted and reaches
                        // onSuccessAllWatchPosition as a null list, since RxJava 1 allows null
                        // items.
                        if (absLocationFunction == null) {
                            LogUtil.d(TAG, "call: absLocationFunction == null");
                            return null;
                        }
                        // The filtered list is cached in the current map-mode function as well as
                        // being passed on to the view.
                        List<DBLocation> dbLocations = LocationFunctionHelper.filterGoogleWatch(context, netLocations);
                        //更新对应标注点信息
                        absLocationFunction.setCachedLocations(dbLocations);
                        return dbLocations;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<DBLocation>>() {
                    @Override
                    public void onNext(List<DBLocation> result) {
                        super.onNext(result);
                        mainView.onSuccessAllWatchPosition(result);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        LogUtil.e(TAG, "onHttpError: ", exception);
                    }
                });
    }


    // --------------------- 处理手表下发定位指令 -----end

    /**
     * 重置动画控制类
     */
    private void resetAnimationController() {
        // The old controller is cleared before a new one is built. When context is already null,
        // as after onDestroy, the field stays null and later callers receive null.
        if (animationController != null) {
            animationController.clear();
            animationController = null;
        }
        LogUtil.d(TAG, "涟漪动画 new  locationAnimationController ");
        if (context == null) {
            LogUtil.w(TAG,"context is null. " );
            return;
        }
        animationController = new LocationAnimationController(context.getApplicationContext());
    }

    /**
     * 预加载本地数据并初始化控制器
     */
    @Override
    public void preload(){
        // Order matters here. dbLocationModel must exist before the account, location and state
        // reads that use it, and getWatchAccount must set currentWatchAccount before
        // getLocalLastState reads its watch id. The sharedController created here is read again by
        // loadMap, so preload has to come first.
        dbLocationModel = DBLocationModelImpl.create();
        dpData = dbLocationModel.getDpData(applicationContext,17);
        this.getWatchAccount(applicationContext);
        this.updateLocalLocation();
        this.getLocalLastState();
        dialogController = new LocationDialogController(context);
        sharedController = new LocationSharedController(context);
        mainView.initController(dialogController,sharedController);
        mainView.setIsInnerMapOpen(sharedController.getInnerMapOpen());
    }

    @Override
    public void loadMap(){
        // The map type comes from the view tag via getMapType. getABSLocationFunction then needs
        // both mapManager and the currentLocation loaded by preload to choose indoor or outdoor.
        locationHelper = new LocationHelper(this);
        mainView.setIsInnerMapOpen(sharedController.getInnerMapOpen());
        //初始化地图
        mapManager = new GlobalMapManager(context,getMapType());
        mainView.initMap(mapManager);
        // When the map source is Google Maps but its services are unavailable, the user gets a
        // notice and loading still continues.
        if(mapManager.isGoogleMap() && !mapManager.isServiceAvailable()){
            dialogController.showConfirmDialog(R.string.sweet_tip,R.string.location_google_service_error,R.string.location_main_i_know);
        }
        LogUtil.d(TAG,"loadMap getBasicMapManager: "+ mapManager);
          //初始化显示模型，根据地图源是否是百度地图
        getABSLocationFunction();
        // Network state starts at 0, under which clickUpdatePosition always plays the animation,
        // until onlineStatusChanged reports otherwise.
        absLocationFunction.selectedPosition = 0;

    }

    @Override
    public void init(){
        mainView.startInitOnLineTip();
    }
    /**
     * 更换手表时，关闭正在响应命令的动画.
     */
    @Override
    public void onWatchChanged() {
        // Resetting isIndoorMode makes the next indoor callback be compared against outdoor, so
        // the new watch's map mode is applied afresh.
        if (animationController != null) {
            animationController.clear();
            animationController = null;
            LogUtil.d(TAG, "涟漪动画 locationAnimationController clear");
        }
        isIndoorMode = false;
    }

    /**
     * 获取当前手表账号
     */
    @Override
    public WatchAccount getWatchAccount(Context context) {
        // Refreshes the cached account from the database and pushes it to the view on every call.
        currentWatchAccount = dbLocationModel.getCurrentWatchAccount(context);
        mainView.setCurrentWatchAccount(currentWatchAccount);
        return currentWatchAccount;
    }
    /**
     * 处理彻底销毁方法
     */
    @Override
    public void onDestroy() {
        // Nulling context is what makes onHttpError and onHttpSuccess ignore replies that arrive
        // after destruction. Removing the debounce key keeps a pending indoor change from firing.
        // applicationContext and mapManager are left in place.
        if (animationController != null) {
            animationController.clear();
            animationController = null;
        }
        if (locationHelper != null) {
            locationHelper.onDestroy();
            locationHelper = null;
        }
        if(locateSubscription!=null){
            locateSubscription.unsubscribe();
        }
        RxDebounceUtil.getInstance().remove(INDOOR_CHANGE_TAG);
        context = null;
    }

    @Override
    public void getLastPositionFromServer(String currentUid, Integer type) {
        // The result is only logged; on failure the server code is kept for getFailureLastPosCode.
        // onHttpError calls this with a null type.
        LogUtil.w("type = " + type);
        String currentWatchId = mainView.getCurrentWatchId();
        locationService.requestLastLocationAsync(currentWatchId, type).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>(){
                    @Override
                    public void onNext(Object dbLocation) {
                        LogUtil.i(TAG, "从服务器获取最后一次定位点数据成功,data -->>" + dbLocation);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.w(TAG, "从服务器获取最后一次定位点数据失败,错误码 -->>" + codeWapper.code, e);
                        failureLastPosCode = codeWapper.code;
                    }
                });
    }

    @Override
    public void getLastStateFromServer() {
        String currentWatchId = mainView.getCurrentWatchId();
        // This presenter is passed as the listener, so the answer comes back through
        // onSuccessLastState or onFailureLastState.
        dbLocationModel.getLastStateFromServer(locationService,currentWatchId,this);
    }

    @Override
    public LocationHelper getLocationHelper() {
        return locationHelper;
    }

    /**
     * 查询本地数据库当前定位点的信息
     *
     * @param currentUid
     * @return
     */
    @Override
    public DBLocation queryDBLocation(String currentUid) {
        return dbLocationModel.queryDBLocation(currentUid);
    }
    /**
     * 查询数据库当前表信息
     */
    @Override
    public DBLocation updateLocalLocation() {
        // Reads the current watch's stored location, makes it currentLocation and shows it, even
        // when it is null.
        DBLocation currentLocalLocation = dbLocationModel.getLocalLocationByService(locationService);
        currentLocation = currentLocalLocation;
        mainView.setLocalLocationData(currentLocalLocation);
        return currentLocalLocation;
    }

    /**
     * 获取当前表运动状态
     *
     * @return
     */
    @Override
    public DBLocationState getLocalLastState(String currentWatchId) {
        return locationService.getLocalLastState(currentWatchId);
    }

    /**
     * 获取当前表的运动状态
     *
     * @return
     */
    @Override
    public DBLocationState getLocalLastState() {
        LogUtil.i(TAG, "从数据库中的获取运动状态数据...currentWatchAccount = " + currentWatchAccount);
        // There are three cases. A watch without motion state gets the cached value untouched,
        // possibly null. A watch whose state carries its own position also gets the cached value,
        // with no database read. Only when state and position are separate, and the account has a
        // non-empty watch id, is the state reloaded and pushed to the view.
        if (!LocationMapModeController.isWatchHaveMotionState(applicationContext)) {
            return motionLocationState;
        }

        /**运动状态不带位置信息时，从数据库读取**/
        if (!LocationMapModeController.isMotionStateWithPosition(applicationContext)) {
            if (currentWatchAccount != null) {
                String currentWatchId = currentWatchAccount.getWatchId();
                if (!TextUtils.isEmpty(currentWatchId)) {
                    motionLocationState = dbLocationModel.getLocalLastStateByService(locationService, currentWatchId);
                    mainView.setMotionStateDataFromDB(motionLocationState);
                }
            }
        }
        return motionLocationState;
    }

    /**
     * 远程拉取上学守护的数据
     */
    @Override
    public void initSchoolGuardSetData() {
        SchoolGuardApi.getAllSgSetAsync(context, mainView.getCurrentWatchId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SchoolGuardSet>>() {
                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        LogUtil.w(TAG, "定位界面拉取上学守护数据异常！错误码-->>" + codeWapper.code);
                    }

                    @Override
                    public void onNext(List<SchoolGuardSet> sgSets) {
                        mainView.onSuccessSchoolGuardSetData(sgSets);

                    }
                });
    }

    /**
     * 获取预加载时读取的dp数据
     *
     * @return int
     */
    @Override
    public int getDpData() {
        return dpData;
    }
    /**
     * 添加自己标注点的位置圈圈
     */
    @Override
    public BaseMapCircle addMarkerCircle(double latitude, double longitude, double accuracy) {
        // The drawn radius is a third of the given accuracy, so accuracy 150 gives a circle of
        // radius 50 around the point.
        BaseMapLatLng center = new BaseMapLatLng(latitude, longitude);
        Stroke stroke = new Stroke(Color.argb(0x34, 0x88, 0xC7, 0xFF), 2);
        BaseMapCircle circle = mapManager.getOverlayClient()
                .addCircle(new BaseMapCircleOptions()
                        .setCenter(center)
                        .setRadius(accuracy / 3d)
                        .setStroke(stroke)
                        .setFillColor(Color.argb(0x1a, 0x0F, 0x89, 0xF5)));
        return circle;
    }

    /**
     * 主手表Marker上显示运动状态（走路，骑车等）初始化.
     */
    @Override
    public void showMarkerMotionStateOnCreate() {
        // Setting locate state -4 before the animation matters: dealDBLocationStateDao redraws the
        // marker motion only in states -8, -4 and -7, so later state updates refresh this marker.
        // Needs absLocationFunction from loadMap.
        if (LocationMapModeController.isWatchHaveMotionState(applicationContext)) {
            int motionState = getCurrentDBLocationState();

            mainView.setCurrentLocateState(-4);

            LogUtil.w("====>>showMarkerMotionStateOnCreate motionState = " + motionState);
            absLocationFunction.showMotionStateAnimation(currentLocation, motionState);
        } else {
            absLocationFunction.hideMainTextMarker();
        }
    }

    /**
     *   获取当前表运动状态
     * @return
     */
    @Override
    public int getCurrentDBLocationState() {
        // Picks the motion state by precedence. Module switch 35 equal to 1 gives 0, and so does a
        // watch without motion state. A state that carries its own position uses currentLocation's
        // value, or 9 when there is no location. Otherwise the stored state is used when
        // isSameTimeAsState matches, 0 is used for an indoor fixed scene, and anything left gets
        // 9. Example: state separate from position, times differ and no indoor fixed scene, so the
        // result is 9.
        Integer motionState = null;

        if (mainView != null && mainView.getModuleSwitch(35) == 1) {
            motionState = 0;
            LogUtil.w("====>>motionState_0 = " + motionState);
            return motionState;
        }

        if (!LocationMapModeController.isWatchHaveMotionState(applicationContext)) {
            motionState = 0;
            LogUtil.w("====>>motionState_1 = " + motionState);
        } else if (LocationMapModeController.isMotionStateWithPosition(context)) {
            /**currentLocation为空时直接设置为通用运动状态**/
            if (currentLocation == null) {
                motionState = Integer.valueOf(9);
                LogUtil.w("====>>motionState_2 = " + motionState);
            } else {
                motionState = currentLocation.getMotionState();
                LogUtil.w("====>>motionState_3 = " + motionState);
            }
        } else if (LocationFunctionHelper.isSameTimeAsState(currentLocation, motionLocationState)) {
            int state = motionLocationState.getState();
            motionState = state;
            LogUtil.w("====>>motionState_4 = " + motionState);
        } else if(LocationDBDataController.isIndoorFixedScene(currentLocation)){
            motionState = 0;
            LogUtil.w("====>>motionState_5 = " + motionState);
        }

        if (motionState == null) {
            motionState = Integer.valueOf(9);
            LogUtil.w("====>>motionState_6 = " + motionState);
        }

        return motionState;
    }

    /**
     * 将摄像机移动到指定位置
     * move 是否在百度室内模式下使用室内缩放级别
     * zoom 缩放级别
     */
    @Override
    public void moveCameraToPosition(Integer zoom, BaseMapLatLng baseMapLatLng, boolean move) {
        // A null target is ignored. The indoor zoom level is used only when move is true and
        // isIndoorVisible holds for the current location. MapUtil.getZoomLevel combines that flag
        // with zoom, and the camera animates over 200 ms.
        if (baseMapLatLng == null) {
            LogUtil.d(TAG, "moveCameraToPosition: map LatLng is null");
            return;
        }
        BaseMapCamera.Builder baseMapCameraBuilder = new BaseMapCamera.Builder().setTarget(baseMapLatLng);
        if (baseMapCameraBuilder == null) {
            return;
        }
        boolean isSmallZoom = move && LocationFunctionHelper.isIndoorVisible(applicationContext, currentLocation);
        float zoomLevel = MapUtil.getZoomLevel(isSmallZoom, zoom);
        LogUtil.i(TAG, "移动Camera到主手表当前的位置..." + baseMapLatLng);
        BaseMapCamera basemapCamera = baseMapCameraBuilder.setZoom(zoomLevel).build();
        mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.newCameraUpdate(basemapCamera), 200);
    }

    /**
     * 本地定位关联的动画控件
     */
    @Override
    public ABSLocationFunction getABSLocationFunction() {
        // Selection rule: any map for which isBaiduMap is false gets the outdoor function. With
        // isBaiduMap true, the indoor function is used only when isIndoorVisible holds for
        // currentLocation. Each call clears the other controller's markers and hands the result to
        // the view, so it runs again after map-status and indoor-mode changes.
        if (!mapManager.isBaiduMap()) {
            absLocationFunction = getOutDoorFunction();
        } else if (!LocationFunctionHelper.isIndoorVisible(applicationContext, currentLocation)) {
            //百度室外模式
            LogUtil.d(TAG, "百度地图模式： 室外地图");
            absLocationFunction = getOutDoorFunction();
        } else {
            //百度室内模式
            LogUtil.d(TAG, "百度地图模式： 室内地图");
            absLocationFunction = getInDoorFunction();
        }
        if (mainView != null) {
            mainView.setABSLocationFunction(absLocationFunction);
        }
        return absLocationFunction;
    }

    //    --------------------- 发送定位指令  --------start
    @Override
    public void sendLocateStateRequest(int type) {

        /** 来自校准的定位动作不发送定位指令**/
        if (isLocateFromRectification()) {
            return;
        }

        // Rectification-sourced locates, a missing account, and unsupported or too-frequent
        // automatic sends all return here without effect, before any command id is made.
        if (currentWatchAccount == null) {
            return;
        }
        if (type == TYPE_AUTO && !FunSupportUtil.isSupportAutoSendLocationCmd(currentWatchAccount)) {
            LogUtil.d(TAG, "sendLocateStateRequest: google map needn't auto send location request");
            return;
        }
        if (type == TYPE_AUTO) {
            // One-minute throttle for automatic sends only. Example: the last automatic send was
            // at time T. Another at T+45 s gives 45000 < 60000 and is dropped, while one at T+61 s
            // proceeds and becomes the new T. Manual and retry sends neither check nor update the
            // stamp.
            if ((SystemDateUtil.getCurrentDate().getTime() - lastSendLocateTime) < 60 * 1000L) {
                LogUtil.w(TAG, " don't need send request");
                return;
            }
            lastSendLocateTime = SystemDateUtil.getCurrentDate().getTime();
        }
        String watchId = currentWatchAccount.getBindNumber();
        // A fresh id is made and its start time recorded before the network-state checks. Attempts
        // stopped below therefore still have an id, which dealCurrentWatchNotOnLine receives.
        locateCmdId = LocationBehaviorController.generateLocationUuid(0, watchId);
        LogUtil.i(TAG, "发送定位指令，触发位置 -->>" + (type == TYPE_MANUAL ? "点击定位按钮" : "OnCreate方法中") + ",currentUid:" + locateCmdId);
        LocationBehaviorController.recordRequestTime(locateCmdId);

        /** 以下顺序不要轻易变动 **/
        if (absLocationFunction.selectedPosition == 1) {
            // State 1 ends every attempt here; only a manual one shows the toast.
            LogUtil.w(TAG, "注意，App网络出现问题，本次定位失败！不再发定位指令！");
            if (type == TYPE_MANUAL) {
                String message = applicationContext.getString(R.string.phone_not_online);
                mainView.toastMessage(message);
            }
            return;
        } else if (absLocationFunction.selectedPosition == 2) {
            // State 2: non-manual requests stop. A manual one stops with a toast unless
            // isSupportLocationWeak holds; in that case message 16 is posted after 5 s and the
            // flow goes on to the send logic below.
            LogUtil.w(TAG, "注意，手表处于低电状态，本次定位失败！不再发定位指令！");
            if (type != TYPE_MANUAL) {
                return;
            }
            if (!FunSupportUtil.isSupportLocationWeak(currentWatchAccount)) {
                mainView.toastMessage(applicationContext.getResources().getString(R.string.toast_watch_net_close_please_try_again));
                return;
            }
            locationHandler.sendEmptyMessageDelayed(16, 5000L);
        } else if (absLocationFunction.selectedPosition == 3) {
            // State 3 refreshes every watch position first, whatever happens next. Without
            // weak-location support the view handles the offline case and the attempt ends.
            // Otherwise message 16 is posted after 5 s and sending continues.
            LogUtil.w(TAG, "注意，手表当前手表未联网，本次定位失败！");
            requestAllPositions();
            if (!FunSupportUtil.isSupportLocationWeak(currentWatchAccount)) {
                mainView.dealCurrentWatchNotOnLine(locateCmdId, type);
                return;
            }
            locationHandler.sendEmptyMessageDelayed(16, 5000L);
        }
        /** 以上顺序不要轻易变动 **/

        boolean sendLocationRequest = LocationFunctionHelper.isInvalidOrOutdated(applicationContext, currentLocation);

        // isInvalidOrOutdated alone decides between sending a fresh command and reusing the stored
        // point. Automatic requests also restart the title bar and both timing fields, whichever
        // way that goes.
        if (sendLocationRequest) {
            LogUtil.i(TAG, "本地定位点数据已过时，即将发送定位指令...");
        } else {

            LogUtil.i(TAG, "本地定位点数据仍有效，不再发送定位指令，直接显示上一次定位点信息...");
        }
        if (type == TYPE_AUTO) {
            mainView.showTitleBar();//开启标题栏的更新
            LocationBehaviorController.locationRequestStartTime = SystemDateUtil.getCurrentDate().getTime();
            LocationBehaviorController.lastPushStartTime = SystemDateUtil.getCurrentDate().getTime();
        }
        if (sendLocationRequest) {
            // A new command is sent and four view messages are queued under the command id, at 10,
            // 20, 40 and 120 s. When the stored point is still valid, only handler message 2 is
            // posted after 1.5 s and no command goes out.
            mainView.showNoLocationLayout();
            sendLocationCMD(locateCmdId);
            mainView.sendMessageDelay(17, 10000, locateCmdId);
            mainView.sendMessageDelay(18, 20000, locateCmdId);
            mainView.sendMessageDelay(1, 40000, locateCmdId);
            mainView.sendMessageDelay(15, 120000, locateCmdId);

        } else {
            locationHandler.sendEmptyMessageDelayed(2, 1500L);
        }

    }

    /**
     * 发送定位指令
     */
    @Override
    public void sendLocationCMD(String currentUid) {
        // The start time is stamped before the request. This presenter is passed as the listener,
        // whose onHttpSuccess and onHttpError take the same uid and start time.
        long startRequestTime = LocationTimeController.getCurrentTimeMillis();
        String currentWatchId = mainView.getCurrentWatchId();
        locateSubscription = dbLocationModel.sendLocateCMD(locationService, currentWatchId, currentUid, startRequestTime, this);

    }
    //    --------------------- 发送定位指令  --------end

    /**
     * 处理最新的当前表定位点数据
     */
    @Override
    public void dealDBLocationDao(DBLocation dbLocation) {
        // Accepts a new location only if it is non-null, belongs to the current watch and differs
        // from currentLocation. Accepted data becomes currentLocation, is shown, marks the locate
        // as successful and may open the WiFi survey.
        if (dbLocation == null) {
            return;
        }
        String currentWatchId = mainView.getCurrentWatchId();
        // When the view has no current watch id, this check is skipped and a location for any
        // watch is accepted.
        if(!TextUtils.isEmpty(currentWatchId) && !currentWatchId.equals(dbLocation.getWatchId())){
            LogUtil.d(TAG,"dealDBLocationDao: not current watchId change");
            return;
        }
        Computor.invokeEndTime("zokyLocationSpeed");
        if (LocationDBDataController.isSameLocation(currentLocation, dbLocation)) {
            LogUtil.i(TAG, "====>>当前表位置数据没有更新...");
            return;
        }
        LogUtil.i(TAG, "====>>当前表位置数据更新..." + "\n currentDBLocation: " + currentLocation + "\n Dst dbLocation: " + dbLocation);
        LocationBehaviorController.recordTimeField(locateCmdId, "showDataTime");
        // Analytics: state -12 counts a delayed success. Nothing is counted when neither the
        // create-time locate nor the click locate is running. Otherwise a normal success is
        // counted with the current function and motion state.
        if (mainView.getCurrentLocateState() == -12) {
            LocationBehaviorController.countLocationDelaySuccessBigData(context, locateCmdId, dbLocation);
        } else if (!mainView.isOnCreateLocating() && !mainView.isOnClickLocating()) {
            LogUtil.d(TAG, "getDBResult: 非定位状态，不进行定位埋点");
        } else {
            LocationBehaviorController.countSuccessResultBigData(context, locateCmdId, absLocationFunction, dbLocation, motionLocationState);
        }
        currentLocation = dbLocation;
        mainView.setLocalLocationData(dbLocation);
        mainView.locateSuccess();
        showWifiSurveyIfNeeded(dbLocation);
    }

    /**
     *   显示wifi调查问卷弹框
     */
    private void showWifiSurveyIfNeeded(DBLocation dbLocation) {
        // The survey opens only when the location carries survey JSON that parses, its mobile id
        // equals the current phone's, and no survey was shown in the last five minutes. Example: a
        // survey shown at elapsed 1,000,000 ms means one at 1,200,000 ms is skipped, because
        // 200,000 < 300,000.
        String isWifiQuestion = dbLocation.getIsWifiQuestion();

        LogUtil.d(TAG, "显示wifi调查问卷弹框指令信息，iswifiQuestion: " + isWifiQuestion);

        if (isWifiQuestion == null) {
            LogUtil.d(TAG, "iswifiQuestion 为 null");
            return;
        }
        String mobileId = AccountInfoApi.getCurrentMobileId(context);
        WifiQuestionBean wifiQuestionBean = JSONUtil.fromJSON(isWifiQuestion, WifiQuestionBean.class);
        if (wifiQuestionBean == null) {
            LogUtil.w(TAG, "wifiQuestionBean 为 null");
            return;
        }
        if (!mobileId.equals(wifiQuestionBean.getMobileId())) {
            LogUtil.w(TAG, "mobileId: " + mobileId + " 问卷的mobileId: " + wifiQuestionBean.getMobileId());
            return;
        }
        if (SystemClock.elapsedRealtime() - lastWifiSurveyPopupTime < 5*60*1000L) {
            LogUtil.w(TAG, "5min钟内已经有弹出过，就不弹了。");
            return;
        }
        lastWifiSurveyPopupTime = SystemClock.elapsedRealtime();
        String questId = wifiQuestionBean.getQuestId();
        mainView.showWifiSurvey(questId);

    }

    /**
     * 接收到最新返回的DBState数据
     */
    @Override
    public void dealDBLocationStateDao() {
        // The state is read asynchronously by watch id, and null or unchanged results are ignored.
        // A new state replaces motionLocationState and cancels pending handler messages 4 and 5.
        // It redraws the marker motion only when the locate state is -8, -4 or -7.
        String currentWatchId = mainView.getCurrentWatchId();
        locationService.getLocalLocationStateAsync(currentWatchId, new LocationFunListener.DBStateResultListener() {
            @Override
            public void getDBResult(DBLocationState dbState) {
                if (dbState == null) {
                    return;
                }
                if (LocationDBDataController.isSameLocationState(motionLocationState, dbState)) {
                    LogUtil.i(TAG, "====>>并非当前表运动状态数据更新...");
                    return;
                }
                LogUtil.i(TAG, "====>>当前表运动状态数据更新...");
                motionLocationState = dbState;
                mainView.setMotionStateDataFromDB(dbState);
                locationHandler.removeMessage(4);
                locationHandler.removeMessage(5);
                int locationState = mainView.getCurrentLocateState();
                LogUtil.i(TAG, "====>>当前LocationState -->>" + locationState);
                if (locationState == -8
                        || locationState == -4
                        || locationState == -7
                        ) {
                    mainView.showMarkerMotionState();
                }
            }
        });
    }

    /**
     * 网络在线状态变化的处理.
     */
    @Override
    public void onlineStatusChanged(boolean recommendShown,boolean homeShown,boolean watchHaveNetState) {
        // The flags are checked in order. watchHaveNetState true gives 2 whatever the other flags
        // are; otherwise recommendShown false gives 1; otherwise homeShown false gives 3; with
        // both shown the result is 0. Example: (true, false, false) yields 3. Without a function
        // from loadMap, nothing is stored.
        int selectedPosition;
        if (watchHaveNetState) {
            selectedPosition = 2;
        } else if (!recommendShown) {
            selectedPosition = 1;
        } else if (!homeShown) {
            selectedPosition = 3;
        } else {
            selectedPosition = 0;
        }
        if(absLocationFunction == null){
            LogUtil.w(TAG,"absLocationFunction is null");
        }else{
            absLocationFunction.isRecommendShown = recommendShown;
            absLocationFunction.isHomeShown = homeShown;
            absLocationFunction.selectedPosition = selectedPosition;
            dealChangeIfLocating(selectedPosition);
        }
    }

    /**
     * 正在定位中网络状态变化时，按状态处理定位失败
     */
    private void dealChangeIfLocating(int netState) {
        // Only acts while a locate is running, and not for isIDISeriesWatch accounts. States 1, 2
        // and 3 fail the current command with arguments (0, 1), (1, 2) and (1, 3); state 0 is just
        // logged.
        if (mainView.isOnCreateLocating() || mainView.isOnClickLocating()) {
            if(FunSupportUtil.isIDISeriesWatch(currentWatchAccount)){
                LogUtil.d(TAG,"dealChangeIfLocating: 印尼弱网不进行网络状态变更监听");
                return;
            }
            LogUtil.d(TAG, "occur some change from net while locating， current netState："+netState);
            switch (netState) {
                case 1:
                    mainView.dealLocationFailed(locateCmdId, 0, 1);
                    break;
                case 2:
                    mainView.dealLocationFailed(locateCmdId, 1, 2);
                    break;
                case 3:
                    mainView.dealLocationFailed(locateCmdId, 1, 3);
                    break;
                default:
                    LogUtil.d(TAG,"not error state:"+netState);
                    break;
            }
        }
    }

    /**
     * Marker点击事件的处理
     *
     * @return
     */
    @Override
    public boolean onMarkerClick(BaseMapMarker baseMapMarker) {
        // Returns false only for a null marker or a marker without a bundle. Every other marker is
        // first reported to the view and then returns true.
        if (baseMapMarker == null) {
            return false;
        }
        Bundle bundle = baseMapMarker.getExtraInfo();
        if (bundle == null) {
            return false;
        }

        mainView.onMarkerClick(baseMapMarker);

        // Bundle.getInt gives 0 when the key is missing; 0 matches no branch below and ends in the
        // final log.
        int watchObjectId = bundle.getInt("marker_bundle_data");
        String watchId = (String) bundle.get("watchId");

        // Ids 9 and 12 and the range 1 to 6 share one behaviour: open the motion-state page for
        // that id, count the tap and bring the main marker to the top.
        if (watchObjectId == 9
                || watchObjectId == 12) {
            if(absLocationFunction!=null){
                absLocationFunction.openMotionStateActivity(watchObjectId);
            }else{
                LogUtil.w(TAG,"absLocationFunction is null");
            }
            //埋点
            LocationBehaviorController.countClickBigDataNoId(context, "location_tap_motion");
            mainView.setMainMarkerToTop();
            return true;
        }

        if(watchObjectId >= 1 && watchObjectId <= 6){
            if(absLocationFunction!=null){
                absLocationFunction.openMotionStateActivity(watchObjectId);
            }else{
                LogUtil.w(TAG,"absLocationFunction is null");
            }
            //埋点
            LocationBehaviorController.countClickBigDataNoId(context, "location_tap_motion");
            mainView.setMainMarkerToTop();
            return true;
        }
        // Id 15 opens the failed-location page and records whether a locate is running.
        if (watchObjectId == 15) {
            if(absLocationFunction!=null){
                absLocationFunction.openFailLocationPage(context);
            }else{
                LogUtil.w(TAG,"absLocationFunction is null");
            }
            mainView.setMainMarkerToTop();
            //埋点
            LocationBehaviorController.countLocationStatusBigData(context, LocationBehaviorController.locationFailDetailEvent, mainView.isLocating());
            return true;
        }

        // Ids 100 and 101 both toggle and refresh the time text of the watch named in the bundle.
        if (watchObjectId == 100) {
            if(absLocationFunction!=null){
                absLocationFunction.toggleTimeTextShow(watchId);
                absLocationFunction.updateWatchTimeText(watchId);
            }else{
                LogUtil.w(TAG,"absLocationFunction is null");
            }
            return true;
        }
        if (watchObjectId == 101) {
            if(absLocationFunction!=null){
                absLocationFunction.toggleTimeTextShow(watchId);
                absLocationFunction.updateWatchTimeText(watchId);
            }else{
                LogUtil.w(TAG,"absLocationFunction is null");
            }
            return true;
        }
        if (watchObjectId == 102){
            mainView.setMainMarkerToTop();
            return true;
        }
        // Id 103 opens address editing with the bundle's recommended address, then clears the tag.
        // Because currentLocation itself is passed, its in-memory recAddr is emptied as well as
        // the stored row.
        if (watchObjectId == 103) {
            String recAddr = bundle.getString("recommend_address_data");
            if (absLocationFunction != null) {
                //recommend address：推荐保存常用地址标注点的统计.
                LocationBehaviorController.countClickBigDataNoId(context, "location_UsualAddress_ClickRecommend");
                absLocationFunction.openCommonAddressEdit(recAddr,currentLocation,
                        1,
                        3, false, false);
                //隐藏推荐tag
                vanishRecommendAddressTag(currentLocation);
            } else {
                LogUtil.w(TAG, "absLocationFunction is null");
            }
            return true;
        }
        // Id 99 toggles the location state, then refreshes the bubble, address and marker motion.
        // Any other id reaches the else branch and still returns true.
        if (watchObjectId == 99) {
            if(absLocationFunction!=null){
                absLocationFunction.toggleLocationState();
            }else{
                LogUtil.w(TAG,"absLocationFunction is null");
            }
            mainView.hideTrackBubble();
            mainView.showLocationAddress(currentLocation);
            mainView.initMarkerMotionState();
            return true;
        }else{
            LogUtil.d(TAG,"onMarkerClick: nothing to do");
            return true;
        }
    }


    @Override
    public void onMapStatusChangeStart(BaseMapCamera baseMapCamera) {

    }

    /**
     * 地图状态发生变化
     *
     * @param mapStatus
     */
    @Override
    public void onMapStatusChange(BaseMapCamera mapStatus) {

        // Ignored until loadMap has created mapManager.
        if (mapManager == null) {
            return;
        }
        mainView.initMapState();

    }

    /**
     * 地图状态变化结束
     *
     * @param mapStatus
     */
    @Override
    public void onMapStatusChangeFinish(BaseMapCamera mapStatus) {
        // Every finished camera move re-runs getABSLocationFunction and refreshes the map state
        // and zoom buttons. Out-of-boundary heads are refreshed only when no locate is running.
        if (mapStatus == null) {
            return;

        }

        getABSLocationFunction();
        mainView.initMapState();
        mainView.initMapZoomLevelBtn();

        /**正在定位中,则跳出本次流程**/
        if (mainView.isOnCreateLocating() || mainView.isOnClickLocating()) {
            return;
        }

        LogUtil.i(TAG, "当前地图比例尺 -->>" + LocationMapStateRecorder.SCALE_PER_PIXEL);
        LogUtil.i(TAG, "当前地图ZoomLevel -->>" + LocationMapStateRecorder.MAP_ZOOM_LEVEL);
        mainView.showAllOutOfBoundaryHead();
    }

    @Override
    public void onMapLoaded(boolean isMapLoaded) {
        // Once the map is ready, the camera goes to the watch's stored location, or to the phone
        // when there is none.
        this.isMapLoaded = isMapLoaded;
        mainView.onMapLoaded();
        mainView.showAllLocationInfo();
        if(currentLocation!=null){
            mainView.moveCameraToPosition(currentLocation);
        }else{
            mainView.moveToPhonePosition();
        }
    }

    @Override
    public void onMapIndoorMapMode(boolean isInnerMapState, BaseIndoorMapInfo baseIndoorMapInfo) {
        // The flag and indoor info travel as one Pair through RxDebounceUtil under
        // INDOOR_CHANGE_TAG, with a 1000 ms window. The Subscriber applies any Pair it receives,
        // and errors are swallowed.
        Pair<Boolean, BaseIndoorMapInfo> param = new Pair<>(isInnerMapState, baseIndoorMapInfo);
        LogUtil.d(TAG, "onMapIndoorMapMode: onMapIndoorMapMode :" + isInnerMapState);
        RxDebounceUtil.getInstance().debounce(INDOOR_CHANGE_TAG, 1000L, TimeUnit.MILLISECONDS, new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                if (o instanceof Pair) {
                    Pair result = (Pair) o;
                    LogUtil.d(TAG, "onMapIndoorMapMode: dealMapIndoorStateChange :" + result);
                    // The first element is the isInnerMapState flag. A true flag with no indoor
                    // info is downgraded to outdoor, so indoor mode is never entered without an
                    // indoor id.
                    Boolean isStateChanged = (Boolean) result.first;
                    BaseIndoorMapInfo indoorMapInfo = (BaseIndoorMapInfo) result.second;
                    // 室内信息为空时按室外处理
                    if (indoorMapInfo == null && isStateChanged) {
                        LogUtil.d(TAG, "onNext: regard as outdoor because indoorInfo is null");
                        isStateChanged = false;
                    }
                    dealMapIndoorStateChange(isStateChanged, indoorMapInfo);
                }
            }
        }).start(INDOOR_CHANGE_TAG, param);
    }

    /**
     * Example: outdoor (isIndoorMode false), then info for a building with flag true. Mode turns
     * true, isInDoor turns true, the recorder gets the indoor id and floor, door type becomes 1,
     * and the function is re-chosen. Later, flag false with null info: mode was true, so the check
     * passes, mode turns false, the recorder is cleared and door type becomes 0. The recorder
     * fields are static, so these values outlive this presenter.
     */
    private void dealMapIndoorStateChange(boolean isInnerMapState, BaseIndoorMapInfo baseIndoorMapInfo) {
        // Nothing happens unless indoor mode is already on or indoor info arrived. When there is
        // no change, isIndoorMode is left as it is.
        if (isIndoorMode || baseIndoorMapInfo != null) { // 是室内地图模式or返回的结果不为空...
            if (isIndoorMode == isInnerMapState) {
                LogUtil.d(TAG, "dealMapIndoorStateChange: there is no change");
                return;
            }
            LogUtil.d(TAG, "onMapIndoorMapMode: " + isInnerMapState);
            isIndoorMode = isInnerMapState;
            // 清空数据，准备室内地图模式的转换
            if (baseIndoorMapInfo == null) {
                isInDoor = false;
                LocationMapStateRecorder.CURRENT_IN_DOOR_ID = null;
                LocationMapStateRecorder.CURRENT_FLOOR_NUMBER = null;
            } else {
                isInDoor = true;
                LocationMapStateRecorder.CURRENT_IN_DOOR_ID = baseIndoorMapInfo.getIndoorId();
                LocationMapStateRecorder.CURRENT_FLOOR_NUMBER = baseIndoorMapInfo.getCurFloor();
            }

            if (isInnerMapState) {
                LocationMapStateRecorder.CURRENT_MAP_DOOR_TYPE = 1;
                LogUtil.i(TAG, "进入室内地图模式,baseIndoorMapInfo -->> " + baseIndoorMapInfo);
            } else {
                LocationMapStateRecorder.CURRENT_MAP_DOOR_TYPE = 0;
                LogUtil.i(TAG, "退出室内地图模式,baseIndoorMapInfo -->> " + baseIndoorMapInfo);
            }
            getABSLocationFunction();
            mainView.onMapIndoorMapMode(isInDoor, isInnerMapState);
        }
    }

    /**
     * 寻找孩子
     *
     * @param fromLatLng 起点位置
     */
    @Override
    public void findChild(BaseMapLatLng fromLatLng,String message) {
        // The find-child helper is built once, with the first message, and reused, so later
        // message values do not reach it. Without a watch location, a dialog stops the flow. With
        // no start point, the phone's last known location is used; failing that, a null start is
        // passed only when isGoogleMap holds, and otherwise phone location is started and a dialog
        // shown.
        LogUtil.d(TAG, "findChild: " + fromLatLng + "\n currentDblocation:" + currentLocation);
        if (findChildFunction == null){
            findChildFunction = new LocationFindChildFunction(context,mapManager,message);
        }
        /**当前表还没有定位点时提示**/
        if (currentLocation == null) {
            dialogController.showConfirmDialog(R.string.sweet_tip, R.string.location_no_watch_position_tip, R.string.confirm);
            return;
        }
        /**没有起点时，使用手机最后一次已知位置**/
        if (fromLatLng == null) {
            BaseMapLocationResult baseMapLocationResult = mapManager.getLocationClient().getLastKnownLocation();
            if (baseMapLocationResult != null) {
                LogUtil.d(TAG, "findChild: show find child success dialog :" + baseMapLocationResult);
                fromLatLng = new BaseMapLatLng(baseMapLocationResult.getLatitude(), baseMapLocationResult.getLongitude());
                findChildFunction.navigateTo(context, currentLocation, fromLatLng);
            } else if (mapManager.isGoogleMap()) {
                findChildFunction.navigateTo(context, currentLocation, null);
            } else {
                LogUtil.d(TAG, "findChild: show find child failed dialog");
                mainView.startLocation();
                dialogController.showConfirmDialog(R.string.sweet_tip, R.string.location_no_phone_position_tip, R.string.confirm);
            }
        }else{
            findChildFunction.navigateTo(context, currentLocation, fromLatLng);
        }
    }

    /**
     * 点击定位，更新位置
     *
     * @param dbLocation
     */
    @Override
    public void clickUpdatePosition(DBLocation dbLocation) {
        // Reads absLocationFunction.selectedPosition, so loadMap must have run. Setting locateFrom
        // turns off the rectification flag, which lets the manual request below be sent.
        LogUtil.d(TAG, "clickUpdatePosition:  " + absLocationFunction.selectedPosition);
        locateFrom = "universe_space";
        /**将镜头移动到对应的头像位置**/
        mainView.moveCameraToPosition(dbLocation);
        // If the create-time locate is still running, no second request is sent and only the push
        // start time is reset. Otherwise pending locate messages are removed and a manual request
        // (type 1) goes out.
        if (!mainView.isOnCreateLocating()) {
            locationHandler.removeLocateMessages();
            LocationBehaviorController.locationRequestStartTime = SystemDateUtil.getCurrentDate().getTime() ;
            sendLocateStateRequest(1);
        } else {
            LocationBehaviorController.lastPushStartTime = SystemDateUtil.getCurrentDate().getTime() ;
            LogUtil.d(TAG, "clickUpdatePosition: reset location time");
        }
        mainView.clearBoundary();

        /** 正常联网状态下需进行动画仿真处理**/
        if (absLocationFunction.selectedPosition != 0) {
            // The animation runs in state 0, or in states 2 and 3 when isSupportLocationWeak
            // holds. Example: state 1, or state 3 without weak support, returns here after the
            // request has already been handled above.
            if(absLocationFunction.selectedPosition == 3 ||
                    absLocationFunction.selectedPosition == 2) {
                if(!FunSupportUtil.isSupportLocationWeak(currentWatchAccount)){
                    return;
                }
                LogUtil.d(TAG,"clickUpdatePosition: watch dis online continue locate process");
            }else{
                return;
            }
        }

        // Enters locating state -5 and hides every watch marker. The ripple plays with a freshly
        // built controller only when a location was given; the progress marker is shown either
        // way.
        mainView.setCurrentLocateState(-5);
        mainView.widgetEnterLocatingState();
        absLocationFunction.hideAllWatchMarkers();
        if ( dbLocation!= null) {
            mainView.initMapState();
            resetAnimationController();//重置动画控制器
            absLocationFunction.playLocationAnimation(animationController,dbLocation);
            mainView.setMainMarkerToTop();
        }
        mainView.markerShowLocationProgress();
    }

    /**
     * 取消动画
     */
    @Override
    public void cancelRiddleAnimation() {
        // Builds a fresh controller and immediately stops it, so the old animation is cleared and
        // the field holds a stopped controller, or null after onDestroy.
        resetAnimationController();
        if (animationController != null) {
            animationController.stopAnimation();
        }
    }

    /**
     * 定位指令发送失败
     *
     * @param startRequestTime 开始请求的时间记录
     */
    @Override
    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper, String currentUid, long startRequestTime) {
        // After onDestroy the reply is dropped. Otherwise the failure is recorded and the last
        // known position is fetched from the server with a null type.
        if (context == null) {
            LogUtil.e("onHttpError map have been destroy",exception);
            return;
        }
        onSendCmdFailed(codeWapper, currentUid,startRequestTime);
        getLastPositionFromServer(currentUid, null);
    }

    /**
     * 定位指令发送成功
     *
     * @param bean
     * @param currentUid
     * @param startRequestTime
     */
    @Override
    public void onHttpSuccess(Object bean, String currentUid, long startRequestTime) {
        // Same destroyed-check as onHttpError; success only records timing and analytics.
        if (context == null) {
            LogUtil.w("onHttpSuccess map have been destroy");
            return;
        }
        onSendCmdSuccess(currentUid,startRequestTime);
    }
    /**
     * 服务器定位最后一次请求的失败返回码
     */
    @Override
    public int getFailureLastPosCode() {
        return failureLastPosCode;
    }
    //===========================  网络请求接口返回===========================

    /**
     * 网络请求返回最后一次运动状态数据返回
     */
    @Override
    public void onSuccessLastState(Object dbState, String currentUid) {
        // The raw server state is forwarded to the current function, and dropped if loadMap has
        // not yet chosen one.
        if(absLocationFunction == null){
            return;
        }
        absLocationFunction.onServerData(dbState);
    }

    /**
     * 最后一次运动状态请求错误
     */
    @Override
    public void onFailureLastState(CodeWapper codeWapper, String currentUid) {
        // Keeps the server code for getFailureLastStateCode; a later success does not reset it.
        failureLastStateCode = codeWapper.code;
    }

    /**
     * 最后一次运动状态请求的失败返回码
     */
    @Override
    public int getFailureLastStateCode() {
        return failureLastStateCode;
    }


    @Override
    public void submitWifiSurvey(String quesId, int rating) {
        // String concatenation turns a null id into the text "null" instead of failing. No
        // observeOn is applied, so onNext runs on the thread the service emits on. A result that
        // is not an Integer raises an exception that is caught and logged.
        LogUtil.d(TAG, "提交wifi调查问卷，questionId: " + quesId + " satisfation:" + rating);
        String mobileId = "" + AccountInfoApi.getCurrentMobileId(context);
        String watchId = "" + AccountInfoApi.getCurrentWatchId(context);
        LogUtil.d(TAG, " mobileId: " + mobileId + " watchId: " + watchId);
        locationService.submitWifiSurvey(quesId, mobileId, watchId, rating).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                LogUtil.d(TAG, "" + o.toString());

                try {
                    int res = (Integer) o;
                    if (res == 1) {
                        LogUtil.i(TAG, "submit success");
                    } else {
                        LogUtil.w(TAG, "submit failed ");
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "submit result error ", e);
                }
            }
        });

    }

    /**
     * 是否从校准vip传递过来的定位动作
     */
    public boolean isLocateFromRectification() {
        // TextUtils.isEmpty covers null, so a locateFrom that was never set reads as false.
        return !TextUtils.isEmpty(locateFrom) && locateFrom.equals("location_from_rectification");
    }
    /**
     * 检查手表上学守护时间段是否开启
     * @return
     */
    @Override
    public boolean isSchoolGuardRunning() {
        // Uses the account's school-guard set of type 2. A missing context, account, set or period
        // gives false. The period JSON is mapped by SchoolGuardApi.getSchoolGuardTimePeriod to a
        // key, and only the morning or afternoon key gives true.
        if (context == null || currentWatchAccount == null) {
            return false;
        }

        final SchoolGuardSet timeSet = SchoolGuardApi.getSchoolGuardSet(context, currentWatchAccount.getWatchId(), 2);
        if(timeSet == null) {
            LogUtil.d("timeSet is null..");
            return false;
        }
        if(timeSet.getPeriod() == null) {
            LogUtil.d("timeSet.getPeriod is null..");
            return false;
        }
        SchoolPeriod period = JSONUtil.fromJSON(timeSet.getPeriod(), SchoolPeriod.class);
        String switchStatus = SchoolGuardApi.getSchoolGuardTimePeriod(context, period);

        if(TextUtils.isEmpty(switchStatus)){
            return false;
        }
        switch (switchStatus) {
            case WatchLocatePresenterImpl.MORNING_GUARD_TIME_KEY:
            case WatchLocatePresenterImpl.AFTERNOON_GUARD_TIME_KEY:
                return true;
            default:
                return false;
        }
    }

    /**
     * 检查手表挂失开关是否开启
     * @param currentWatchAccount
     * @return
     */
    @Override
    public boolean isLostOpen(WatchAccount currentWatchAccount) {
        // The parameter shadows the field. The null checks come before unboxing, so a missing
        // switch value returns false rather than failing.
        if (currentWatchAccount == null || currentWatchAccount.getWatchId() == null
                || currentWatchAccount.getLossSwitch() == null) {
            return false;
        }

        return currentWatchAccount.getLossSwitch() == 1;
    }

    /**
     * 本地位置点未有效绑定的情况的处理
     * @param localLocations
     */
    @Override
    public void checkInvalidLocation(List<DBLocation> localLocations) {

        // Deletes each stored location whose watch id matches none of the bound watches; nothing
        // is deleted when either list is empty. Example: with stored A and B and only A bound, B
        // is deleted. A location with an empty watch id matches nothing and is deleted by that
        // empty id.
        List<WatchAccount> allWatches = AccountInfoApi.getAllWatches(applicationContext);

        if (localLocations == null || localLocations.size() < 1
                || allWatches == null || allWatches.size() < 1) {
            return;
        }

        for (DBLocation location : localLocations) {
            boolean isLimit = true;

            for (WatchAccount watch : allWatches) {
                if (TextUtils.isEmpty(location.getWatchId())) {
                    continue;
                }

                if (location.getWatchId().equals(watch.getWatchId())) {
                    isLimit = false;
                    break;
                }
            }

            if (isLimit) {
                LogUtil.d(TAG, "delete the unBind data : " + location);
                locationService.deleteLocalLocation(location.getWatchId());
            }
        }
    }

    /**
     * 清除数据库中标识该位置点信息为推荐位置的标识
     *
     * @param updateDBLocation
     */
    @Override
    public void vanishRecommendAddressTag(DBLocation updateDBLocation) {
        // Changes the given object in place before saving it, so callers holding the same
        // reference see the empty address. Null input, or input whose address is already empty, is
        // left alone.
        if (updateDBLocation == null) {
            LogUtil.w(TAG, "vanishRecommendAddressTag failed : updateDBLocation is null");
            return;
        }
        if (TextUtils.isEmpty(updateDBLocation.getRecAddr())) {
            LogUtil.w(TAG, "vanishRecommendAddressTag failed : getRecAddr is null");
            return;
        }
        updateDBLocation.setRecAddr("");
        locationService.updateLocation(updateDBLocation);
    }

    @Override
    public void syncDailyGuardSwitch() {
        // Goes through LocationServiceImpl.getLocationService rather than the locationService
        // field; results and errors are only logged.
        LocationServiceImpl.getLocationService(context).syncDailyGuardSwitch()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<DailyGuardSwitch>>() {

                    @Override
                    public void onNext(List<DailyGuardSwitch> dailyGuardSwitches) {
                        LogUtil.d(TAG, "syncDailyGuardSwitch: dailyGuardSwitches:" + dailyGuardSwitches);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        LogUtil.d(TAG, "syncDailyGuardSwitch onHttpError: ", exception);
                    }
                });
    }

    /**
     * Maps the view's tag to the number passed to GlobalMapManager: "location_gg" to 3,
     * "location_gd" to 2, and "location_bd" or any other tag to 1.
     */
    public int getMapType() {

        int mapType;
        String mapTypeTag = mainView.getMapTypeTag();
        switch (mapTypeTag) {
            case "location_gg":
                mapType = 3;
                break;
            case "location_gd":
                mapType = 2;
                break;
            case "location_bd":
            default:
                mapType = 1;
                break;
        }
        return mapType;
    }

    @Override
    public void deleteUnbindData(Context context) {

    }

}
