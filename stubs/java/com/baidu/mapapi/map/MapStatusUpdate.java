/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate: a change of the camera, applied by the map to its current status.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final Float zoom;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int width, int height, Float zoom) {
        this.status = status;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.zoom = zoom;
    }

    MapStatus apply(MapStatus current, int viewWidth, int viewHeight, float min, float max) {
        if (status != null) {
            return status;
        }
        MapStatus.Builder builder = new MapStatus.Builder(current);
        if (bounds != null) {
            builder.target(bounds.getCenter());
            int px = Math.min(width > 0 ? width : viewWidth, height > 0 ? height : viewHeight);
            double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                    bounds.northeast.longitude - bounds.southwest.longitude);
            if (span > 0 && px > 0) {
                builder.zoom((float) Math.max(min, Math.min(max, Math.log(360.0 * px / (256.0 * span)) / Math.log(2))));
            }
        } else if (zoom != null) {
            builder.zoom(zoom);
        }
        return builder.build();
    }
}
