/*
 * Stand-in for Google Play services' com.google.android.gms.location.places.Place: a place: id, name, address and position.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    String getId();
    CharSequence getName();
    CharSequence getAddress();
    LatLng getLatLng();
}
