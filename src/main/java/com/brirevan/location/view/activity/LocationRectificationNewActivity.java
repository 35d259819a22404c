/*
 * Lets the user correct a watch's reported position by dragging the map under a marker image that
 * stays fixed at the screen center. onCreate must run initView, initData, showInitialState and
 * initMap in that order, because showInitialState reads the watch and view controller that
 * initData loads. Once the map has loaded, every finished camera move reverse-geocodes the new
 * center into latitude, longitude and address. The confirm button is enabled only when a non-empty
 * address came back and the center differs from the stored coordinates. Tapping it checks the
 * location type and age, then a confirmation dialog sends those values with the stored creation
 * time.
 */
package com.brirevan.location.view.activity;

import android.app.Dialog;
import android.content.Intent;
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
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 手表位置界面人工纠偏
 */

public class LocationRectificationNewActivity extends BaseActivity implements View.OnClickListener,
        BaseOverlayInterface.OnMapLoadedListener, BaseOverlayInterface.OnMapStatusChangeListener,
        BaseSearchInterface.OnReGeocodeSearchListener {
    private static final String TAG = "LocationRectificationActivity";
    public static final float defaultZoom = 19f;
    /**
     * Radius passed as a float to every reverse-geocode request in onMapStatusChangeFinish.
     */
    private static final int searchRadius = 1000;

    private RelativeLayout mapContainer;
    private TextView addressTextView;
    private ImageView markerView;
    private TextView tipTextView;
    private RelativeLayout tipLayout;
    private TextView confirmButton;
    private NetStaView netStatusView;
    private Dialog dialog;

    /**
     * Center of the last position that was reverse-geocoded. It starts at (0,0), so the first
     * finished move at a real location never matches it and always triggers a search.
     */
    private BaseMapLatLng lastLatLng;
    /**
     * Stored watch coordinates. This stays null when either coordinate is missing; then no center
     * marker is added and isLocationDifferent always returns false, so the button never enables.
     */
    private BaseMapLatLng targetLatLng;
    private GlobalMapManager mapManager;
    private BaseOverlayClient overlayClient;
    private LocationService locationService;
    private LocationViewController locationViewController;
    private DBLocation dbLocation;// 详情位置
    /**
     * Creation time of the stored location, captured once in initData and sent with the corrected
     * coordinates.
     */
    private long createTime;

    private WatchAccount currentWatch;
    private Handler handler;
    /**
     * Map center of the last searched position. These, not targetLatLng, are the coordinates sent
     * by sendRectifyRequest.
     */
    private double latitude, longitude;
    private String watchId ;

    /**
     * Last reverse-geocode text, or the recognition-failed string. onMapStatusChangeFinish
     * compares against that string to decide whether to search again.
     */
    private String address;// 地址

    /**
     * Set true by initMap and by each marker restore. onMapStatusChange clears it on the first
     * callback of a move, so currentZoom is sampled once per move.
     */
    private boolean firstCameraChange;// 地图第一次移动回调
    /**
     * 记录上一次的比例尺，当手表比例尺等于最大/最小值时，要用到
     */
    private float lastZoomLevel = 0;
    private float currentZoom; // 当前缩放级别

    HashMap<String, BaseMapLatLng> cache;
    /**
     * Server error code that means the correction send limit was reached.
     */
    private static final String overLimitErrorCode = "000320";
    private OnlineStaController onlineStaController;
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
            // The tip is hidden while the app network is abnormal and shown otherwise.
            if (!appStatus.isNetNormal()) { // 网络异常
                setTipVisible(false);
            } else {
                setTipVisible(true);
            }
            if (markerView == null) {
                return;
            }
            // Posted so the marker is re-centered after the visibility change has been laid out
            // and the measured sizes are current.
            markerView.post(new Runnable() {
                @Override
                public void run() {
                    // The left margin centers the marker horizontally, and the top margin puts its
                    // bottom edge on the container's vertical center. For example, a container at
                    // (0,0) sized 1080x1600 with a 100x120 marker gives margins of 490 and 680.
                    setMarkerPosition(markerView,
                            mapContainer.getLeft() + mapContainer.getWidth() / 2
                                    - markerView.getMeasuredWidth() / 2,
                            mapContainer.getTop() + mapContainer.getHeight() / 2
                                    - markerView.getMeasuredHeight());
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_rectification_new);
        initView();
        initData();
        // Must follow initData, which sets currentWatch and locationViewController. initMap comes
        // last, once the views and data exist.
        showInitialState();
        initMap(savedInstanceState);
    }

    private void initView() {
        mapContainer = (RelativeLayout) findViewById(R.id.map_view_location_rectification);
        addressTextView = (TextView) findViewById(R.id.location_rectification_address);
        markerView = (ImageView) findViewById(R.id.img_location_rectification);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_location_rectification_top);
        tipTextView = ((TextView) findViewById(R.id.tip_location_rectification_tv));
        confirmButton = (TextView) findViewById(R.id.location_rectification_btn);
        netStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        tipLayout = (RelativeLayout) findViewById(R.id.tip_location_rectification);

        findViewById(R.id.tv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.move_to_first_position_iv).setOnClickListener(this);
        findViewById(R.id.ll_rectification_zoom_in).setOnClickListener(this);
        findViewById(R.id.ll_rectification_zoom_out).setOnClickListener(this);
        findViewById(R.id.location_rectification_btn).setOnClickListener(this);

        titleBarView.setTitleBarViewTitle(getString(R.string.location_rectification_title));

         //添加上纠偏记录
        titleBarView.setRightTextViewText(getString(R.string.location_rectify_record));
        titleBarView.setRightOnClickListener(this);
    }

    /**
     * 显示初始状态
     */
    private void showInitialState() {
        String tip = String.format(getString(R.string.rectifiy_auto_tip), currentWatch.getName());
        tipTextView.setText(tip);
        // The head marker view is rendered to a bitmap and shown in a plain ImageView overlay
        // rather than as a map marker, so it stays at the screen center while the map pans beneath
        // it.
        Bitmap bitmap = createBitmapFromView(locationViewController.createBigMainHeadMarker(this,R.id.current_watch_id));
        markerView.setImageBitmap(bitmap);
        // Before layout the container and marker report zero sizes, so positioning waits for a
        // posted run.
        markerView.post(new Runnable() {
            @Override
            public void run() {
                setMarkerPosition(markerView,
                        mapContainer.getLeft() + mapContainer.getWidth() / 2 - markerView.getMeasuredWidth() / 2,
                        mapContainer.getTop() + mapContainer.getHeight() / 2 - markerView.getMeasuredHeight());
            }
        });
        // Disabled until a finished move yields an address at a position different from the stored
        // one.
        setConfirmButtonEnabled(false);
        setTipVisible(true);
        // Creates onlineStaController, which onResume and onDestroy use without a null check.
        initOnlineStatus();
    }

    private void setTipVisible(boolean visible) {
        tipLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStatusView);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    private static Bitmap createBitmapFromView(View view) {
        // The view is never attached to a window, so it is measured with UNSPECIFIED specs to take
        // its natural size and laid out at the origin before its drawing cache is read.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override
    protected void onResume() {
        LogUtil.d(TAG, "LocationRectificationActivity onResume");
        super.onResume();
        if (overlayClient != null) {
            overlayClient.onResume();
        }
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onPause() {
        LogUtil.d(TAG, "LocationRectificationActivity onPause");
        super.onPause();
        if (overlayClient != null) {
            overlayClient.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "LocationRectificationActivity onDestroy");
        // Drops a pending addressRunnable so it cannot update the address view after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        if (mapManager != null) {
            mapManager.destory();
        }
        super.onDestroy();
        onlineStaController.removeOnlineStatusDisplayer(netStatusView);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    @Override
    protected void releaseDialogs() {
    }

    private void initData() {
        currentZoom = defaultZoom;
        // Non-null start value, so the comparison in onMapStatusChangeFinish runs on the first
        // move.
        lastLatLng = new BaseMapLatLng(0, 0);
        cache = new HashMap<>();
        locationService  =LocationServiceImpl.getLocationService(getApplicationContext());
        dbLocation = locationService.getLocalLocation();
        // The creation time is read once here and is the value sent with the correction request.
        createTime = dbLocation.getCreateTime();
        handler = new Handler();
        locationViewController = new LocationViewController(this);
        loadCurrentWatch();
        initTargetLatLng();
    }

    /**
     * 初始化第一次的位置信息
     */
    private void initTargetLatLng() {
        // Either coordinate being null leaves targetLatLng null and ends initialization of the
        // target.
        Double latitude = dbLocation.obtainLatitude();
        Double longitude = dbLocation.obtainLongitude();
        if (latitude == null || longitude == null) {
            return;
        }
        targetLatLng = new BaseMapLatLng(latitude, longitude);
    }

    private void loadCurrentWatch() {
        currentWatch = AccountInfoApi.getCurrentWatch(this);
        watchId = currentWatch.getWatchId();
    }

    /**
     * 初始化地图
     */
    private void initMap(Bundle savedInstanceState) {
        firstCameraChange = true;
        // The initial label prefers the stored address, then the POI text, then a fixed "located
        // but address failed" message.
        if (!TextUtils.isEmpty(dbLocation.getLocationAddressData())) {
            addressTextView.setText(dbLocation.getLocationAddressData());
        } else if (!TextUtils.isEmpty(dbLocation.getLocationPoiData())) {
            addressTextView.setText(dbLocation.getLocationPoiData());
        } else {
            addressTextView.setText(getString(R.string.locate_success_but_detail_address_failed));
        }
        mapManager = new GlobalMapManager(this);
        overlayClient = mapManager.getOverlayClient();
        overlayClient.setCustomMapStylePath(mapManager.getDefaultStylePath());
        // The saved state and the loaded listener are set on the overlay client before init
        // attaches the map to mapContainer.
        overlayClient.setCreateBundle(savedInstanceState);
        overlayClient.setOnMapLoadedListener(this);
        overlayClient.init(this, mapContainer);
        // Reverse-geocode results arrive in onReGeocodeSearched.
        mapManager.getSearchClient().setOnReGeocodeSearchListener(this);
    }

    /**
     * 在手表的初始位置添加 marker
     */
    private void addCenterMarker() {
        if (overlayClient == null || targetLatLng == null) {
            return;
        }
        // This map marker, anchored at its center, marks the original stored position. The screen
        // overlay instead follows the map center.
        View centerMarkerView = LayoutInflater.from(this).inflate(R.layout.layout_correct_location_center, null);
        BaseMapMarkerOptions markerOptions = new BaseMapMarkerOptions().setAnchor(0.5f, 0.5f).setPosition(targetLatLng)
                .setIconView(centerMarkerView);
        overlayClient.addMarker(markerOptions);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_titleBarView_left) {
            //返回键
            finish();
        }else if (id == R.id.move_to_first_position_iv) {
            //将手表的定位信息显示才屏幕的正中央
            moveToFirstPosition();
        }else if (id == R.id.ll_rectification_zoom_in) { //地图放大
            if (overlayClient != null) {
                // A 200 ms zoom animation. The resulting status callbacks disable the button until
                // the move finishes and is handled.
                overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomIn(), 200);
            }
        }else if (id == R.id.ll_rectification_zoom_out) { //地图缩小
            if (overlayClient != null) {
                overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomOut(), 200);
            }
        }else if (id == R.id.location_rectification_btn) { //纠偏按钮
            // Taps within 500 ms of a previous one are ignored.
            if (LocationFunctionHelper.isFastDoubleClick(500)) {
                LogUtil.d(TAG,"onClick: invalid double Click");
                return;
            }
            handleRectifyClick();
        }else if (id == R.id.tv_titleBarView_right){
            //跳转到纠偏记录界面
            Intent intent = new Intent(this, RectifyRecordActivity.class);
            // The record screen receives the current watch id under the "watchId" key.
            intent.putExtra("watchId",watchId);
            startActivity(intent);
        }else {
            LogUtil.d(TAG,"onClick: not catch id");
        }
    }

    /**
     * 纠偏按钮的点击事件
     */
    private void handleRectifyClick() {
        boolean locationRecent = isLocationRecent();
        // Recorded for statistics before any check, so every accepted tap is counted: 0 when the
        // location is recent, 1 when it is stale.
        LocationBehaviorController.countStateBigData(getApplicationContext(), "PositionRectification_Now", locationRecent ? 0 : 1);
        //当前位置信息在建筑物内或者为GPS定位时，不允许纠偏
        if (LocationFunctionHelper.isDBLocationInDoor(dbLocation) || LocationFunctionHelper.isDBLocationGps(dbLocation)) {
            showSingleBtnDialog(R.string.sweet_tip, R.string.not_allow_rectify, R.string.location_main_i_know);
            LogUtil.d(TAG, "locationRectification: InnerDoor location or gps not be allowed rectify");
            return;
        }
        if (locationRecent) {
            showDoubleBtnDialog(getString(R.string.sweet_tip), getString(R.string.rectify_is_right_locatino));
        } else {
            LogUtil.d(TAG, "dealClickSendBtn: show out of 5 minute");
            // Locations older than five minutes get an explanatory dialog only, and no request is
            // sent.
            showSingleBtnDialog(R.string.sweet_tip, R.string.location_rectification_dialog_overtime_content,
                    R.string.location_main_i_know);
        }
    }

    /**
     * 弹出对话框
     */
    private void showDoubleBtnDialog(String title, String text) {
        String leftBtn = getString(R.string.rectify_adjust);
        String rightBtn = getString(R.string.rectify_confirm);

        // The left button only dismisses the dialog so the user can keep adjusting. The right
        // button dismisses it and sends the correction.
        DoubleBtnConfirmBean doubleBtnConfirmBean =
                new DoubleBtnConfirmBean(title, text, leftBtn, rightBtn);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                sendRectifyRequest();
            }
        });
        dialog = DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 发送纠偏请求
     */
    private void sendRectifyRequest() {
        // Sends the last searched center and address with the stored creation time, and the result
        // is handled on the main thread.
        locationService.sendLocateCorrect(currentWatch.getWatchId(),createTime, latitude, longitude, address)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        LogUtil.d(TAG, "onNext: sendMessageToService successfully");
                        // A successful send closes the screen.
                        finishActivity();
                        super.onNext(o);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                        super.onHttpError(httpBusinessException, codeWapper);
                        LogUtil.e(TAG, "onNext: sendMessageToService failed", httpBusinessException);
                        // When the failed response carries code 000320, the over-limit toast is
                        // shown. Any other code, or a missing exception or response, shows the
                        // generic failure toast.
                        if (httpBusinessException != null && httpBusinessException.getFailedHttpResponse() != null) {
                            // 超出纠偏发送次数上限固定错误码：000320
                            if (overLimitErrorCode.equals(httpBusinessException.getFailedHttpResponse().getCode())) {
                                ToastUtil.toastNormal(R.string.rectify_over_limit, Toast.LENGTH_SHORT);
                            } else {
                                ToastUtil.toastNormal(R.string.location_rectification_failed, Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtil.toastNormal(getResources().getString(R.string.location_rectification_failed), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Resolves the three string resources and shows a non-cancelable-flag dialog whose single
     * button only dismisses it.
     */
    public void showSingleBtnDialog(int title, int text, int btnName) {
        Resources res = getResources();
        String str_title = res.getString(title);
        String str_text = res.getString(text);
        String str_btnName = res.getString(btnName);
        SingleBtnConfirmBean singleBtnConfirmBean =
                new SingleBtnConfirmBean(str_title, str_text, str_btnName);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(this, singleBtnConfirmBean, false));
    }

    private boolean isLocationRecent() {
        // With no stored location, the result is false and the location counts as stale.
        if (dbLocation != null) {
            long createTime = dbLocation.getCreateTime();
            long currentTime = SystemDateUtil.getCurrentDate().getTime();
            LogUtil.v(TAG, "createTime" + createTime + ",currentTime" + currentTime + "currentTime-createTime" + (currentTime - createTime));
            // The limit is 5*60*1000 = 300000 ms. For example, createTime 1,000,000 with current
            // time 1,250,000 gives 250,000 and counts as recent, while current time 1,400,000
            // gives 400,000 and counts as stale. A negative difference also counts as recent.
            return (currentTime - createTime) < 5 * 60 * 1000;
        }
        return false;
    }

    /**
     * 地图移动到手表的初始位置，即在标地图的正中央
     */
    private void moveToFirstPosition() {
        if (overlayClient == null) {
            return;
        }
        // Uses currentZoom, which starts at 19 and is refreshed at the first status change of each
        // move, so returning keeps roughly the user's zoom.
        BaseMapCameraUpdate baseMapCameraUpdate = BaseMapCameraUpdateFactory.newLatLngZoomUpdate(targetLatLng, currentZoom);
        if (baseMapCameraUpdate == null) {
            return;
        }
        overlayClient.animateMapStatus(baseMapCameraUpdate, 300);
        // Back at the stored position there is nothing to correct, so the button is disabled.
        setConfirmButtonEnabled(false);
    }

    private void restoreMarkerPosition() {
        // Animates the lift offset back to 0 over 200 ms, then re-centers the marker through
        // margins.
        float startY = markerView.getTranslationY();
        float endY = 0;
        ObjectAnimator restoreMarkerAnimator = ObjectAnimator.ofFloat(markerView, "translationY", startY, endY);
        restoreMarkerAnimator.setDuration(200);
        restoreMarkerAnimator.start();
        restoreMarkerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setMarkerPosition(markerView,
                        mapContainer.getLeft() + mapContainer.getWidth() / 2 - markerView.getMeasuredWidth() / 2,
                        mapContainer.getTop() + mapContainer.getHeight() / 2 - markerView.getMeasuredHeight());
            }
        });
        // Re-armed immediately rather than at the end of the animation, so the next move's first
        // callback samples the zoom.
        firstCameraChange = true;
    }

    private void liftMarker() {
        float startY = markerView.getTranslationY();
        // Lifts the marker 20 px over 150 ms and then drops it back, a bounce shown each time a
        // new address search starts.
        float endY = -20;
        ObjectAnimator liftMarkerObjectAnimator = ObjectAnimator.ofFloat(markerView, "translationY", startY, endY);
        liftMarkerObjectAnimator.setDuration(150);
        liftMarkerObjectAnimator.start();
        liftMarkerObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                restoreMarkerPosition();
            }
        });
    }

    public static void setMarkerPosition(View markerView, int leftMargin, int topMargin) {
        // Copies the current size into margin params and sets only the left and top margins. The
        // rebuilt RelativeLayout params carry those margins and the size, so the two margins alone
        // place the marker.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(markerView.getLayoutParams());
        layoutParams.setMargins(leftMargin, topMargin, 0, 0);
        markerView.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams));
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen directly through finishActivity, the same path a successful send
        // takes.
        finishActivity();
    }

    private void finishActivity() {
        finish();
    }

    private void checkZoomLimit() {
        if (overlayClient == null) {
            return;
        }
        // All three levels come from the map settings at the moment a move finishes.
        float zoomLevel = overlayClient.getMapUISettings().getMapZoomLevel();
        float maxZoomLevel = overlayClient.getMapUISettings().getMaxZoomLevel();
        float minZoomLevel = overlayClient.getMapUISettings().getMinZoomLevel();
        // A toast appears only when crossing into a limit. With a max of 21, going from 20 to 21
        // toasts once, and a later finish still at 21 does not, because lastZoomLevel is then 21.
        if ((zoomLevel >= maxZoomLevel) && (lastZoomLevel < maxZoomLevel)) {
            ToastUtil.toastNormal(R.string.location_map_zoom_max, Toast.LENGTH_SHORT);
        }
        if ((zoomLevel <= minZoomLevel) && (lastZoomLevel > minZoomLevel)) {
            ToastUtil.toastNormal(R.string.location_map_zoom_min, Toast.LENGTH_SHORT);
        }
        // Remembered so the next finish can detect a crossing. Its start value of 0 means reaching
        // the minimum on the first finish shows no toast.
        lastZoomLevel = zoomLevel;
    }

    /**
     * 当前目标经纬度与传入的经纬度是否相同
     *
     * @param latLng 目标经纬度
     * @return true:不相同<br>false:相同，或无法比较
     */
    private boolean isLocationDifferent(BaseMapLatLng latLng) {
        // With a null argument or a null target the answer is "not different", which keeps the
        // button disabled.
        if (latLng == null) {
            return false;
        }
        double tempLatitude = latLng.getLatitude();
        double tempLongitude = latLng.getLongitude();
        if (targetLatLng != null) {
            double targetLatitude = targetLatLng.getLatitude();
            double targetLongitude = targetLatLng.getLongitude();
            // Each axis is compared with LocationDBDataController.isSameCoordinate, and a
            // difference on either axis is enough.
            return !LocationDBDataController.isSameCoordinate(targetLatitude, tempLatitude)
                    || !LocationDBDataController.isSameCoordinate(targetLongitude, tempLongitude);
        }
        return false;
    }

    /**
     * 设置纠偏按钮状态
     *
     * @param enabled true：可点击，变蓝<br>false：不可点击，变灰
     */
    private void setConfirmButtonEnabled(boolean enabled) {
        if (confirmButton != null) {
            confirmButton.setEnabled(enabled);
        }
    }

    /**
     * 地图初始化完成后，将中央点初始位置添加到地图中
     */
    @Override
    public void onMapLoaded() {
        // Runs once the map is ready. The built-in location layer, compass and zoom controls are
        // turned off because the screen has its own zoom buttons.
        if (overlayClient == null) {
            return;
        }
        BaseMapUISettings mapUISettings = overlayClient.getMapUISettings();
        overlayClient.setMyLocationEnabled(false);
        mapUISettings.setCompassEnabled(false);
        mapUISettings.setZoomControlsEnabled(false);
        // Status callbacks are registered only now, so camera events before load never reach
        // onMapStatusChange.
        overlayClient.setOnMapStatusChangeListener(this);
        overlayClient.setMapCustomEnable(true);
        addCenterMarker();
        // Centers the camera on the stored position at currentZoom, which is still 19 here.
        moveToFirstPosition();
    }

    @Override
    public void onMapStatusChange(BaseMapCamera position) {
        // Any camera movement disables the button until the move finishes and the new address is
        // handled.
        setConfirmButtonEnabled(false);
        if (!firstCameraChange) {
            return;
        }
        firstCameraChange = false;
        if (overlayClient != null) {
            currentZoom = overlayClient.getMapUISettings().getMapZoomLevel();
        }
    }

    @Override
    public void onMapStatusChangeFinish(BaseMapCamera position) {
        if (position == null) {
            return;
        }
        checkZoomLimit();
        // position.target is the map center under the fixed overlay marker.
        BaseMapLatLng tempLatLng = position.target;
        boolean startRun = false;
        if (lastLatLng != null) {
            double tempLatitude = lastLatLng.getLatitude();
            double tempLongitude = lastLatLng.getLongitude();
            double lastLatitude = tempLatLng.getLatitude();
            double lastLongitude = tempLatLng.getLongitude();
            // 位置未变化且上次地址识别未失败时，无需重新识别
            startRun = (tempLatitude == lastLatitude) && (tempLongitude == lastLongitude) &&
                    !getString(R.string.location_rectification_recognition_failed).equals(address);
        }
        if (startRun) {
            // Without a new search, the button state is recomputed from the unchanged center
            // against the stored target.
            setConfirmButtonEnabled(isLocationDifferent(tempLatLng));
            return;
        }

        lastLatLng = tempLatLng;
        // Guards against a camera position with no target.
        if (lastLatLng == null) {
            return;
        }
        // Saved now as the coordinates a later confirm will send, before the address result
        // arrives.
        latitude = lastLatLng.getLatitude();
        longitude = lastLatLng.getLongitude();
        // Placeholder text shown while the reverse geocode runs.
        addressTextView.setText(getResources().getString(R.string.location_rectification_recognition));
        addressTextView.setTextSize(15);
        mapManager.getSearchClient().reGeoCode(this, new BaseReCodeOption().setLatLng(lastLatLng).setRadius((float) searchRadius));
        // The marker bounces to show that a new search has started. Its restore re-arms
        // firstCameraChange.
        liftMarker();
    }

    /**
     * Shows the latest address. It is posted 50 ms after each reverse-geocode result through the
     * shared handler.
     */
    private Runnable addressRunnable = new Runnable() {
        @Override
        public void run() {
            addressTextView.setText(address);
            addressTextView.setTextSize(15);
        }
    };

    /**
     * 逆编码搜索时会调用此方法，其中result为搜索得到的结果，根据此对象可以获取搜索所得内容
     */
    @Override
    public void onReGeocodeSearched(BaseReCodeResult result) {
        LogUtil.i(TAG, "onReGeocodeSearched --> reCodeResult : " + result);
        Resources resources = getResources();
        // Reset so a failed or null result cannot leave the previous address in place.
        address = "";
        if (result != null && result.isSuccess()) {
            address = MapUtil.getAddressString(result,watchId);
        }
        if (!TextUtils.isEmpty(address)) {
            // result.latLng is read only here, where a non-empty address implies a non-null,
            // successful result.
            setConfirmButtonEnabled(isLocationDifferent(result.latLng));
        } else {
            // The failure string doubles as the marker that makes onMapStatusChangeFinish search
            // again at an unchanged center.
            address = resources.getString(R.string.location_rectification_recognition_failed);
            setConfirmButtonEnabled(false);
        }
        // onDestroy removes this pending post along with the handler's other callbacks.
        handler.postDelayed(addressRunnable, 50);
    }

}
