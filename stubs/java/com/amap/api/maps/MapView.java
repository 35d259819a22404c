/*
 * Stand-in for AMap's map view, com.amap.api.maps.MapView: a plain FrameLayout that holds the
 * map's state (AMap) and follows the activity's lifecycle; it draws no map.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private boolean created;
    private boolean resumed;

    public MapView(Context context) {
        super(context);
        com.amap.api.maps.model.BitmapDescriptorFactory.setContext(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        com.amap.api.maps.model.BitmapDescriptorFactory.setContext(context);
    }

    public MapView(Context context, AMapOptions options) {
        super(context);
        com.amap.api.maps.model.BitmapDescriptorFactory.setContext(context);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
    }

    public void onResume() {
        resumed = true;
        if (created) {
            map.onLoaded();
        }
    }

    public void onPause() {
        resumed = false;
    }

    /** The stand-in caches no map tiles, so low memory leaves nothing to drop. */
    public void onLowMemory() {
    }

    public void onDestroy() {
        resumed = false;
        created = false;
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putDouble("amap_camera_lat", map.getCameraPosition().target.latitude);
            outState.putDouble("amap_camera_lng", map.getCameraPosition().target.longitude);
            outState.putFloat("amap_camera_zoom", map.getCameraPosition().zoom);
        }
    }

    public boolean isResumed() {
        return resumed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTouch(event);
    }
}
