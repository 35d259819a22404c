package com.brirevan.map.basemap;

import android.graphics.Point;

/**
 * Subclasses do the conversion both ways, and the scale field is private with no accessor here.
 */
public abstract class BaseMapProjection {

    /**
     * 可视区域中指定的 LatLng 像素长度
     */
    private int scale;

    /**
     * 经纬度转换为地图坐标
     * @param latLng 经纬度
     * @return 地图坐标
     */
    public abstract Point toPoint(BaseMapLatLng latLng);

    /**
     * 地图坐标转换为经纬度
     * @param point 地图坐标
     * @return 经纬度
     */
    public abstract BaseMapLatLng toLatLng(Point point);

}
