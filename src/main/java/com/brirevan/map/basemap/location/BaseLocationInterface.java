package com.brirevan.map.basemap.location;

/**
 * Callbacks of the location clients.
 */
public interface BaseLocationInterface {
    interface OnMapLocationListener {
        void onLocationChanged(BaseMapLocationResult result);
    }
}
