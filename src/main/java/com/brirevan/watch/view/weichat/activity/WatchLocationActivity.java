/*
 * Shows one watch position on a map, together with its time and address. onCreate binds the views,
 * then initUI reads the coordinates, time and address from the launching intent. It builds and
 * configures the map manager, drops a marker and animates the camera to it. The lifecycle
 * overrides forward resume, pause, save and destroy to that same map manager, so it has to exist
 * before they run.
 */
package com.brirevan.watch.view.weichat.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BaseMapUISettings;
import com.brirevan.basemap.BasicMapManager;
import com.brirevan.basemap.location.BaseLocationInterface;
import com.brirevan.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.basemap.status.BaseMapCamera;
import com.brirevan.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.common.map.MapUtil;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * 手表位置 界面
 */
public class WatchLocationActivity extends BaseActivity implements
        BaseLocationInterface.OnMapStatusChangeListener {

    @Bind(R.id.rl_map_view)
    RelativeLayout mapViewRl;
    @Bind(R.id.tv_watch_location_time)
    TextView timeTv;
    @Bind(R.id.tv_watch_location_poi_address)
    TextView addressTv;
    @Bind(R.id.titleBar_wechatLocation_top)
    TitleBarView titleBarView;
    /**
     * Set once in initView; it picks the map provider, the custom style file and whether traffic
     * is switched off.
     */
    private boolean isBaiduMap = false;
    private BasicMapManager mapManager;
    private String time;
    private String location;
    private BaseMapLatLng mapLatLng;
    private int mSdkIntVersion = Build.VERSION.SDK_INT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_location);
        ButterKnife.bind(this);
        initUI(savedInstanceState);
    }

    private void initUI(Bundle savedInstanceState) {
        // Order matters: getData fills time, location and mapLatLng, which initView and addMark
        // read, and initView creates mapManager, which addMark uses.
        getData();
        initView(savedInstanceState);
        addMark();
    }

    private void initView(Bundle savedInstanceState) {
        isBaiduMap = FunSupportUtil.isNeedBaiduMap(this.getApplicationContext());

        String customConfig = null;
        // Custom dark style files are loaded only on API 21 and above; below that customConfig
        // stays null and is passed on as null.
        if (mSdkIntVersion >= 21) {
            if (isBaiduMap) {
                customConfig = MapUtil.getMapCustomFile(
                        this.getApplicationContext(), "custom_config_dark.json");
            } else {
                customConfig = MapUtil.getMapCustomFile(
                        this.getApplicationContext(), "custom_config_dark_amap.data");
            }
        }

        try {
            // The provider argument is 2 when the Baidu map is needed and 1 otherwise; the same
            // customConfig and saved state are then handed to setupMapWithFlagAndData below.
            mapManager = BasicMapManager.createMapManager(this,
                    (byte) 2,
                    isBaiduMap ? 2 : 1,
                    customConfig);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (!isBaiduMap) {
            mapManager.setTrafficEnabled(false);
        }

        mapManager.setupMapWithFlagAndData(
                (byte) 2,
                isBaiduMap,
                mapViewRl,
                savedInstanceState,
                mapManager,
                customConfig,
                true);
        // The phone's own location layer stays off, so the map shows the watch position taken from
        // the intent rather than the phone's.
        mapManager.setMyLocationEnabled(false);

        BaseMapUISettings settings = mapManager.getUiSettings();
        settings.setAllGesturesEnabled(true);
        settings.setScaleControlsEnabled2(false);
        settings.setZoomControlsPosition(1);
        settings.setLogoPosition(1);

        timeTv.setText(time);
        addressTv.setText(location);

        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatchLocationActivity.this.finish();
            }
        });
    }

    @Override
    public void back(View view) {
        super.back(view);
    }

    @Override
    protected void releaseDialogs() {

    }

    private void getData() {
        // These fallbacks apply only when the intent carries no latitude or longitude extra; time
        // and location have no fallback and may be null.
        final double defaultLatitude = 39.9824D;
        final double defaultLongitude = 116.3053D;
        double latitude = getIntent().getDoubleExtra("latitude", defaultLatitude);
        double longitude = getIntent().getDoubleExtra("longitude", defaultLongitude);
        time = getIntent().getStringExtra("time");
        location = getIntent().getStringExtra("location");
        mapLatLng = new BaseMapLatLng(latitude, longitude);

    }

    /**
     * 在地图上添加marker并移动镜头到该位置
     */
    private void addMark() {
        BaseMapMarkerOptions markerOptions;
        markerOptions = new BaseMapMarkerOptions();
        ImageView markerIcon = new ImageView(this);
        markerIcon.setImageResource(R.drawable.chat_watch_location_mark);//图标id
        markerOptions.withDraggable(false)
                .withPosition(mapLatLng) //图标位置
                .withVisible(true)
                .withIconView(markerIcon);

        mapManager.addMarker(markerOptions);

        BaseMapCamera camera = new BaseMapCamera.Builder()
                .setTarget(mapLatLng) //缩放到的位置
                .setZoom((float) 16)  //缩放的的倍数
                .build();
        // The camera moves to zoom level 16, centred on the marker position, with a duration
        // argument of 1000.
        mapManager.animateCamera(BaseMapCameraUpdateFactory.fromCamera(camera),
                1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
        // 百度地图不需要setTrafficEnabled
        if (!isBaiduMap && mapManager != null) {
            mapManager.setTrafficEnabled(false);
        }
        // Both checks on mapManager keep teardown from touching a manager that was never created.
        if (mapManager != null) {
            mapManager.clear();
            mapManager.onStop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map manager store its own state in the bundle that onCreate later passes back
        // into setupMapWithFlagAndData.
        mapManager.onSaveInstanceState(outState);
    }

    /**
     * Map status callbacks have empty bodies, so camera movements trigger no work here.
     */
    @Override
    public void onMapStatusChangeStart(BaseMapCamera baseMapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(BaseMapCamera baseMapStatus, int reason) {

    }

    @Override
    public void onMapStatusChange(BaseMapCamera baseMapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(BaseMapCamera baseMapStatus) {

    }

}
