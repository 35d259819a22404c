/*
 * Converts between screen pixel positions and map coordinates using the current projection of a
 * given AMap. Both directions go through GDConvertUtil for the coordinate type. Both return null
 * when the map or its projection is unavailable.
 */
package com.brirevan.map.gdmap.overlay;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapProjection;
import com.brirevan.map.gdmap.util.GDConvertUtil;

/**
 * 高德地图投影坐标和经纬度转换实现类
 */
public class GDMapProjection extends BaseMapProjection {
    /**
     * 高德地图对象
     */
    private AMap map;
    
    public GDMapProjection(AMap map) {
        this.map = map;
    }
    
    @Override
    public BaseMapLatLng toLatLng(Point point) {
        if(map == null){
            return null;
        }
        // The projection is fetched on every call rather than cached, so each conversion follows
        // the camera as it is now, after any pan or zoom.
        Projection projection = map.getProjection();
        if(projection == null){
            return null;
        }
        LatLng latLng = projection.fromScreenLocation(point);
        return GDConvertUtil.toBaseMapLatLng(latLng);
    }

    @Override
    public Point toPoint(BaseMapLatLng latLng) {
        if(map == null){
            return null;
        }
        Projection projection = map.getProjection();
        if(projection == null){
            return null;
        }
        // The point is computed for the current view and may lie outside the visible screen area
        // when the coordinate is off-screen.
        return projection.toScreenLocation(GDConvertUtil.toLatLng(latLng));
    }

}
