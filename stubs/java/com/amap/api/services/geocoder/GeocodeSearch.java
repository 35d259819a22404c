/*
 * Stand-in for AMap's geocoder, com.amap.api.services.geocoder.GeocodeSearch. The real one asks
 * AMap's servers; this one asks the platform's android.location.Geocoder and answers, on the main
 * thread, with what it gives (code 1000, as AMap's success), or with the query and no address
 * when the platform knows nothing.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";
    public static final int SUCCESS = 1000;
    public static final int IO_ERROR = 1802;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);
        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                RegeocodeAddress address = new RegeocodeAddress();
                int code = SUCCESS;
                if (query != null && query.getPoint() != null) {
                    LatLonPoint p = query.getPoint();
                    try {
                        List<Address> found = new Geocoder(context).getFromLocation(p.getLatitude(), p.getLongitude(), 1);
                        if (found != null && !found.isEmpty()) {
                            Address a = found.get(0);
                            address.setFormatAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
                            address.setProvince(a.getAdminArea());
                            address.setCity(a.getLocality());
                            address.setDistrict(a.getSubLocality());
                            address.setStreetNumber(new StreetNumber(a.getThoroughfare(), a.getSubThoroughfare(), p));
                            if (a.getFeatureName() != null) {
                                address.getPois().add(new PoiItem(a.getFeatureName(), p, a.getFeatureName(), address.getFormatAddress()));
                            }
                        }
                    } catch (IOException e) {
                        code = IO_ERROR;
                    }
                }
                listener.onRegeocodeSearched(new RegeocodeResult(query, address), code);
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
                int code = SUCCESS;
                if (query != null && query.getLocationName() != null) {
                    try {
                        List<Address> found = new Geocoder(context).getFromLocationName(query.getLocationName(), 5);
                        for (Address a : found != null ? found : Collections.<Address>emptyList()) {
                            addresses.add(new GeocodeAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0)
                                    : query.getLocationName(), new LatLonPoint(a.getLatitude(), a.getLongitude())));
                        }
                    } catch (IOException e) {
                        code = IO_ERROR;
                    }
                }
                listener.onGeocodeSearched(new GeocodeResult(query, addresses), code);
            }
        });
    }
}
