/*
 * Stand-in for Google Maps' com.google.android.gms.maps.OnMapReadyCallback: called with the map once the view has it ready.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
