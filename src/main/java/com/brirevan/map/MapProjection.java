/*
 * Converts between geographic and screen coordinates on whichever SDK map was last bound.
 * MapManager.initMap calls bindAmap or bindBaiduMap, which must happen before any conversion.
 */
package com.brirevan.map;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.baidu.mapapi.map.BaiduMap;

public class MapProjection {

    /**
     * Zero until a bind call; every value other than TYPE_AMAP takes the Baidu branch.
     */
    private int mapType;
    private AMap amap;
    private BaiduMap baiduMap;

    MapProjection() {

    }

    /**
     * Translate geographic coordinates to the coordinates in the screen.
     */
    public Point toScreenPoint(MapLatLng mapLatLng) {
        if (mapType == MapManager.TYPE_AMAP) {
            return amap.getProjection().toScreenLocation(ConvertUtil.toAmapLatLng(mapLatLng));
        }
        return baiduMap.getProjection().toScreenLocation(ConvertUtil.toBaiduLatLng(mapLatLng));
    }

    /**
     * Translate coordinates in the screen to geographic coordinates.
     */
    public MapLatLng fromScreenPoint(Point point) {
        // The point goes to the bound SDK projection, and the result is turned into a MapLatLng.
        return mapType == MapManager.TYPE_AMAP ? ConvertUtil.fromAmapLatLng(amap.getProjection().fromScreenLocation(point)) :
                ConvertUtil.fromBaiduLatLng(baiduMap.getProjection().fromScreenLocation(point));
    }

    void bindAmap(AMap amap) {
        this.mapType = MapManager.TYPE_AMAP;
        this.amap = amap;
    }

    void bindBaiduMap(BaiduMap baiduMap) {
        this.mapType = MapManager.TYPE_BAIDU;
        this.baiduMap = baiduMap;
    }
}
