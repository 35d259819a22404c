package com.brirevan.map.status;

/**
 * A change of the map camera: the fields it sets replace those of the current camera, the others
 * are kept; a zoom step is added to the current zoom.
 */
public class MapCameraUpdate {
    private final MapCamera change;
    private final float zoomStep;

    MapCameraUpdate(MapCamera change) {
        this(change, 0f);
    }

    MapCameraUpdate(MapCamera change, float zoomStep) {
        this.change = change;
        this.zoomStep = zoomStep;
    }

    public MapCamera apply(MapCamera current) {
        MapCamera next = new MapCamera();
        next.target = change.target != null ? change.target : current != null ? current.target : null;
        next.zoom = change.zoom != null ? change.zoom : current != null ? current.zoom : null;
        if (zoomStep != 0f && next.zoom != null) {
            next.zoom = next.zoom + zoomStep;
        }
        next.tilt = change.tilt != null ? change.tilt : current != null ? current.tilt : null;
        next.bearing = change.bearing != null ? change.bearing : current != null ? current.bearing : null;
        return next;
    }
}
