/*
 * Shows and edits the life-circle guard for one watch: a map with the guard circle, home and
 * school areas, common-address circles and the watch's last location, plus a switch, a repeat-week
 * row and an add-address row. init builds the map on the mapView from bindView, then reads the
 * LifeCircleGuardBean extra and draws everything through applyGuardBean. The switch, the
 * week-picker result and the common-address result call the server and redraw, and the layout
 * moves between an open state and a closed state. State lives in guardEnabled, week, hasGuardArea
 * and the overlay fields. IM pushes and a 60-second timer refresh the view until onDestroy
 * releases the listener, overlays, map and timer.
 */
package com.brirevan.omnibearingguard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.DealWeekUtils;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.TimeAndWeekUtil;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.omnibearingguard.IAllGuardIMListener;
import com.brirevan.component.api.omnibearingguard.bean.AllGuardIMDataBean;
import com.brirevan.component.api.omnibearingguard.bean.LifeCircleGuardBean;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.ConvertUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.overlay.Stroke;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdate;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.omnibearingguard.R;
import com.brirevan.omnibearingguard.activity.base.GuardCommonActivity;
import com.brirevan.omnibearingguard.bean.AllGuardEditBean;
import com.brirevan.omnibearingguard.bean.LifeCircleGuardInfo;
import com.brirevan.omnibearingguard.listener.AllGuardImHandleImpl;
import com.brirevan.omnibearingguard.service.impl.AllGuardServiceImpl;
import com.brirevan.omnibearingguard.widget.LocationCircle;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.BottomConfirmBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc 生活圈守护详情页
 */
