package com.brirevan.watch.common.util;

import android.content.Context;
import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiSearch;

/**
 * Map helpers of the old location screens: reverse geocoding and nearby POI search around a
 * point (answers come to the listener), distances and screen/map conversions.
 */
public class AMapUtil {

    /**
     * The radius in metres of a reverse geocoding search around a watch position.
     */
    private static final float RADIUS = 200f;

    public static float getRadius() {
        return RADIUS;
    }

    private static LatLonPoint toLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * Looks up the address around latLng within radius metres.
     */
    public static void regeocodeAddressAsyn(Context context, LatLng latLng, float radius,
                                            GeocodeSearch.OnGeocodeSearchListener listener) {
        GeocodeSearch search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener(listener);
        search.getFromLocationAsyn(new RegeocodeQuery(toLatLonPoint(latLng), radius, GeocodeSearch.AMAP));
    }

    /**
     * Searches query's POIs within radius metres of latLng, nearest first.
     */
    public static void searchPOIAsyn(Context context, PoiSearch.Query query, LatLng latLng, int radius,
                                     PoiSearch.OnPoiSearchListener listener) {
        PoiSearch search = new PoiSearch(context, query);
        search.setBound(new PoiSearch.SearchBound(toLatLonPoint(latLng), radius, true));
        search.setOnPoiSearchListener(listener);
        search.searchPOIAsyn();
    }

    public static float calculateLineDistance(LatLng from, LatLng to) {
        return AMapUtils.calculateLineDistance(from, to);
    }

    public static Point toScreenLocation(AMap aMap, LatLng latLng) {
        return aMap.getProjection().toScreenLocation(latLng);
    }

    public static LatLng fromScreenLocation(AMap aMap, Point point) {
        return aMap.getProjection().fromScreenLocation(point);
    }
}
