/*
 * Shows the current watch's position on a small home-page map that takes no gestures, and opens
 * the location screen when its entry view is clicked in system mode 0. onCreate builds the
 * MapManager and LocationService, and onCreateView binds the views and calls setupView, which runs
 * initMap. initMap creates the map view, starts a one-shot phone location client, and sets UI
 * options plus a load listener. A phone fix only moves the camera while no watch marker exists;
 * once the map reports loaded, locateWatch reads the stored watch location and replaces all
 * overlays with one marker. The fragment-visibility hooks repeat that lookup unless isNeedResponse
 * is false, and rebuild the map first when its type no longer matches the device.
 */
package com.brirevan.watch.view.homepage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.log.LogUtil;
import com.brirevan.map.MapLatLng;
import com.brirevan.map.MapManager;
import com.brirevan.map.MapUISettings;
import com.brirevan.map.location.MapInterface;
import com.brirevan.map.location.MapLocation;
import com.brirevan.map.location.MapLocationClient;
import com.brirevan.map.location.MapLocationListener;
import com.brirevan.map.location.MapLocationOption;
import com.brirevan.map.overlay.MapMarkerOptions;
import com.brirevan.map.status.MapCamera;
import com.brirevan.map.status.MapCameraUpdateFactory;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.basemap.utils.MapModeUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.util.PositionUtil;
import com.brirevan.watch.view.homepage.component.LostManageView;
import com.brirevan.watch.view.homepage.constants.HomePageStaticParams;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.widget.ViewInflateManager;
import com.brirevan.location.view.helper.LocationFunctionHelper;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @desc : 手表首页地图
 */
public class HomepageMapFragment extends HomepageBaseFragment {

    private static final String TAG = "HomepageMapFragment";
    /**
     * These fields are filled when onCreateView binds the root view and reset to null by unbind in
     * onDestroyView, so they are only usable between those two calls.
     */
    @Bind(R.id.rl_homepage_map)
    RelativeLayout mapLayout;
    @Bind(R.id.hlmv_homepage_map)
    LostManageView lostManageView;
    @Bind(R.id.view_entry_location)
    View entryLocationView;
    /**
     * Created in onCreate; onPause, onResume, onSaveInstanceState and onDestroyView call it
     * without a null check, so they rely on onCreate having run first.
     */
    private MapManager mapManager;

    /**
     * Holds the latest bundle from onCreate, onCreateView or onSaveInstanceState, and may be null;
     * every initMap call, including rebuilds from reloadMap and onFragmentVisible, receives this
     * most recent value.
     */
    private Bundle savedState;

    private MapLocationClient locationClient;

    private LocationService locationService;

    /**
     * Only addMarker sets this, and nothing in this class clears it; once a watch marker has been
     * placed, later phone fixes leave the camera where the marker put it.
     */
    private boolean hasMarker = false;

    /**
     * initMap sets this to false and the load listener sets it to true, so showWatchLocation drops
     * watch locations that arrive before the current map has finished loading.
     */
    private boolean mapLoaded = false;

    /**
     * Copied in setSystemMode; the click handler acts only when it is 0, and isNeedResponse reads
     * it to decide whether the visibility hooks refresh the map.
     */
    private int systemMode = 0;

    /**
     * 位置定位监听
     */
    MapLocationListener locationListener = new MapLocationListener() {
        @Override
        public void onLocationChanged(MapLocation mapLocation) {
            // Only a non-null fix whose error code equals 1 is used; the client is stopped on that
            // fix, and the fix's city and address are stored through PositionUtil before the
            // camera is considered.
            if (mapLocation != null && mapLocation.getErrorCode() == 1) {
                if (locationClient != null) {
                    locationClient.stop();
                }
                MapLatLng mapLatLng = new MapLatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
                LogUtil.i("MapLocationListener mapLatLng = " + mapLatLng);
                PositionUtil.saveCurrentMobileCity(getContext(), mapLocation.getCity());
                PositionUtil.saveAddress(getContext(), mapLocation.getAddress());
                // Any exception while building or animating the camera is logged and swallowed, so
                // it does not propagate out of the location callback.
                try {
                    // The camera follows the phone only while no watch marker exists, centring at
                    // zoom 16 over 1000 ms, the same framing that addMarker uses.
                    if (!hasMarker) {
                        MapCamera cameraPosition = new MapCamera.Builder().target(mapLatLng)
                                .zoom(16f).build();
                        mapManager.animateCameraWithDuration(MapCameraUpdateFactory.newCamera(cameraPosition), 1000);
                    }
                } catch (Exception e) {
                    LogUtil.d(TAG, "onLocationChanged方法空指针！！！-->>" + e);
                }
            }
        }
    };

