/*
 * Shows a watch's navigation on a map. When the server reports navigation in progress, it draws
 * start and goal markers, the track polyline, an accuracy circle and the watch head marker;
 * otherwise it shows either the watch's last cached location or a prompt to add common addresses.
 * onCreate runs initView, initMap and initData in that order, and the main flow is
 * syncNavigationState, then handleSyncedState, then showNavigationPage, then
 * loadLocalNavigationData, then syncNetNavigationData. startNavigationPolling repeats that last
 * call every 30 seconds, using the newest point as the cursor. navigationState, lastStateType,
 * currentPage and navigationDataList are shared by all the callbacks, and every overlay field is
 * created once and afterwards only moved, hidden or removed.
 */
package com.brirevan.location.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBNavigationDataBean;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.location.R;
import com.brirevan.location.bean.NavigationState;
import com.brirevan.location.bean.NetNavigationData;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.CommonAddressServiceImpl;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.helper.LocationEventManager;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.omnibearingguard.widget.LocationCircle;
import com.brirevan.location.view.widget.LocationNavigationInfoView;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseMapPolyline;
import com.brirevan.map.basemap.overlay.BaseMapPolylineOptions;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.overlay.Stroke;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocationNavigationActivity extends BaseActivity implements View.OnClickListener, BaseOverlayInterface.OnMapLoadedListener, BaseOverlayInterface.OnMapStatusChangeListener {

    private static final String TAG = "LocationNavigationActivity";

    /**
     * When a failed data sync carries this response code, the error handler puts the watch head
     * marker at the navigation's start point.
     */
    private static final String NOT_FOUND_ERROR_CODE = "000310";

    /**
     * RxLifeManager binds the polling and data-sync subscriptions under these tags, so they can be
     * canceled by name together with the "on_destroy" event.
     */
    private static final String TAG_POLLING = "rxlife_tag_polling";
    private static final String TAG_SYNC_DATA = "rxlife_tag_sync_data";

    /**
     * These are compared with the state types from both server calls. Only 1 counts as in
     * progress, and a move from 1 to any other value is handed to handleNavigationStop.
     */
    private static final int STATE_NAVIGATING = 1;
    private static final int STATE_ENDED = 2;
    private static final int STATE_STOPPED = 3;
    private static final int STATE_UNSYNCHRONIZED = 4;

    /**
     * Values for currentPage. 5 shows the navigating layout with the route, 6 shows the layout
     * asking for common addresses, and 7 reuses the navigating layout to show the watch's last
     * cached location.
     */
    private static final int PAGE_NAVIGATING = 5;
    private static final int PAGE_NOT_NAVIGATING = 6;
    private static final int PAGE_NO_NAVIGATION = 7;

    private Context mContext;
    /**
     * Kept so that initMap can pass the creation bundle to the overlay client before it is
     * initialised.
     */
    private Bundle savedBundle;

    private RelativeLayout mapContainer;
    private LocationNavigationInfoView navigationInfoView;

    private RelativeLayout navigatingLayout;
    private LinearLayout noNavigationLayout;

    private GlobalMapManager mapManager;

    /**
     * Loaded in initMap and reloaded in refreshCommonAddressState only while still null. Either
     * one being known is enough for hasCommonAddress to be true.
     */
    private BaseMapLatLng homeLatLng;
    private BaseMapLatLng schoolLatLng;

    /**
     * Each overlay is created on its first show call and later repositioned, hidden or shown
     * again, so at most one instance of each is on the map.
     */
    private BaseMapCircle accuracyCircle;
    private BaseMapMarker homeMarker;
    private BaseMapMarker schoolMarker;
    private BaseMapMarker originMarker;
    private BaseMapMarker destinationMarker;
    private BaseMapMarker watchHeadMarker;
    private BaseMapMarker noNavigationMarker;
    private BaseMapPolyline routePolyline;

    /**
     * Latest state from the server, null until the first sync succeeds. The route-drawing and
     * polling code reads it, and that code is reached only from the navigating page, which is
     * shown after this field has been set.
     */
    private NavigationState navigationState;
    /**
     * Track points of the current navigation. The last element is treated as the newest, and its
     * navigation id and getLaTime() become the cursor for the next server request.
     */
    private List<DBNavigationDataBean> navigationDataList = new ArrayList<>();

    private LocationService locationService;

    private String currentWatchId;
    private Bitmap headBitmap;
    /**
     * True when common addresses exist locally or on the server, or when a home or school location
     * is known. It chooses page 7 over page 6.
     */
    private boolean hasCommonAddress;
    /**
     * State type from the previous sync, -1 before the first one. Comparing it with the new type
     * detects the move from navigating to a stop state.
     */
    private int lastStateType = -1;

    /**
     * Stays 0 until showNavigationPage first runs, and 0 matches none of the page constants.
     */
    private int currentPage;

    /**
     * Skips the address refresh on the first onResume, because initData has just done it.
     */
    private boolean firstResume = true;
    /**
     * Zoom level from the previous camera change. checkZoomLimit uses it to toast only when a
     * limit is first reached.
     */
    private float lastZoomLevel=0f;

    private OnlineStaController onlineStaController;
    private NetStaView onlineStatusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "NavigationActivity Life onCreate...");

        this.mContext = this;
        savedBundle=savedInstanceState;

        // The application context is passed so the service does not keep a reference to this
        // activity.
        locationService = LocationServiceImpl.getLocationService(mContext.getApplicationContext());

        setContentView(R.layout.activity_location_navigation);
        // The watch id must be read before initMap, because the home and school lookups there use
        // it.
        currentWatchId = AccountInfoApi.getCurrentWatchId(mContext);
        // Order matters: initMap attaches the map to mapContainer found by initView, and
        // initData's callbacks draw overlays through mapManager created in initMap.
        initView();
        initMap();
        initData();
    }

    private void initView() {
        mapContainer = (RelativeLayout) findViewById(R.id.location_navigation_map_main);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar_navigation_top);
        LinearLayout navigation_zoom_out_ = (LinearLayout) findViewById(R.id.navigation__zoom_out_btn);
        LinearLayout navigation_zoom_in_ = (LinearLayout) findViewById(R.id.navigation_zoom_in_btn);

        navigatingLayout = (RelativeLayout) findViewById(R.id.rl_location_navigation_open);
        noNavigationLayout = (LinearLayout) findViewById(R.id.ll_location_navigation_close);
        navigationInfoView = (LocationNavigationInfoView) findViewById(R.id.rl_navigation_info);

        TextView tv_add_common_address = (TextView) findViewById(R.id.tv_add_common_address);

        onlineStatusView= (NetStaView) findViewById(R.id.nsv_watch_app_state);
        // The status view is registered with the shared controller here and removed again in
        // onDestroy.
        onlineStaController=OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(onlineStatusView);

        // The add-address link, the title bar's right button and both zoom buttons are all routed
        // to onClick.
        tv_add_common_address.setOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        navigation_zoom_in_.setOnClickListener(this);
        navigation_zoom_out_.setOnClickListener(this);
    }

    private void initMap() {
        mapManager = new GlobalMapManager(this);
        // The load listener, style path and bundle are set on the client before init(), which
        // places the map inside mapContainer.
        mapManager.getOverlayClient().setOnMapLoadedListener(this);
        mapManager.getOverlayClient().setCustomMapStylePath(mapManager.getDefaultStylePath());
        mapManager.getOverlayClient().setCreateBundle(savedBundle);
        mapManager.getOverlayClient().init(this, mapContainer);

        // Home and school markers are drawn at once if their locations are known, whatever the
        // navigation state.
        homeLatLng = LocationFunctionHelper.getGuardHomeLatLng(mContext, currentWatchId);
        schoolLatLng = LocationFunctionHelper.getGuardSchoolLatLng(mContext, currentWatchId);
        updateHomeMarker();
        updateSchoolMarker();
    }

    /**
     * Creates the home marker on the first call with a known location; later calls only move it.
     * While homeLatLng is null it returns early, so an existing marker stays where it was.
     */
    public void updateHomeMarker() {
        LogUtil.d(TAG, "refresh homeMapLatLng: " + homeLatLng);
        if (homeLatLng == null) {
            return;
        }
        if (homeMarker == null) {
            homeMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                    .setVisible(true)
                    .setPosition(homeLatLng)
                    .setIconRes(R.drawable.location_home_shadow)
                    .setDraggable(false));
        } else {
            homeMarker.setPosition(homeLatLng);
        }
    }

    /**
     * Same create-or-move pattern as the home marker, but for the school location.
     */
    public void updateSchoolMarker() {
        LogUtil.d(TAG, "refresh homeMapLatLng: " + schoolLatLng);
        if (schoolLatLng == null) {
            return;
        }
        if (schoolMarker == null) {
            schoolMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                    .setVisible(true)
                    .setIconRes(R.drawable.location_school_shadow)
                    .setDraggable(false)
                    .setPosition(schoolLatLng));
        } else {
            schoolMarker.setPosition(schoolLatLng);
        }
    }

    /**
     * The origin icon is a layout inflated only when the marker is first created; after that only
     * the position changes.
     */
    public void showOriginMarker(Double latitude, Double longitude) {
        BaseMapLatLng baseMapLatLng = new BaseMapLatLng(latitude, longitude);
        LogUtil.d(TAG, "refresh homeMapLatLng: " + baseMapLatLng);
        if (originMarker == null) {
            View originView = LayoutInflater.from(mContext).inflate(R.layout.layout_origin_marker, null);
            originMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                    .setVisible(true)
                    .setIconView(originView)
                    .setDraggable(false)
                    .setPosition(baseMapLatLng));
        } else {
            originMarker.setPosition(baseMapLatLng);
        }
    }

    /**
     * Same create-or-move pattern as the origin marker, with the destination layout as its icon.
     */
    public void showDestinationMarker(Double latitude, Double longitude) {
        BaseMapLatLng baseMapLatLng = new BaseMapLatLng(latitude, longitude);
        LogUtil.d(TAG, "refresh homeMapLatLng: " + baseMapLatLng);
        if (destinationMarker == null) {
            View destinationView = LayoutInflater.from(mContext).inflate(R.layout.layout_destination_marker, null);
            destinationMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                    .setVisible(true)
                    .setIconView(destinationView)
                    .setDraggable(false)
                    .setPosition(baseMapLatLng));
        } else {
            destinationMarker.setPosition(baseMapLatLng);
        }
    }

    private void initData() {
        Context context = mContext.getApplicationContext();
        // The head picture is loaded once here. Head and location markers created later reuse it
        // and keep their layout's default image if it is null.
        headBitmap = WatchHeadUtils.getHeadPicByWatchId(context, currentWatchId);
        // Runs before the first state sync, so hasCommonAddress already holds the local answer
        // when showNotNavigatingPage is first reached.
        refreshCommonAddressState();
        syncNavigationState();

        // Any navigation-state event triggers a full resync; the navigationId argument is not
        // used. onDestroy clears this listener.
        LocationEventManager.setNavigationStateListener(new LocationEventManager.NavigationStateListener() {
            @Override
            public void onNavigationStateUpdate(String navigationId) {
                syncNavigationState();
            }
        });
    }

    private void syncNavigationState() {
        // The result is observed on the main thread because handling it changes views and map
        // overlays.
        locationService.syncServerNavigationState(currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NavigationState>() {
                    @Override
                    public void onNext(NavigationState navigationState) {
                        handleSyncedState(navigationState);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "syncNavigationState failed: ", e);
                        // A failed sync falls back to the non-navigating page, which does nothing
                        // if the navigating page is already shown.
                        showNotNavigatingPage();
                    }

                    public void handleSyncedState(NavigationState navigationState) {
                        LogUtil.d(TAG, "syncNavigationState navigationState: "
                                + navigationState + " lastStateType:" + lastStateType);
                        if (navigationState == null) {
                            showNotNavigatingPage();
                            return;
                        } else {
                            int stateType = navigationState.getStateType();
                            // The state is counted for statistics only on the first sync after
                            // this activity starts.
                            if (lastStateType == -1) {
                                //启动Activity 时第一次同步状态
                                LocationBehaviorController.countNavigationStateBigData(mContext, stateType);
                            }
                            // The old state and type are kept in locals before the fields take the
                            // new values, so the transition check below compares previous with
                            // current.
                            NavigationState lastNavigationState = LocationNavigationActivity.this.navigationState;
                            LocationNavigationActivity.this.navigationState = navigationState;
                            int lastStateType = LocationNavigationActivity.this.lastStateType;
                            LocationNavigationActivity.this.lastStateType = stateType;
                            // A stop is handled only when the same navigation id moved from 1 to
                            // another type. For example, id A type 1 followed by id A type 2 shows
                            // the end toast and leaves the page as it is, while a different id B
                            // with type 2 goes on to showNotNavigatingPage.
                            if (lastNavigationState != null
                                    && lastNavigationState.getNavigationId().equals(navigationState.getNavigationId())
                                    && lastStateType == STATE_NAVIGATING
                                    && stateType != STATE_NAVIGATING) {//连续两次的本次结束的状态不是导航中
                                handleNavigationStop(stateType);
                                return;
                            }

                            LocationNavigationActivity.this.navigationState = navigationState;
                            // Each sync reporting type 1 rebuilds the navigating page, which
                            // reloads local data and restarts polling.
                            if (navigationState.getStateType() == STATE_NAVIGATING) {
                                showNavigationPage(PAGE_NAVIGATING);
                            } else {
                                showNotNavigatingPage();
                            }
                        }

                    }
                });
    }

    public void showNotNavigatingPage() {
        // Once the navigating page is shown, this method never replaces it; only a direct
        // showNavigationPage call can.
        if (currentPage == PAGE_NAVIGATING) {
            LogUtil.d(TAG, "currentPage is navigating , need not show notNavigating");
            return;
        }
        // For example, no saved addresses but a known home location gives page 7 with the cached
        // location; nothing known at all gives page 6 with the prompt.
        if (hasCommonAddress) {
            showNavigationPage(PAGE_NO_NAVIGATION);
        } else {
            showNavigationPage(PAGE_NOT_NAVIGATING);
        }
    }

    /**
     * 根据页面类型切换显示内容
     */
    private void showNavigationPage(int page) {
        LogUtil.d(TAG, "dealNavigationPageShow:" + page);
        // currentPage is set before the switch, so callbacks started from a case already see the
        // new page.
        currentPage = page;
        switch (currentPage) {
            case PAGE_NAVIGATING:
                // Before the local data reloads, the dynamic overlays are hidden and the old
                // polyline is removed; they are drawn again when network data arrives.
                hideNavigationMarkers();
                hideNavigationMarkers();
                removeRoutePolyline();
                navigatingLayout.setVisibility(View.VISIBLE);
                noNavigationLayout.setVisibility(View.GONE);
                loadLocalNavigationData(navigationState.getNavigationId());
                showNavigationInfo();
                break;
            case PAGE_NOT_NAVIGATING:
                navigatingLayout.setVisibility(View.GONE);
                noNavigationLayout.setVisibility(View.VISIBLE);
                break;
            case PAGE_NO_NAVIGATION:
                // Page 7 reuses the navigating layout but shows the last cached location instead
                // of a route.
                navigatingLayout.setVisibility(View.VISIBLE);
                noNavigationLayout.setVisibility(View.GONE);
                loadLocationInfo();
                break;
            default:
                LogUtil.d(TAG, "nothing to do ");
                break;
        }
    }

    /**
     * 导航状态为进行中 , 展示起点终点 drawable，展示底部详情page
     */
    private void showNavigationInfo() {
        if (navigationState == null) {
            LogUtil.d(TAG, "showNavigationInfo : currentNavigationState is null. ");
            return;
        }
        // The bottom info view gets the whole state before the start and goal markers are placed
        // and the camera is fitted.
        navigationInfoView.setCurrentState(navigationState);

        // getBeLa/getBeLo and getGoalLa/getGoalLo are passed in as the latitude and longitude of
        // the start and goal markers.
        showOriginMarker(navigationState.getBeLa(), navigationState.getBeLo());
        showDestinationMarker(navigationState.getGoalLa(), navigationState.getGoalLo());
        fitCameraToRoute();

    }

    private void fitCameraToRoute() {
        // The camera is fitted to the start and goal points only, not to the track.
        List<BaseMapLatLng> baseMapLatLngs = new ArrayList<>();
        BaseMapLatLng originLatLng = new BaseMapLatLng(navigationState.getBeLa(), navigationState.getBeLo());
        BaseMapLatLng destinationLatLng = new BaseMapLatLng(navigationState.getGoalLa(), navigationState.getGoalLo());
        baseMapLatLngs.add(originLatLng);
        baseMapLatLngs.add(destinationLatLng);
        // The fit area is the container minus 20dp of width and 280dp of height. For example, a
        // 1080x1920 px container at density 3 gives 1080-60 by 1920-840, which is 1020x1080 px.
        // Sizes read before layout can be 0, which is why onMapLoaded repeats the fit.
        mapManager.getOverlayClient().moveMapCamera(baseMapLatLngs,
                mapContainer.getWidth() - DimenUtil.dp2Px(mContext, 20),
                mapContainer.getHeight() - DimenUtil.dp2Px(mContext, 280),
                300);
    }

    private void loadLocalNavigationData(final String navigationId) {
        locationService.getLocalNavigationDataAsync(navigationId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<DBNavigationDataBean>>() {
                    @Override
                    public void onNext(List<DBNavigationDataBean> localNavigationDataList) {
                        LogUtil.d(TAG, "getNavigationDataFromLocal: " + localNavigationDataList);
                        // Polling is restarted on every successful local load, whether or not
                        // local data exists.
                        startNavigationPolling();

                        // With no local points the request starts from time 0, so the whole track
                        // is asked for and the in-memory list starts empty.
                        if (CollectionUtil.isEmpty(localNavigationDataList)) { //本地为空,同步网络数据
                            navigationDataList.clear();
                            syncNetNavigationData(navigationId, 0L);
                        } else {
                            // Local points replace the in-memory list. The newest point's own
                            // navigation id and getLaTime() become the request cursor.
                            navigationDataList = localNavigationDataList;
                            DBNavigationDataBean latestNavigationData = localNavigationDataList.get(localNavigationDataList.size() - 1);
                            syncNetNavigationData(latestNavigationData.getNavigationId(), latestNavigationData.getLaTime());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On a local read error there is no network sync and no polling.
                        LogUtil.e(TAG, "getNavigationDataFromLocal failed: ", throwable);
                    }
                });
    }

    private void syncNetNavigationData(final String navigationId, final Long currentTime) {
        // Binding under TAG_SYNC_DATA lets onDestroy cancel a pending request. Results then wait
        // one second before being handled on the main thread.
        locationService.syncServerNavigationData(currentWatchId, navigationId, currentTime)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG_SYNC_DATA, "on_destroy"))
                .delay(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NetNavigationData>() {
                    @Override
                    public void onNext(NetNavigationData netNavigationData) {
                        handleNetNavigationData(netNavigationData);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // Each link in the chain is null-checked before the code is compared; only
                        // this code moves the head marker to the start point.
                        if (e != null && e.getFailedHttpResponse() != null
                                && NOT_FOUND_ERROR_CODE.equals(e.getFailedHttpResponse().getCode())) {
                            showWatchHeadMarker(navigationState.getBeLa(), navigationState.getBeLo());
                        }
                        LogUtil.e(TAG, "syncNavigationDataFromNet failed: ", e);
                    }

                    public void handleNetNavigationData(NetNavigationData netNavigationData) {
                        LogUtil.d(TAG, "syncNavigationDataFromNet netNavigationData: " + netNavigationData);
                        if (netNavigationData == null) {
                            return;
                        }
                        // This local list shadows the field, so the field is always written
                        // through the qualified this.
                        List<DBNavigationDataBean> navigationDataList = netNavigationData.getNavigationContrails();
                        //轨迹数据更新
                        if (!CollectionUtil.isEmpty(navigationDataList) && !isSameNavigationData(navigationDataList)) {
                            LocationNavigationActivity.this.navigationDataList.addAll(navigationDataList);
                        }

                        //导航状态更新
                        int newStateType = netNavigationData.getStateType();
                        // Unlike the state sync, there is no navigation id check here. A move from
                        // 1 to another type stops polling and keeps the overlays as drawn.
                        // lastStateType is updated on both paths, so the stop is handled once.
                        if (lastStateType == STATE_NAVIGATING
                                && newStateType != STATE_NAVIGATING) {//连续两次的本次结束的状态不是导航中
                            handleNavigationStop(newStateType);
                            lastStateType = newStateType;
                            return;
                        }
                        lastStateType = newStateType;

                        // Each successful response redraws from scratch: the dynamic overlays are
                        // hidden, the polyline is removed, and the route is drawn from the whole
                        // accumulated list.
                        hideNavigationMarkers();
                        removeRoutePolyline();

                        //展示路线图标
                        if (CollectionUtil.isEmpty(LocationNavigationActivity.this.navigationDataList)) {
                            LogUtil.d(TAG, " currentNavigationData is null");
                            return;
                        }
                        showPolyline(LocationNavigationActivity.this.navigationDataList);

                        //展示定位气泡
                        DBNavigationDataBean navigationData = LocationNavigationActivity.this.navigationDataList.get(LocationNavigationActivity.this.navigationDataList.size() - 1);
                        if (navigationData != null) {
                            showAccuracyCircle(navigationData.getLa(), navigationData.getLo(), navigationData.getRadius());
                            showWatchHeadMarker(navigationData.getLa(), navigationData.getLo());
                        }
                    }
                });
    }

    /**
     * 导航停止:取消轮询,按状态提示
     */
    private void handleNavigationStop(int stateType) {
        LogUtil.d(TAG, "watch Navigation stop, newStateType:"
                + stateType + " ");
        // Only polling is canceled here; a data sync already in flight is not. The page stays as
        // it is.
        RxLifeManager.getInstance().cancelSubscribe(TAG_POLLING, "on_destroy");
        switch (stateType) {
            case STATE_ENDED:
            // Ended and stopped share the same toast, unsynchronized shows a dialog, and any other
            // type is only logged.
            case STATE_STOPPED:
                //提示导航结束
                ToastUtil.toastNormal(getString(R.string.navigation_end), 0);
                break;
            case STATE_UNSYNCHRONIZED:
                showUnsynchronizedDialog();
                break;
            default:
                LogUtil.d(TAG, "nothing to do" + stateType);
                break;
        }
    }

    /**
     * The overlays are hidden rather than removed, so their show methods can move them and make
     * them visible again. Home, school, origin and destination markers are left alone.
     */
    private void hideNavigationMarkers() {
        if (accuracyCircle != null) {
            accuracyCircle.setVisible(false);
        }
        if (watchHeadMarker != null) {
            watchHeadMarker.setVisible(false);
        }
        if (noNavigationMarker != null) {
            noNavigationMarker.setVisible(false);
        }
    }

    private void showPolyline(List<DBNavigationDataBean> localNavigationData) {
        // An empty list draws nothing. One point still gives two vertices, because the start point
        // is always put first; for example, 3 track points become 4 vertices: start, p1, p2, p3.
        if (CollectionUtil.isEmpty(localNavigationData)) {
            LogUtil.e(TAG, "showPolyline failed,  points must more than one");
            return;
        }

        BaseMapPolylineOptions baseMapPolylineOptions = new BaseMapPolylineOptions();
        List<BaseMapLatLng> navigationPolylineLatLngs = new ArrayList<>();
        BaseMapLatLng originLatLng = new BaseMapLatLng(navigationState.getBeLa(), navigationState.getBeLo());
        navigationPolylineLatLngs.add(originLatLng);
        for (DBNavigationDataBean dbNavigationDataBean : localNavigationData) {
            BaseMapLatLng baseMapLatLng = new BaseMapLatLng(dbNavigationDataBean.getLa(), dbNavigationDataBean.getLo());
            navigationPolylineLatLngs.add(baseMapLatLng);
        }
        // The route is drawn at z index 20 as a dotted line textured with an arrow image from
        // assets.
        baseMapPolylineOptions
                .setZIndex(20f)
                .setMapLatLngs(navigationPolylineLatLngs)
                .setDottedLine(true)
                .setAssetResourceStr("location_navigation_map_arrow.png");
        // The previous polyline is removed before the new one is added, so only one route is
        // shown.
        removeRoutePolyline();
        routePolyline = mapManager.getOverlayClient().addPolyline(baseMapPolylineOptions);
    }

    private void removeAllMarkers() {
        // Called from onDestroy, before the overlay client is cleared and destroyed.
        removeMarker(originMarker);
        removeMarker(destinationMarker);
        removeMarker(watchHeadMarker);
        removeMarker(schoolMarker);
        removeMarker(homeMarker);
        removeRoutePolyline();
    }

    private void removeRoutePolyline() {
        if (routePolyline != null) {
            routePolyline.remove();
        }
    }

    private void removeMarker(BaseMapMarker marker) {
        if (marker == null)
            return;
        marker.remove();
    }

    /**
     * 比较两组数据最后一条的时间判断是否为相同数据
     */
    private boolean isSameNavigationData(List<DBNavigationDataBean> newLocalNavigationData) {
        // If either list is empty the answer is false, so the first batch into an empty list is
        // always appended.
        if (CollectionUtil.isEmpty(navigationDataList) || CollectionUtil.isEmpty(newLocalNavigationData)) {
            return false;
        }
        Long currentTime = navigationDataList.get(navigationDataList.size() - 1).getLaTime();
        Long destTime = newLocalNavigationData.get(newLocalNavigationData.size() - 1).getLaTime();
        LogUtil.d(TAG, "check weather isSameData,currentTime: " + currentTime + "  destTime:" + destTime);
        // The Long values are compared with equals rather than ==, so equal timestamps match
        // whatever the boxing. A null current time never matches.
        return currentTime != null && currentTime.equals(destTime);
    }

    private void refreshCommonAddressState() {
        // Home and school are read again only while unknown, for example after the user has added
        // them on the address screen.
        if (homeLatLng == null) {
            homeLatLng = LocationFunctionHelper.getGuardHomeLatLng(mContext, currentWatchId);
        }
        if (schoolLatLng == null) {
            schoolLatLng = LocationFunctionHelper.getGuardSchoolLatLng(mContext, currentWatchId);
        }

        CommonAddressServiceImpl commonAddressService = new CommonAddressServiceImpl(mContext);
        // The local list sets hasCommonAddress synchronously, and the server answer below may
        // override it.
        List<CommonAddress> localCommonAddress = commonAddressService.getCommonAddress(currentWatchId);

        hasCommonAddress = !CollectionUtil.isEmpty(localCommonAddress) || this.homeLatLng != null
                || this.schoolLatLng != null;

        LogUtil.d(TAG, " netCommonAddress: " + hasCommonAddress);
        commonAddressService.getCommonAddressAsync(currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<CommonAddress>>() {
                    @Override
                    public void onNext(List<CommonAddress> netCommonAddress) {
                        super.onNext(netCommonAddress);
                        // A null server answer keeps the local result.
                        if (netCommonAddress == null) {
                            return;
                        }
                        LogUtil.d(TAG, " netCommonAddress: exist data:  " + netCommonAddress);
                        // An empty server list still counts as having an address when home or
                        // school is known.
                        hasCommonAddress = !CollectionUtil.isEmpty(netCommonAddress) || homeLatLng != null
                                || schoolLatLng != null;
                        // 不导航时刷新显示页面
                        if ((currentPage == PAGE_NOT_NAVIGATING || currentPage == PAGE_NO_NAVIGATION)) {
                            showNotNavigatingPage();
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                    }
                });
    }

    /**
     * 获取定位信息，展示定位气泡
     * A:获取未导航时气泡的位置
     * 1：本地不为空 展示本地气泡
     */
    private void loadLocationInfo() {
        // Reads the cached location synchronously. The camera moves before the coordinate checks
        // below, since moveToLocation does its own null checks.
        DBLocation locate = LocationServiceImpl.getLocationService(mContext).getLocalLocation();
        if (locate == null) {
            LogUtil.e(TAG, "loadLocationInfo is null");
            return;
        }
        moveToLocation(locate);
        Double latitude = locate.obtainLatitude();
        Double longitude = locate.obtainLongitude();
        Integer radius = locate.obtainRadius();

        // All three values are needed, because the circle uses the radius and the marker uses the
        // coordinates.
        if (latitude == null || longitude == null || radius == null) {
            LogUtil.d(TAG, "loadLocationInfo: locate is null");
            return;
        }

        showAccuracyCircle(latitude, longitude, radius);
        showNoNavigationMarker(latitude, longitude);

    }

    private void showWatchHeadMarker(Double latitude, Double longitude) {
        BaseMapLatLng baseMapLatLng = new BaseMapLatLng(latitude, longitude);
        if (watchHeadMarker == null) {
            View watchHeadView = LayoutInflater.from(this).inflate(R.layout.layout_track_watch_head_marker, null);
            LocationCircle watchHeadImageView = (LocationCircle) watchHeadView.findViewById(R.id.lcv_watch_head);
            if (headBitmap != null) {
                watchHeadImageView.setImageBitmap(headBitmap);
            }
            watchHeadMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                    .setAnchor(0.5f, 0.5f)
                    .setPosition(baseMapLatLng)
                    .setIconView(watchHeadView));
        } else {
            watchHeadMarker.setPosition(baseMapLatLng);
            watchHeadMarker.setVisible(true);
        }
        // setToTop runs on every call, so the head marker stays above the other markers.
        if (watchHeadMarker != null) {
            watchHeadMarker.setToTop();
        }
    }

    private void showNoNavigationMarker(Double latitude, Double longitude) {
        BaseMapLatLng baseMapLatLng = new BaseMapLatLng(latitude, longitude);
        if (noNavigationMarker == null) {
            View locationMarkerView = LayoutInflater.from(this).inflate(R.layout.layout_no_navigation_marker, null);
            LocationCircle locationMarkerImageView = (LocationCircle) locationMarkerView.findViewById(R.id.iv_big_merge_single);
            if (headBitmap != null) {
                locationMarkerImageView.setImageBitmap(headBitmap);
            }
            noNavigationMarker = mapManager.getOverlayClient().addMarker(new BaseMapMarkerOptions()
                    .setAnchor(0.5f, 1f)
                    .setPosition(baseMapLatLng)
                    .setIconView(locationMarkerView));
        } else {
            noNavigationMarker.setPosition(baseMapLatLng);
            noNavigationMarker.setVisible(true);
        }
        if (noNavigationMarker != null) {
            noNavigationMarker.setToTop();
        }
    }

    private void showAccuracyCircle(Double latitude, Double longitude, Integer radius) {
        BaseMapLatLng baseMapLatLng = new BaseMapLatLng(latitude, longitude);
        // A translucent stroke 2 wide and a fainter fill; the alpha values 0x34 and 0x1a let the
        // map show through.
        Stroke stroke = new Stroke(Color.argb(0x34, 0x88, 0xc7, 0xff), 2);
        if (accuracyCircle == null) {
            accuracyCircle = mapManager.getOverlayClient().addCircle(new BaseMapCircleOptions()
                    .setCenter(baseMapLatLng)
                    .setRadius(radius.doubleValue())
                    .setStroke(stroke)
                    .setFillColor(Color.argb(0x1a, 0x0f, 0x89, 0xf5)));
        } else {
            accuracyCircle.setCenter(baseMapLatLng);
            accuracyCircle.setRadius(radius.doubleValue());
            accuracyCircle.setVisible(true);
        }
    }

    public void showUnsynchronizedDialog() {
        // The alert is counted for statistics, then shown as a single-button dialog whose button
        // only dismisses it.
        LocationBehaviorController.countClickBigDataNoId(mContext, "location_navigation_error_alert");
        LogUtil.d(TAG, "showUnsynchronizedDialog");
        String title = getString(R.string.sweet_tip);
        String content = getString(R.string.navigation_unsynchronized);
        String yes = getString(R.string.location_main_i_know);
        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(title, content, yes);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(
                DialogUtil.makeSingleBtnConfirmDialog(mContext, singleBtnConfirmBean, false)
        );
    }

    private void moveToLocation(DBLocation location) {
        if (location == null) {
            return;
        }
        Double latitude = location.obtainLatitude();
        Double longitude = location.obtainLongitude();

        if (latitude == null || longitude == null) {
            LogUtil.d(TAG, "moveToLocation: locate is null");
            return;
        }

        BaseMapLatLng baseMapLatLng = new BaseMapLatLng(latitude, longitude);
        // The zoom level comes from the location's radius through MapUtil, and the camera animates
        // to the point at that zoom.
        float zoomLevel = MapUtil.getZoomLevel(false, location.obtainRadius());
        mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory
                .newLatLngZoomUpdate(baseMapLatLng, zoomLevel));
    }

    public void startNavigationPolling() {
        // Any earlier timer is canceled first, so repeated calls from each local load leave just
        // one polling subscription.
        RxLifeManager.getInstance().cancelSubscribe(TAG_POLLING, "on_destroy");
        LogUtil.d(TAG, "startNavigationPolling");
        // The first tick comes after 30 seconds and then one every 30 seconds. Ticks are handled
        // on the main thread, and the subscription is bound under TAG_POLLING.
        Observable.interval(30, TimeUnit.SECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG_POLLING, "on_destroy"))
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
                        LogUtil.d(TAG, "NavigationPolling sendRequest");
                        //取最后一条数据
                        if (!CollectionUtil.isEmpty(navigationDataList)) {
                            DBNavigationDataBean latestNavigationData = navigationDataList
                                    .get(navigationDataList.size() - 1);
                            syncNetNavigationData(latestNavigationData.getNavigationId(),
                                    latestNavigationData.getLaTime());
                        } else {
                            //取不到时间,从0开始
                            syncNetNavigationData(navigationState.getNavigationId(), 0L);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map client's lifecycle is forwarded only while the client exists; custom styling is
        // switched on while visible and off in onPause.
        if (mapManager.getOverlayClient() != null) {
            mapManager.getOverlayClient().onResume();
            mapManager.getOverlayClient().setMapCustomEnable(true);
        }

        LogUtil.i(TAG, "NavigationActivity Life onResume..." + firstResume);
        ActivityUtil.setCurrentActivityTag(TAG);
        onlineStaController.showOnlineStatus();
        // On later resumes, for example after returning from the address screen, the address state
        // is refreshed so page 6 can change to page 7.
        if (firstResume) {
            firstResume = false;
        } else {
            refreshCommonAddressState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "NavigationActivity Life onPause...");
        if (mapManager.getOverlayClient() != null) {
            mapManager.getOverlayClient().onPause();
            mapManager.getOverlayClient().setMapCustomEnable(false);
        }
        // The activity tag set in onResume is cleared again while paused.
        ActivityUtil.setCurrentActivityTag(null);
    }

    @Override
    public void onMapStatusChange(BaseMapCamera baseMapStatus) {
        // Every camera change runs the zoom limit check.
        checkZoomLimit();
    }

    private void checkZoomLimit() {
        if (mapManager==null){
            return;
        }
        float zoom = this.mapManager.getOverlayClient().getMapUISettings().getMapZoomLevel();//获取缩放等级
        float zoomMax = this.mapManager.getOverlayClient().getMapUISettings().getMaxZoomLevel();//最大缩放等级
        float zoomMin =  this.mapManager.getOverlayClient().getMapUISettings().getMinZoomLevel();//最小缩放等级
        // A toast appears only when the zoom crosses a limit. For example, with max 21, a change
        // from 20.5 to 21 toasts, and a later change at 21 does not, because lastZoomLevel is
        // already 21.
        if(zoom >= zoomMax && lastZoomLevel < zoomMax){
            ToastUtil.toastNormal(R.string.location_map_zoom_max, 0);
        }
        if(zoom <= zoomMin &&  lastZoomLevel > zoomMin){
            ToastUtil.toastNormal(R.string.location_map_zoom_min,  0);
        }
        lastZoomLevel = zoom;
    }

    @Override
    public void onMapStatusChangeFinish(BaseMapCamera baseMapStatus) {
    }


    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "NavigationActivity Life onDestroy...");
        super.onDestroy();
        // Overlays are removed and both tagged subscriptions canceled before the map client is
        // cleared and destroyed.
        removeAllMarkers();
        RxLifeManager.getInstance().cancelSubscribe(TAG_POLLING, "on_destroy");
        RxLifeManager.getInstance().cancelSubscribe(TAG_SYNC_DATA, "on_destroy");
        if (mapManager.getOverlayClient() != null) {
            mapManager.getOverlayClient().clear();
            mapManager.getOverlayClient().onDestroy();
            mapManager.getOverlayClient().setOnMarkerClickListener(null);
            mapManager.getOverlayClient().setOnMapStatusChangeListener(null);
        }
        // The status view and the navigation-state listener are unregistered, so the shared
        // controller and event manager no longer hold this activity.
        onlineStaController.removeOnlineStatusDisplayer(onlineStatusView);
        LocationEventManager.clearNavigationStateListener();
    }

    @Override
    protected void releaseDialogs() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The zoom buttons animate one zoom step. The add-address link opens
        // CommonAddressActivity, and returning from it triggers the refresh in onResume.
        if (id == R.id.navigation_zoom_in_btn) {
            mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.zoomIn());
        } else if (id == R.id.navigation__zoom_out_btn) {
            mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.zoomOut());
        } else if (id == R.id.tv_add_common_address) {
            Intent commonAddressIntent = new Intent(mContext, CommonAddressActivity.class);
            startActivity(commonAddressIntent);
        } else {
            LogUtil.d("click nothing");
        }
    }

    @Override
    public void onMapLoaded() {
        // The camera is fitted again now that the map has loaded, but only on the navigating page.
        if (currentPage == PAGE_NAVIGATING) {
            fitCameraToRoute();
        }
        // The status listener is registered only after loading, so checkZoomLimit reads the
        // settings of a loaded map.
        mapManager.getOverlayClient().setOnMapStatusChangeListener(this);
        BaseMapUISettings uiSettings = mapManager.getOverlayClient().getMapUISettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setLogoPosition(0);
        LogUtil.d(TAG, "onMapLoaded");
    }
}
