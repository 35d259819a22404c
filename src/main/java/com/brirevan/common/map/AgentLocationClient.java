package com.brirevan.common.map;

import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;

/**
 * Wraps a map provider's location client, forwarding each call; a failure of the provider's SDK
 * is logged instead of reaching the screen that asked for the location.
 */
public class AgentLocationClient implements BaseLocationClient {

    public static final String TAG = "AgentLocationClient";

    private final BaseLocationClient locationClient;

    public AgentLocationClient(BaseLocationClient locationClient) {
        if (locationClient == null) {
            throw new IllegalArgumentException("locationClient is null");
        }
        this.locationClient = locationClient;
    }

    @Override
    public BaseLocationClient registerLocationListener(BaseLocationInterface.OnMapLocationListener listener) {
        locationClient.registerLocationListener(listener);
        return this;
    }

    @Override
    public BaseLocationClient setLocationOption(BaseMapLocationOption option) {
        locationClient.setLocationOption(option);
        return this;
    }

    @Override
    public void startLocation() {
        try {
            locationClient.startLocation();
        } catch (Exception e) {
            LogUtil.e(TAG, "startLocation: location error", e);
        }
    }

    @Override
    public void stopLocation() {
        try {
            locationClient.stopLocation();
        } catch (Exception e) {
            LogUtil.e(TAG, "stopLocation: location error", e);
        }
    }

    @Override
    public BaseMapLocationResult getLastKnownLocation() {
        return locationClient.getLastKnownLocation();
    }

    @Override
    public void unRegisterLocationListener() {
        locationClient.unRegisterLocationListener();
    }

    @Override
    public void destory() {
        try {
            locationClient.destory();
        } catch (Exception e) {
            LogUtil.e(TAG, "destory: location error", e);
        }
    }
}
