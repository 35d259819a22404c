/*
 * Provides location updates through exactly one vendor client, created at construction: Baidu when
 * type is 2 and AMap otherwise. Every method routes its call by testing clientType. Options pass
 * through ConvertLocation before reaching the SDK. Fixes come back through the adapter listeners,
 * which convert each one to a MapLocation and forward it to the stored MapLocationListener. The
 * expected call order is construct, then setLocationOption and setLocationListener, then start,
 * stop and finally destroy; no fix reaches the app until setLocationListener has registered the
 * adapter.
 */
package com.brirevan.map.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 作用：定位相关
 */

public class MapLocationClient {
    //类型为2时使用百度定位，否则使用高德定位
    private int clientType;

    private Context context;

    private LocationClient baiduClient;
    private AMapLocationClient aMapClient;

    private MapLocationListener locationListener;

    /**
     * clientType is fixed here, and nothing later switches the vendor, so only the client field
     * for that vendor is ever non-null.
     */
    public MapLocationClient(Context context, int type) {
        this.context = context;
        this.clientType = type;
        initClient();
    }

    private void initClient() {
        if (clientType == 2) {
            baiduClient = new LocationClient(context);
        }else {
            aMapClient = new AMapLocationClient(context);
        }
    }

    /**
     * 启动定位
     */
    public void start() {

        if (clientType == 2) {
            baiduClient.start();
        }else {
            aMapClient.startLocation();
        }

    }

    /**
     * A null listener is rejected with IllegalArgumentException. The adapter reads
     * locationListener each time a fix arrives, so calling this again redirects all later fixes to
     * the new listener.
     */
    public void setLocationListener(MapLocationListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener参数不能为null");
        }

        this.locationListener = listener;

        if (clientType == 2) {
            baiduClient.registerLocationListener(bdListener);
        }else {
            aMapClient.setLocationListener(aMapListener);
        }

    }

    /**
     * 设置定位参数
     * @param mapOption     定位参数
     */
    public void setLocationOption(MapLocationOption mapOption) {

        if (clientType == 2) {
            baiduClient.setLocOption(ConvertLocation.toBDOption(mapOption));
        }else {
            aMapClient.setLocationOption(ConvertLocation.toAMapOption(mapOption));
        }

    }

    /**
     * 停止定位
     */
    public void stop() {

        if (clientType == 2) {
            baiduClient.stop();
        }else {
            aMapClient.stopLocation();
        }
    }

    /**
     * 返回最后一次定位的位置
     * @return 最后一次定位的位置
     */
    public MapLocation getLastKnownLocation() {
        // May return null, because ConvertLocation maps a null SDK result to null.
        if (clientType == 2) {
            return ConvertLocation.toMapLocation(baiduClient.getLastKnownLocation());
        }else {
            return ConvertLocation.toMapLocation(aMapClient.getLastKnownLocation());
        }

    }

    /**
     * 销毁资源
     */
    public void destroy() {
        // Only unregisters the adapter and never calls stop, so call stop first if updates are
        // still running.
        if (clientType == 2) {
            if (baiduClient != null && bdListener != null) {
                baiduClient.unRegisterLocationListener(bdListener);
            }
        }else {
            if (aMapClient != null && aMapListener != null) {
                aMapClient.unRegisterLocationListener(aMapListener);
            }
        }
    }

    /**
     * Converts each Baidu fix and forwards it; a fix that arrives while locationListener is null
     * is dropped.
     */
    BDLocationListener bdListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (locationListener != null) {
                locationListener.onLocationChanged(ConvertLocation.toMapLocation(bdLocation));
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    private AMapLocationListener aMapListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (locationListener != null) {
                locationListener.onLocationChanged(ConvertLocation.toMapLocation(aMapLocation));
            }
        }
    };


}
