/*
 * Wraps either a Baidu or an AMap location client behind the BaseMapLocationClient API, chosen
 * once by clientType: 2 builds the Baidu client, 1 builds the AMap client, and any other value
 * builds neither. SDK callbacks land in two listener fields, which convert each fix through
 * InnerLocationConvert and pass it to the single caller listener. setLocationListener is the only
 * place the SDK listeners are registered, so no results are delivered until it has been called.
 * After destroy both clients are null and later calls do nothing.
 */
package com.brirevan.innermap.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirevan.basemap.location.BaseLocationInterface;
import com.brirevan.basemap.location.BaseMapLocationClient;
import com.brirevan.basemap.location.BaseMapLocationOption;
import com.brirevan.basemap.location.BaseMapLocationResult;

public class InnerMapLocationClient extends BaseMapLocationClient {
    private LocationClient baiduClient;
    private AMapLocationClient amapClient;
    private Context context;
    /**
     * Set in the constructor and read by every method to pick the SDK: 2 means Baidu and 1 means
     * AMap.
     */
    private int clientType;
    /**
     * The caller's listener, shared by both SDK callbacks. While it is null, both callbacks drop
     * results.
     */
    private BaseLocationInterface.OnMapLocationListener locationListener;

    public InnerMapLocationClient(Context context, int clientType) {
        this.context = context;
        this.clientType = clientType;
        init();
    }

    public void init() {
        // Only the matching client is created. The other stays null, so every later null check
        // skips it.
        if(this.clientType == 2){
            baiduClient = new LocationClient(context);
        }else if(this.clientType == 1){
            amapClient = new AMapLocationClient(context);
        }
    }

    /**
     * Held in a field so that the same instance is registered in setLocationListener and
     * unregistered in unRegisterLocationListener.
     */
    private BDAbstractLocationListener baiduListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if(locationListener != null){
                locationListener.onLocationChanged(InnerLocationConvert.toBaseMapResult(bdLocation));
            }
        }

        public void onConnectHotSpotMessage(String s, int i) {
        }
    };

    private AMapLocationListener amapListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if(locationListener != null){
                locationListener.onLocationChanged(InnerLocationConvert.toBaseMapResult(aMapLocation));
            }
        }
    };

    @Override
    public void setLocationListener(BaseLocationInterface.OnMapLocationListener onMapLocationListener) {
        if(onMapLocationListener == null){
            // Null is rejected up front because both SDK callbacks forward to this field.
            throw new IllegalArgumentException("listener参数不能为null");
        }
        this.locationListener = onMapLocationListener;
        // Registration happens only here. Calling this again replaces the caller listener and
        // hands the same SDK listener to the SDK once more.
        if(this.clientType == 2){
            if(baiduClient != null){
                baiduClient.registerLocationListener(baiduListener);
            }
        }else if(this.clientType == 1){
            if(amapClient != null){
                amapClient.setLocationListener(amapListener);
            }
        }

    }

    public void setLocationOption(BaseMapLocationOption baseMapLocationOption) {
        // Unlike the other methods this uses a plain else, so any clientType other than 2 reaches
        // the AMap branch. There the null check skips the call unless clientType was 1.
        if(this.clientType == 2){
            if(baiduClient != null){
                baiduClient.setLocOption(InnerLocationConvert.toBaiduClientOption(baseMapLocationOption));
            }
        }else{
            if(amapClient != null){
                amapClient.setLocationOption(InnerLocationConvert.toAMapClientOption(baseMapLocationOption));
            }
        }

    }

    public void startLocation() {
        if(this.clientType == 2){
            if(baiduClient != null){
                baiduClient.start();
            }
        }else if(this.clientType == 1){
            if(amapClient != null){
                amapClient.startLocation();
            }
        }
    }

    public void stopLocation() {
        if(this.clientType == 2){
            if(baiduClient != null){
                baiduClient.stop();
            }
        }else if(this.clientType == 1){
            if(amapClient != null){
                amapClient.stopLocation();
            }
        }
    }

    @Override
    public BaseMapLocationResult getLastKnownLocation() {
        if(this.clientType == 2){
            // A null SDK fix still yields null, since both result converters return null for null
            // input.
            return baiduClient != null ? InnerLocationConvert.toBaseMapResult(baiduClient.getLastKnownLocation()) : null;
        }else if(this.clientType == 1){
            return amapClient != null ? InnerLocationConvert.toBaseMapResult(amapClient.getLastKnownLocation()) : null;
        }else{
            return null;
        }
    }

    public void unRegisterLocationListener() {
        if(this.clientType == 2){
            if(baiduClient != null && baiduListener != null){

                //注销一个空的定位回调
                baiduClient.unRegisterLocationListener(new BDAbstractLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {

                    }
                });

                //注销已注册的定位回调
                baiduClient.unRegisterLocationListener(baiduListener);
            }
        }else{
            // A plain else again: any non-Baidu type reaches the AMap branch, guarded by the null
            // check.
            if(amapClient != null && amapListener != null){
                amapClient.unRegisterLocationListener(amapListener);
            }
        }
    }

    public void destroy(){
        // Both clients are checked regardless of clientType. Nulling them makes later start, stop
        // and option calls do nothing.
        if(baiduClient != null){
            baiduClient.stop();
            baiduClient = null;
        }
        if(amapClient != null){
            amapClient.onDestroy();
            amapClient = null;
        }
        if(context != null){
            context = null;
        }
    }

    @Override
    public void startWithOption(BaseMapLocationOption option) {
        // The option is applied before starting, so the first request already uses it.
        setLocationOption(option);
        startLocation();
    }

    @Override
    public void start() {
        startLocation();
    }

    @Override
    public void stop() {
        stopLocation();
    }

    /**
     * Drops the location listener, so no further results are delivered.
     */
    @Override
    public void clear() {
        // The caller listener field stays set; only the SDK listener is unregistered.
        unRegisterLocationListener();
    }
}
