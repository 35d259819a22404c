/*
 * Applies the toolkit's map UI settings to a GoogleMap, mostly by forwarding to its UiSettings and
 * by reading zoom and camera state from the map. Gesture toggles can be set one by one or all at
 * once. A scale in metres per pixel is derived from the camera's zoom and latitude.
 */
package com.brirevan.map.googlemap.overlay;

import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.brirevan.map.basemap.BaseMapUISettings;

public class GMapUISettings extends BaseMapUISettings {
    public static final String TAG = "GMapUISettings";
    /**
     * Set once by the constructor, which throws for null, so the methods use it without checks.
     */
    private GoogleMap googleMap;

    @SuppressWarnings("unused")
    private MapView mapView;

    public GMapUISettings(GoogleMap googleMap) {
        if (googleMap == null) {
            throw new IllegalArgumentException("googleMap is null");
        }
        this.googleMap = googleMap;
    }

    @Override
    public void setIndoorEnable(boolean isDisplayInDoor) {
        googleMap.setIndoorEnabled(false);
    }

    @Override
    public void setScaleControlsEnabled(boolean enabled) {

    }

    @Override
    public void setZoomPosition(int position) {

    }

    @Override
    public float getMaxZoomLevel() {
        return googleMap.getMaxZoomLevel();
    }

    @Override
    public float getMinZoomLevel() {
        return googleMap.getMinZoomLevel();
    }

    @Override
    public float getMapZoomLevel() {
        // Reads the zoom from the current camera position rather than from a stored value.
        return googleMap.getCameraPosition().zoom;
    }

    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        // Applies the same flag to rotate, tilt, scroll and zoom gestures in turn; no other
        // UiSettings option is touched.
        setRotateGesturesEnabled(enabled);
        setTiltGesturesEnabled(enabled);
        setScrollGesturesEnabled(enabled);
        setZoomGesturesEnabled(enabled);
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        googleMap.getUiSettings().setZoomGesturesEnabled(enabled);
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        googleMap.getUiSettings().setRotateGesturesEnabled(enabled);
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        googleMap.getUiSettings().setScrollGesturesEnabled(enabled);
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        googleMap.getUiSettings().setTiltGesturesEnabled(enabled);
    }

    @Override
    public void setLogoPosition(int position) {

    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        googleMap.getUiSettings().setCompassEnabled(enabled);
    }

    @Override
    public float getScalePerPixel() {
        // Metres per pixel of the Web Mercator map at the camera's zoom and latitude.
        CameraPosition camera = googleMap.getCameraPosition();
        // 156543.03392 is the metres per pixel at the equator at zoom 0. Each zoom step halves it,
        // and the cosine of the latitude shrinks it. For example, zoom 10 at latitude 60 gives
        // 156543.03392 × 0.5 / 1024 ≈ 76.4.
        return (float) (156543.03392 * Math.cos(Math.toRadians(camera.target.latitude)) / Math.pow(2, camera.zoom));
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        googleMap.getUiSettings().setZoomControlsEnabled(enabled);
        // The map toolbar is switched together with the zoom buttons, so disabling zoom controls
        // also hides the toolbar.
        googleMap.getUiSettings().setMapToolbarEnabled(enabled);
    }

    @Override
    public void setCenter(Point point) {

    }
}
