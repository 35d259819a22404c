/*
 * Stand-in for Google Maps' com.google.android.gms.maps.Projection: converts between screen points of the map
 * view and coordinates, around the camera target at the camera zoom (256-pixel tiles, a plain
 * equirectangular grid).
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double degreesPerPixel(CameraPosition camera) {
        return 360.0 / (256.0 * Math.pow(2, camera.zoom));
    }

    static float metersPerPixel(CameraPosition camera) {
        return (float) (degreesPerPixel(camera) * 111320.0 * Math.cos(Math.toRadians(camera.target.latitude)));
    }

    public LatLng fromScreenLocation(Point point) {
        double d = degreesPerPixel(camera);
        return new LatLng(camera.target.latitude - (point.y - height / 2.0) * d,
                camera.target.longitude + (point.x - width / 2.0) * d);
    }

    public Point toScreenLocation(LatLng latLng) {
        double d = degreesPerPixel(camera);
        return new Point((int) Math.round(width / 2.0 + (latLng.longitude - camera.target.longitude) / d),
                (int) Math.round(height / 2.0 - (latLng.latitude - camera.target.latitude) / d));
    }
}
