/*
 * Stand-in for AMap's older com.amap.api.location.LocationProviderProxy: the names of its location providers.
 */
package com.amap.api.location;

public final class LocationProviderProxy {
    /** AMap's network (Wi-Fi and cell) location provider. */
    public static final String AMapNetwork = "lbs";

    private LocationProviderProxy() {
    }
}
