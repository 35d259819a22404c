/*
 * Full-screen map that shows one reported watch position with its time and address. onCreate reads
 * latitude, longitude, time and location from the Intent; fixed default coordinates are used when
 * the coordinate extras are missing. It then builds the views, disables map gestures, places the
 * marker and moves the camera. The static instance lets TransferActivity close this screen. Back
 * navigation opens ChatMainScreen and finishes this one, and the MapView receives each lifecycle
 * callback as the AMap SDK requires.
 */
package com.brirevan.watch.weichat.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.brirevan.watch.R;

public class WatchPositionActivity extends Activity {
    private AMap aMap;
    private MapView mapView;
    private TextView timeView;
    private ImageView backView;
    private TextView positionView;
    private String time;
    private LatLng latLng;
    private String location;

    /**
     * Set at the end of onCreate and read by TransferActivity to finish this screen before opening
     * chat.
     */
    public static WatchPositionActivity instance;
    private Marker marker;
    UiSettings uiSettings = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chat_child_position);
        // Must run before initUI, because initView writes time and location into the text views.
        getData();
        initUI(savedInstanceState);
        instance = this;
    }

    private void initUI(Bundle savedInstanceState) {
        initView(savedInstanceState);
        initMap();
        addMark();
        changeCamera();
    }

    /**
     * Turns every gesture off; changeCamera later turns zoom and scroll gestures back on.
     */
    private void initMap() {
        aMap = mapView.getMap();
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
    }

    private void initView(Bundle savedInstanceState) {
        mapView = (MapView) super.findViewById(R.id.chat_position_map);
        // The map view must receive onCreate with the saved state before getMap is called in
        // initMap.
        mapView.onCreate(savedInstanceState);
        timeView = (TextView) super.findViewById(R.id.tv_chat_postion_time);
        timeView.setText(time);
        positionView = (TextView) super.findViewById(R.id.tv_chat_position_positon);
        positionView.setText(location);
        backView = (ImageView) super.findViewById(R.id.iv_chat_position_back);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backToPreviousPage();
            }
        });
    }

    /**
     * Both the back key and the back icon go through backToPreviousPage, which starts
     * ChatMainScreen and finishes this activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToPreviousPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backToPreviousPage() {
        Intent intent = new Intent(WatchPositionActivity.this, ChatMainScreen.class);
        startActivity(intent);
        finish();
    }

    private void getData() {
        double lat = getIntent().getDoubleExtra("latitude", 39.9824);
        double lon = getIntent().getDoubleExtra("longitude", 116.3053);
        time = getIntent().getStringExtra("time");
        location = getIntent().getStringExtra("location");
        latLng = new LatLng(lat, lon);
    }

    private void addMark() {
        MarkerOptions markerOption = new MarkerOptions();
        // Anchor (0.5, 1.0) places the bottom centre of the icon on the coordinate, so the pin's
        // tip marks the position.
        markerOption.anchor(0.5f, 1.0f);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.main_marker_baby));
        marker = aMap.addMarker(markerOption);
        marker.setPosition(latLng);
        marker.showInfoWindow();
    }

    /**
     * Starts a 1000 ms animation to zoom level 16 at the position, adds a marker, re-enables zoom
     * and scroll gestures, and finally applies a zoom 18 camera at the same position with
     * moveCamera.
     */
    private void changeCamera() {
        CameraUpdate ciryUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0,
                0));
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 0, 0));
        aMap.animateCamera(ciryUpdate, 1000, null);
        addMark();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        aMap.moveCamera(update);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * MapView.onDestroy is forwarded here so the map releases its resources with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