public class LifeCircleGuardSettingActivity extends GuardCommonActivity implements View.OnClickListener,
        IAllGuardIMListener, BaseOverlayInterface.OnMapLoadedListener, BaseOverlayInterface.OnMapStatusChangeListener {

    private static final String TAG = "LifeCircleGuardSettingActivity";
    /**
     * Key under which RxLifeManager tracks the location refresh timer; onDestroy cancels it with
     * the same key and the "on_destroy" event.
     */
    private static final String REFRESH_TIMER_TAG = "city_locate_refresh_time";

    /**
     * Request code for the repeat-week picker; handled in onActivityResult, which turns the
     * returned boolean array into the week value.
     */
    public static final int REQUEST_WEEK_REPEAT = 13;

    /**
     * Request code for the common-address screen; any result makes onActivityResult re-fetch the
     * guard info from the server.
     */
    public static final int REQUEST_COMMON_ADDRESS = 14;

    private TitleBarView titleBar;

    private NetStaView netStatusView;

    private RelativeLayout switchLayout;

    private TextView switchText;

    private RelativeLayout weekLayout;

    private TextView repeatText;

    private RelativeLayout mapView;

    private RelativeLayout addLayout;

    private RelativeLayout noAddressLayout;

    private BottomStatusView bottomStatusView;

    /**
     * Watch id. initMap first sets it from the "watchId" extra, and initData then replaces it with
     * AccountInfoApi's current watch id.
     */
    private String currentWatchId;

    /**
     * Guard data passed in through the intent or re-fetched from the server; showClosedState
     * redraws the circle from it.
     */
    private LifeCircleGuardBean lifeCircleGuardBean;

    /**
     * Home and school circles are replaced on every redraw. removeCircle runs before each
     * addCircle so only one of each stays on the map.
     */
    private BaseMapCircle homeCircle;

    private BaseMapCircle schoolCircle;

    private BaseMapCircle lifeCircle;

    /**
     * The home and school markers are created once and then moved, keeping one marker per area.
     */
    private BaseMapMarker homeMarker;

    private BaseMapMarker schoolMarker;

    /**
     * Markers and circles of the common addresses, mixed in one list. clearCommonOverlays removes
     * each one by checking its type.
     */
    private List<Object> overlays = new ArrayList<>();

    /**
     * Centre and radius of the last life circle drawn. moveCameraToCircle reads them and does
     * nothing while either is null.
     */
    private BaseMapLatLng center;

    /**
     * Radius in the units handed to setRadius, taken from the bean without conversion.
     */
    private Integer radius;

    /**
     * 0表示没有设置周期
     */
    private int week = 31;

    /**
     * 是否开启了生活圈守护
     */
    private boolean guardEnabled;

    /**
     * 是否有安全区域显示，如果有则显示地图否则显示空内容
     */
    private boolean hasGuardArea;

    /**
     * Waiting animation set on the switch while a request runs; each response stops it, and so
     * does onDestroy.
     */
    private AnimationDrawable loadingAnimation;

    private BaseOverlayClient overlayClient;

    private GlobalMapManager mapManager;

    /**
     * 开启生活圈守护的确认对话框
     */
    private Dialog confirmDialog;

    /**
     * 定位坐标点
     */
    private BaseMapMarker locationMarker;

    /**
     * Creation time of the stored location, turned into the label under the location marker by
     * createLocationView.
     */
    private Long locationCreateTime;

    private OnlineStaController onlineStaController;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_life_circle_guard_setting;
    }

    @Override
    protected void init() {
        // Registers for guard pushes so receiveAllGuardInfo gets them; onDestroy unregisters the
        // same instance.
        AllGuardImHandleImpl.getInstance().registerAllGuardIMListener(this);
        // The map has to exist before initData, because drawing the circle and markers goes
        // through overlayClient.
        initMap();
        initData();
    }

    @Override
    protected void initView() {
        // Sets the repeat row text from week. The open-state layout is shown only when the guard
        // is on.
        refreshWeekText();
        if (guardEnabled) {
            showOpenState();
        }
    }

    /**
     * Reads the guard bean from the intent and draws it. With no bean it returns early, so no
     * overlays are drawn and the refresh timer never starts.
     */
    private void initData() {
        currentWatchId = AccountInfoApi.getCurrentWatchId(mContext);
        Intent intent = getIntent();
        lifeCircleGuardBean = intent.getParcelableExtra("lifeCircleGuardInfo");
        LogUtil.d(TAG, "传递进来的生活圈守护信息 =" + lifeCircleGuardBean);
        if (lifeCircleGuardBean == null) {
            return;
        }
        if (lifeCircleGuardBean.getWeeks() != null) {
            // A null weeks value keeps the current week, 31 by default.
            week = lifeCircleGuardBean.getWeeks();
        }

        // Switch status 1 means the guard is on: the last stored location is shown and
        // guardEnabled is set. Otherwise any location marker is hidden.
        if (lifeCircleGuardBean.getSwitchStatus() == 1) {
            loadLocalLocation();
            guardEnabled = true;
        } else {
            hideLocationMarker();
        }
        // guardEnabled is already set here, so showLifeCircle picks its colour from the final
        // switch state.
        applyGuardBean(lifeCircleGuardBean);
        // Refreshes the location marker every 60 seconds; the first tick comes after 60 seconds,
        // not at once.
        startRefreshTimer(60);
    }

    /**
     * Redraws everything for a bean. The life circle and camera come first, then home/school
     * areas, common addresses and the map-or-empty choice.
     */
    private void applyGuardBean(LifeCircleGuardBean lifeCircleGuardBean) {
        if (lifeCircleGuardBean == null) {
            return;
        }

        showLifeCircle(lifeCircleGuardBean);
        moveCameraToCircle();

        loadGuardAreas();
        loadCommonAddresses();
        // This uses only what is known right away. The async address and school-guard callbacks
        // call updateEmptyState again once their data arrives.
        updateEmptyState();
    }

    /**
     * Draws the guard circle and caches center and radius. Missing latitude, longitude or radius
     * skips drawing, but radius is still overwritten, possibly with null.
     */
    private void showLifeCircle(LifeCircleGuardBean lifeCircleGuardBean) {
        LogUtil.d(TAG, "showLifeCircle: lifeCircleGuardBean:" + lifeCircleGuardBean);
        Double latitude = lifeCircleGuardBean.getLatitude();
        Double longitude = lifeCircleGuardBean.getLongitude();
        radius = lifeCircleGuardBean.getRadius();
        if (latitude == null || longitude == null || radius == null) {
            return;
        }

        Integer theLastState = lifeCircleGuardBean.getTheLastState();
        center = new BaseMapLatLng(latitude, longitude);
        int fillColor;
        Stroke stroke;
        // Red fill only when the guard is on and theLastState is 0; every other case, including a
        // null state, gets blue.
        if (theLastState != null && theLastState == 0 && guardEnabled) {
            // Alpha 33 of 255 gives a light fill, and the stroke uses alpha 66 at 1 px.
            fillColor = Color.argb(33, 255, 133, 133);
            stroke = new Stroke(Color.argb(66, 255, 133, 133), 1);
        } else {
            fillColor = Color.argb(33, 15, 142, 255);
            stroke = new Stroke(Color.argb(66, 15, 142, 255), 1);
        }
        // Drops the old circle first, so redrawing after a push or a status change leaves one life
        // circle.
        removeCircle(lifeCircle);
        lifeCircle = overlayClient
                .addCircle(new BaseMapCircleOptions().setCenter(center)
                        .setRadius(radius.doubleValue()).setStroke(stroke)
                        .setFillColor(fillColor));
    }

    /**
     * Centres the camera on the life circle at a zoom from calcZoomLevel, animated over 300 ms.
     */
    private void moveCameraToCircle() {
        if (center == null || radius == null) {
            LogUtil.d(TAG, "moveToLifeCircle: data is null");
            return;
        }
        BaseMapCameraUpdate update = BaseMapCameraUpdateFactory
                .newLatLngZoomUpdate(center, calcZoomLevel(radius));
        // The factory's result is checked for null before use, so a failed update skips the
        // animation.
        if (update == null) {
            return;
        }
        overlayClient.animateMapStatus(update, 300);
    }

    /**
     * Clears hasGuardArea, then sets it again for each stored school or home area found. The async
     * school-guard fetch may add more areas later.
     */
    private void loadGuardAreas() {
        hasGuardArea = false;
        AreaCircle schoolArea = LocationApi.getGuardSchoolAreaCircle(this, currentWatchId);
        if (schoolArea != null) {
            hasGuardArea = true;
            LogUtil.d(TAG, "学校的经纬度" + schoolArea);
            showSchoolArea(schoolArea);
        }

        AreaCircle homeArea = LocationApi.getGuardHomeAreaCircle(this, currentWatchId);
        if (homeArea != null) {
            hasGuardArea = true;
            LogUtil.d(TAG, "家的经纬度" + homeArea);
            showHomeArea(homeArea);
        }
        loadSchoolGuards();
    }

    /**
     * With no guard area the map is hidden and the "no address" layout shown instead. The open
     * button also checks hasGuardArea.
     */
    private void updateEmptyState() {
        if (!hasGuardArea) {
            mapView.setVisibility(View.GONE);
            noAddressLayout.setVisibility(View.VISIBLE);
        } else {
            mapView.setVisibility(View.VISIBLE);
            noAddressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载本地定位信息
     */
    private void loadLocalLocation() {
        // Reads the last stored location. Without one the marker is left as it is, which can keep
        // an older position on the map.
        DBLocation localLocation = LocationApi.getLocalLocation(mContext);
        if (localLocation == null) {
            LogUtil.d(TAG, "getHomeAndSchoolInfo: localLocation is null");
            return;
        }
        locationCreateTime = localLocation.getCreateTime();
        // Latitude goes in as the first BaseMapLatLng argument and longitude as the second;
        // AreaCircle X and Y follow the same order elsewhere.
        Double x = localLocation.obtainLatitude();
        Double y = localLocation.obtainLongitude();
        showLocationMarker(new BaseMapLatLng(x, y));
    }

    /**
     * Hides the marker instead of removing it, so showLocationMarker can show it again later.
     */
    private void hideLocationMarker() {
        if (locationMarker != null) {
            locationMarker.setVisible(false);
        }
    }

    /**
     * 获取常用地址
     */
    private void loadCommonAddresses() {
        // 优先显示本地已有的数据
        List<CommonAddress> onHandList = LocationApi.getLocalCommonAddress(this, currentWatchId);
        // Draws the local copy first so circles show up before the network answers; the async
        // result redraws over it.
        showCommonAddresses(onHandList);

        // The list is delivered on the main thread because the handler touches map overlays and
        // view visibility.
        LocationApi.getCommonAddressAsync(this, currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CommonAddress>>() {
                    @Override
                    public void onNext(List<CommonAddress> commonAddressList) {
                        super.onNext(commonAddressList);
                        showCommonAddresses(commonAddressList);
                        updateEmptyState();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e(TAG, "getCommonAddressInfo onError: ", throwable);
                        super.onError(throwable);
                    }
                });
    }

    /**
     * Replaces all common-address overlays. A null or empty list leaves no common overlays on the
     * map and does not clear hasGuardArea.
     */
    private void showCommonAddresses(List<CommonAddress> commonAddressList) {
        clearCommonOverlays();

        LogUtil.d(TAG, "showCommonAddressCircle: commonAddressList: " + commonAddressList);
        if (CollectionUtil.isEmpty(commonAddressList)) {
            return;
        }
        // Any non-empty list counts as a guard area, even if every zone then fails to parse.
        hasGuardArea = true;

        for (CommonAddress commonAddress : commonAddressList) {
            String zone = commonAddress.getZone();
            LogUtil.d(TAG, "本地数据库常用地址 " + zone);
            // Each address keeps its area as a JSON zone string. An entry that fails to parse is
            // skipped and the rest still load.
            AreaCircle areaCircle = JSONUtil.fromJSON(zone, AreaCircle.class);
            if (areaCircle == null) {
                continue;
            }
            double radius = areaCircle.getR();
            double x = areaCircle.getX();
            double y = areaCircle.getY();
            BaseMapLatLng latLng = new BaseMapLatLng(x, y);

            // Each address adds two overlays, a pin anchored at its bottom centre and a circle.
            // Both go into overlays so the next call can remove them.
            overlays.add(overlayClient
                    .addMarker(new BaseMapMarkerOptions()
                            .setAnchor(0.5f, 1f)
                            .setPosition(latLng)
                            .setIconRes(R.drawable.ic_location_label)));

            overlays.add(overlayClient
                    .addCircle(new BaseMapCircleOptions().setCenter(latLng)
                            .setRadius(radius)
                            .setStroke(new Stroke(Color.argb(52, 136, 199, 255), 2))
                            .setFillColor(Color.argb(26, 15, 137, 245))));
        }
    }

    /**
     * Creates the marker on first use. Later calls rebuild its icon view, so the time label and
     * head picture stay current, and move it and show it again.
     */
    private void showLocationMarker(BaseMapLatLng latLng) {
        if (locationMarker == null) {
            locationMarker = overlayClient.addMarker(new BaseMapMarkerOptions()
                    .setAnchor(0.5f, 1.0f)
                    .setPosition(latLng)
                    .setIconView(createLocationView()));
        } else {
            locationMarker.setIconView(createLocationView());
            locationMarker.setPosition(latLng);
            locationMarker.setVisible(true);
        }
    }

    /**
     * Needs mapView from bindView and savedBundle from the base class, both set before this runs.
     */
    private void initMap() {
        currentWatchId = getIntent().getStringExtra("watchId");
        // Logs the account for the "watchId" extra, or the current watch when the extra is empty.
        LogUtil.i(TAG, "initMap --> account : " + (TextUtils.isEmpty(currentWatchId) ? AccountInfoApi.getCurrentWatch(this)
                : AccountInfoApi.getWatchByWatchId(this, currentWatchId)));
        //创建基础地图管理对象
        mapManager = new GlobalMapManager(this);
        overlayClient = mapManager.getOverlayClient();
        // Custom style path and saved state are set before init, so the map is created with them.
        overlayClient.setCustomMapStylePath(mapManager.getDefaultStylePath());
        overlayClient.setCreateBundle(savedBundle);
        //设置地图被加载完成监听
        overlayClient.setOnMapLoadedListener(this);
        //地图初始化
        overlayClient.init(this, mapView);
    }

    /**
     * One click handler serves every view; onClick picks the action by view id.
     */
    @Override
    protected void initListeners() {
        switchLayout.setOnClickListener(this);
        weekLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        titleBar.setRightOnClickListener(this);
        titleBar.setLeftOnClickListener(this);
        bottomStatusView.setOnClickListener(this);
    }

    @Override
    protected void bindView() {
        titleBar = (TitleBarView) findViewById(R.id.titleBar_life_circle_guard_top);
        // The title bar's right action starts hidden and is shown only in the open state.
        titleBar.setRightTvVisibleOrInvisible(false);
        switchLayout = (RelativeLayout) findViewById(R.id.rl_city_guard_open_close);
        switchText = (TextView) findViewById(R.id.tv_wifi_guard_open_close);
        weekLayout = (RelativeLayout) findViewById(R.id.life_circle_guard_week);
        repeatText = (TextView) findViewById(R.id.life_circle_title_tv);
        addLayout = (RelativeLayout) findViewById(R.id.life_circle_guard_add);
        mapView = (RelativeLayout) findViewById(R.id.mv_map);
        noAddressLayout = (RelativeLayout) findViewById(R.id.rl_no_common_address);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        netStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);
    }

    @Override
    protected void releaseDialogs() {
        // Called by the base class to close the open-guard confirm dialog if it is still up.
        DialogUtil.dismissDialog(confirmDialog);
    }

    /**
     * Asks before turning the guard on. Only "continue" puts the switch into its waiting state and
     * sends the request.
     */
    private void showOpenConfirmDialog() {
        String title = getString(R.string.warm_tip);
        String content = getString(R.string.open_life_circle_dialog_content);
        String leftText = getString(R.string.cancel);
        String rightText = getString(R.string.continue_open);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, content, leftText,
                rightText);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                loadingAnimation = ButtonHelper.changeStateToWaiting(switchLayout, switchText, switchText
                        .getText().toString());
                sendOpenRequest();
            }
        });
        // The false argument is passed to DialogUtil when the dialog is made; the dialog is kept
        // in confirmDialog so releaseDialogs can close it.
        confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false);
        DialogUtil.showDialog(confirmDialog);
    }

    /**
     * Sends switch status 1 with the current week and watch id. The success and error handlers
     * both stop the switch animation.
     */
    private void sendOpenRequest() {
        AllGuardEditBean allGuardEditBean = new AllGuardEditBean();
        allGuardEditBean.setWeeks(week);
        allGuardEditBean.setWatchId(AccountInfoApi.getCurrentWatchId(this));
        allGuardEditBean.setSwitchStatus(1);
        AllGuardServiceImpl.getService(getApplicationContext()).modifyLifeCircleGuardInfo(allGuardEditBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        LogUtil.d(TAG, "打开生活圈守护成功");
                        // Flips guardEnabled instead of setting it. This is only reached from the
                        // confirm dialog, which toggleGuard shows only while the guard is off.
                        guardEnabled = !guardEnabled;
                        ButtonHelper.stopLoadingAnim(switchLayout, switchText, loadingAnimation, switchText
                                .getText().toString());
                        bottomStatusView.showAnimation();
                        showOpenState();

                        // Tells other registered guard listeners that guard data changed; the null
                        // message and status 1 are passed as-is.
                        AllGuardImHandleImpl.getInstance().notifyAllGuardUpdate(null, 1);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        // Any HTTP failure shows the generic connection toast and keeps the old
                        // state, because guardEnabled is left unchanged.
                        ToastUtil.toastNormal(getString(R.string.fail_connect_internet), Toast.LENGTH_SHORT);
                        LogUtil.e(TAG, "打开生活圈守护失败" + wapper, e);
                        ButtonHelper.stopLoadingAnim(switchLayout, switchText, loadingAnimation, switchText
                                .getText().toString());
                    }
                });
    }

    /**
     * Open layout: red "close" button, week and add rows hidden, title menu shown. The map
     * stretches between the title bar and the switch.
     */
    private void showOpenState() {
        LogUtil.d(TAG, "showOpenPage: ");
        switchLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
        switchText.setText(getString(R.string.close_guard));
        weekLayout.setVisibility(View.GONE);
        addLayout.setVisibility(View.GONE);
        titleBar.setRightTvVisibleOrInvisible(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams
                .MATCH_PARENT
                , LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        layoutParams.addRule(RelativeLayout.ABOVE, switchLayout.getId());
        // dp2px is applied twice, once to 10 and then to the result, so the bottom margin grows
        // with screen density squared.
        int margin = ConvertUtils.dp2px(mContext, ConvertUtils.dp2px(mContext, 10f));
        layoutParams.setMargins(0, 0, 0, margin);
        mapView.setLayoutParams(layoutParams);

        // Shows the watch's last location and recentres on the circle, since the map's size has
        // just changed.
        loadLocalLocation();
        moveCameraToCircle();
    }

    /**
     * Matches the clicked view's id to one action; the title-bar ids belong to TitleBarView's own
     * child views.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.rl_city_guard_open_close) {
            toggleGuard();
        } else if (i == R.id.life_circle_guard_week) {
            openWeekPicker();
        } else if (i == R.id.life_circle_guard_add) {
            openCommonAddressPicker();
        } else if (i == R.id.tv_titleBarView_right) {
            showBottomMenu();
        } else if (i == R.id.iv_titleBarView_left) {
            onBackPressed();
        } else if (i == R.id.rl_normal_hint) {
            // Tapping the bottom status hint hides it; both switch requests show it after success.
            bottomStatusView.hideAnimation();
        }
    }

    /**
     * The common-address screen's intent comes from LocationApi, and its result arrives under
     * REQUEST_COMMON_ADDRESS.
     */
    private void openCommonAddressPicker() {
        Intent intent = LocationApi.getCommonAddressIntent(this);
        startActivityForResult(intent, REQUEST_COMMON_ADDRESS);
    }

    /**
     * Passes the current week, the title and !guardEnabled as "isAutoSave". When the guard is on,
     * onActivityResult sends the new week to the server itself.
     */
    private void openWeekPicker() {
        Intent intent = new Intent(this, LifeGuardRepeatActivity.class);
        intent.putExtra("week", week);
        intent.putExtra("title", getString(R.string.life_circle_guard_period));
        intent.putExtra("isAutoSave", !guardEnabled);
        startActivityForResult(intent, REQUEST_WEEK_REPEAT);
    }

    /**
     * Without a network connection nothing is sent. Otherwise turning off goes straight to the
     * server, and turning on first needs complete settings and a confirmation.
     */
    private void toggleGuard() {
        if (!NetworkUtil.isConnectToNet(mContext)) {
            ToastUtil.toastNormal(getResources().getString(R.string.phone_no_internet), Toast.LENGTH_SHORT);
            return;
        }

        if (guardEnabled) {
            loadingAnimation = ButtonHelper.changeStateToWaiting(switchLayout, switchText, switchText.getText()
                    .toString());
            AllGuardEditBean allGuardEditBean = new AllGuardEditBean();
            allGuardEditBean.setWeeks(week);
            allGuardEditBean.setWatchId(AccountInfoApi.getCurrentWatchId(this));
            // Switch status 0 turns the guard off and keeps the current week.
            allGuardEditBean.setSwitchStatus(0);
            AllGuardServiceImpl.getService(getApplicationContext()).modifyLifeCircleGuardInfo(allGuardEditBean)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            LogUtil.d(TAG, "关闭生活圈守护成功");
                            ButtonHelper.stopLoadingAnim(switchLayout, switchText, loadingAnimation, switchText
                                    .getText().toString());
                            // Flipped only after the server accepts, so a failed request leaves
                            // the switch state unchanged.
                            guardEnabled = !guardEnabled;
                            showClosedState();
                            bottomStatusView.showAnimation();
                            // Notifies the other guard listeners the same way as the open path.
                            AllGuardImHandleImpl.getInstance().notifyAllGuardUpdate(null, 1);
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                            ToastUtil.toastNormal(getString(R.string.fail_connect_internet), Toast.LENGTH_SHORT);
                            LogUtil.e(TAG, "关闭生活圈守护失败 " + wapper, e);
                            ButtonHelper.stopLoadingAnim(switchLayout, switchText, loadingAnimation, switchText
                                    .getText().toString());
                        }
                    });

        } else {
            // 判断时间和生效区域是否为空
            if (TextUtils.isEmpty(repeatText.getText().toString()) || !hasGuardArea || week == 0) {
                ToastUtil.toastNormal(getString(R.string.life_guard_complet_info), Toast.LENGTH_SHORT);
                return;
            }
            showOpenConfirmDialog();
        }
    }

    /**
     * Closed layout: blue "open" button, week and add rows shown, title menu hidden, map a fixed
     * 300 dp tall under the title bar.
     */
    private void showClosedState() {
        switchLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
        switchText.setText(R.string.open_guard);
        weekLayout.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.VISIBLE);
        titleBar.setRightTvVisibleOrInvisible(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ConvertUtils.dp2px(this, 300f));
        layoutParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        mapView.setLayoutParams(layoutParams);

        // Redraws the circle now that guardEnabled is false, so it always turns blue. The location
        // marker is hidden, not removed.
        showLifeCircle(lifeCircleGuardBean);
        hideLocationMarker();
        moveCameraToCircle();
    }

    /**
     * Forwards state saving to the map; initMap hands the saved bundle back on re-creation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (overlayClient != null) {
            overlayClient.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (overlayClient != null) {
            overlayClient.onResume();
        } else {
            LogUtil.w("Location error:", "basicMapManager is Null!!!");
        }
        // Needs initOnlineStatus to have set onlineStaController before the first resume.
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (overlayClient != null) {
            overlayClient.onPause();
        } else {
            LogUtil.w("Location error:", "basicMapManager is Null!!!");
        }
    }

    /**
     * Stops the switch animation and unregisters pushes first, then removes overlays before the
     * map manager is destroyed, since they belong to that map.
     */
    @Override
    protected void onDestroy() {
        ButtonHelper.stopLoadingAnim(loadingAnimation);
        AllGuardImHandleImpl.getInstance().releaseAllGuardIMListener(this);

        removeAllOverlays();
        if (mapManager != null) {
            mapManager.destory();
        }

        bottomStatusView.destroy();
        // 取消注册在线状态控制器中的在线状态视图
        onlineStaController.removeOnlineStatusDisplayer(netStatusView);
        // Ends the 60-second location timer bound in startRefreshTimer.
        RxLifeManager.getInstance().cancelSubscribe(REFRESH_TIMER_TAG, "on_destroy");
        super.onDestroy();
    }

    /**
     * Gets the shared online-status controller and adds this page's status view; onDestroy removes
     * it again.
     */
    @Override
    protected void initOnlineStatus() {
        // 获取在线状态控制器
        onlineStaController =  OnlineStaController.getInstance(this);
        // 注册在线状态控制器的在线状态视图
        onlineStaController.addOnlineStatusDisplayer(netStatusView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled week picker changes nothing. Otherwise the returned boolean array becomes
        // the new week, and an unchanged value stops here.
        if (requestCode == REQUEST_WEEK_REPEAT) {
            if (resultCode != Activity.RESULT_OK) {
                LogUtil.d(TAG, "onActivityResult: week no change");
                return;
            }
            boolean[] weekResult = data.getBooleanArrayExtra("weekResult");
            int newWeek = DealWeekUtils.booleanArrayToWeek(weekResult);
            LogUtil.d(TAG, "onActivityResult:newWeek：" + newWeek + " originWeek: " + week);
            if (newWeek == week) {
                return;
            }
            week = newWeek;
            // The repeat text is updated locally in both states, and the server is updated only
            // while the guard is on.
            refreshWeekText();

            // 如果已开启生活圈守护，则需要更新服务器的数据。
            if (guardEnabled) {
                AllGuardEditBean allGuardEditBean = new AllGuardEditBean();
                allGuardEditBean.setWeeks(week);
                allGuardEditBean.setWatchId(AccountInfoApi.getCurrentWatchId(this));
                allGuardEditBean.setSwitchStatus(1);

                // Sends status 1 with the new week. No observeOn is applied and the response only
                // goes to BaseSubscriber, so the page shows no result.
                AllGuardServiceImpl.getService(getApplicationContext()).modifyLifeCircleGuardInfo(allGuardEditBean)
                        .subscribe(new BaseSubscriber<Object>() {
                            @Override
                            public void onNext(Object response) {
                                super.onNext(response);
                            }

                        });

            }
        } else if (requestCode == REQUEST_COMMON_ADDRESS) {
            // Falls back to the current account's watch when no id is known.
            if (TextUtils.isEmpty(currentWatchId)) {
                currentWatchId = AccountInfoApi.getCurrentWatchId(mContext);
            }
            AllGuardServiceImpl.getService(getApplicationContext()).getLifeCircleGuardInfo(currentWatchId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<LifeCircleGuardInfo>() {
                        @Override
                        public void onNext(LifeCircleGuardInfo lifeCircleGuardInfo) {
                            applyGuardInfo(lifeCircleGuardInfo);
                        }

                        // A null info object is ignored. Otherwise the bean is replaced and
                        // redrawn, including home, school and common-address overlays.
                        public void applyGuardInfo(LifeCircleGuardInfo lifeCircleGuardInfo) {
                            LogUtil.d(TAG, "更改常用地址后获取的生活圈守护数据 " + lifeCircleGuardInfo);
                            if (lifeCircleGuardInfo == null) {
                                return;
                            }
                            lifeCircleGuardBean = lifeCircleGuardInfo.getLifeCircleGuard();
                            applyGuardBean(lifeCircleGuardBean);
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                            // A failed re-fetch is only logged, so the map keeps the previous
                            // drawing.
                            LogUtil.e(TAG, "更改常用地址后获取生活圈守护数据失败" + wapper, e);
                        }
                    });

        }
    }

    /**
     * Week 0 shows the "not set" text. Any other value is turned into day names by
     * TimeAndWeekUtil.
     */
    private void refreshWeekText() {
        if (week == 0) {
            repeatText.setText(R.string.repeat_no_set);
        } else {
            repeatText.setText(TimeAndWeekUtil.intWeekToStrWeek(mContext, week));
        }
    }


    /**
     * 创建定位图标的控件
     */
    private View createLocationView() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.guard_layout_single_main_head_small, null);
        LocationCircle mergeImageView = (LocationCircle) linearLayout.findViewById(R.id
                .iv_small_merge_single);
        TextView textView = (TextView) linearLayout.findViewById(R.id.location_info_text_tv);
        String locationTimeString = LocationApi.getOutDoorLocateTime(this, locationCreateTime);
        textView.setText(locationTimeString);
        // Makes sure an id is set before the head picture is loaded.
        if (TextUtils.isEmpty(currentWatchId)) {
            currentWatchId = AccountInfoApi.getCurrentWatchId(mContext);
        }
        //加载头像
        Bitmap bitmap = loadHeadBitmap(currentWatchId);
        mergeImageView.setImageBitmap(bitmap);
        linearLayout.setLayoutParams(createWrapLayoutParams());
        return linearLayout;
    }

    /**
     * Wrap-content params, so the marker view keeps its measured size.
     */
    public static LinearLayout.LayoutParams createWrapLayoutParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 加载头像
     */
    private Bitmap loadHeadBitmap(String watchId) {
        if (watchId == null) {
            return BitmapFactory.decodeResource(getResources(), R.drawable.bab_head_30k);
        } else {
            return WatchHeadUtils.getHeadPicByWatchId(this, watchId);
        }
    }

    /**
     * 计算最优的地图层级
     *
     * @param radius 圆半径
     * @return 地图视图层级
     */
    public float calcZoomLevel(double radius) {
        float ado = 10;
        double ratio = 2.15;
        int result = 0;
        while (radius > ado) {
            ++result;
            radius /= ratio;
        }
        float maxZoomLevel = overlayClient.getMapUISettings().getMaxZoomLevel();
        float zoomLevel = maxZoomLevel - result;
        // Large radii can push the result below zero, so it is clamped at 0; a radius of 10 or
        // less gives the max zoom.
        return zoomLevel <= 0 ? 0 : zoomLevel;
    }

    /**
     * Title-bar menu used in the open state, when the week and add rows are hidden. Its items come
     * from R.array.lgSetting.
     */
    private void showBottomMenu() {
        BottomConfirmBean.OnClickListener listener = new BottomConfirmBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, View v, int position) {
                switch (position) {
                    // Item 0 opens the common-address screen and item 1 the week picker, using the
                    // same extras and request codes as the row clicks.
                    case 0:
                        Intent intent = LocationApi.getCommonAddressIntent(mContext);
                        startActivityForResult(intent, REQUEST_COMMON_ADDRESS);
                        break;
                    case 1:
                        Intent lifeGuardRepeatIntent = new Intent(LifeCircleGuardSettingActivity.this,
                                LifeGuardRepeatActivity.class);
                        lifeGuardRepeatIntent.putExtra("week", week);
                        lifeGuardRepeatIntent.putExtra("title", getString(R.string.life_circle_guard_period));
                        lifeGuardRepeatIntent.putExtra("isAutoSave", !guardEnabled);
                        startActivityForResult(lifeGuardRepeatIntent, REQUEST_WEEK_REPEAT);
                        break;
                    default:
                        break;
                }
                // The menu closes after any item, including positions with no action.
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onBottomBtnClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        };
        String bottomText = getString(R.string.cancel);
        String[] menuItems = getResources().getStringArray(R.array.lgSetting);
        BottomConfirmBean bottomConfirmBean = new BottomConfirmBean.Builder().itemTexts(menuItems)
                .buttonText(bottomText).type(0).listener(listener).build();
        DialogUtil
                .showDialog(DialogUtil.makeBottomConfirmDialog(mContext, bottomConfirmBean,
                        false));
    }

    /**
     * Shows the home area. The single home marker is reused and its circle replaced, and any area
     * shown sets hasGuardArea.
     */
    public void showHomeArea(AreaCircle areaCircle) {
        if (areaCircle == null) {
            return;
        }
        hasGuardArea = true;
        BaseMapLatLng latLng = new BaseMapLatLng(areaCircle.getX(), areaCircle.getY());
        if (homeMarker == null) {
            homeMarker = overlayClient.addMarker(new BaseMapMarkerOptions()
                    .setVisible(true)
                    .setPosition(latLng)
                    .setIconRes(R.drawable.location_home_shadow)
                    .setClickable(false));
        } else {
            homeMarker.setIcon(R.drawable.location_home_shadow);
            homeMarker.setPosition(latLng);
        }
        // After the branch above homeMarker is set unless addMarker returned null, so anchor and
        // visibility are applied only to an existing marker.
        if (homeMarker != null) {
            homeMarker.setAnchor(0.5f, 1f);
            homeMarker.setVisible(true);
        }
        removeCircle(homeCircle);
        homeCircle = overlayClient
                .addCircle(new BaseMapCircleOptions().setCenter(latLng)
                        .setRadius(areaCircle.getR())
                        .setStroke(new Stroke(Color.argb(52, 136, 199, 255), 2))
                        .setFillColor(Color.argb(26, 15, 137, 245)));
    }


    /**
     * Same as showHomeArea but for the school marker and circle. School guards of type 0 and the
     * stored school area both land here, replacing each other.
     */
    public void showSchoolArea(AreaCircle areaCircle) {
        if (areaCircle == null) {
            return;
        }
        hasGuardArea = true;
        BaseMapLatLng latLng = new BaseMapLatLng(areaCircle.getX(), areaCircle.getY());
        if (schoolMarker == null) {
            schoolMarker = overlayClient.addMarker(new BaseMapMarkerOptions()
                    .setVisible(true)
                    .setIconRes(R.drawable.location_school_shadow)
                    .setClickable(false)
                    .setPosition(latLng));
            LogUtil.d(TAG, "showSchoolMapMarker： " + schoolMarker);

        } else {
            schoolMarker.setPosition(latLng);
            schoolMarker.setIcon(R.drawable.location_school_shadow);
        }

        // The bottom-centre anchor puts the icon's tip on the area centre.
        if (schoolMarker != null) {
            schoolMarker.setAnchor(0.5f, 1f);
            schoolMarker.setVisible(true);
        }

        removeCircle(schoolCircle);
        schoolCircle = overlayClient
                .addCircle(
                        new BaseMapCircleOptions().setCenter(latLng)
                                .setRadius(areaCircle.getR())
                                .setStroke(new Stroke(Color.argb(52, 136, 199, 255), 2))
                                .setFillColor(Color.argb(26, 15, 137, 245)));

    }

    /**
     * Removes every overlay this page owns: home, school, location and all common-address
     * overlays. The life circle is not in this list.
     */
    private synchronized void removeAllOverlays() {
        // 移除家的Marker和Circle
        removeMarker(homeMarker);
        removeCircle(homeCircle);
        removeMarker(schoolMarker);
        removeCircle(schoolCircle);
        removeMarker(locationMarker);
        clearCommonOverlays();
    }

    /**
     * Removes each stored overlay by its type, then empties the list so later calls start fresh.
     */
    private void clearCommonOverlays() {
        if (CollectionUtil.isEmpty(overlays)) {
            return;
        }
        for (Object obj : overlays) {
            if (obj instanceof BaseMapMarker) {
                removeMarker((BaseMapMarker) obj);
            } else if (obj instanceof BaseMapCircle) {
                removeCircle((BaseMapCircle) obj);
            }
        }
        overlays.clear();
    }

    /**
     * Both helpers accept null, so callers can pass fields that were never set.
     */
    private void removeCircle(BaseMapCircle circle) {
        if (circle != null) {
            circle.remove();
        }
    }

    private void removeMarker(BaseMapMarker marker) {
        if (marker != null) {
            marker.remove();
        }
    }

    /**
     * 接收全局守护推送信息
     *
     * @param imMessage 单条消息
     */
    @Override
    public void receiveAllGuardInfo(ImMessage imMessage, int status) {
        LogUtil.d(TAG, "接收到位置偏离预警推送=" + imMessage);
        if (imMessage == null) {
            LogUtil.d(TAG, "receiveAllGuardInfo: imMessage is null");
            return;
        }
        Integer msgType = imMessage.getType();
        String content = imMessage.getContent();
        if (TextUtils.isEmpty(content)) {
            LogUtil.d(TAG, "receiveAllGuardInfo: content is null");
            return;
        }
        AllGuardIMDataBean pushBean = JSONUtil.fromJSON(content, AllGuardIMDataBean.class);
        if (pushBean == null) {
            LogUtil.d(TAG, "receiveAllGuardInfo: pushBean is null");
            return;
        }
        // Pushes for other watches, or with no watch id, are logged and dropped.
        if (!TextUtils.isEmpty(pushBean.getWatchId()) && pushBean.getWatchId().equals(currentWatchId)) {
            if (msgType == 38) {
                int changeType = pushBean.getType();
                if (changeType == 62 || changeType == 65) {
                    refreshLifeCircleFromServer();
                }
            }
        } else {
            LogUtil.d(TAG, "receiveAllGuardInfo: not current mCurrentWatchId : " + currentWatchId);
        }
    }

    /**
     * Fetches the latest guard info and sets the layout from its switch status. Status values
     * other than 0 and 1 leave the page as it is.
     */
    private void refreshLifeCircleFromServer() {
        AllGuardServiceImpl.getService(getApplicationContext()).getLifeCircleGuardInfo(currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<LifeCircleGuardInfo>() {
                    @Override
                    public void onNext(LifeCircleGuardInfo lifeCircleGuardInfo) {
                        applyGuardInfo(lifeCircleGuardInfo);
                    }

                    public void applyGuardInfo(LifeCircleGuardInfo lifeCircleGuardInfo) {
                        if (lifeCircleGuardInfo == null) {
                            LogUtil.w(TAG, "onSuccess: lifeCircleGuardInfo is null");
                            return;
                        }
                        LifeCircleGuardBean lifeCircleGuard = lifeCircleGuardInfo.getLifeCircleGuard();
                        if (lifeCircleGuard == null) {
                            LogUtil.w(TAG, "onSuccess: lifeCircleGuard is null");
                            return;
                        }

                        switch (lifeCircleGuard.getSwitchStatus()) {
                            case 0:
                                // Closing sets the flag and bean before showClosedState, which
                                // draws the circle from the new bean.
                                guardEnabled = false;
                                lifeCircleGuardBean = lifeCircleGuard;
                                showClosedState();
                                break;
                            case 1:
                                guardEnabled = true;
                                lifeCircleGuardBean = lifeCircleGuard;
                                // Opening redraws all overlays from the new bean first, then sets
                                // the open layout, which also loads the location and recentres.
                                applyGuardBean(lifeCircleGuard);
                                showOpenState();
                                break;
                            default:
                                break;
                        }


                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        // A failed fetch is logged at debug level and the view is left unchanged.
                        LogUtil.d(TAG, "获取生活圈守护信息失败 " + wapper, e);
                    }
                });
    }

    /**
     * 获取校园守护的安全区域
     */
    private void loadSchoolGuards() {
        // Adds home and school areas from the school-guard settings, on the main thread, then
        // rechecks the map-or-empty state.
        SchoolGuardApi.getAllSgSetAsync(this, currentWatchId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SchoolGuardSet>>() {
                    @Override
                    public void onNext(List<SchoolGuardSet> schoolGuardSetList) {
                        super.onNext(schoolGuardSetList);
                        showSchoolGuards(schoolGuardSetList);
                        updateEmptyState();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        LogUtil.e(TAG, "HttpBusinessException: " + e);
                    }
                });
    }

    /**
     * Type 1 zones are drawn as home and type 0 as school. An empty or unparsable zone ends the
     * loop, so entries after it are not drawn.
     */
    private void showSchoolGuards(List<SchoolGuardSet> schoolGuardSetList) {
        for (SchoolGuardSet schoolGuardSet : schoolGuardSetList) {
            String zone = schoolGuardSet.getZone();
            if (TextUtils.isEmpty(zone)) {
                break;
            }
            AreaCircle areaCircle = JSONUtil.fromJSON(zone, AreaCircle.class);
            if (areaCircle == null) {
                break;
            }
            if (schoolGuardSet.getType() == 1) {
                showHomeArea(areaCircle);
            } else if (schoolGuardSet.getType() == 0) {
                showSchoolArea(areaCircle);
            }
        }
    }

    /**
     * Runs once the map is ready. It hides the my-location layer, compass and zoom controls,
     * places the logo at position 2 and turns on the custom style.
     */
    @Override
    public void onMapLoaded() {
        if (overlayClient != null) {
            //隐藏多余的按钮
            overlayClient.setMyLocationEnabled(false);
            BaseMapUISettings mapUISettings = overlayClient.getMapUISettings();
            mapUISettings.setCompassEnabled(false);
            mapUISettings.setZoomControlsEnabled(false);
            mapUISettings.setLogoPosition(2);
            // Registers for camera changes; both handlers below are empty.
            overlayClient.setOnMapStatusChangeListener(this);
            overlayClient.setMapCustomEnable(true);
        }
    }

    @Override
    public void onMapStatusChange(BaseMapCamera baseMapCamera) {

    }

    @Override
    public void onMapStatusChangeFinish(BaseMapCamera baseMapCamera) {

    }

    /**
     * 开启定时器
     */
    private void startRefreshTimer(long seconds) {
        Observable.interval(seconds, TimeUnit.SECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(REFRESH_TIMER_TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The marker is visible only in the open state, so the timer keeps a
                        // closed page's map unchanged.
                        if (locationMarker != null && locationMarker.isVisible()) {
                            loadLocalLocation();
                        }
                    }
                });
    }

    /**
     * Returns true for the base activity's needsMainRedirect check.
     */
    @Override
    protected boolean needsMainRedirect() {
        return true;
    }
}
