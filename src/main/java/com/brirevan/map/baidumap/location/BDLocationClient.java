package com.brirevan.map.baidumap.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;

/**
 * 百度定位客户端：把百度定位结果转换后回调给注册的监听
 */
public class BDLocationClient implements BaseLocationClient {
    private final LocationClient client;
    private BaseLocationInterface.OnMapLocationListener listener;
    private BaseMapLocationResult lastResult;

    public BDLocationClient(Context context) {
        client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                BaseMapLocationResult result = BDLocationConvert.toBaseLocation(location);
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
        client.setLocOption(BDLocationConvert.toLocationOption(option));
        return this;
    }

    @Override
    public void startLocation() {
        client.start();
    }

    @Override
    public void stopLocation() {
        client.stop();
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
        client.stop();
    }
}
