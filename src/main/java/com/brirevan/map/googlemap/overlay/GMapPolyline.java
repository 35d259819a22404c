/*
 * Wraps a Google Maps Polyline as a BaseMapPolyline. It passes color, z-index and removal to the
 * polyline and converts its points to the toolkit's coordinate type on each read.
 */
package com.brirevan.map.googlemap.overlay;

import com.google.android.gms.maps.model.Polyline;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapPolyline;
import com.brirevan.map.basemap.overlay.BitmapDescriptor;
import com.brirevan.map.googlemap.util.GMapConvertUtil;

import java.util.List;

public class GMapPolyline extends BaseMapPolyline {
    private Polyline polyline;

    /**
     * Rejects null so every other method can dereference the polyline.
     */
    public GMapPolyline(Polyline polyline) {
        if (polyline == null) {
            throw new IllegalArgumentException("polyline is null");
        }
        this.polyline = polyline;
    }


    @Override
    public List<BaseMapLatLng> getPoints() {
        // The points are converted on every call from the polyline's current points, so the result
        // reflects the line at the time of the call.
        return GMapConvertUtil.toBaseMapLatLngList(polyline.getPoints());
    }


    @Override
    public void remove() {
        polyline.remove();
    }

    @Override
    public void setColor(int color) {
        polyline.setColor(color);
    }

    @Override
    public float getZIndex() {
        if (polyline != null) {
            return polyline.getZIndex();
        }
        return 0.0f;
    }

    @Override
    public void setZIndex(float zIndex) {
        if (polyline != null) {
            polyline.setZIndex(zIndex);
        }
    }

    @Override
    public List<BitmapDescriptor> setCustomTextureList(List<BitmapDescriptor> bitmapDescriptors, int mode) {
        return null;
    }

}
