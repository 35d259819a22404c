/*
 * Shows the place a message refers to on a map, together with its title, POI name, address, send
 * time and accuracy radius, all read from intent extras. The "location" extra is parsed as
 * "lon,lat[,radius]" into centerLatLng and radius. A GlobalMapManager supplies the
 * BaseOverlayClient, which receives the activity's lifecycle calls. When the map reports it has
 * loaded, the activity sets up the map UI and, if coordinates were parsed, adds a marker with the
 * watch's head image and an accuracy circle. Buttons zoom in and out, toggle the map mode and
 * close the page, and toasts appear when zooming reaches a limit.
 */
package com.brirevan.location.view.activity;

import com.brirevan.location.view.controller.LocationTimeController;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.location.R;
import com.brirevan.omnibearingguard.widget.LocationCircle;
import com.brirevan.location.view.widget.LocationOtherAddressView;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.overlay.Stroke;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 消息地址详情界面
 */
public class MsgAddressActivity extends BaseActivity implements View.OnClickListener,
        BaseOverlayInterface.OnMapLoadedListener, BaseOverlayInterface.OnMapStatusChangeListener {
    private static final String TAG = "MsgAddressActivity";
    private RelativeLayout mapContainer;
    private LocationOtherAddressView guardAddressView;
    private TitleBarView titleBarView;
    private String watchId;//手表id
    /**
     * Local toggle state, 0 or 1, flipped by toggleMapMode; it is not the value passed to
     * setMapMode.
     */
    private int mapMode = 0;// 地图模式
    /**
     * Accuracy in meters from the third "location" field; it stays 0 when that field is missing or
     * does not parse.
     */
    private int radius = 0;
    /**
     * Zoom seen at the previous camera change; checkZoomLimit compares against it so that a toast
     * shows once per arrival at a limit.
     */
    private float lastZoomLevel = 0;
    private BaseMapLatLng centerLatLng = null;
    private BaseOverlayClient overlayClient;//地图管理类
    GlobalMapManager mapManager;
    private Bundle createBundle;// 生命周期bundle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_msg_address);
        // Saved state is kept so initMap can hand it to the overlay client, which is why it is
        // stored before initMap runs.
        createBundle = savedInstanceState;
        // initView must run first because initMap needs mapContainer. initData runs after initMap
        // because its log line reads watchId, which initMap sets.
        initView();
        initMap();
        initData();
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_msg_top);
        mapContainer = (RelativeLayout) findViewById(R.id.msg_address_map_main);
        guardAddressView = (LocationOtherAddressView) findViewById(R.id.rl_guard_address);

        findViewById(R.id.tv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.msg_address_zoom_in_btn).setOnClickListener(this);
        findViewById(R.id.msg_address_zoom_out_btn).setOnClickListener(this);
        findViewById(R.id.ll_msg_address_switch_layout).setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        //保证时间不为空
        String title = intent.getStringExtra("title");
        // A missing "sendtime" falls back to the current time.
        Long sendTime = intent.getLongExtra("sendtime", System.currentTimeMillis());
        String poiFirstName = intent.getStringExtra("poiFirstName");
        String address = intent.getStringExtra("address");
        String location = intent.getStringExtra("location");
        LogUtil.i(TAG, "initData --> watchId =" + watchId + " ,time =" + sendTime + " ," + "locationDesc =" + poiFirstName + " ,address =" + address + ""
                + " ,location =" + location);
        if (!TextUtils.isEmpty(location)) {
            try {
                // Field order is longitude then latitude. Double.parseDouble ignores surrounding
                // spaces but Integer.parseInt does not, so "120.5, 30.2, 80" sets centerLatLng but
                // throws on " 80" and radius stays 0.
                String[] address_data = location.split(",");
                if (address_data.length >= 2) {
                    double lon = Double.parseDouble(address_data[0]);
                    double lat = Double.parseDouble(address_data[1]);
                    centerLatLng = new BaseMapLatLng(lat, lon);
                }
                if (address_data.length >= 3) {
                    radius = Integer.parseInt(address_data[2]);//获取精度
                }
            } catch (NumberFormatException e) {
                LogUtil.e(e);
            }
            LogUtil.i(TAG, "initData --> latLonPoint : " + centerLatLng + "--> radius : " + radius);
        }
        showAddress(title, poiFirstName, sendTime, address);
    }

    /**
     * Each text falls back to the other, with failure strings when both are empty. For example,
     * locationDesc " Park " with an empty address gives POI "Park" and address "Park". A
     * whitespace-only locationDesc trims to empty, so the POI line shows the failure string. The
     * detail line always ends with the radius text, e.g. address + radius_left + "0" + meter_right
     * when no radius was parsed.
     */
    private void showAddress(String title, String locationDesc, Long time, String address) {
        if (title != null) {
            titleBarView.setTitleBarViewTitle(title);
        }
        Resources rs = getResources();
        //位置描述为空时用地址代替，地址为空时用位置描述代替；都为空时显示解析失败的文字
        String detailAddress;
        String poiAddress = locationDesc;
        if (!TextUtils.isEmpty(locationDesc)) {
            poiAddress = locationDesc.trim();
        } else if (!TextUtils.isEmpty(address)) {
            poiAddress = address;
        }
        if (TextUtils.isEmpty(address) && !TextUtils.isEmpty(poiAddress)) {
            address = poiAddress;
        }
        detailAddress = TextUtils.isEmpty(address) ? rs.getString(R.string
                .locate_success_but_detail_address_failed) : address;
        poiAddress = TextUtils.isEmpty(poiAddress) ?
                rs.getString(R.string.locate_success_but_poi_address_failed) : poiAddress;

        String RangeText = rs.getString(R.string.radius_left);
        String MText = rs.getString(R.string.address_edit_meter_right);
        detailAddress = detailAddress + RangeText + radius + MText;
        guardAddressView.setAddressInfo(poiAddress, LocationTimeController.getOutDoorLocateTime(getApplicationContext(), time), detailAddress);
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        watchId = getIntent().getStringExtra("watchId");
        // An empty or missing "watchId" falls back to the current watch; the account found here is
        // only logged.
        WatchAccount watchAccount = TextUtils.isEmpty(watchId) ?
                AccountInfoApi.getCurrentWatch(this) :
                AccountInfoApi.getWatchByWatchId(this, watchId);
        LogUtil.i(TAG, "initMap --> account : " + watchAccount);
        mapManager = new GlobalMapManager(this);
        overlayClient = mapManager.getOverlayClient();
        // The client is configured, with style path, saved bundle and load listener, before init
        // attaches the map to mapContainer.
        overlayClient.setCustomMapStylePath(mapManager.getDefaultStylePath());
        overlayClient.setCreateBundle(createBundle);
        overlayClient.setOnMapLoadedListener(this);
        overlayClient.init(this, mapContainer);
    }

    public static void start(String watchId, long hasReadTime, String locationDesc,
                             String address, String location) {
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_titleBarView_left) {
            finish();

        } else if (i == R.id.msg_address_zoom_in_btn) {
            if (overlayClient != null) {
                overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomIn());

            }

        } else if (i == R.id.msg_address_zoom_out_btn) {
            if (overlayClient != null) {
                overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomOut());

            }

        } else if (i == R.id.ll_msg_address_switch_layout) {
            toggleMapMode();

        }
    }

    // 检查缩放限制
    private void checkZoomLimit() {
        if (overlayClient == null) {
            return;
        }
        float zoom = overlayClient.getMapUISettings().getMapZoomLevel();
        float maxZoom = overlayClient.getMapUISettings().getMaxZoomLevel();
        float minZoom = overlayClient.getMapUISettings().getMinZoomLevel();
        // The toast fires only when crossing into a limit. Going from 20 to 21 with a maximum of
        // 21 toasts once, and staying at 21 does not toast again. Because lastZoomLevel starts at
        // 0, a first change that already lands on the minimum does not toast.
        if (zoom >= maxZoom && lastZoomLevel < maxZoom) {
            ToastUtil.toastNormal(R.string.location_map_zoom_max, 0);
        }
        if (zoom <= minZoom && lastZoomLevel > minZoom) {
            ToastUtil.toastNormal(R.string.location_map_zoom_min, 0);
        }
        lastZoomLevel = zoom;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (overlayClient != null) {
            overlayClient.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void releaseDialogs() {}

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
            // Releases the map created in initMap.
            mapManager.destory();
        }
    }

    // 添加定位点和半径数据
    private void addLocationOverlay() {
        // Nothing is drawn without parsed coordinates or a map client.
        if (centerLatLng == null
                ||overlayClient == null) {
            return;
        }
        // The camera zoom is derived from the parsed radius; with radius 0 it depends only on
        // MapUtil's handling of that value.
        float zoomLevel = MapUtil.getZoomLevel(false, radius);
        overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.newLatLngZoomUpdate(centerLatLng, zoomLevel));
        overlayClient.addMarker(new BaseMapMarkerOptions()
                .setAnchor(0.5f, 1.0f)
                .setPosition(centerLatLng)
                .setIconView(buildHeadView()));
        overlayClient.addCircle(new BaseMapCircleOptions().setCenter(centerLatLng)
                .setRadius(radius * 3.0)
                .setStroke(new Stroke(Color.argb(0x34, 0x88, 0xc7, 0xff), 2))
                .setFillColor(Color.argb(0x1A, 0x0F, 0x89, 0xF5)));
    }


    private View buildHeadView() {
        // Inflated with no parent, so the wrap-content layout params are set explicitly before the
        // view is used as a marker icon.
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_single_main_head_small, null);
        LocationCircle headView = (LocationCircle) view.findViewById(R.id.iv_small_merge_single);
        headView.setImageBitmap(WatchHeadUtils.getHeadBitMapByWatchId(this, watchId));
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onMapStatusChange(BaseMapCamera cameraPosition) {
    }

    @Override
    public void onMapStatusChangeFinish(BaseMapCamera cameraPosition) {
        // This listener is registered only in onMapLoaded, so zoom checks start after the map has
        // loaded.
        checkZoomLimit();
    }

    /**
     * 切换地图模式
     */
    private void toggleMapMode() {
        if (overlayClient == null) {
            return;
        }
        // Switching local mode 0→1 passes 2 to the client, and switching back passes 1.
        if (mapMode == 0) {
            mapMode = 1;
            overlayClient.setMapMode(2);
        } else {
            mapMode = 0;
            overlayClient.setMapMode(1);
        }
    }

    @Override
    public void onMapLoaded() {
        if (overlayClient != null) {
            // The map shows only the message's point: the own-location layer, compass and built-in
            // zoom controls are off, and the on-screen buttons handle zooming.
            overlayClient.setMyLocationEnabled(false);
            BaseMapUISettings uiSettings = overlayClient.getMapUISettings();
            uiSettings.setCompassEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoPosition(2);
            overlayClient.setOnMapStatusChangeListener(this);
            overlayClient.setMapCustomEnable(true);
            // Overlays are added only once the map has loaded, since addLocationOverlay needs a
            // ready client; without coordinates the default camera stays.
            if (centerLatLng != null) {
                addLocationOverlay();
            }
        }
    }
}
