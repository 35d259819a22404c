/*
 * Shows a running-detail screen built from fixed sample data: a map with start and end markers, a
 * closed loop route and a camera move, plus an animated line chart over a hard-coded series.
 * onCreate binds the views, reads the current watch through StateManager, and creates the map and
 * a one-shot location request. It then places the markers, camera and route before animating the
 * chart. The map wrapper follows the activity through onPause, onResume, onSaveInstanceState and
 * onDestroy. A separate helper can read a PNG from external storage into bytes.
 */
package com.brirevan.watch.view.runningcoach.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.brirevan.log.LogUtil;
import com.brirevan.map.MapLatLng;
import com.brirevan.map.MapManager;
import com.brirevan.map.MapUISettings;
import com.brirevan.map.location.MapInterface;
import com.brirevan.map.location.MapLocation;
import com.brirevan.map.location.MapLocationClient;
import com.brirevan.map.location.MapLocationListener;
import com.brirevan.map.location.MapLocationOption;
import com.brirevan.map.overlay.MapCircle;
import com.brirevan.map.overlay.MapMarker;
import com.brirevan.map.overlay.MapMarkerOptions;
import com.brirevan.map.status.MapCamera;
import com.brirevan.map.status.MapCameraUpdateFactory;
import com.brirevan.basemap.utils.MapModeUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.util.PositionUtil;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.dailyexercise.helper.ImageShareUmengSocialUtil;
import com.brirevan.watch.view.widget.sportview.AxisController;
import com.brirevan.watch.view.widget.sportview.LineChartView;
import com.brirevan.watch.view.widget.sportview.Tools;
import com.brirevan.watch.view.widget.sportview.animation.Animation;
import com.brirevan.watch.view.widget.sportview.model.LineSet;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述  跑步详情测试界面
 */
