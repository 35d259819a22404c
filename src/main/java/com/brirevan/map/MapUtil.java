/*
 * Computes distances and converts between the BD-09 and GCJ-02 coordinate systems. getDistance
 * turns MapLatLng values into the chosen SDK's type through ConvertUtil and uses that SDK's
 * distance helper. The conversion methods are pure arithmetic, with no SDK calls.
 */
package com.brirevan.map;

import com.amap.api.maps.AMapUtils;
import com.baidu.mapapi.utils.DistanceUtil;

public class MapUtil {

    public static double getDistance(int mapType, MapLatLng mapLatLng1, MapLatLng mapLatLng2) {
        double width = 0;

        // Only TYPE_BAIDU uses Baidu's DistanceUtil; every other value, including an unset type,
        // uses AMap.
        if (MapManager.TYPE_BAIDU == mapType) {
            width = DistanceUtil.getDistance(ConvertUtil.toBaiduLatLng(mapLatLng1), ConvertUtil.toBaiduLatLng(mapLatLng2));
        } else {
            width = AMapUtils.calculateLineDistance(ConvertUtil.toAmapLatLng(mapLatLng1), ConvertUtil.toAmapLatLng(mapLatLng2));
        }

        return width;
    }

    /**
     * Converts BD-09 coordinates to GCJ-02 coordinates.
     */
    public static MapLatLng bd09ToGcj02Values(double bdLat, double bdLng) {
        // x_pi is pi times 60, about 188.5, used to scale the small sine and cosine corrections.
        double x_pi = Math.PI * 3000 / 180;
        // Removes the fixed BD-09 offset (0.0065 on longitude, 0.006 on latitude), then undoes the
        // radius and angle perturbations in polar form.
        double x = bdLng - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gcj_lng = z * Math.cos(theta);
        double gcj_lat = z * Math.sin(theta);
        return new MapLatLng(gcj_lat, gcj_lng);
    }

    public static MapLatLng gcj02ToBd09(MapLatLng latlng) {
        // Inverse of bd09ToGcj02: adds the radius and angle perturbations, then adds the fixed
        // offsets. latlng must be non-null.
        double x = latlng.getLongitude(), y = latlng.getLatitude();
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new MapLatLng(bd_lat, bd_lng);
    }

    /**
     * Same arithmetic as bd09ToGcj02Values but reads a MapLatLng, which must be non-null.
     */
    public static MapLatLng bd09ToGcj02(MapLatLng latlng) {
        double bd_lon = latlng.getLongitude();
        double bd_lat = latlng.getLatitude();
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new MapLatLng(gg_lat, gg_lng);
    }

}
