/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.TextureMapView (the texture-backed map view): a plain FrameLayout that holds the map's state (BaiduMap) and follows the activity's lifecycle; it draws no map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class TextureMapView extends FrameLayout {
    private static String customStylePath;
    private static boolean customEnabled;

    private final BaiduMap map;
    private boolean created;
    private boolean scaleShown = true;
    private boolean zoomShown = true;
    private Point zoomControlsPosition;
    private LogoPosition logoPosition = LogoPosition.logoPostionleftBottom;

    public TextureMapView(Context context) {
        this(context, (BaiduMapOptions) null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this, null);
    }

    public TextureMapView(Context context, BaiduMapOptions options) {
        super(context);
        map = new BaiduMap(this, options != null ? options.status : null);
    }

    public static void setCustomMapStylePath(String path) { customStylePath = path; }
    public static void setMapCustomEnable(boolean enable) { customEnabled = enable; }

    public BaiduMap getMap() { return map; }

    public void onCreate(Context context, Bundle savedInstanceState) { created = true; }
    public void onResume() {
        if (created) {
            map.onLoaded();
        }
    }
    public void onPause() { }
    public void onDestroy() {
        created = false;
        map.clear();
    }
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putDouble("bd_status_lat", map.getMapStatus().target.latitude);
            outState.putDouble("bd_status_lng", map.getMapStatus().target.longitude);
            outState.putFloat("bd_status_zoom", map.getMapStatus().zoom);
        }
    }

    /** The zoom level as the scale in metres that the scale bar shows. */
    public int getMapLevel() {
        return (int) Math.round(Projection.degreesPerPixel(map.getMapStatus().zoom) * 111320.0 * getScaleControlViewWidth());
    }

    /** The width in pixels of the scale bar. */
    public int getScaleControlViewWidth() {
        return Math.max(1, (int) (getResources().getDisplayMetrics().density * 60));
    }

    public void showScaleControl(boolean show) { scaleShown = show; }
    public void showZoomControls(boolean show) { zoomShown = show; }
    public void setZoomControlsPosition(Point position) { zoomControlsPosition = position; }
    public void setLogoPosition(LogoPosition position) { logoPosition = position; }
    public LogoPosition getLogoPosition() { return logoPosition; }
    public boolean isScaleControlShown() { return scaleShown; }
    public boolean isZoomControlsShown() { return zoomShown; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTouch(event);
    }
}
