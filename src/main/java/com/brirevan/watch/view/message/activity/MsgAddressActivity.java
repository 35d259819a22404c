/*
 * Shows one message's reported position on a map. onCreate builds the map for the watch chosen by
 * the intent, then reads the message extras, fills the title, POI, address and time views, and
 * places a marker and a circle at the parsed point. The map manager created in initMap is used by
 * every later step, so it must exist before initData runs. The zoom buttons are enabled or
 * disabled against the manager's zoom limits both by their click handlers and by
 * onMapStatusChange. The map type button toggles currentMapMode, which also shifts the zoom-in
 * limit on the BD map.
 */
package com.brirevan.watch.view.message.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BaseMapUISettings;
import com.brirevan.basemap.BasicMapManager;
import com.brirevan.basemap.location.BaseLocationInterface;
import com.brirevan.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.basemap.overlay.Stroke;
import com.brirevan.basemap.status.BaseMapCamera;
import com.brirevan.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.base.WatchHeadUtils;
import com.brirevan.watch.view.location.helper.LocationFunctionHelper;
import com.brirevan.watch.view.location.widget.LocationCircleView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 消息位置详情界面
 */
public class MsgAddressActivity extends BaseActivity implements View.OnClickListener, BaseLocationInterface.OnMapStatusChangeListener {
    @Bind(R.id.msg_address_zoom_out_btn)
    ImageButton zoomOut;
    @Bind(R.id.msg_address_zoom_in_btn)
    ImageButton zoomIn;
    @Bind(R.id.titleBar_msg_top)
    TitleBarView titleBarView;

    @Bind(R.id.msg_address_map_main)
    RelativeLayout mapView;
    @Bind(R.id.rl_msg_address_out_screen_indicate)
    RelativeLayout rlOutScreenIndicate;
    @Bind(R.id.btn_switch_map_type)
    ImageButton btnSwitchMapType;  //切换地图类型的按钮
    @Bind(R.id.lls_msg_adress_switch_map_type_shadow)
    LinearLayout llsSwitchMapTypeShadow; //地图类型切换的阴影
    @Bind(R.id.lls_msg_address_zoom_shadow)
    LinearLayout llsZoomShadow; // 按钮放大、缩小的整体view

    @Bind(R.id.tv_guard_poi_address)
    TextView rlContentPoi;
    @Bind(R.id.tv_guard_detail_address)
    TextView tvAddressDetail;
    @Bind(R.id.tv_guard_time)
    TextView timeTv;

    /**
     * Set only when the intent's location string yields two numbers. Otherwise it stays null and
     * no marker or circle is drawn.
     */
    private BaseMapLatLng latLonPoint1 = null;

    //地图管理者对象
    private BasicMapManager mapManager;
    //当前地图模式（0 - 普通地图模式、 1 -  卫星地图模式）
    private int currentMapMode;
    //当前定位半径
    private float radius;
    //当前是否是百度地图
    private boolean isCurrentBDMap;
    //当前系统SDK版本
    private int mSdkIntVersion;