public class RunningDetailsTestActivity extends BaseActivity implements View.OnClickListener, MapInterface
        .OnMapClickListener, MapInterface.OnMapStatusChangeListener, MapLocationListener {

    @Bind(R.id.rl_detail_map)
    RelativeLayout mapLayout;
    @Bind(R.id.tv_detail_cumulative_length)
    TextView cumulativeLengthView;
    @Bind(R.id.tv_detail_average_speed)
    TextView averageSpeedView;
    @Bind(R.id.tv_detail_calories)
    TextView caloriesView;
    @Bind(R.id.tv_detail_remark)
    TextView remarkView;
    @Bind(R.id.tv_detail_comment)
    TextView commentView;
    @Bind(R.id.img_detail_level)
    ImageView levelImage;
    @Bind(R.id.chartview)
    LineChartView chartView;

    private DialogBuilder dialogBuilder;
    private String currentWatchId;
    private StateManager stateManager;
    private WatchAccount watchAccount;

    private ImageShareUmengSocialUtil imageShareUtil;
    private byte[] shareImageBytes;

    private MapManager mapManager;
    private MapLocationClient locationClient;
    private MapUISettings mapSettings;
    private MapMarker currentMarker;
    private MapCircle accuracyCircle;
    private MapLocation location;
    private MapLatLng currentPoint;
    private MapLatLng startPoint;
    private MapLatLng endPoint;
    private Polyline routePolyline;
    /**
     * Holds the Bundle passed to onCreate so initMap can forward it to mapManager.onCreate; it is
     * null on a first launch.
     */
    private Bundle savedState;


    /**
     * Both arrays hold 13 entries and are handed together to LineSet in showChartAnimation.
     */
    private final String[] emptyLabels = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
    private final float[] chartValues = {1.0f, 5.0f, 1.2f, 4.0f, 9.0f, 5.0f, 2.0f, 4.0f, 8.0f, 6.0f, 7.0f, 6.0f, 6.0f};


    /**
     * stateManager is assigned here, so this must run before loadAccount, which dereferences it.
     */
    private void initState() {
        currentWatchId = StateManager.getStateManager().getCurrentWatchId(this);
        stateManager = StateManager.getStateManager();
        ToastUtil.init(this);
    }

    private void loadAccount() {
        watchAccount = stateManager.getCurrentWatch(this);
    }

    /**
     * Always zooms to level 16 over a duration of 1000, ignoring the zoom kept in zoomLevel.
     */
    private void animateToPoint(MapLatLng latLng) {
        mapManager.animateCameraWithDuration(MapCameraUpdateFactory.newLatLngZoom(latLng, 16f), 1000);
    }

    /**
     * 描述：初始化view值
     */
    private void initViews() {
        dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setTipText(getResources().getString(R.string.saferecord_submit_data));
        dialogBuilder.setCancelable(true);

        // All three steps use mapManager, so initMap has to run first.
        addMarkers();
        moveToCurrentPoint();
        drawRoute();
    }

    /**
     * startPoint and endPoint are assigned nowhere else, so both markers always land on the fixed
     * coordinates below. endPoint equals the default currentPoint, so the camera later centers on
     * the end marker.
     */
    private void addMarkers() {
        if (startPoint == null) {
            startPoint = new MapLatLng(22.780495, 113.78769);
            LogUtil.log("-----currentPoint------>" + currentPoint);
        }

        if (endPoint == null) {
            endPoint = new MapLatLng(22.7769, 113.786985);
            LogUtil.log("-----currentPoint------>" + currentPoint);
        }


        mapManager.addMarker(new MapMarkerOptions()
                .anchor(0.5f, 1f)
                .position(startPoint)
                .icon(R.drawable.running_start_icon));

        mapManager.addMarker(new MapMarkerOptions()
                .anchor(0.5f, 1f)
                .position(endPoint)
                .icon(R.drawable.running_end_icon));
    }


    /**
     * Builds a closed loop of radius 0.02 degrees around the start coordinates. For angle 0 the
     * point is (22.760495, 113.78769) and for a quarter turn it is (22.780495, 113.80769), each
     * cast to float before the LatLng is made.
     */
    private void drawRoute() {
        // 前半圈每5度取一点，过半圈后每30度取一点
        double unit = 0.08726646259971647;
        List<LatLng> points = new ArrayList<LatLng>();
        for (double angle = 0; angle < 2 * Math.PI; angle += unit) {
            float longitude = (float) (22.780495 + -Math.cos(angle) * 0.02);
            float latitude = (float) (113.78769 + Math.sin(angle) * 0.02);
            points.add(new LatLng(longitude, latitude));

            // The step widens only after a point past half a turn has been added, so the rest of
            // the loop gets a few points 30 degrees apart until angle passes 2π.
            if (angle > Math.PI) {
                unit = 0.5235987755982988;
            }
        }

        // 画完整个圆
        float longitude = (float) (22.780495 + -Math.cos(0) * 0.02);
        float latitude = (float) (113.78769 + Math.sin(0) * 0.02);
        points.add(new LatLng(longitude, latitude));


        // The options are Baidu's, so the route is drawn only on the Baidu map.
        if (mapManager.getBaiduMap() != null) {
            // This is the only place routePolyline is assigned; with no Baidu map it stays null.
            // The colour is opaque green in ARGB form.
            routePolyline = (Polyline) mapManager.getBaiduMap().addOverlay(
                    new PolylineOptions().points(points).width(5).color(0xFF00FF00));
        }
    }


    /**
     * 描述：移动到当前位置
     */
    private void moveToCurrentPoint() {
        // Once set, currentPoint never returns to null, which turns off the camera move in
        // onLocationChanged.
        if (currentPoint == null) {
            currentPoint = new MapLatLng(22.7769, 113.786985);
            LogUtil.log("-----currentPoint------>" + currentPoint);
        }

        // The first call recenters at the current zoom. The second animates to zoomLevel, which
        // starts at 16 and follows the user's last zoom after onMapStatusChangeFinish.
        mapManager.animateCamera(MapCameraUpdateFactory.newLatLng(currentPoint));
        mapManager.animateCameraWithDuration(MapCameraUpdateFactory.newLatLngZoom(currentPoint, zoomLevel), 1000);
    }

    private void initMap() {
        mapManager = new MapManager(this);
        // checkMapMode picks the mode passed to initMapView; only the mode-1 branch forwards
        // savedState to mapManager.onCreate.
        if (MapModeUtil.checkMapMode(this)) {
            mapManager.initMapView(mapLayout, 2);
        } else {
            mapManager.initMapView(mapLayout, 1);
            mapManager.onCreate(savedState);
        }

        initLocation();
    }

    private void initLocation() {
        mapManager.setOnMapClickListener(this);
        mapManager.setOnMapStatusChangeListener(this);

        MapUISettings uiSettings = mapManager.getUiSettings();
        uiSettings.setZoomControlsEnabled2(false);  //隐藏放大缩小按钮
        uiSettings.setScaleControlsEnabled2(false); //隐藏比例尺

        mapManager.setMyLocationEnabled(false);
        // The client is built once; a later call reuses it and skips the listener and option
        // setup.
        if (locationClient == null) {
            locationClient = new MapLocationClient(this, MapModeUtil.getMapMode(this));
            MapLocationOption locationOption = new MapLocationOption();
            locationClient.setLocationListener(this);


            locationOption.setLocationMode(0);
            locationOption.setOpenGps(true);
            locationOption.setNeedAddress(true);
            locationClient.setLocationOption(locationOption);
            locationClient.start();
        }
    }


    /**
     * 描述：加载分享图片
     */
    private void loadShareImage() {

        // Tries a full-size decode first and falls back to subsampling only on OutOfMemoryError. A
        // missing or undecodable file just leaves mediaThumbnail null.
        Bitmap mediaThumbnail = null;
        try {
            mediaThumbnail = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + "/share_image.png");
        } catch (OutOfMemoryError e) {
            // 内存不足时，缩小采样后重新加载
            while (mediaThumbnail == null) {
                // Each retry asks the VM to collect and finalize first, then reads only the image
                // bounds to size the next decode.
                System.gc();
                System.runFinalization();

                BitmapFactory.Options opts = new BitmapFactory.Options();

                //仅decode bounds不decode实际数据
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + "/share_image.png", opts);

                //获得原图分辨率
                int srcWidth = opts.outWidth;
                int srcHeight = opts.outHeight;

                //获取手机的分辨率
                Display currentDisplay = getWindowManager().getDefaultDisplay();
                int dw = currentDisplay.getWidth();
                int dh = currentDisplay.getHeight();

                int desWidth = dw;
                int desHeight = dh;

                opts.inSampleSize = 1;
                // The longer source side is divided by the matching display side, truncated, then
                // raised to at least 2. On a display 1080 wide, a 3000x2000 image gives 3000/1080
                // = 2, and a 1500x1000 image gives 1, which is raised to 2.
                if (srcWidth > srcHeight) {
                    if (srcWidth > desWidth) {
                        opts.inSampleSize = srcWidth / desWidth;
                    }
                } else {

                    if (srcHeight > desHeight) {
                        opts.inSampleSize = srcHeight / desHeight;
                    }
                }
                if (opts.inSampleSize < 2) {
                    opts.inSampleSize = 2;
                }
                // 仅rescale原图不decode bounds
                opts.inJustDecodeBounds = false;
                mediaThumbnail = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + "/share_image.png", opts);
            }
        }

        // 加载完成
        if (mediaThumbnail != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality of 50 has no effect. The bitmap is recycled once its
            // bytes are copied into shareImageBytes.
            mediaThumbnail.compress(Bitmap.CompressFormat.PNG, 50, baos);
            shareImageBytes = baos.toByteArray();
            mediaThumbnail.recycle();
        }
    }

    @Override
    public void onMapClick(MapLatLng mapLatLng) {

    }

    @Override
    public void onLocationChanged(MapLocation location) {
        // Stopping the client on the first callback, success or not, makes this a one-shot
        // request.
        if (locationClient != null) {
            locationClient.stop();
        }

        // Only errorCode 1 counts as a usable fix; a null location or any other code is just
        // logged.
        if (location == null || location.getErrorCode() != 1) {
            LogUtil.log("定位当前手机位置失败");
        } else {
            this.location = location;
            PositionUtil.saveCity(getApplicationContext(), location.getCity());
            // initViews fills currentPoint during onCreate, so this move happens only if a fix
            // arrives before that.
            if (currentPoint == null) {
                animateToPoint(new MapLatLng(location.getLatitude(), location.getLongitude()));
            }
        }
    }

    /**
     * 描述：地图状态改变
     *
     * @param mapCamera 更改后的相机信息
     */
    @Override
    public void onMapStatusChangeStart(MapCamera mapCamera) {
        float currentZoomLevel = mapManager.getCurrentCamera().zoom;
        if (currentZoomLevel >= mapManager.getMaxZoomLevel()) {

        }
        if (currentZoomLevel <= mapManager.getMinZoomLevel()) {

        }
    }

    /**
     * Builds one LineSet from the fixed values, hides both axes and their labels, and starts the
     * chart's Animation with the given Runnable as its end action.
     */
    public void showChartAnimation(Runnable action) {
        LineSet lineSet = new LineSet(emptyLabels, chartValues);
        lineSet.setLineColor(Color.parseColor("#0aa2eb")).setPointsColor(Color.parseColor("#3d6c73"))
                .setGradientFill(new int[]{Color.parseColor("#356677"), Color.parseColor("#21292c")}, null);
        chartView.addData(lineSet);

        chartView.setSpacing(1.0f).setXLabels(AxisController.LabelPosition.NONE).setYLabels(AxisController.LabelPosition.NONE)
                .setXAxis(false).setYAxis(false).setSpacing(Tools.dpToPx(5.0f));

        Animation anim = new Animation().setEndAction(action);
        chartView.show(anim);
    }

    /**
     * Like any field initializer, this runs before onCreate, so moveToCurrentPoint sees 16 even
     * though the declaration comes later in the class.
     */
    private float zoomLevel = 16f;

    /**
     * 描述：地图状态改变
     *
     * @param mapCamera 更改后的相机信息
     */
    @Override
    public void onMapStatusChangeFinish(MapCamera mapCamera) {
        // Reads the zoom from mapManager's current camera rather than the mapCamera argument and
        // keeps it for the next moveToCurrentPoint.
        zoomLevel = mapManager.getCurrentCamera().zoom;
    }


    /**
     * Passed to showChartAnimation as the end action. When run, it posts a task 50 ms later on a
     * Handler bound to the calling thread's Looper.
     */
    private final Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 50);

        }
    };

    @Override
    @OnClick({R.id.img_kilometre, R.id.rl_running_detail_back, R.id.tv_running_detail})
    public void onClick(View view) {
        // All three ids bound in the ViewBinder land here; tv_running_detail has no case, so its
        // clicks do nothing.
        switch (view.getId()) {
            case R.id.img_kilometre:
                startActivity(new Intent(this, RunningDetailsActivity.class));
                break;

            case R.id.rl_running_detail_back:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, and ButterKnife.bind needs the
        // layout that setContentView has just inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.running_details_test_activity);
        ButterKnife.bind(this);

        this.savedState = savedInstanceState;

        initState();
        initMap();
        loadAccount();
        initViews();

        showChartAnimation(idleRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapManager != null) {
            mapManager.onDestroy();
        }

        // dialogBuilder is not null-checked, so this relies on initViews having completed in
        // onCreate.
        dialogBuilder.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // No key gets special handling; Back and every other key go to BaseActivity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapManager != null) {
            mapManager.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapManager != null) {
            mapManager.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Lets the map wrapper store its own state in the bundle that onCreate later receives as
        // savedState.
        mapManager.onSaveInstanceState(bundle);
    }
}
