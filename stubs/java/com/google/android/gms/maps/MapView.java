/*
 * Stand-in for Google Maps' com.google.android.gms.maps.MapView: a plain FrameLayout that holds the map's state (GoogleMap), follows the activity's lifecycle and hands the map to getMapAsync once created; it draws no map.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MapView(Context context) {
        this(context, (GoogleMapOptions) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new GoogleMap(this, null);
    }

    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        map = new GoogleMap(this, options != null ? options.camera : null);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) { }
    public void onResume() {
        map.onLoaded();
    }
    public void onPause() { }
    public void onDestroy() {
        map.clear();
    }
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putDouble("g_camera_lat", map.getCameraPosition().target.latitude);
            outState.putDouble("g_camera_lng", map.getCameraPosition().target.longitude);
            outState.putFloat("g_camera_zoom", map.getCameraPosition().zoom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTouch(event);
    }
}
