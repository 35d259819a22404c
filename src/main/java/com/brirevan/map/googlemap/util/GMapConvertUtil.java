/*
 * Copies coordinates between Google Maps LatLng and the map layer's BaseMapLatLng, for single
 * points and for lists. Every method returns null for a null argument and otherwise builds new
 * objects, copying latitude and longitude across in either direction.
 */
package com.brirevan.map.googlemap.util;

import com.google.android.gms.maps.model.LatLng;
import com.brirevan.map.basemap.BaseMapLatLng;

import java.util.ArrayList;
import java.util.List;

public class GMapConvertUtil {

    public static BaseMapLatLng toBaseMapLatLng(LatLng googleLatLng) {
        if (googleLatLng == null) {
            return null;
        }
        BaseMapLatLng baseMapLatLng = new BaseMapLatLng();
        baseMapLatLng.latitude = googleLatLng.latitude;
        baseMapLatLng.longitude = googleLatLng.longitude;
        return baseMapLatLng;
    }

    /**
     * Goes through LatLng's constructor, which clamps latitude into [-90, 90] and wraps longitude
     * into [-180, 180), so out-of-range values are changed on the way to Google's type.
     */
    public static LatLng toGoogleLatLng(BaseMapLatLng baseMapLatLng) {
        if (baseMapLatLng == null) {
            return null;
        }
        return new LatLng(baseMapLatLng.getLatitude(), baseMapLatLng.getLongitude());
    }

    /**
     * Builds a fresh ArrayList in input order, and an empty list gives an empty list. Elements are
     * read without a null check.
     */
    public static List<BaseMapLatLng> toBaseMapLatLngList(List<LatLng> googleLatLngs) {
        if (googleLatLngs == null) {
            return null;
        }
        List<BaseMapLatLng> baseMapLatLngs = new ArrayList<>();
        for (LatLng latLng : googleLatLngs) {
            BaseMapLatLng tempLatLng = new BaseMapLatLng();
            tempLatLng.latitude = latLng.latitude;
            tempLatLng.longitude = latLng.longitude;
            baseMapLatLngs.add(tempLatLng);
        }
        return baseMapLatLngs;
    }

    public static List<LatLng> toGoogleLatLngList(List<BaseMapLatLng> baseMapLatLngs) {
        if (baseMapLatLngs == null) {
            return null;
        }
        List<LatLng> googleLatLngs = new ArrayList<>();
        for (BaseMapLatLng baseMapLatLng : baseMapLatLngs) {
            LatLng latLng = new LatLng(baseMapLatLng.getLatitude(), baseMapLatLng.getLongitude());
            googleLatLngs.add(latLng);
        }
        return googleLatLngs;
    }
}
