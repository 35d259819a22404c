package com.brirevan.map.basemap.location;

/**
 * A map SDK's location client: it locates the phone with the option set and reports each fix to
 * the registered listener.
 */
public interface BaseLocationClient {
    BaseLocationClient registerLocationListener(BaseLocationInterface.OnMapLocationListener listener);

    BaseLocationClient setLocationOption(BaseMapLocationOption option);

    void startLocation();

    void stopLocation();

    BaseMapLocationResult getLastKnownLocation();

    void unRegisterLocationListener();

    void destory();
}
