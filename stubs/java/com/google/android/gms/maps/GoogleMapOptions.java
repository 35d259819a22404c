/*
 * Stand-in for Google Maps' com.google.android.gms.maps.GoogleMapOptions: the options a map view is created with.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class GoogleMapOptions {
    CameraPosition camera;

    public GoogleMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }
}
