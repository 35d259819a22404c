package com.brirevan.map.gdmap.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;

/**
 * 高德定位客户端：把高德定位结果转换后回调给注册的监听
 */
public class GDLocationClient implements BaseLocationClient {
    private final AMapLocationClient client;
    private BaseLocationInterface.OnMapLocationListener listener;
    private BaseMapLocationResult lastResult;

    public GDLocationClient(Context context) {
        client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                BaseMapLocationResult result = GDLocationConvert.convertLocation(location);
                if (result != null && result.isSuccess()) {
                    lastResult = result;
                }
                if (listener != null) {
                    listener.onLocationChanged(result);
                }
            }
        });
    }

    @Override
    public BaseLocationClient registerLocationListener(BaseLocationInterface.OnMapLocationListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public BaseLocationClient setLocationOption(BaseMapLocationOption option) {
        client.setLocationOption(GDLocationConvert.convertOption(option));
        return this;
    }

    @Override
    public void startLocation() {
        client.startLocation();
    }

    @Override
    public void stopLocation() {
        client.stopLocation();
    }

    @Override
    public BaseMapLocationResult getLastKnownLocation() {
        return lastResult;
    }

    @Override
    public void unRegisterLocationListener() {
        listener = null;
    }

    @Override
    public void destory() {
        listener = null;
        client.onDestroy();
    }
}
