package com.brirevan.map.basemap.status;

import com.brirevan.map.basemap.BaseMapLatLng;

/**
 * Defines an update to the map's camera. The update may be a simple directive such as
 * "zoom in", or a new camera position or target. {@link  #apply(BaseMapCamera) }
 * computes the resulting camera from the current one.
 */
public class BaseMapCameraUpdate {
    /**
     * Explicitly sets the camera position.  This will be set by the factory
     * method.
     */
    public BaseMapCamera camera;

    /**
     * The desired target position for the camera.  This will be set by
     * {@link BaseMapCameraUpdateFactory#newLatLngUpdate(BaseMapLatLng)} and
     * {@link BaseMapCameraUpdateFactory#newLatLngZoomUpdate(BaseMapLatLng, float)}.
     */
    public BaseMapLatLng target;

    /**
     * The desired zoom for the camera.  This will be set by
     * {@link BaseMapCameraUpdateFactory#newLatLngZoomUpdate(BaseMapLatLng, float)} and
     * {@link BaseMapCameraUpdateFactory#zoomTo(float)}.
     */
    public float zoom;

    /**
     * An increase or decrease in the camera's zoom.  This will be set by
     * {@link BaseMapCameraUpdateFactory#zoomIn()} and {@link BaseMapCameraUpdateFactory#zoomOut()}.
     */
    public float zoomIncrease;

    /**
     * The type of camera update. This will be set by the various factory
     * methods.
     */
    public int type;

    /**
     * Instantiates a new Base map camera update.
     *
     * @param type the type
     */
    public BaseMapCameraUpdate(int type) {
        this.type = type;
    }

    /**
     * 更新地图的视图.
     *
     * @param baseMapCamera 相机.
     * @return 更新相机.
     */
    public BaseMapCamera apply(BaseMapCamera baseMapCamera) {
        // type codes match the factory: 1 whole camera, 2 new target, 3 new target and zoom, 4
        // relative zoom, 5 absolute zoom. Unknown codes return null.
        switch (type) {
            case 1:
                // Returns the stored camera itself and ignores the current one.
                return this.camera;
            case 2:
                return new BaseMapCamera(target, baseMapCamera.zoom,
                        baseMapCamera.tilt, baseMapCamera.bearing);
            case 3:
                return new BaseMapCamera(target, zoom, baseMapCamera.tilt,
                        baseMapCamera.bearing);
            case 4:
                // Example: zoom 15 with zoomIn gives 16. There is no clamping to any zoom range.
                // An unset current zoom stays unset, since there is no value to add the step to.
                return new BaseMapCamera(baseMapCamera.target,
                        baseMapCamera.zoom == null ? null : baseMapCamera.zoom + zoomIncrease, baseMapCamera.tilt,
                        baseMapCamera.bearing);
            case 5:
                return new BaseMapCamera(baseMapCamera.target, zoom, baseMapCamera.tilt, baseMapCamera.bearing);
            default:

                break;
        }
        return null;
    }

    @Override
    public String toString() {
        return "{" +
                "\"type\":" + type +
                ",\"baseMapCamera\":" + camera +
                ",\"target\":" + target +
                ",\"zoom\":" + zoom +
                ",\"zoomIncrease\":" + zoomIncrease +
                '}';
    }
}
