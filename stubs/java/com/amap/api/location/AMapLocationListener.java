/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationListener: receives location fixes.
 */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

/** As in the older SDK it is also a platform LocationListener; a platform fix is handed on as an AMapLocation. */
public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);

    @Override
    default void onLocationChanged(Location location) {
        onLocationChanged(location instanceof AMapLocation ? (AMapLocation) location : new AMapLocation(location));
    }
}