    /**
     * Kept from onCreate so initMap can hand it to the map setup; it is null on a first launch.
     */
    private Bundle savedInstanceState;
    /**
     * Read from the intent in initMap, then used again by the log in initData and for the marker's
     * head image. A null or empty value selects the current watch's account.
     */
    private String watchId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_msg_address);

        this.savedInstanceState = savedInstanceState;
        // Read before initMap, which picks a custom style file only from SDK 21 up.
        mSdkIntVersion = Build.VERSION.SDK_INT;
        // Binding must come before initMap, which hands mapView to the map setup. initMap must
        // come before initData, because showView may call addMark, which uses mapManager.
        butterknife.ButterKnife.bind(this);
        initMap();
        initView();
        initData();

    }

    private void initView() {
        btnSwitchMapType.setBackgroundResource(R.drawable.location_map_mode_btn_plane);
    }


    private void initData() {
        Intent intent = this.getIntent();
        String title = intent.getStringExtra("title");
        String sendTime = intent.getStringExtra("sendtime");
        String poiFirstName = intent.getStringExtra("poiFirstName");
        String content = intent.getStringExtra("content");
        String address = intent.getStringExtra("address");
        String location = intent.getStringExtra("location");
        LogUtil.i("watchId =" + watchId);
        LogUtil.i("time =" + sendTime);
        LogUtil.i("poi =" + poiFirstName);
        LogUtil.i("content =" + content);
        LogUtil.i("address =" + address);
        LogUtil.i("location =" + location);
        // The expected form is "x,y" or "x,y,radius"; for example, "116.4,39.9,50" gives x 116.4,
        // y 39.9 and radius 50. A null or empty string skips parsing, leaving the point null and
        // radius 0.
        if (!TextUtils.isEmpty(location)) {

            try {
                String[] locations = location.split(",");
                if (locations.length >= 2) {
                    double x = Double.parseDouble(locations[0]);
                    double y = Double.parseDouble(locations[1]);
                    // The second value is passed first to BaseMapLatLng and the first value
                    // second, so the string lists the two coordinates in the opposite order.
                    latLonPoint1 = new BaseMapLatLng(y, x);
                    LogUtil.d("消息记录解析地址", "x=" + x + "   y=" + y);
                }
                if (locations.length >= 3) {
                    radius = Float.parseFloat(locations[2]);
                }
            } catch (NumberFormatException e) {
                LogUtil.e(e);
            }


        }
        // Runs even without a location so the texts are still filled; only the marker depends on
        // the parsed point.
        showView(title, poiFirstName, sendTime, address);
    }

    private void showView(String title, String poiFirstName, String sendTime, String address) {
        // A null title keeps the title bar's existing text.
        if (title != null) {
            titleBarView.setTitleBarViewTitle(title);
        }
        Resources resource = getResources();
        rlContentPoi.setText(poiFirstName);
        // An empty or missing address is replaced by a fallback string, so the radius text still
        // has something in front of it.
        if (TextUtils.isEmpty(address)) {
            address = resource.getString(R.string.locate_success_but_poi_address_failed);
        }
        String radiusStart = resource.getString(R.string.radius_left);
        String radiusEnd = resource.getString(R.string.address_edit_meter_right);
        // radius is a float, so 50 prints as "50.0". With no parsed radius, the text shows 0.0
        // between the two resource strings.
        String addressString = address + radiusStart + radius + radiusEnd;
        tvAddressDetail.setText(addressString);
        timeTv.setText(sendTime);
        if (latLonPoint1 != null) {

            addMark();
        }

    }


    private void initMap() {
        watchId = this.getIntent().getStringExtra("watchId");
        //未传入watchId时使用当前手表
        WatchAccount currentAccount;
        // An empty or missing watchId falls back to the current watch; otherwise the account is
        // looked up by id. The account then decides which map provider is used.
        if (TextUtils.isEmpty(watchId)) {
            currentAccount = StateManager.getStateManager().getCurrentWatch(this);
        } else {
            currentAccount = StateManager.getStateManager().getWatchAccountByWatchId(this, watchId);
            LogUtil.i("account = " + currentAccount);
        }
        isCurrentBDMap = MapUtil.isBaiduMap(currentAccount);

        String customContentPath = null;
        // Below SDK 21 the custom style path stays null and is passed on as null; from 21 up the
        // file name depends on the provider.
        if (mSdkIntVersion >= 21) {
            if (isCurrentBDMap) {
                customContentPath = LocationFunctionHelper.getMapCustomFile(getApplicationContext(), "custom_config_dark.json");
            } else {
                customContentPath = LocationFunctionHelper.getMapCustomFile(getApplicationContext(), "custom_config_dark_amap.data");
            }
        }

        try {
            // The provider argument is 2 for the BD map and 1 otherwise, and the same style path
            // is passed on to the map setup below.
            mapManager = BasicMapManager.createMapManager(this, (byte) 2, isCurrentBDMap ? 2 : 1
                    , customContentPath);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (!isCurrentBDMap) {
            mapManager.setTrafficEnabled(false);
        }
        // Places the map inside the bound mapView, restoring it from savedInstanceState when the
        // activity is recreated.
        mapManager.setupMapWithFlagAndData((byte) 2, isCurrentBDMap, mapView, savedInstanceState, mapManager, customContentPath, true);
        mapManager.setMyLocationEnabled(false);
        BaseMapUISettings baseMapUiSettings = mapManager.getUiSettings();

        baseMapUiSettings.setTiltGesturesEnabled2(false);
        baseMapUiSettings.setScaleControlsEnabled2(false);
        baseMapUiSettings.setZoomControlsPosition(2);
        // Lets onMapStatusChange keep the zoom buttons in step with any camera change, not only
        // those made by the buttons.
        mapManager.setOnMapStatusChangeListener(this);
    }

    @Override
    @OnClick({R.id.iv_titleBarView_left, R.id.msg_address_zoom_out_btn, R.id.msg_address_zoom_in_btn, R.id.btn_switch_map_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_switch_map_type://切换地图样式
                changeMapMode();
                break;

            case R.id.msg_address_zoom_in_btn:
                mapManager.updateCamera(BaseMapCameraUpdateFactory.zoomIn());
                //放大
                if ((mapManager.getCamera().zoom + dealMapMaxZoomLevel()) >= mapManager.getMaxZoomLevel()) {
                    ToastUtil.toastNormal(R.string.location_map_zoom_max, Toast.LENGTH_SHORT);
                    zoomIn.setEnabled(false);

                }
                //放大后缩小按钮可用
                if (!zoomOut.isEnabled()) {
                    zoomOut.setEnabled(true);
                }
                break;

            case R.id.msg_address_zoom_out_btn:
                //缩小
                mapManager.updateCamera(BaseMapCameraUpdateFactory.zoomOut());
                //缩小到最小等级时提醒
                float zoomLv = mapManager.getMinZoomLevel();
                // The BD map uses a fixed floor of 4 instead of the manager's reported minimum.
                if (isCurrentBDMap) {
                    zoomLv = 4f;
                }
                // For example, on the BD map a reported zoom of 4 or less disables the button.
                if (mapManager.getCamera().zoom <= zoomLv) {
                    ToastUtil.toastNormal(R.string.location_map_zoom_min, Toast.LENGTH_SHORT);
                    zoomOut.setEnabled(false);
                }
                //缩小之后放大按钮可用
                if (!zoomIn.isEnabled()) {
                    zoomIn.setEnabled(true);
                }
                break;

            case R.id.iv_titleBarView_left:
                finish();
                break;

            default:
                LogUtil.i("null click");
                break;
        }
    }

    /**
     * 处理当出现切换卫星地图时更改最大放大等级
     *
     * @return 1：增量
     */
    private int dealMapMaxZoomLevel() {
        // Returns 1 only for the BD map in mode 0, and 0 in every other case. Callers add it to
        // the current zoom before comparing with the maximum.
        if (isCurrentBDMap && currentMapMode == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Guarded because mapManager is only assigned when creation in initMap succeeds.
        if (mapManager != null) {
            mapManager.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map is forwarded onResume and onPause so it follows the activity's lifecycle.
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
        // Traffic is turned off again, as initMap did for the non-BD map, before the overlays are
        // cleared.
        if (!isCurrentBDMap && mapManager != null) {
            mapManager.setTrafficEnabled(false);
        }
        if (mapManager != null) {
            // Removes the marker and circle, then stops the map.
            mapManager.clear();
            mapManager.onStop();
        }
    }

    @Override
    protected void releaseDialogs() {

    }

    private void addMark() {
        // The camera's zoom is derived from the radius, and the camera is centred on the point
        // before the marker is added.
        float mLocateMapZoom = MapUtil.getMapZoomLevel(radius);
        mapManager.updateCamera(BaseMapCameraUpdateFactory.fromLatLngZoom(latLonPoint1, mLocateMapZoom));
        mapManager.addMarker(new BaseMapMarkerOptions()
                .anchor(0.5f, 1.0f)
                .position(latLonPoint1)
                .iconView(createMarkerView()));
        int strokeWidth = 2;
        int strokeColor = Color.argb(0x34, 0x88, 0xc7, 0xff);
        int fillColor = Color.argb(0x1a, 0x0f, 0x89, 0xf5);
        // The circle's radius is three times the reported radius; for example, 50 gives 150.0.
        mapManager.addCircle(new BaseMapCircleOptions()
                .center(latLonPoint1)
                .radius(radius * 3D)
                .stroke(new com.brirevan.basemap.overlay.Stroke(strokeColor, strokeWidth))
                .fillColor(fillColor));
    }

    private View createMarkerView() {
        // Inflated without a parent, so the wrap_content params are set explicitly before the view
        // is handed to the map as the marker icon.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(MsgAddressActivity.this).inflate(
                R.layout.layout_out_msg_address_markview, null);
        LocationCircleView user = (LocationCircleView) relativeLayout.findViewById(R.id.lcv_msg_address_markview_main);
        // Shows the watch's head image inside the marker.
        user.setImageBitmap(getBitmapFromHeadBitmapMap(watchId));
        RelativeLayout.LayoutParams params = createRelativeLayoutLayoutParams();
        relativeLayout.setLayoutParams(params);
        return relativeLayout;
    }

    /**
     * Returns new wrap_content by wrap_content params on each call and touches no state.
     */
    public static RelativeLayout.LayoutParams createRelativeLayoutLayoutParams() {
        return new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onMapStatusChangeStart(BaseMapCamera baseMapPosition) {

    }

    @Override
    public void onMapStatusChangeStart(BaseMapCamera baseMapPosition, int i) {

    }

    @Override
    public void onMapStatusChange(BaseMapCamera baseMapPosition) {
        // Reads the zoom from the manager rather than from the passed camera. Both limits follow
        // the same rules as the button handlers.
        final float zoomLevel = mapManager.getCamera().zoom;
        //放大等级的最大、最小值按钮置灰
        if ((zoomLevel + dealMapMaxZoomLevel()) >= mapManager.getMaxZoomLevel()) {
            // The toast shows only when the button changes from enabled to disabled. Repeated
            // status changes at the limit, or a disable already done in onClick, do not toast
            // again.
            if (zoomIn.isEnabled()) {
                zoomIn.setEnabled(false);
                ToastUtil.toastNormal(R.string.location_map_zoom_max, Toast.LENGTH_SHORT);
            }
        } else {
            zoomIn.setEnabled(true);
        }

        // Same BD floor of 4 as in onClick.
        float zoomLv = mapManager.getMinZoomLevel();
        if (isCurrentBDMap) {
            zoomLv = 4f;
        }

        if (zoomLevel <= zoomLv) {
            if (zoomOut.isEnabled()) {
                zoomOut.setEnabled(false);
                ToastUtil.toastNormal(R.string.location_map_zoom_min, Toast.LENGTH_SHORT);
            }
        } else {
            zoomOut.setEnabled(true);
        }
    }

    @Override
    public void onMapStatusChangeFinish(BaseMapCamera baseMapPosition) {

    }


    private Bitmap getBitmapFromHeadBitmapMap(String mWatchID) {
        Bitmap bitmap;
        // A null id gets the bundled default head. Any other id, including an empty one, is looked
        // up through WatchHeadUtils.
        if (mWatchID == null) {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.bab_head_30k);
        } else {
            bitmap = WatchHeadUtils.getHeadBitMapByWatchId(this, mWatchID);
        }
        return bitmap;
    }

    /**
     * 改变地图模式（卫星地图和平面地图）
     */
    private void changeMapMode() {

        // currentMapMode starts at 0, so the first press sets map type 2 and mode 1, and the next
        // press sets map type 1 and mode 0. Traffic changes only when the manager reports map mode
        // 1.
        if (currentMapMode == 0) {
            currentMapMode = 1;
            mapManager.setMapType(2);
            if (mapManager.getMapMode() == 1) {
                mapManager.setTrafficEnabled(false);
            }
            btnSwitchMapType.setBackgroundResource(R.drawable.location_map_mode_btn_satellite);
        } else {
            currentMapMode = 0;
            mapManager.setMapType(1);
            if (mapManager.getMapMode() == 1) {
                mapManager.setTrafficEnabled(true);
            }
            btnSwitchMapType.setBackgroundResource(R.drawable.location_map_mode_btn_plane);
        }
    }
}
