/*
 * Shows one message record: it reads the title, send time, content, address and a "first,second"
 * location string from the launching Intent's extras, fills the text views, then sets up an AMap
 * map and, when the location parses, centres the camera on it and moves a marker there. The zoom
 * buttons and the camera-change callback both compare the current zoom with the map's minimum and
 * maximum levels to enable or disable the two buttons. The activity forwards its lifecycle calls
 * to the MapView.
 */
package com.brirevan.watch.menu.msgrecord;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

/**
 * Description : 消息记录详情
 */
public class MsgDetailsActivity extends BaseActivity implements View.OnClickListener, AMap.OnCameraChangeListener{
    public static final String TAG = "MsgDetailsActivity";
    private TextView tv_title;
    private ImageView ib_back;
    /**
     * Stays null unless the location extra splits into at least two comma-separated parts; the
     * marker step in showView runs only when it is set.
     */
    private LatLonPoint latLonPoint = null;// 坐标点
    private MapView mapView;
    private AMap aMap;
    private Marker regeoMarker;
    /**
     * Kept so that initMap, reached from onCreate through initIalize, initDate and showView, can
     * hand the saved state to mapView.onCreate.
     */
    private Bundle savedInstanceState;
    private UiSettings mUiSettings;
    private ImageButton zoomOut, zoomIn;
    private TextView msg_title, msg_content, msg_address, msg_receive_time ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Activity上面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above has to run before setContentView, which is why the content
        // view is set only after the window flags.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.msg_details);
        this.savedInstanceState = savedInstanceState;
        ((XtcApplication) getApplication()).addActivity(this);
        // The widgets must be looked up before initDate writes into them, so initWidget runs
        // first.
        initIalize();
    }

    private void initIalize() {
        initWidget();
        initDate();
    }

    private void initDate() {
        Intent intent = getIntent();
        // The Intent must carry extras, and each value is cast to String, so an extra of another
        // type throws ClassCastException.
        String title = (String) intent.getExtras().get("title");
        String sendtime = (String) intent.getExtras().get("sendtime");
        String content = (String) intent.getExtras().get("content");
        String address = (String) intent.getExtras().get("address");
        String receivetime = (String) intent.getExtras().get("receivetime");
        String location = (String) intent.getExtras().get("location");
        if(location != null) {
            // The first part is used as longitude and the second as latitude: "113.9,22.5" gives
            // x=113.9, y=22.5 and LatLonPoint(22.5, 113.9). Parts after the second are ignored,
            // and a non-numeric part throws NumberFormatException.
            String[] temp = location.split(",");
            if(temp.length >= 2) {
                String tempx = temp[0];
                String tempy = temp[1];
                double x = Double.parseDouble(tempx);
                double y = Double.parseDouble(tempy);
                latLonPoint = new LatLonPoint(y, x);
                Log.d("消息记录解析地址", "x=" + x + "   y=" + y);
            }
        }
        tv_title.setText(title);
        showView(title, sendtime, receivetime, content, address);
    }

    private void showView(String title, String sendtime,
                          String receivetime, String content, String address) {
        // The header title above is set even when null, but the body title view keeps its layout
        // text for a null title.
        if (title != null) {
            msg_title.setText(title);
        }
        if (sendtime != null) {
            // The send time, formatted by MsgUtils.fetchDate2, goes into the receive-time view; a
            // null send time clears it.
            msg_receive_time.setText(MsgUtils.fetchDate2(sendtime));
        } else {
            msg_receive_time.setText("");
        }
        if (content != null) {
            msg_content.setText(content);
        } else {
            msg_content.setText("");
        }
        // A null or empty address leaves whatever text the layout already holds.
        if (address != null && address.length() > 0) {
            msg_address.setText(address);
        }
        // If the map cannot be set up, the user gets a toast and the activity is closed.
        try {
            initMap();
        } catch (Exception e) {
            e.printStackTrace();
            MsgUtils.showShort(this, "加载地图失败，请重试！");
            this.finish();
        }
        if (latLonPoint != null) {
            addMark();
        }
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // 初始化地图
        mapView = (MapView) this.findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before getMap is called; the
        // lifecycle overrides below forward the remaining calls.
        mapView.onCreate(savedInstanceState);
        // The guard means the settings, the marker and the listener are attached only once.
        if (aMap == null) {

            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setLogoPosition(2);
            mUiSettings.setCompassEnabled(true);
            // Anchor (0.5, 1) pins the icon's bottom centre to the position. The marker is created
            // with no position here; addMark sets it later.
            regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.personal_location)));

            // This listener keeps the zoom buttons in step when the zoom changes by gesture as
            // well as by button.
            aMap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
        }

    }

    private void initWidget() {
        tv_title = (TextView) this.findViewById(R.id.tv_msg_msgbinding_title);
        ib_back = (ImageView) this.findViewById(R.id.ib_msg_details_back);
        ib_back.setOnClickListener(this);
        zoomOut = (ImageButton) findViewById(R.id.zoom_out_btn);
        zoomIn = (ImageButton) findViewById(R.id.zoom_in_btn);
        zoomOut.setOnClickListener(this);
        zoomIn.setOnClickListener(this);
        msg_title = (TextView)this.findViewById(R.id.tv_msg_title);
        msg_address = (TextView)this.findViewById(R.id.tv_msg_address);
        msg_content = (TextView)this.findViewById(R.id.tv_msg_content);
        msg_receive_time = (TextView)this.findViewById(R.id.tv_msg_receive_time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zoom_in_btn:
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
                // The check reads the camera position at that moment while the animation is still
                // running; onCameraChange re-checks as the camera moves.
                if (aMap.getCameraPosition().zoom >= aMap.getMaxZoomLevel()) {
                    MsgUtils.showShort(this, "地图已缩放至最大");
                    zoomIn.setEnabled(false);
                }
                // After zooming in the map can no longer be at its minimum, so zoom-out is
                // re-enabled.
                if (!zoomOut.isEnabled()) {
                    zoomOut.setEnabled(true);
                }
                break;
            case R.id.zoom_out_btn:
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
                if (aMap.getCameraPosition().zoom <= aMap.getMinZoomLevel()) {
                    MsgUtils.showShort(this, "地图已缩放至最小");
                    zoomOut.setEnabled(false);
                }
                if (!zoomIn.isEnabled()) {
                    zoomIn.setEnabled(true);
                }
                break;
            case R.id.ib_msg_details_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {// 保存地图当前的状态
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengAnalyticsUtil.onPageStart(TAG);
        UmengAnalyticsUtil.onResume(this);
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalyticsUtil.onPageEnd(TAG);
        UmengAnalyticsUtil.onPause(this);
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * 将镜头移到坐标点并把marker放到该位置
     */
    private void addMark() {
        // Moves and zooms to level 17 in one animated update, then puts the marker on the same
        // coordinate.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLonPoint.getLatitude(),
                latLonPoint.getLongitude()), 17));
        regeoMarker.setPosition(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // The toast appears only when a button changes from enabled to disabled, so repeated
        // callbacks at a limit do not repeat it.
        float zoom = aMap.getCameraPosition().zoom;
        if (zoom >= aMap.getMaxZoomLevel()) {
            if (zoomIn.isEnabled()) {
                zoomIn.setEnabled(false);
                MsgUtils.showShort(this, "地图已缩放至最大");
            }
        } else {
            zoomIn.setEnabled(true);
        }
        if (zoom <= aMap.getMinZoomLevel()) {
            if (zoomOut.isEnabled()) {
                zoomOut.setEnabled(false);
                MsgUtils.showShort(this, "地图已缩放至最小");
            }
        } else {
            zoomOut.setEnabled(true);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {

    }
}
