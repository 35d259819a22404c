/*
 * Wraps a Baidu Polyline behind BaseMapPolyline. The constructor takes a general Overlay and casts
 * it, so any overlay that is not a Polyline throws ClassCastException at construction, while null
 * is accepted. After remove() clears the reference, every call does nothing or returns null or 0.
 */
package com.brirevan.map.baidumap.overlay;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.brirevan.map.baidumap.util.BDConvertUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapPolyline;
import com.brirevan.map.basemap.overlay.BitmapDescriptor;

import java.util.List;

public class BDMapPolyline extends BaseMapPolyline {
    private Polyline polyline;

    public BDMapPolyline(Overlay polyline) {
        this.polyline = (Polyline) polyline;
    }

    @Override
    public List<BaseMapLatLng> getPoints() {
        if (polyline != null) {
            // The SDK point list is converted to the app's coordinate type. The result is null
            // once the line has been removed.
            return BDConvertUtil.toBaseMapLatLngList(polyline.getPoints());
        }
        return null;
    }

    @Override
    public void remove() {
        if (polyline != null) {
            // Clearing the reference makes repeated remove() calls harmless.
            polyline.remove();
            polyline = null;
        }
    }

    @Override
    public void setColor(int color) {
        if (polyline != null) {
            polyline.setColor(color);
        }
    }

    @Override
    public float getZIndex() {
        if (polyline != null) {
            return polyline.getZIndex();
        }
        return 0;
    }

    @Override
    public void setZIndex(float zIndex) {
        if (polyline != null) {
            // The fractional z-index is dropped, so 1.5 becomes 1.
            polyline.setZIndex((int) zIndex);
        }
    }

    @Override
    public List<BitmapDescriptor> setCustomTextureList(List<BitmapDescriptor> descriptors, int texIndex) {
        return null;

    }
}
