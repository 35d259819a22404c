/*
 * Wraps one drawn polyline from either the Amap or the Baidu map engine behind a single API; each
 * constructor sets exactly one of the two fields, and every method checks which one is non-null
 * and forwards the call to it.
 */
package com.brirevan.map.overlay;

import com.amap.api.maps.model.Polyline;
import com.baidu.mapapi.map.Overlay;
import com.brirevan.map.ConvertUtil;
import com.brirevan.map.MapLatLng;

import java.util.List;

public class MapPolyline {
    private Polyline amapPolyline;
    private com.baidu.mapapi.map.Polyline baiduPolyline;

    public MapPolyline(Polyline amapPolyline) {
        this.amapPolyline = amapPolyline;
    }

    /**
     * The overlay must be a Baidu Polyline; any other Overlay type fails the cast with
     * ClassCastException.
     */
    public MapPolyline(Overlay baiduOverlay) {
        this.baiduPolyline = (com.baidu.mapapi.map.Polyline) baiduOverlay;
    }

    public List<MapLatLng> getPoints() {
        if (amapPolyline!=null) {
            return ConvertUtil.fromAmapLatLngList(amapPolyline.getPoints());
        }else if(baiduPolyline!=null){
            return ConvertUtil.fromBaiduLatLngList(baiduPolyline.getPoints());
        }
        return null;
    }

    public void setColor(int color) {
        if (amapPolyline!=null) {
            amapPolyline.setColor(color);
        }else if(baiduPolyline!=null){
            baiduPolyline.setColor(color);
        }
    }

    public void remove() {
        if (amapPolyline!=null) {
            amapPolyline.remove();
        }
        if(baiduPolyline!=null){
            baiduPolyline.remove();
        }
    }
}
