/*
 * Lets the user correct the watch's last stored position by dragging a map under a fixed pin and
 * submitting the new map centre with its address. The stored local location supplies the starting
 * centre, the record's creation time and the first address text. Each time the camera stops, the
 * centre is reverse-geocoded and the pin hops. The geocode result fills the address and enables
 * the confirm button only when the centre differs from the stored point. Submitting sends the
 * geocoded coordinates, creation time and address, but only while the record is under five minutes
 * old.
 */
package com.brirevan.location.view.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.location.R;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.controller.LocationDBDataController;
import com.brirevan.location.view.controller.LocationViewController;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdate;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 位置校正界面
 */
public class LocationRectificationActivity extends BaseActivity implements View.OnClickListener,
        BaseOverlayInterface.OnMapLoadedListener, BaseOverlayInterface.OnMapStatusChangeListener,
        BaseSearchInterface.OnReGeocodeSearchListener {
    /**
     * Log tag; also used as the prefix of the lifecycle log lines below.
     */
    private static final String TAG = "LocationRectificationActivity";

    /**
     * 地图默认zoom
     */
    public static final float defaultZoomLevel = 19f;

    /**设置逆地信息查询范围*/
    private static final int searchRadius = 1000;

    /** whether the next map status change should record the current zoom level */
    private boolean initialCameraPending;

    /** map manager **/
    private GlobalMapManager mapManager;

    /** 网络状态显示 **/
    private NetStaView netStatusView;

    // 地图 begin
    private RelativeLayout mapContainer;
    /**
     * Draws the map and raises load and camera events; created in initMap and null until then,
     * which is why callers check it.
     */
    private BaseOverlayClient overlayClient;
    // 地图 end

    private TextView addressText;
    /**
     * Pin bitmap laid over the map centre. It is a plain view, not a map marker, so it stays put
     * while the map moves under it.
     */
    private ImageView headImage;

    private OnlineStaController onlineStaController;
    private TextView tipText;
    private RelativeLayout tipLayout;
    /**
     * Location record being corrected, read once in initData; the start centre, first address text
     * and age check all come from it.
     */
    private DBLocation dbLocation;

    /** 被校正的定位记录的创建时间 **/
    private Long createTime;

    private WatchAccount watchAccount;

    /**
     * Map centre sent by sendCorrection; set only in onMapStatusChangeFinish, just before a
     * reverse geocode is started for the same point.
     */
    private double reGeoLatitude;
    private double reGeoLongitude;

    /**
     * Zoom that moveToTarget returns to; starts at defaultZoomLevel and is refreshed from the map
     * when onMapStatusChange consumes initialCameraPending.
     */
    private float zoomLevel;

    /** save latLng which is update by move or zoom map ever */
    private BaseMapLatLng lastMapCenter;

    /**
     * Builds the head marker view that initLocationUi turns into the pin bitmap.
     */
    private LocationViewController viewController;

    /** 服务定位上传的经纬度 */
    private BaseMapLatLng targetLatLng;

    /** 异步更新view **/
    private Handler handler;

    /** 提交校正按钮 **/
    private TextView confirmButton;

    /** 目标地址 **/
    private String address;

    /**
     * Supplies the stored location and sends the correction request.
     */
    private LocationService locationService;

    /** 上一次放大缩小的等级 **/
    private float lastZoomLevel = 0f;

    /**
     * Runs on the main handler 50 ms after a geocode result, showing the address field. onDestroy
     * clears the handler so it cannot fire after the activity is gone.
     */
    private Runnable addressUpdater = new Runnable() {
        @Override
        public void run() {
            addressText.setText(address);
            addressText.setTextSize(15f);
        }
    };

    /**
     * Shows or hides the tip bar with network state. The pin position is recomputed in a posted
     * runnable, so it runs after the view has been measured.
     */
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            if (!appStatus.isNetNormal()){
                // 如果是网络故障，需要隐藏掉浮窗
                setTipVisible(false);
            }else {
                setTipVisible(true);
            }
            if (headImage == null){
                return;
            }
            headImage.post(new Runnable() {
                @Override
                public void run() {
                    setViewPosition(headImage,
                            mapContainer.getLeft() + (mapContainer.getWidth() / 2) - (headImage.getMeasuredWidth() / 2),
                            mapContainer.getTop() + (mapContainer.getHeight() / 2) - headImage.getMeasuredHeight());
                }
            });
        }

    };

    /**
     * GONE rather than INVISIBLE, so the tip bar leaves no space behind when hidden.
     */
    private void setTipVisible(boolean visible){
        tipLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Order matters: initLocationUi needs watchAccount and viewController from initData, and
     * initMap needs dbLocation and addressText.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_rectification);
        initView();
        initData();
        initLocationUi();
        initMap(savedInstanceState);
    }

    private void initView() {
        mapContainer = (RelativeLayout) findViewById(R.id.map_view_location_rectification);
        addressText = (TextView) findViewById(R.id.location_rectification_address);
        headImage = (ImageView) findViewById(R.id.img_location_rectification);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_location_rectification_top);
        tipText = (TextView) findViewById(R.id.tip_location_rectification_tv);
        confirmButton = (TextView) findViewById(R.id.location_rectification_btn);
        netStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        tipLayout = (RelativeLayout) findViewById(R.id.tip_location_rectification);

        findViewById(R.id.tv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.move_to_first_position_iv).setOnClickListener(this);
        findViewById(R.id.ll_rectification_zoom_in).setOnClickListener(this);
        findViewById(R.id.ll_rectification_zoom_out).setOnClickListener(this);
        findViewById(R.id.location_rectification_btn).setOnClickListener(this);
        titleBarView.setTitleBarViewTitle(getString(R.string.location_rectification_title));
    }

    /**
     * Fills the tip with the watch name and builds the pin bitmap. The pin is placed once
     * measured. Confirm starts disabled until a moved centre has a good address.
     */
    private void initLocationUi() {
        String tip = String.format(getString(R.string.location_rectification_recognition_tip), watchAccount.getName());
        tipText.setText(tip);
        Bitmap bitmap = captureViewBitmap(viewController.createBigMainHeadMarker(this, R.id.current_watch_id));
        headImage.setImageBitmap(bitmap);
        headImage.post(new Runnable() {
            @Override
            public void run() {
                // Left edge is centred on the container and the top sits one pin height above the
                // centre, so the pin's bottom marks the map centre. Example: container at top 100,
                // width 1080, height 1600, pin 120x150 gives x 480 and y 750, so the bottom is at
                // 900, which is 100 + 800.
                setViewPosition(headImage,
                        mapContainer.getLeft() + (mapContainer.getWidth() / 2) - (headImage.getMeasuredWidth() / 2),
                        mapContainer.getTop() + (mapContainer.getHeight() / 2) - headImage.getMeasuredHeight());
            }
        });
        setConfirmEnabled(false);
        setTipVisible(true);
        initOnlineStatus();
    }


    /**
     * The controller comes from getInstance and outlives this screen, so onDestroy removes both
     * registrations made here.
     */
    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStatusView);
        // 添加客户端状态
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    /**
     * Measures the view with no size limits, lays it out at its own size and returns its drawing
     * cache. This lets a view that is not attached to any window be turned into a bitmap.
     */
    private static Bitmap captureViewBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override protected void onResume() {
        LogUtil.d(TAG, "LocationRectificationActivity onResume");
        super.onResume();
        if(overlayClient != null ){
            overlayClient.onResume();
        }
        onlineStaController.showOnlineStatus();
    }

    @Override protected void releaseDialogs() {

    }

    @Override protected void onPause() {
        LogUtil.d(TAG, "LocationRectificationActivity onPause");
        super.onPause();
        if(overlayClient != null ){
            overlayClient.onPause();
        }
    }


    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "LocationRectificationActivity onDestroy");
        // Drops the pending addressUpdater so it cannot touch views after destroy.
        handler.removeCallbacksAndMessages(null);
        if (mapManager!=null){
            mapManager.destory();
        }
        super.onDestroy();
        onlineStaController.removeOnlineStatusDisplayer(netStatusView);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    HashMap<String, BaseMapLatLng> latLngCache;
    /**
     * Loads the stored location and current watch; the later init steps read both.
     */
    private void initData() {
        zoomLevel = defaultZoomLevel;
        lastMapCenter = new BaseMapLatLng(0,0);
        latLngCache = new HashMap<>();
        locationService = LocationServiceImpl.getLocationService(getApplicationContext());
        dbLocation = locationService.getLocalLocation();
        createTime = dbLocation.getCreateTime();

        handler = new Handler();
        viewController = new LocationViewController(this);
        watchAccount = AccountInfoApi.getCurrentWatch(this);
        initTargetLatLng();
    }

    /**
     * If either coordinate is missing, targetLatLng stays null. Then no centre marker is added and
     * isLocationChanged always returns false, so confirm stays disabled.
     */
    private void initTargetLatLng() {
        Double lat = dbLocation.obtainLatitude();
        Double lng = dbLocation.obtainLongitude();
        if (lat!=null&&lng!=null){
            targetLatLng = new BaseMapLatLng(lat, lng);
        }else {
            return;
        }
    }

    /**
     * Marks the original stored point on the map, centred on it by the 0.5/0.5 anchor; the
     * draggable pin is headImage, not this marker.
     */
    private void addCenterMarker() {
        if (overlayClient == null || targetLatLng == null) {
            return;
        }
        View itemView = LayoutInflater.from(this).inflate(R.layout.layout_correct_location_center, null);
        BaseMapMarkerOptions markerOptions = new BaseMapMarkerOptions()
                .setAnchor(0.5f, 0.5f)
                .setPosition(targetLatLng)
                .setIconView(itemView);
        overlayClient.addMarker(markerOptions);
    }

    /**
     * Arms initialCameraPending so the first camera change records the zoom. The stored address,
     * then the POI name, then a fallback text is shown.
     */
    private void initMap(Bundle savedInstanceState) {
        initialCameraPending = true;
        // This local hides the field of the same name, so only the text view gets the stored
        // address. The submitted address field is set in onReGeocodeSearched.
        String address;
        if (!TextUtils.isEmpty(dbLocation.getLocationAddressData())) {
            address = dbLocation.getLocationAddressData();
            addressText.setText(address);
        } else if (!TextUtils.isEmpty(dbLocation.getLocationPoiData())) {
            address = dbLocation.getLocationPoiData();
            addressText.setText(address);
        } else {
            addressText.setText(getString(R.string.locate_success_but_detail_address_failed));
        }

        mapManager = new GlobalMapManager(this);

        overlayClient = mapManager.getOverlayClient();
        overlayClient.setCustomMapStylePath(mapManager.getDefaultStylePath());
        overlayClient.setCreateBundle(savedInstanceState);
        // Map settings and the camera listener wait for onMapLoaded, which this registers.
        overlayClient.setOnMapLoadedListener(this);
        overlayClient.init(this, mapContainer);

        mapManager.getSearchClient().setOnReGeocodeSearchListener(this);
    }

    @Override public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_titleBarView_left) {
            finish();
        } else if (i == R.id.move_to_first_position_iv) {
            moveToTarget();
        } else if (i == R.id.ll_rectification_zoom_in) {
            if (overlayClient != null) {
                // Animated zoom steps of 200 ms; when they end, onMapStatusChangeFinish runs
                // checkZoomLimits and a new geocode.
                overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomIn(), 200);
            }
        } else if (i == R.id.ll_rectification_zoom_out) {
            if (overlayClient != null) {
                overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomOut(), 200);
            }
        } else if (i == R.id.location_rectification_btn) {
            // Calls within 500 ms of the previous one are dropped, so one tap sends a single
            // request.
            if (LocationFunctionHelper.isFastDoubleClick(500)) {
                LogUtil.d(TAG, "onClick: invalid double Click");
            } else {
                onConfirmClick();
            }
        } else {
            LogUtil.d(TAG, "onClick: not catch id");
        }
    }

    /**
     * Records a usage stat (0 when recent, 1 when stale), then either submits or shows the
     * time-out dialog, which leaves the screen open.
     */
    private void onConfirmClick() {
        boolean locationRecent = isLocationRecent();
        LocationBehaviorController.countStateBigData(getApplicationContext(), "PositionRectification_Now", locationRecent ? 0 : 1);
        if (locationRecent) {
            sendCorrection();
        } else {
            this.showConfirmDialog(R.string.sweet_tip, R.string.location_rectification_dialog_overtime_content, R.string.location_main_i_know, false);
        }
    }

    /**
     * Sends the last geocoded centre and address with the original record's createTime. Callbacks
     * run on the main thread because they show a dialog or toast.
     */
    private void sendCorrection() {
        locationService.sendLocateCorrect(watchAccount.getWatchId(), createTime, reGeoLatitude, reGeoLongitude, address)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        // needFinish is true, so dismissing the success dialog closes the screen.
                        LocationRectificationActivity.this.showConfirmDialog(R.string.sweet_tip,
                                R.string.location_rectification_dialog_success_content, R.string.location_main_i_know, true);
                        super.onNext(object);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        super.onHttpError(exception, codeWapper);
                        Resources resources = getResources();
                        String content = resources.getString(R.string.location_rectification_failed);
                        ToastUtil.toastNormal(content, Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Shows a one-button dialog built from string resources; the button dismisses it and, when
     * needFinish is set, finishes the activity.
     */
    public void showConfirmDialog(int titleId, int contentId, int buttonId, final boolean needFinish) {
        final Resources resources = getResources();
        String title = resources.getString(titleId);
        String content = resources.getString(contentId);
        String button = resources.getString(buttonId);
        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(title, content, button);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                DialogUtil.dismissDialog(dialog);
                if (needFinish) {
                    LocationRectificationActivity.this.finish();
                }
            }
        });
        DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(LocationRectificationActivity.this,
                singleBtnConfirmBean, false));
    }

    /**
     * Re-reads createTime from dbLocation. The limit is 300000 ms, which is 5 × 60 × 1000. With no
     * record it returns false.
     */
    private boolean isLocationRecent() {
        if (dbLocation != null) {
            Long createTime = dbLocation.getCreateTime();
            Long currentTime = SystemDateUtil.getCurrentDate().getTime();
            LogUtil.v(TAG, "createTime" + createTime + ",currentTime" + currentTime + "currentTime-createTime" + (currentTime - createTime));
            // 5分钟内
            return currentTime - createTime < 300000L;
        }
        return false;
    }

    /**
     * Animates back to the stored point at the saved zoom over 300 ms. Confirm is turned off
     * because the original point is not a correction.
     */
    private void moveToTarget() {
        if (overlayClient != null) {
            BaseMapCameraUpdate cameraUpdate = BaseMapCameraUpdateFactory.newLatLngZoomUpdate(targetLatLng, zoomLevel);
            if (cameraUpdate == null) {
                return;
            }
            overlayClient.animateMapStatus(cameraUpdate, 300);
            setConfirmEnabled(false);
        }
    }

    /**
     * Drops the pin back to its resting place, re-applies its margins and arms
     * initialCameraPending. The next drag then re-reads the zoom level.
     */
    private void restorePinPosition() {
        float currentY = headImage.getTranslationY();
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(headImage, "translationY",
                currentY, 0f);
        objectAnimator1.setDuration(200);
        objectAnimator1.start();
        objectAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LocationRectificationActivity.setViewPosition(headImage,
                        mapContainer.getLeft() + (mapContainer.getWidth() / 2) - (headImage.getMeasuredWidth() / 2),
                        mapContainer.getTop() + (mapContainer.getHeight() / 2) - headImage.getMeasuredHeight());
            }
        });
        initialCameraPending = true;
    }

    /**
     * Pin hop after each camera stop: up 20 px in 150 ms, then down via restorePinPosition.
     */
    private void animatePinUp() {
        float currentY = headImage.getTranslationY();
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(headImage, "translationY",
                currentY, -20f);
        objectAnimator1.setDuration(150);
        objectAnimator1.start();
        objectAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                restorePinPosition();
            }
        });
    }

    /**
     * Measures with no size limits and returns the width the view asks for.
     */
    public static int measureViewWidth(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * Same unbounded measure, returning the height.
     */
    public static int measureViewHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * Copies the current params into margin params with only left and top set, then wraps them as
     * RelativeLayout params. This positions the view by absolute offsets inside its RelativeLayout
     * parent.
     */
    public static void setViewPosition(View view, int x, int y) {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        layoutParams.setMargins(x, y, 0, 0);
        RelativeLayout.LayoutParams gl = new RelativeLayout.LayoutParams(layoutParams);
        view.setLayoutParams(gl);
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    private void exitPage() {
        finish();
    }

    /**
     * 检测地图的放大缩小限制
     */
    private void checkZoomLimits() {
        if (overlayClient == null) {
            return;
        }
        // Reads the current, max and min zoom from the map settings.
        float cZoom = overlayClient.getMapUISettings().getMapZoomLevel();
        float maxZoom = overlayClient.getMapUISettings().getMaxZoomLevel();
        float minZoom = overlayClient.getMapUISettings().getMinZoomLevel();
        // 首先和maxZoom比较
        if (cZoom >= maxZoom && lastZoomLevel < maxZoom) {
            ToastUtil.toastNormal(R.string.location_map_zoom_max, Toast.LENGTH_SHORT);
        }
        // 和minZoom比较
        if (cZoom <= minZoom && lastZoomLevel > minZoom) {
            ToastUtil.toastNormal(R.string.location_map_zoom_min, Toast.LENGTH_SHORT);
        }
        lastZoomLevel = cZoom;
    }

    private void toastMessage(String message) {
        ToastUtil.toastNormal(message, Toast.LENGTH_SHORT);
    }

    /**
     * True only when a target exists and either axis differs by isSameCoordinate. A null point or
     * missing target counts as unchanged.
     */
    private boolean isLocationChanged(BaseMapLatLng newLatLng) {
        if (newLatLng == null) {
            return false;
        }
        double newLatitude = newLatLng.getLatitude();
        double newLongitude = newLatLng.getLongitude();
        if (targetLatLng != null) {
            double lat = targetLatLng.getLatitude();
            double lng = targetLatLng.getLongitude();
            if (LocationDBDataController.isSameCoordinate(lat, newLatitude)
                    && LocationDBDataController.isSameCoordinate(lng, newLongitude)) {
                return false;
            }
            return true;
        }
        return false;
    }

    private void setConfirmEnabled(boolean enable) {
        if (confirmButton != null) {
            confirmButton.setEnabled(enable);
        }
    }

    /**
     * Turns off the built-in location layer, compass and zoom controls (this screen has its own
     * zoom buttons). It then registers camera events, adds the marker and moves to the target.
     */
    @Override
    public void onMapLoaded() {
        if (overlayClient != null) {
            BaseMapUISettings mapSettings = overlayClient.getMapUISettings();
            overlayClient.setMyLocationEnabled(false);
            mapSettings.setCompassEnabled(false);
            mapSettings.setZoomControlsEnabled(false);
            overlayClient.setOnMapStatusChangeListener(this);
            // 自定义地图
            overlayClient.setMapCustomEnable(true);
            // 添加中心点
            addCenterMarker();
            // 移动地图到初始化位置
            moveToTarget();
        }
    }

    @Override
    public void onReGeocodeSearched(BaseReCodeResult reCodeResult) {
        LogUtil.i(TAG, "onReGeocodeSearched --> reCodeResult : " + reCodeResult);
        Resources resources = getResources();
        address = "";
        if (reCodeResult != null && reCodeResult.isSuccess()) {
            address = MapUtil.getAddressString(reCodeResult, watchAccount.getWatchId());
        }
        if (!TextUtils.isEmpty(address)) {
            setConfirmEnabled(isLocationChanged(reCodeResult.latLng));
        } else {
            address = resources.getString(R.string.location_rectification_recognition_failed);
            setConfirmEnabled(false);
        }
        // The view is updated through the handler rather than directly; onDestroy can cancel it.
        handler.postDelayed(addressUpdater, 50);
    }

    /**
     * Confirm goes off on every camera change, so nothing can be sent while the map moves or a
     * geocode is pending. Only the first change after initialCameraPending is set records the
     * zoom.
     */
    @Override
    public void onMapStatusChange(BaseMapCamera cameraPosition) {
        setConfirmEnabled(false);
        if (!initialCameraPending) {
            return;
        }
        initialCameraPending = false;
        setConfirmEnabled(false);
        if (overlayClient != null) {
            zoomLevel = overlayClient.getMapUISettings().getMapZoomLevel();
        }
    }

    /**
     * If the centre has not moved and the last geocode did not fail, only the button state is
     * rechecked. Otherwise the centre is saved and sent to the reverse geocode with a 1000 radius,
     * and the pin hops.
     */
    @Override
    public void onMapStatusChangeFinish(BaseMapCamera cameraPosition) {
        if(cameraPosition == null) {
            return;
        }
        checkZoomLimits();
        // 获取当前地图中心点
        BaseMapLatLng latLng = cameraPosition.target;
        if(lastMapCenter != null) {
            double lastLat = lastMapCenter.getLatitude();
            double lastLng = lastMapCenter.getLongitude();
            double currentLat = latLng.getLatitude();
            double currentLng = latLng.getLongitude();
            // 经纬度未变，直接调用提交按钮的状态检测方法
            if((lastLat == currentLat) && (lastLng == currentLng)
                    && !this.getString(R.string.location_rectification_recognition_failed).equals(address)) {
                setConfirmEnabled(isLocationChanged(latLng));
                return;
            }
        }
        lastMapCenter = latLng;
        if (lastMapCenter == null) {
            return;
        }
        reGeoLatitude = lastMapCenter.getLatitude();
        reGeoLongitude = lastMapCenter.getLongitude();
        // Shows the in-progress text until onReGeocodeSearched replaces it.
        addressText.setText(getResources().getString(R.string.location_rectification_recognition));

        addressText.setTextSize(15f);
        mapManager.getSearchClient().reGeoCode(this, new BaseReCodeOption().setLatLng(lastMapCenter).setRadius(Float.valueOf(searchRadius)));
        animatePinUp();
    }
}
