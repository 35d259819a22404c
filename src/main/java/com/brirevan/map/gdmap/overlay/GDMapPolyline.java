/*
 * Adapts an AMap Polyline to BaseMapPolyline, forwarding color, z-index and removal to the wrapped
 * line. Points are read back through GDConvertUtil as BaseMapLatLng values. Each method checks for
 * a null polyline, doing nothing or returning null or 0 in that case.
 */
package com.brirevan.map.gdmap.overlay;

import com.amap.api.maps.model.Polyline;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapPolyline;
import com.brirevan.map.basemap.overlay.BitmapDescriptor;
import com.brirevan.map.gdmap.util.GDConvertUtil;

import java.util.List;

/**
 * 高德地图折线实现类
 */
public class GDMapPolyline extends BaseMapPolyline {
    private Polyline polyline;

    public GDMapPolyline(Polyline polyline) {
        this.polyline = polyline;
    }

    @Override
    public List<BaseMapLatLng> getPoints(){
        if(polyline != null){
            // Each call converts the AMap point list into a new list of BaseMapLatLng, so editing
            // the result does not reshape the line.
            return GDConvertUtil.toBaseMapLatLngList(polyline.getPoints());
        }
        // With no wrapped polyline this returns null, not an empty list.
        return null;
    }

    @Override
    public void remove(){
        if(polyline != null){
            polyline.remove();
        }
    }

    @Override
    public void setColor(int color) {
        if(polyline != null){
            polyline.setColor(color);
        }
    }

    @Override
    public float getZIndex() {
        if(polyline != null){
            return polyline.getZIndex();
        }
        return 0;
    }

    @Override
    public void setZIndex(float index) {
        if(polyline != null){
            polyline.setZIndex(index);
        }
    }

    @Override
    public List<BitmapDescriptor> setCustomTextureList(List<BitmapDescriptor> list, int index) {
        return null;
    }
}