    /**
     * 触摸事件监听
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_entry_location:
                    onEntryLocationClick();
                    break;
                default:
                    LogUtil.i(TAG, "Unknown id...");
                    break;
            }
        }
    };

    /**
     * Resets mapLoaded so that watch locations are ignored until the new map's load listener
     * fires. The saved bundle is forwarded to mapManager.onCreate only in the type-1 branch. Both
     * later calls read state from the map manager after initMapView: the location client takes its
     * map type, and initMapUI takes its UI settings.
     */
    private void initMap(Bundle savedInstanceState) {
        mapLoaded = false;
        if (FunSupportUtil.isNeedBaiduMap(getContext())) {
            mapManager.initMapView(mapLayout, 2);
        } else {
            mapManager.initMapView(mapLayout, 1);
            mapManager.onCreate(savedInstanceState);
        }
        initLocationClient();
        initMapUI();
    }

    /**
     * The host callback registers lostManageView before the map is built; when callBack is null
     * that registration is skipped, but the map and click listener are still set up.
     */
    private void setupView(View view) {
        if (callBack != null) {
            callBack.registerChangeWatch(lostManageView);
            callBack.setRefreshMode(lostManageView);
        }
        initMap(savedState);
        entryLocationView.setOnClickListener(clickListener);
    }

    /**
     * Clears every overlay first, so at most one marker is on the map at a time. The marker is
     * centred on the point (anchor 0.5, 0.5), cannot be dragged, and the camera moves to it at
     * zoom 16 over 1000 ms. If mapManager is null, nothing happens.
     */
    private void addMarker(MapLatLng latLng) {
        if (mapManager != null) {
            LogUtil.i("addMarker latLng = " + latLng);
            mapManager.clearOverlays();
            hasMarker = true;
            MapCamera cameraPosition = new MapCamera.Builder().target(latLng)
                    .zoom(16f).build();
            mapManager.animateCameraWithDuration(MapCameraUpdateFactory.newCamera(cameraPosition), 1000);
            MapMarkerOptions markerOption = new MapMarkerOptions();
            markerOption.setAnchor(0.5f, 0.5f);
            markerOption.setIconResId(R.drawable.homepage_map_location);
            markerOption.setPosition(latLng);
            markerOption.setDraggable(false);
            markerOption.setVisible(true);
            mapManager.addMarker(markerOption);
        }
    }

    /**
     * mark watch location
     *
     * @param dbLocation
     */
    private void showWatchLocation(DBLocation dbLocation) {
        // A location is dropped when the HomePageStaticParams flag is off, when the current map
        // has not loaded, or when the fragment is not attached; a null location passes these
        // checks but places no marker.
        if (!HomePageStaticParams.enabled || !mapLoaded) {
            LogUtil.e("showWatchLocation isMapLoaded is false");
            return;
        }
        if (!isAdded()) {
            LogUtil.e("showWatchLocation isAdded is false");
            return;
        }
        LogUtil.i("showWatchLocation dbLocation = " + dbLocation);
        if (dbLocation != null) {
            MapLatLng mapLatLng = new MapLatLng(dbLocation.getLatitude(), dbLocation.getLongitude());
            addMarker(mapLatLng);
        }
    }


    public static HomepageBaseFragment newInstance() {
        return new HomepageMapFragment();
    }

    private void initManagers() {
        mapManager = new MapManager(getContext());
        locationService = LocationServiceImpl.getLocationService(getContext());
    }

