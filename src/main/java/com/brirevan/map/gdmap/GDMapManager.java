/*
 * Supplies the AMap implementation of BasicMapManager, holding the application context shared by
 * the clients it builds. init sets a global debug flag and starts the AMap SDK. The utility,
 * search, overlay and location objects are each created on their first request and cached, so
 * later calls return the same instance. destroy shuts down whichever location, search and overlay
 * clients were created.
 */
package com.brirevan.map.gdmap;

import android.content.Context;
import android.os.RemoteException;

import com.amap.api.maps.MapsInitializer;
import com.brirevan.map.basemap.BaseMapUtil;
import com.brirevan.map.basemap.BasicMapManager;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.search.BaseSearchClient;
import com.brirevan.map.gdmap.location.GDLocationClient;
import com.brirevan.map.gdmap.overlay.GDOverlayClient;
import com.brirevan.map.gdmap.seaarch.GDSearchClient;
import com.brirevan.map.gdmap.util.GDMapUtil;
import com.brirevan.map.util.LogUtil;

public class GDMapManager extends BasicMapManager {
    
    /**
     * 是否开启调试模式
     */
    public static boolean ISDEBUG = false;
    
    /**
     * 上下文对象
     */
    private Context context;
    
    /**
     * 定位
     */
    private GDLocationClient locationClient;
    
    /**
     * 搜索
     */
    private GDSearchClient searchClient;
    
    /**
     * 地图覆盖物
     */
    private GDOverlayClient overlayClient;
    
    /**
     * 地图和经纬度工具
     */
    private GDMapUtil mapUtil;
    
    public GDMapManager(Context context){
        // Keeps the application context rather than the one passed in, so the manager never pins a
        // short-lived context such as an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isServiceAvailable() {
        // No check is made; the AMap service is always reported as available.
        return true;
    }

    @Override
    public void init(boolean debug) {
        // ISDEBUG is static, so this flag is shared by every manager instance and by any code
        // reading it.
        ISDEBUG = debug;
        try {
            // A RemoteException from SDK setup is only logged, so init returns normally even when
            // initialization failed.
            MapsInitializer.initialize(context);
        } catch (RemoteException e) {
            LogUtil.e(e);
        }
    }
    
    @Override
    public BaseMapUtil getMapUtil() {
        if(mapUtil == null){
            mapUtil = new GDMapUtil();
        }
        return mapUtil;
    }

    @Override
    public BaseSearchClient getSearchClient() {
        if(searchClient == null){
            searchClient = new GDSearchClient(context);
        }
        return searchClient;
    }

    @Override
    public BaseOverlayClient getOverlayClient() {
        if(overlayClient == null){
            overlayClient = new GDOverlayClient();
        }
        return overlayClient;
    }

    @Override
    public BaseLocationClient getLocationClient() {
        if(locationClient == null){
            locationClient = new GDLocationClient(context);
        }
        return locationClient;
    }
    
    @Override
    public void destroy(){
        // Only clients whose getter was called are destroyed; the fields are not cleared, so a
        // getter called after destroy returns the same destroyed instance.
        if(locationClient != null){
            locationClient.destory();
        }
        if(searchClient != null){
            searchClient.destroy();
        }
        if(overlayClient != null){
            overlayClient.onDestroy();
        }
    }
}
