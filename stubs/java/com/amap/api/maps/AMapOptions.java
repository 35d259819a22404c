/*
 * Stand-in for AMap's com.amap.api.maps.AMapOptions: the options a map view is created with.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class AMapOptions {
    private CameraPosition camera;
    private boolean zoomControlsEnabled = true;

    public AMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    public AMapOptions zoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
        return this;
    }

    public CameraPosition getCamera() {
        return camera;
    }

    public boolean getZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
