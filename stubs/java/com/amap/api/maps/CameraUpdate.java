/*
 * Stand-in for AMap's com.amap.api.maps.CameraUpdate: a change of the camera, applied to the
 * current camera position by the map.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;
    private final Float zoom;
    private float zoomBy;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int width, int height, int padding, Float zoom) {
        this.position = position;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.zoom = zoom;
    }

    CameraUpdate zoomBy(float amount) {
        zoomBy = amount;
        return this;
    }

    CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight, float minZoom, float maxZoom) {
        if (position != null) {
            return position;
        }
        if (bounds != null) {
            int w = width > 0 ? width : viewWidth;
            int h = height > 0 ? height : viewHeight;
            float z = current.zoom;
            double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
            double span = Math.max(lngSpan, latSpan);
            int px = Math.min(w, h) - 2 * padding;
            if (span > 0 && px > 0) {
                z = (float) (Math.log(360.0 * px / (256.0 * span)) / Math.log(2));
            }
            z = Math.max(minZoom, Math.min(maxZoom, z));
            LatLng center = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                    (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
            return new CameraPosition(center, z, current.tilt, current.bearing);
        }
        if (zoom != null) {
            return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
        }
        if (zoomBy != 0) {
            float z = Math.max(minZoom, Math.min(maxZoom, current.zoom + zoomBy));
            return new CameraPosition(current.target, z, current.tilt, current.bearing);
        }
        return current;
    }
}
