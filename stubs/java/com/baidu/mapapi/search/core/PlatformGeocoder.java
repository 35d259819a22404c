/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.core.PlatformGeocoder: the lookups that the search stand-ins answer from: the platform's android.location.Geocoder, through the context given to SDKInitializer. An empty list when it knows nothing; null when it could not be asked.
 */
package com.baidu.mapapi.search.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class PlatformGeocoder {
    private PlatformGeocoder() {
    }

    public static List<Address> byName(String name, int max) {
        Context context = SDKInitializer.getContext();
        if (context == null || name == null || name.isEmpty()) {
            return context == null ? null : Collections.<Address>emptyList();
        }
        try {
            List<Address> found = new Geocoder(context).getFromLocationName(name, max);
            return found != null ? found : Collections.<Address>emptyList();
        } catch (IOException e) {
            return null;
        }
    }

    public static List<Address> byPoint(double latitude, double longitude) {
        Context context = SDKInitializer.getContext();
        if (context == null) {
            return null;
        }
        try {
            List<Address> found = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            return found != null ? found : Collections.<Address>emptyList();
        } catch (IOException e) {
            return null;
        }
    }

    public static PoiInfo toPoiInfo(Address a, String fallbackName) {
        PoiInfo info = new PoiInfo();
        info.name = a.getFeatureName() != null ? a.getFeatureName() : fallbackName;
        info.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
        info.city = a.getLocality();
        info.phoneNum = a.getPhone();
        info.postCode = a.getPostalCode();
        info.location = a.hasLatitude() && a.hasLongitude()
                ? new com.baidu.mapapi.model.LatLng(a.getLatitude(), a.getLongitude()) : null;
        info.uid = info.location != null ? info.location.latitude + "," + info.location.longitude : info.name;
        return info;
    }
}
