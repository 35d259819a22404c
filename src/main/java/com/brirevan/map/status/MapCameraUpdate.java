package com.brirevan.map.status;

/**
 * A change of the map camera: the fields it sets replace those of the current camera, the others
 * are kept.
 */
public class MapCameraUpdate {
    private final MapCamera change;

    MapCameraUpdate(MapCamera change) {
        this.change = change;
    }

    public MapCamera apply(MapCamera current) {
        MapCamera next = new MapCamera();
        next.target = change.target != null ? change.target : current != null ? current.target : null;
        next.zoom = change.zoom != null ? change.zoom : current != null ? current.zoom : null;
        next.tilt = change.tilt != null ? change.tilt : current != null ? current.tilt : null;
        next.bearing = change.bearing != null ? change.bearing : current != null ? current.bearing : null;
        return next;
    }
}
