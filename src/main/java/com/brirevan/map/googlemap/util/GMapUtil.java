package com.brirevan.map.googlemap.util;

import android.location.Location;

import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUtil;

/**
 * 谷歌地图计算工具
 */
public class GMapUtil extends BaseMapUtil {
    @Override
    public double calculateDistance(BaseMapLatLng from, BaseMapLatLng to) {
        float[] result = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), result);
        return result[0];
    }
}
