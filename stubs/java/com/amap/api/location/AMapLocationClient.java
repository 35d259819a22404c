/*
 * Stand-in for AMap's location client, com.amap.api.location.AMapLocationClient. The real one
 * fuses GPS, Wi-Fi and cell data with AMap's servers; this one asks the platform LocationManager
 * (GPS in device-sensors mode or when GPS comes first, else the network provider) and hands each
 * fix to the listener as an AMapLocation; a once-only option stops after the first fix. Without
 * the location permission the listener gets a fix with AMap's permission error code.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class AMapLocationClient {
    private final LocationManager manager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private AMapLocation lastLocation;
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(new AMapLocation(location));
            if (option.isOnceLocation()) {
                stopLocation();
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

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        String provider = option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Device_Sensors
                || option.isGpsFirst() ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            manager.requestLocationUpdates(provider, option.getInterval(), 0f, platformListener, Looper.getMainLooper());
            started = true;
        } catch (SecurityException | IllegalArgumentException e) {
            AMapLocation failed = new AMapLocation(provider);
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            failed.setErrorInfo(e.getMessage());
            deliver(failed);
        }
    }

    public void stopLocation() {
        if (started) {
            manager.removeUpdates(platformListener);
            started = false;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public AMapLocation getLastKnownLocation() {
        return lastLocation;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(AMapLocation location) {
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            lastLocation = location;
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