    /**
     * 初始化位置获取类
     */
    private void initLocationClient() {
        // Stopping the previous client first means that a rebuild through initMap leaves only the
        // new client running. The options ask for one fix with an address, which supplies the city
        // and address that the listener stores.
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new MapLocationClient(getContext(), mapManager.getMapType());
        locationClient.setLocationListener(locationListener);
        MapLocationOption locationOption = new MapLocationOption();
        locationOption.setLocationMode(0);
        locationOption.setOnceLocation(true);
        locationOption.setNeedAddress(true);
        locationClient.setLocationOption(locationOption);
        locationClient.start();
    }

    /**
     * 初始化mapUI设置和监听器
     */
    private void initMapUI() {
        // Gestures, zoom controls and the my-location layer are turned off, so the map acts as a
        // static preview whose taps are handled by entryLocationView. The load listener sets
        // mapLoaded even when isNeedResponse is false, and only then skips the lookup.
        MapUISettings mapUISettings = mapManager.getUiSettings();
        mapUISettings.setGesturesEnabled(false);
        mapUISettings.setZoomControlsEnabled2(false);
        mapUISettings.setLogoPosition2(1);
        mapUISettings.setZoomPosition2(1);
        mapManager.setMyLocationEnabled(false);
        mapManager.setOnMapLoadedListener(new MapInterface.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mapLoaded = true;
                LogUtil.i("initMapUI onMapLoaded getWatchLocation");
                if (!isNeedResponse()) {
                    LogUtil.e("initMapUI !isNeedResponse");
                    return;
                }
                locateWatch();
            }
        });
    }


    private void doNothing() {

    }

    /**
     * locate watch
     */
    private void locateWatch() {
        // Does nothing when locationService is null. If both switches are off, it only clears
        // overlays. Otherwise it reads the stored watch location asynchronously, handles the
        // result on the main thread, and shows it only when
        // LocationFunctionHelper.shouldShowLocation accepts it for the current map.
        if (locationService != null) {
            if (isLocationDisabled()) {
                if (mapManager != null) {
                    mapManager.clearOverlays();
                }
            } else {
                locationService.getLocalLocationAsync().observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<DBLocation>() {
                            @Override
                            public void onNext(DBLocation dbLocation) {
                                if (LocationFunctionHelper.shouldShowLocation(getContext(), mapManager, dbLocation)) {
                                    showWatchLocation(dbLocation);
                                }
                            }
                        });
            }
        }
    }

    /**
     * locate watch, or request a first location when none is stored
     */
    private void locateWatchWithFallback() {
        // Same flow as locateWatch, except that a null stored location sends a locate command to
        // the server instead of being shown; onFragmentVisible is the only caller in this class.
        if (locationService != null) {
            if (isLocationDisabled()) {
                if (mapManager != null) {
                    mapManager.clearOverlays();
                }
            } else {
                locationService.getLocalLocationAsync().observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<DBLocation>() {
                            @Override
                            public void onNext(DBLocation dbLocation) {
                                if (dbLocation == null) {
                                    requestInitialLocation();
                                } else {
                                    if (LocationFunctionHelper.shouldShowLocation(getContext(), mapManager, dbLocation)) {
                                        showWatchLocation(dbLocation);
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * locationService is non-null here because the only caller checks it first. The response is
     * not used; only HTTP errors are logged with their code, after the base subscriber has handled
     * them.
     */
    private void requestInitialLocation() {
        locationService.sendLocateCMD()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper errorCode) {
                        super.onHttpError(e, errorCode);
                        LogUtil.e(TAG, "向服务器初次发送定位请求失败！！错误码 -->>" + errorCode.code);
                    }
                });
    }

    /**
     * Reports enabled (false) whenever the state cannot be judged: no current watch, either switch
     * null, or no location-switch support. It reports disabled only when both the loss switch and
     * the location switch are 0; for example, loss 0 and location 1 gives false, so the marker
     * lookup goes ahead.
     */
    private boolean isLocationDisabled() {
        boolean disabled;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(getContext());
        if (watchAccount == null || watchAccount.getLocationSwitch() == null
                || watchAccount.getLossSwitch() == null || !FunSupportUtil.isSupportLocationSwitch(getContext())) {
            return false;
        }

        disabled = watchAccount.getLossSwitch().intValue() == 0
                && watchAccount.getLocationSwitch().intValue() == 0;
        return disabled;
    }

    /**
     * Used by onFragmentVisible to choose between a full initMap and a plain location lookup.
     */
    private boolean shouldRefreshMap() {
        boolean shouldRefresh = true;
        // Devices with a second map expect map type 2, and others expect
        // type 1; the map is rebuilt only when the current type differs.
        if (FunSupportUtil.isNeedBaiduMap(getContext())) {
            if (mapManager.getMapType() == 2) {
                shouldRefresh = false;
            }
        } else {
            if (mapManager.getMapType() == 1) {
                shouldRefresh = false;
            }
        }
        return shouldRefresh;
    }

    /**
     * False only when location-switch support is reported and systemMode is 1; without that
     * support, mode 1 still returns true.
     */
    private boolean isNeedResponse() {
        return !FunSupportUtil.isSupportLocationSwitch(getActivity())
                || systemMode != 1;
    }

    /**
     * In any mode other than 0 the click is only logged; in mode 0 it opens the location screen
     * and records a behavior count keyed by the entry view's id.
     */
    private void onEntryLocationClick() {
        LogUtil.i(TAG, "dealMapClick systemMode = " + systemMode);
        if (systemMode == 0) {
            //进入定位详情
            ActivityStarter.startLocation(getActivity());
            HomePageBehavior.countBigData(getContext(), true, 2, R.id.view_entry_location);
        }
    }

    /**
     * A null mapManager means onCreate has not run yet. When the map type no longer matches the
     * device, the map is rebuilt, and its load listener then performs the lookup; otherwise the
     * fallback lookup runs directly.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (!isNeedResponse()) {
            return;
        }
        if (mapManager == null) {
            return;
        }
        if (shouldRefreshMap()) {
            initMap(savedState);
        } else {
            locateWatchWithFallback();
        }
    }


    @Override
    public void setSystemMode(int systemMode) {
        super.setSystemMode(systemMode);
        // This local copy is what isNeedResponse and onEntryLocationClick read.
        this.systemMode = systemMode;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    @Override
    public void onFragmentResumed() {
        super.onFragmentResumed();
        if (!isNeedResponse()) {
            return;
        }
        locateWatch();
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        // Visibility is restored before the isNeedResponse check, so the map becomes visible again
        // even when the lookup is skipped.
        if (mapLayout != null && mapLayout.getVisibility() != View.VISIBLE) {
            mapLayout.setVisibility(View.VISIBLE);
        }
        if (!isNeedResponse()) {
            return;
        }
        locateWatch();
    }

    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
        // The map layout is hidden while the fragment is hidden and shown again in onStart or onFragmentShown.
        if (mapLayout != null && mapLayout.getVisibility() != View.GONE) {
            mapLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void reloadMap() {
        // Rebuilds with the latest saved bundle, which also replaces the location client and
        // resets mapLoaded.
        initMap(savedState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("onCreate");
        this.savedState = savedInstanceState;
        // The managers are created before any view exists, so setupView in onCreateView finds
        // mapManager ready for initMap.
        initManagers();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = ViewInflateManager.inflate(getClass().getSimpleName(), getContext(),
                R.layout.fragment_homepage_map, container);
        // Binding must come before setupView, which reads mapLayout, lostManageView and
        // entryLocationView; without it those fields would still be null.
        ButterKnife.bind(this, rootView);
        this.savedState = savedInstanceState;
        setupView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        LogUtil.i("onDestroyView");
        super.onDestroyView();
        // The map is destroyed before the views are unbound.
        mapManager.onDestroy();
        ButterKnife.unbind(this);
        if (callBack != null) {
            callBack.destroyView(lostManageView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i("onPause");
        // Forwards the pause to the map view through mapManager.
        mapManager.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("onResume");
        mapManager.onResume();
        // Unlike onFragmentResumed and onFragmentShown, this lookup runs without the
        // isNeedResponse check.
        locateWatch();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        LogUtil.i("onSaveInstanceState");
        this.savedState = savedInstanceState;
        // The bundle is both kept for later rebuilds and handed to mapManager so the map view can
        // save its own state.
        mapManager.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i("onStart");
        // Makes the map layout visible again if onFragmentHidden left it GONE.
        if (mapLayout != null && mapLayout.getVisibility() != View.VISIBLE) {
            mapLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i("onStop");
    }
}
