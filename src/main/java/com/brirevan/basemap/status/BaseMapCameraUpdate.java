package com.brirevan.basemap.status;

import com.brirevan.basemap.BaseMapLatLng;

/**
 * 地图状态
 *
 */

public class BaseMapCameraUpdate {

    public BaseMapCamera camera;

    public BaseMapLatLng location;

    public float zoom;

    public float zoomDelta;

    /**
     * Type codes: 1 replaces the whole camera, 2 moves the target, 3 moves the target and sets
     * zoom, 4 adds zoomDelta, 5 sets zoom.
     */
    public int type;

    public BaseMapCameraUpdate(int type) {
        this.type = type;
    }

    /**
     * Builds a new camera from old and never changes old. Fields not covered by the type are taken
     * from old.
     */
    public BaseMapCamera apply(BaseMapCamera old) {
        BaseMapCamera result = null;
        switch (type) {
            case 1:
                result = camera;
                break;
            case 2:
                result = new BaseMapCamera(location, old.zoom, old.tilt, old.bearing);
                break;
            case 3:
                result = new BaseMapCamera(location, zoom, old.tilt, old.bearing);
                break;
            case 4:
                // Relative zoom. For example, old zoom 15 with zoomDelta -1 gives 14.
                // An unset old zoom stays unset, since there is no value to add the delta to.
                result = new BaseMapCamera(old.target, old.zoom == null ? null : old.zoom + zoomDelta, old.tilt, old.bearing);
                break;
            case 5:
                result = new BaseMapCamera(old.target, zoom, old.tilt, old.bearing);
                break;
        }
        // A type outside 1 to 5 returns null.
        return result;
    }
}
