package com.brirevan.map.basemap.status;

import com.brirevan.map.basemap.BaseMapLatLng;

/**
 * Defines a message that contains a description of the modification that
 * should occur to the map's camera.
 */
public class BaseMapCameraUpdateFactory {

    /**
     * Package-private: outside this package updates come only from the static methods.
     */
    BaseMapCameraUpdateFactory() {
    }

    /**
     * Returns a {@link BaseMapCameraUpdate} that describes a change to the camera's position.
     *
     * @param camera 修改相机新的位置.
     * @return the a {@link BaseMapCameraUpdate} that changes the camera's position to the 摄像机.
     */
    public static BaseMapCameraUpdate newCameraUpdate(BaseMapCamera camera) {
        // A null argument gives a null update instead of an exception; callers must check the
        // result.
        if (camera == null) {
            return null;
        }
        BaseMapCameraUpdate cameraUpdate = new BaseMapCameraUpdate(1);
        cameraUpdate.camera = camera;
        return cameraUpdate;
    }

    /**
     * Returns a {@link BaseMapCameraUpdate} that transforms the camera such that the
     * specified latitude/longitude is centered on screen.  The returned camera
     * update will not change the zoom level or tilt of the current camera.
     * <p/>
     * To alter the rotation or tilt, use {@link #newCameraUpdate(BaseMapCamera)}.
     *
     * @param latLng the center of the screen in latitude/longitude coordinates.
     * @return the {@link BaseMapCameraUpdate}
     */
    public static BaseMapCameraUpdate newLatLngUpdate(BaseMapLatLng latLng) {
        if (latLng == null) {
            return null;
        }
        BaseMapCameraUpdate cameraUpdate = new BaseMapCameraUpdate(2);
        cameraUpdate.target = latLng;
        return cameraUpdate;
    }

    /**
     * Returns a {@link BaseMapCameraUpdate} that transforms the camera such that the
     * specified latitude/longitude is centered on screen and zoomed
     * to the specified level.  The returned camera update will not change the
     * rotation or tilt of the current camera.
     * <p/>
     * To alter the rotation or tilt, use {@link #newCameraUpdate(BaseMapCamera)}.
     *
     * @param latLng the center of the screen in latitude/longitude coordinates.
     * @param zoom   new zoom level
     * @return the {@link BaseMapCameraUpdate}
     */
    public static BaseMapCameraUpdate newLatLngZoomUpdate(BaseMapLatLng latLng, float zoom) {
        // The update is created before the null check, but a null latLng still returns null.
        BaseMapCameraUpdate cameraUpdate = new BaseMapCameraUpdate(3);
        if (latLng == null) {
            return null;
        }
        cameraUpdate.target = latLng;
        cameraUpdate.zoom = zoom;
        return cameraUpdate;
    }

    /**
     * 放大.
     *
     * @return the a {@link BaseMapCameraUpdate} that zooms in by a zoom level
     */
    public static BaseMapCameraUpdate zoomIn() {
        BaseMapCameraUpdate cameraUpdate = new BaseMapCameraUpdate(4);
        // Applied by type 4 as a relative step: current zoom plus 1.
        cameraUpdate.zoomIncrease = 1;
        return cameraUpdate;
    }

    /**
     * 缩小.
     *
     * @return the a {@link BaseMapCameraUpdate} that zooms out by a zoom level
     */
    public static BaseMapCameraUpdate zoomOut() {
        BaseMapCameraUpdate cameraUpdate = new BaseMapCameraUpdate(4);
        cameraUpdate.zoomIncrease = -1;
        return cameraUpdate;
    }

    /**
     * 缩放到指定级别.
     *
     * @param zoom 放大比例
     * @return a {@link BaseMapCameraUpdate}
     *         that changes the camera's zoom level to the specified 级别
     */
    public static BaseMapCameraUpdate zoomTo(float zoom) {
        // Unlike newLatLngZoomUpdate, keeps the current target and sets only the zoom.
        BaseMapCameraUpdate cameraUpdate = new BaseMapCameraUpdate(5);
        cameraUpdate.zoom = zoom;
        return cameraUpdate;
    }
}
