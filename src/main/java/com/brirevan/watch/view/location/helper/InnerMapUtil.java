/*
 * Measures the distance between two map points with the map library chosen by a numeric type.
 */
package com.brirevan.watch.view.location.helper;

import com.amap.api.maps.AMapUtils;
import com.baidu.mapapi.utils.DistanceUtil;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.innermap.InnerConvertUtil;

/**
 * 室内地图帮助类
 */
public class InnerMapUtil {
    /**
     * Type 2 converts both points to Baidu coordinates and uses DistanceUtil. Every other value,
     * including 0, converts them to AMap points and uses its straight-line calculation.
     */
    public static double getDistance(int type, BaseMapLatLng source, BaseMapLatLng target) {
        double dis = 0;
        switch (type) {
            case 2: // 百度地图
                dis = DistanceUtil.getDistance(InnerConvertUtil.toBaiduLatLng(source),
                        InnerConvertUtil.toBaiduLatLng(target));
                break;
            default: // 其余按高德地图计算
                dis = AMapUtils.calculateLineDistance(InnerConvertUtil.toAmapLatLng(source),
                        InnerConvertUtil.toAmapLatLng(target));
                break;
        }
        return dis;
    }
}
