package com.brirevan.map.status;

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
}
