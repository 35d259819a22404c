package com.brirevan.basemap.status;

import com.brirevan.basemap.BaseMapLatLng;

public class BaseMapCameraUpdateFactory {

    /**
     * Package-private constructor. Updates are made through the static methods.
     */
    BaseMapCameraUpdateFactory() {

    }

    /**
     * Returns a {@link BaseMapCameraUpdate} that moves the camera to the specified
     * {@link BaseMapCamera} object.
     */
    public static BaseMapCameraUpdate fromCamera(final BaseMapCamera camera) {
        // Returns null for a null camera instead of throwing, so callers must check the result.
        BaseMapCameraUpdate result = null;
        if (camera == null) {
            result = null;
        } else {
            result = new BaseMapCameraUpdate(1);
            result.camera = camera;
        }
        return result;
    }

    /**
     * Returns a {@link BaseMapCameraUpdate} that moves the center of the screen to a
     * latitude and longitude specified by a {@link BaseMapLatLng} object, keeping the
     * current zoom level.
     */
    public static BaseMapCameraUpdate fromLatLng(final BaseMapLatLng latLng) {
        // A null location gives null. Otherwise the update keeps the old zoom, tilt and bearing.
        BaseMapCameraUpdate result = null;
        if (latLng == null) {
            result = null;
        } else {
            result = new BaseMapCameraUpdate(2);
            result.location = latLng;
        }
        return result;
    }


    /**
     * Returns a {@link BaseMapCameraUpdate} that transforms the camera such that the
     * specific latitude/longitude is centered on screen at the given zoom level.
     */
    public static BaseMapCameraUpdate fromLatLngZoom(BaseMapLatLng latLng,
                                                      float zoom) {
        // The update is created before the null check and is dropped if latLng is null.
        BaseMapCameraUpdate result = new BaseMapCameraUpdate(3);
        if (latLng == null) {
            result = null;
        } else {
            result.location = latLng;
            result.zoom = zoom;
        }
        return result;
    }

    /**
     * Returns a {@link BaseMapCameraUpdate} that zooms the camera in by one zoom level.
     */
    public static BaseMapCameraUpdate zoomIn() {
        BaseMapCameraUpdate result = new  BaseMapCameraUpdate(4);
        // Type 4 adds zoomDelta to the current zoom. For example, 15 becomes 16.
        result.zoomDelta = 1f;
        return result;
    }

    /**
     * Returns a {@link BaseMapCameraUpdate} that zooms the camera out by one zoom level.
     */
    public static BaseMapCameraUpdate zoomOut() {
        BaseMapCameraUpdate result = new  BaseMapCameraUpdate(4);
        result.zoomDelta = -1f;
        return result;
    }

    /**
     * Returns a {@link BaseMapCameraUpdate} that changes the zoom level of the camera.
     */
    public static BaseMapCameraUpdate zoomTo(float zoom) {
        // Type 5 sets an absolute zoom and keeps the target, tilt and bearing.
        BaseMapCameraUpdate result = new  BaseMapCameraUpdate(5);
        result.zoom = zoom;
        return result;
    }
}
