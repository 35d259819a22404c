/*
 * Converts between screen pixels and map coordinates for one BaiduMap. The map's projection is
 * fetched on every call, so each result follows the latest map state. Either direction returns
 * null when the map or its projection is null.
 */
package com.brirevan.map.baidumap.overlay;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Projection;
import com.brirevan.map.baidumap.util.BDConvertUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapProjection;

public class BDMapProjection extends BaseMapProjection {
    private BaiduMap baiduMap;

    public BDMapProjection(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    @Override
    public BaseMapLatLng toLatLng(Point point) {
        if (baiduMap == null) {
            return null;
        }
        Projection projection = baiduMap.getProjection();
        if (projection == null) {
            return null;
        }
        // The screen point becomes an SDK LatLng, which BDConvertUtil then turns into the app's
        // coordinate type.
        return BDConvertUtil.toBaseMapLatLng(projection.fromScreenLocation(point));
    }

    @Override
    public Point toPoint(BaseMapLatLng latLng) {
        if (baiduMap == null) {
            return null;
        }
        Projection projection = baiduMap.getProjection();
        if (projection == null) {
            return null;
        }
        // The reverse path: the app coordinate becomes an SDK LatLng, then a screen point.
        return projection.toScreenLocation(BDConvertUtil.toLatLng(latLng));
    }
}
