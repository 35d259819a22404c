/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder: the geocoder. The real one asks Baidu's servers; this one answers, on the main thread, from the platform geocoder (RESULT_NOT_FOUND when it knows nothing, NETWORK_ERROR when it can't be asked).
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlatformGeocoder;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(final GeoCodeOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                GeoCodeResult result = new GeoCodeResult();
                String name = option.city != null && option.address != null && !option.address.contains(option.city)
                        ? option.city + " " + option.address : option.address;
                List<Address> found = PlatformGeocoder.byName(name, 1);
                if (found == null) {
                    result.error = SearchResult.ERRORNO.NETWORK_ERROR;
                } else if (found.isEmpty()) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    result.setAddress(option.address);
                    result.setLocation(new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude()));
                }
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                List<Address> found = option.location == null ? null
                        : PlatformGeocoder.byPoint(option.location.latitude, option.location.longitude);
                if (found == null) {
                    result.error = SearchResult.ERRORNO.NETWORK_ERROR;
                } else if (found.isEmpty()) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    result.setLocation(option.location);
                } else {
                    Address a = found.get(0);
                    result.setLocation(option.location);
                    result.setAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
                    ReverseGeoCodeResult.AddressComponent c = new ReverseGeoCodeResult.AddressComponent();
                    c.province = a.getAdminArea();
                    c.city = a.getLocality();
                    c.district = a.getSubLocality();
                    c.street = a.getThoroughfare();
                    c.streetNumber = a.getSubThoroughfare();
                    result.setAddressDetail(c);
                    if (a.getFeatureName() != null) {
                        PoiInfo poi = PlatformGeocoder.toPoiInfo(a, null);
                        result.getPoiList().add(poi);
                    }
                }
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
