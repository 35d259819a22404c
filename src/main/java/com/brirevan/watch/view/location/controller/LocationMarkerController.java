package com.brirevan.watch.view.location.controller;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.map.MapLatLng;
import com.brirevan.map.overlay.MapMarker;
import com.brirevan.basemap.utils.MapModeUtil;
import com.brirevan.watch.view.location.bean.GuardLineMarkerData;

/**
 * Marker控制器
 */
public class LocationMarkerController {

    private static final String TAG = "LocationMarkerControlle";

    //偏移量
    private static double offsetScale = 0.00005D;

    /**
     * Public, static and mutable, so a change here affects every user of this class.
     */
    public static  int maxPoints = 20;

    /**
     * Gives b in lat = slope * lng + b; slope is d(lat)/d(lng). For slope 2 at (lat 3, lng 1), b =
     * 3 - 2 = 1.
     */
    public double calcIntercept(double slope, MapLatLng latLng) {
        return latLng.getLatitude() - slope * latLng.getLongitude();
    }

    /**
     * 最优正交偏移
     *
     * @param slope   斜率
     * @return offset
     */
    public double calcOffset(double slope) {
        // Double.MAX_VALUE is the vertical-line marker from calcSlope, and slope 0 gives 0 in the
        // formula below, so both use the full offsetScale.
        if (slope == Double.MAX_VALUE || slope == 0) return offsetScale;
        // Scales the offset by |sin| of the line angle. For slope 1 the result is 0.00005 /
        // sqrt(2), about 0.0000354.
        return Math.abs(offsetScale * slope / Math.sqrt(1+ slope * slope));
    }

    /**
     * 计算斜率
     * @param p1    p1
     * @param p2    p2
     * @return  double
     */
    public double calcSlope(MapLatLng p1, MapLatLng p2){
        // Equal longitudes would divide by zero, so the vertical line is marked with
        // Double.MAX_VALUE instead; calcOffset relies on that value.
        if(p2.getLongitude() == p1.getLongitude()){
            return Double.MAX_VALUE;
        }
        return (p2.getLatitude() - p1.getLatitude()) / (p2.getLongitude() - p1.getLongitude());
    }

    /**
     * 判断点在直线的上方还是下方
     * @param endPnt  线终点
     * @param p  判断点
     * @param slope  斜率
     * @return boolean
     */
    public boolean isAboveTarget(MapLatLng endPnt, MapLatLng p, double slope){
        // On a horizontal line (slope 0) latitude cannot tell the two sides apart, so longitude is
        // compared instead.
        return slope == 0 ? endPnt.getLongitude() > p.getLongitude() : endPnt.getLatitude() > p.getLatitude();
    }

    /**
     * 判断使用纬度还是经度
     * @param p1    p1
     * @param slope 斜率
     * @return double
     */
    public double pickCoordinate(MapLatLng p1, double slope){
        // Uses the same axis rule as isAboveTarget, so the two must change together.
        return slope == 0 ? p1.getLongitude() : p1.getLatitude();
    }

    /**
     * 判断使用纬度还是经度
     * @param p1    p1
     * @param slope 斜率
     * @return double
     */
    public double selectCoordinate(MapLatLng p1, double slope){
        return slope == 0 ? p1.getLongitude() : p1.getLatitude();
    }

    /**
     * 绑定数据
     * @param context     上下文
     * @param mapMarker   marker对象
     * @param data        数据
     * @param markerType  markerType
     */
    public MapMarker attachGuardLineData(Context context, MapMarker mapMarker, Object data, Integer markerType) {
        // A null marker returns null and leaves the data unattached.
        if (mapMarker == null) return null;

        // The Bundle is only attached outside the default map mode, and only for
        // GuardLineMarkerData; in every other case the marker is returned unchanged.
        if (!MapModeUtil.isDefaultMapMode(context)) {
            if (data instanceof GuardLineMarkerData) {
                GuardLineMarkerData guardLineMarkerData = (GuardLineMarkerData) data;
                Bundle guardLineData = new Bundle();
                // The keys "guardLineBean" and "markerType" must match whatever reads this extra
                // info back.
                guardLineData.putSerializable("guardLineBean", guardLineMarkerData);
                guardLineData.putSerializable("markerType", markerType);
                mapMarker.setExtraInfo(guardLineData);
            }
        }
        return mapMarker;
    }

}
