/*
 * Stand-in for AMap's com.amap.api.maps.LocationSource: where the map gets my location from: activated while my location is shown.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
