/*
 * Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderClient: the location client. Play services fuse GPS, network and sensors; this stand-in asks the platform's LocationManager (GPS for high accuracy, else the network provider, the passive one for no power) and hands its fixes to the callback as LocationResults, keeping to the request's number of updates.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new IdentityHashMap<LocationCallback, LocationListener>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static String providerFor(int priority) {
        switch (priority) {
            case LocationRequest.PRIORITY_HIGH_ACCURACY:
                return LocationManager.GPS_PROVIDER;
            case LocationRequest.PRIORITY_NO_POWER:
                return LocationManager.PASSIVE_PROVIDER;
            default:
                return LocationManager.NETWORK_PROVIDER;
        }
    }

    public Task<Void> requestLocationUpdates(final LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        final String provider = providerFor(request.getPriority());
        final long deadline = request.getExpirationDuration() == Long.MAX_VALUE ? Long.MAX_VALUE
                : System.currentTimeMillis() + request.getExpirationDuration();
        LocationListener listener = new LocationListener() {
            private int delivered;

            @Override
            public void onLocationChanged(Location location) {
                if (System.currentTimeMillis() > deadline || delivered >= request.getNumUpdates()) {
                    removeLocationUpdates(callback);
                    return;
                }
                delivered++;
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                if (delivered >= request.getNumUpdates()) {
                    removeLocationUpdates(callback);
                }
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                // provider status is no longer reported by the platform; availability follows
                // onProviderEnabled/onProviderDisabled
            }

            @Override
            public void onProviderEnabled(String p) {
                callback.onLocationAvailability(new LocationAvailability(true));
            }

            @Override
            public void onProviderDisabled(String p) {
                callback.onLocationAvailability(new LocationAvailability(false));
            }
        };
        try {
            manager.requestLocationUpdates(provider, request.getInterval(), 0f, listener,
                    looper != null ? looper : Looper.getMainLooper());
            listeners.put(callback, listener);
            callback.onLocationAvailability(new LocationAvailability(manager.isProviderEnabled(provider)));
            return Task.forResult(null);
        } catch (SecurityException | IllegalArgumentException e) {
            callback.onLocationAvailability(new LocationAvailability(false));
            return Task.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            manager.removeUpdates(listener);
        }
        return Task.forResult(null);
    }
}
