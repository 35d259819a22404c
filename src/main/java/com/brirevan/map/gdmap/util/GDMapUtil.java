package com.brirevan.map.gdmap.util;

import com.amap.api.maps.AMapUtils;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUtil;

/**
 * 高德地图计算工具
 */
public class GDMapUtil extends BaseMapUtil {
    @Override
    public double calculateDistance(BaseMapLatLng from, BaseMapLatLng to) {
        return AMapUtils.calculateLineDistance(GDConvertUtil.toLatLng(from), GDConvertUtil.toLatLng(to));
    }
}
