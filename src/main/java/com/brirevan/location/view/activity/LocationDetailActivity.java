/*
 * Shows one place, passed in through the launching Intent, as a marker on a map with its own zoom
 * buttons. onCreate binds the views, reads the place text and coordinates, then configures the map
 * client and starts loading it into the container. Only when the client calls onMapLoaded does the
 * page set the map's UI options, register for camera changes and move to and mark the point. Every
 * camera change then checks the zoom level against the map's limits and shows a toast once on
 * reaching each limit. Save, resume and pause are passed straight to the overlay client, and
 * teardown goes through the map manager.
 */
package com.brirevan.location.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.location.R;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 地址查看页面
 */
public class LocationDetailActivity extends BaseActivity implements View.OnClickListener, BaseOverlayInterface.OnMapLoadedListener, BaseOverlayInterface.OnMapStatusChangeListener {

    private static final String TAG = LocationDetailActivity.class.getSimpleName();
    //地图的默认缩放级别
    private static final int DEFAULT_ZOOM_LEVEL = 19;

    private RelativeLayout mapContainer;
    /**
     * Holds the creation Bundle so initMap can give it to the overlay client, which is the same
     * Bundle onSaveInstanceState had the client write into before re-creation.
     */
    private Bundle savedState;
    private BaseOverlayClient overlayClient;
    private GlobalMapManager mapManager;

    private BaseMapLatLng poiLatLng;
    private TextView poiText;
    /**
     * Zoom level seen at the previous camera change. Starting at 0 means that on the first change
     * the max toast can fire if the map is already at its maximum, while the min toast cannot fire
     * when the minimum is above 0, because 0 > min is false.
     */
    private float lastZoomLevel = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_detail);
        savedState = savedInstanceState;
        // Order matters: initData writes into poiText and initMap loads into mapContainer, and
        // both views are found in initView.
        initView();
        initData();
        initMap();
    }

    private void initView() {
        mapContainer = (RelativeLayout) findViewById(R.id.location_detail_address_map_main);
        poiText = (TextView) findViewById(R.id.tv_location_detail_poi);
        LinearLayout zoomOutBtn = (LinearLayout) findViewById(R.id.msg_address_zoom_out_btn);
        LinearLayout zoomInBtn = (LinearLayout) findViewById(R.id.msg_address_zoom_in_btn);

        findViewById(R.id.tv_titleBarView_left).setOnClickListener(this);
        zoomInBtn.setOnClickListener(this);
        zoomOutBtn.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        String poi = intent.getStringExtra("poi");
        // Missing extras default to 0, so a launch without coordinates points the map at latitude
        // 0, longitude 0.
        double longitude = intent.getDoubleExtra("longitude", 0f);
        double latitude = intent.getDoubleExtra("latitude", 0f);
        // poiLatLng is set only here and is read later by addLocationMarker, once the map has
        // loaded.
        poiLatLng = new BaseMapLatLng(latitude, longitude);

        LogUtil.i(TAG, " poi: " + poi + " longitude: " + longitude + " latitude:" + latitude);
        poiText.setText(poi);
    }

    private void initMap() {
        mapManager = new GlobalMapManager(this);
        overlayClient = mapManager.getOverlayClient();
        overlayClient.setCustomMapStylePath(mapManager.getDefaultStylePath());
        overlayClient.setCreateBundle(savedState);
        // Only the loaded listener is set here; the status-change listener waits until
        // onMapLoaded, so checkZoomLimit never runs before the map exists.
        overlayClient.setOnMapLoadedListener(this);
        // init comes after the style path, the Bundle and the listener are set on the client.
        overlayClient.init(this, mapContainer);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_titleBarView_left) {
            finish();
        } else if (viewId == R.id.msg_address_zoom_in_btn) {
            if (overlayClient != null) {
                overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomIn());
            }
        } else if (viewId == R.id.msg_address_zoom_out_btn) {
            if (overlayClient != null) {
                overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomOut());
            }
        }
    }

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
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (overlayClient != null) {
            overlayClient.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapManager != null) {
            // Teardown is done through the manager that created overlayClient in initMap, while
            // resume and pause call the client directly.
            mapManager.destory();
        }
    }

    /**
     * 添加定位Marker
     */
    private void addLocationMarker() {
        if(overlayClient != null && poiLatLng != null){
            // Moves the camera to the point at zoom 19 and adds the marker there.
            overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.newLatLngZoomUpdate(poiLatLng, DEFAULT_ZOOM_LEVEL));
            // Inflated with a null parent because the view is only handed to the marker as its
            // icon and never attached to the layout.
            View markerView = LayoutInflater.from(this).inflate(R.layout.include_location_detail_marker_icon, null);
            // Anchor x 0.5, y 1.0 places the middle of the icon's bottom edge on poiLatLng.
            BaseMapMarkerOptions markerOptions = new BaseMapMarkerOptions()
                    .setAnchor(0.5F, 1.0F)
                    .setPosition(poiLatLng)
                    .setIconView(markerView);
            overlayClient.addMarker(markerOptions);
        }
    }

    @Override
    public void onMapStatusChange(BaseMapCamera mapCamera) {
        checkZoomLimit();
    }

    /**
     * Zoom limits are checked on every intermediate change, so nothing more is done when a change
     * finishes.
     */
    @Override
    public void onMapStatusChangeFinish(BaseMapCamera mapCamera) {

    }

    /**
     * 检查地图缩放限制
     */
    private void checkZoomLimit(){
        if(overlayClient == null){
            return;
        }

        float curZoomLevel = overlayClient.getMapUISettings().getMapZoomLevel();
        float maxZoomLevel = overlayClient.getMapUISettings().getMaxZoomLevel();
        float minZoomLevel = overlayClient.getMapUISettings().getMinZoomLevel();
        // Toasts only on entering the limit. For example, with a max of 21, going from 20 to 21
        // toasts, but a later change that stays at 21 does not, because lastZoomLevel is already
        // 21.
        if (curZoomLevel >= maxZoomLevel && (lastZoomLevel < maxZoomLevel)) {
            ToastUtil.toastNormal(R.string.location_map_zoom_max, 0);
        }
        // Same rule at the lower end: the toast fires only when the previous level was above the
        // minimum.
        if(curZoomLevel <= minZoomLevel && (lastZoomLevel > minZoomLevel)){
            ToastUtil.toastNormal(R.string.location_map_zoom_min, 0);
        }
        // Updated on every call, toast or not, so the next change is compared with this one.
        lastZoomLevel = curZoomLevel;
    }

    @Override
    public void onMapLoaded() {
        if(overlayClient != null){
            // Own-location display, the compass and the built-in zoom controls are turned off,
            // leaving the layout's zoom buttons as the only zoom control.
            overlayClient.setMyLocationEnabled(false);
            BaseMapUISettings mapUISettings = overlayClient.getMapUISettings();
            mapUISettings.setCompassEnabled(false);
            mapUISettings.setZoomControlsEnabled(false);
            mapUISettings.setLogoPosition(0);
            // Registered only after load, so zoom checks start only once the map is ready.
            overlayClient.setOnMapStatusChangeListener(this);
            overlayClient.setMapCustomEnable(true);
            // The marker is added last, after all UI settings have been applied to the loaded map.
            addLocationMarker();
        }
    }

    @Override
    protected void releaseDialogs() {

    }
}
