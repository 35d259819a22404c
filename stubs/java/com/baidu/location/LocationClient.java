/*
 * Stand-in for Baidu's location client, com.baidu.location.LocationClient. The real one fuses
 * GPS, Wi-Fi and cell data with Baidu's servers; this one asks the platform LocationManager (GPS
 * when the option opens it or in device-sensors mode, else the network provider) and hands each
 * fix to the registered listeners as a BDLocation; a scan span below 1000 ms locates once.
 * Without the location permission the listeners get a fix with Baidu's criteria error type.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager manager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private final List<BDLocationListener> oldListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private BDLocation lastLocation;
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(new BDLocation(location));
            if (option.getScanSpan() < 1000) {
                stop();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // provider status is no longer reported by the platform
        }

        @Override
        public void onProviderEnabled(String provider) {
            // fixes follow through onLocationChanged
        }

        @Override
        public void onProviderDisabled(String provider) {
            // no fixes come while the provider is off; the last fix stays known
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!oldListeners.contains(listener)) {
            oldListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        oldListeners.remove(listener);
    }

    public void start() {
        String provider = option.isOpenGps() || option.getLocationMode() == LocationClientOption.LocationMode.Device_Sensors
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            manager.requestLocationUpdates(provider, Math.max(0, option.getScanSpan()), 0f, platformListener,
                    Looper.getMainLooper());
            started = true;
        } catch (SecurityException | IllegalArgumentException e) {
            BDLocation failed = new BDLocation();
            failed.setLocType(BDLocation.TypeCriteriaException);
            deliver(failed);
        }
    }

    public void stop() {
        if (started) {
            manager.removeUpdates(platformListener);
            started = false;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public BDLocation getLastKnownLocation() {
        return lastLocation;
    }

    private void deliver(BDLocation location) {
        if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
            lastLocation = location;
        }
        for (BDAbstractLocationListener l : new ArrayList<BDAbstractLocationListener>(listeners)) {
            l.onReceiveLocation(location);
        }
        for (BDLocationListener l : new ArrayList<BDLocationListener>(oldListeners)) {
            l.onReceiveLocation(location);
        }
    }
}
