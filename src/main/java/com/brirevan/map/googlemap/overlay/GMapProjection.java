package com.brirevan.map.googlemap.overlay;

import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapProjection;
import com.brirevan.map.googlemap.util.GMapConvertUtil;

/**
 * 谷歌地图投影坐标和经纬度转换实现类
 */
public class GMapProjection extends BaseMapProjection {
    private final GoogleMap map;

    public GMapProjection(GoogleMap map) {
        this.map = map;
    }

    @Override
    public BaseMapLatLng toLatLng(Point point) {
        if (map == null) {
            return null;
        }
        return GMapConvertUtil.toBaseMapLatLng(map.getProjection().fromScreenLocation(point));
    }

    @Override
    public Point toPoint(BaseMapLatLng latLng) {
        if (map == null) {
            return null;
        }
        return map.getProjection().toScreenLocation(GMapConvertUtil.toGoogleLatLng(latLng));
    }
}
