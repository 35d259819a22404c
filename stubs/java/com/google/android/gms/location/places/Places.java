/*
 * Stand-in for Google Play services' com.google.android.gms.location.places.Places: the places APIs and their client.
 */
package com.google.android.gms.location.places;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class Places {
    public static final Api<Object> GEO_DATA_API = new Api<Object>("Places.GEO_DATA_API");
    public static final Api<Object> PLACE_DETECTION_API = new Api<Object>("Places.PLACE_DETECTION_API");

    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context) {
        return new GeoDataClient(context);
    }
}
