/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationCallback: receives location updates; by default it ignores them.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
        // an update that the subclass does not handle is dropped
    }

    public void onLocationAvailability(LocationAvailability availability) {
        // a change of availability that the subclass does not handle is dropped
    }
}
