package com.brirevan.map.status;

import com.brirevan.map.MapLatLng;

/**
 * Where the map camera looks: target, zoom, tilt and bearing; a field left null is not set.
 */
public class MapCamera {
    public MapLatLng target;
    public Float zoom;
    public Float tilt;
    public Float bearing;

    @Override
    public String toString() {
        return "MapCamera{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "}";
    }

    public static class Builder {
        private final MapCamera camera = new MapCamera();

        public Builder target(MapLatLng target) {
            camera.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            camera.zoom = zoom;
            return this;
        }

        public Builder tilt(float tilt) {
            camera.tilt = tilt;
            return this;
        }

        public Builder bearing(float bearing) {
            camera.bearing = bearing;
            return this;
        }

        public MapCamera build() {
            MapCamera built = new MapCamera();
            built.target = camera.target;
            built.zoom = camera.zoom;
            built.tilt = camera.tilt;
            built.bearing = camera.bearing;
            return built;
        }
    }
}
