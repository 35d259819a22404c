/*
 * Copies latitude and longitude between Baidu LatLng and BaseMapLatLng, for single points and for
 * lists, with values copied exactly and no coordinate transform. Null input always gives null
 * output.
 */
package com.brirevan.map.baidumap.util;

import com.baidu.mapapi.model.LatLng;
import com.brirevan.map.basemap.BaseMapLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between Baidu and base map coordinates.
 */
public class BDConvertUtil {
    /**
     * LatLng to BaseMapLatLng
     */
    public static BaseMapLatLng toBaseMapLatLng(LatLng latLng){
        // Returning null keeps callers such as the POI converters from failing when a result has
        // no location.
        if (latLng==null){
            return null;
        }
        BaseMapLatLng baseMapLatLng = new BaseMapLatLng();
        baseMapLatLng.latitude = latLng.latitude;
        baseMapLatLng.longitude = latLng.longitude;
        return baseMapLatLng;
    }

    /**
     * BaseMapLatLng to LatLng
     */
    public static LatLng toLatLng(BaseMapLatLng baseMapLatLng){
        if (baseMapLatLng==null){
            return null;
        }
        // A new LatLng is built on each call, so later changes to the base object do not reach it.
        return new LatLng(baseMapLatLng.latitude,baseMapLatLng.longitude);
    }

    /**
     * List&lt;BaseMapLatLng&gt; to List&lt;LatLng&gt;
     */
    public static List<LatLng> toLatLngList(List<BaseMapLatLng> baseMapLatLngs){
        if (baseMapLatLngs==null){
            return null;
        }
        // The output keeps the input's order and size, and an empty input gives a new empty list.
        List<LatLng> points = new ArrayList<>();
        for (BaseMapLatLng baseMapLatLng:baseMapLatLngs){
            points.add(new LatLng(baseMapLatLng.latitude,baseMapLatLng.longitude));
        }
        return points;
    }

    /**
     * List&lt;LatLng&gt; to List&lt;BaseMapLatLng&gt;
     */
    public static List<BaseMapLatLng> toBaseMapLatLngList(List<LatLng> points){
        if (points==null){
            return null;
        }
        // This mirrors toLatLngList: a fresh BaseMapLatLng per point, in the same order.
        List<BaseMapLatLng> baseMapLatLngs = new ArrayList<>();
        for (LatLng point:points){
            BaseMapLatLng baseMapLatLng = new BaseMapLatLng();
            baseMapLatLng.latitude = point.latitude;
            baseMapLatLng.longitude = point.longitude;
            baseMapLatLngs.add(baseMapLatLng);
        }
        return baseMapLatLngs;
    }

}
