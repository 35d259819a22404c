package com.brirevan.map.baidumap.util;

import com.baidu.mapapi.utils.DistanceUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUtil;

/**
 * 百度地图计算工具
 */
public class BDMapUtil extends BaseMapUtil {
    @Override
    public double calculateDistance(BaseMapLatLng from, BaseMapLatLng to) {
        return DistanceUtil.getDistance(BDConvertUtil.toLatLng(from), BDConvertUtil.toLatLng(to));
    }
}
