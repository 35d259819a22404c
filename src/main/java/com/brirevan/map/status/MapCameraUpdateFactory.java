package com.brirevan.map.status;

import com.brirevan.map.MapLatLng;

/**
 * Makes camera changes.
 */
public final class MapCameraUpdateFactory {
    private MapCameraUpdateFactory() {
    }

    /** A change to the given camera's set fields. */
    public static MapCameraUpdate newMapCamera(MapCamera camera) {
        return new MapCameraUpdate(camera);
    }

    /** newMapCamera, under the other name that callers use. */
    public static MapCameraUpdate newCamera(MapCamera camera) {
        return newMapCamera(camera);
    }

    /** Moves the camera to a point, keeping its zoom. */
    public static MapCameraUpdate newLatLng(MapLatLng latLng) {
        return new MapCameraUpdate(new MapCamera.Builder().target(latLng).build());
    }

    /** Moves the camera to a point at a zoom level. */
    public static MapCameraUpdate newLatLngZoom(MapLatLng latLng, float zoom) {
        return new MapCameraUpdate(new MapCamera.Builder().target(latLng).zoom(zoom).build());
    }

    /** Zooms in one level. */
    public static MapCameraUpdate zoomIn() {
        return new MapCameraUpdate(new MapCamera(), 1f);
    }

    /** Zooms out one level. */
    public static MapCameraUpdate zoomOut() {
        return new MapCameraUpdate(new MapCamera(), -1f);
    }
}
