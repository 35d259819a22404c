/*
 * Supplies the Baidu-backed pieces of the map abstraction to the rest of the app. Each getter
 * creates its client on the first call and returns that same instance afterwards, so all callers
 * of one manager share one util, search, overlay and location client. init must run before the map
 * is used, because it initializes the Baidu SDK with the application context and records the debug
 * flag in a static field that every instance sees. destroy tears down only the clients that have
 * been created.
 */
package com.brirevan.map.baidumap;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.brirevan.map.baidumap.location.BDLocationClient;
import com.brirevan.map.baidumap.overlay.BDOverlayClient;
import com.brirevan.map.baidumap.search.BDSearchClient;
import com.brirevan.map.baidumap.util.BDMapUtil;
import com.brirevan.map.basemap.BaseMapUtil;
import com.brirevan.map.basemap.BasicMapManager;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.search.BaseSearchClient;

public class BDMapManager extends BasicMapManager {

    /**
     * Static, so the value comes from the most recent init call on any manager.
     */
    public static boolean ISDEBUG;

    private BDMapUtil mapUtil;
    private BDSearchClient searchClient;
    private BDOverlayClient overlayClient;
    private BDLocationClient locationClient;

    private Context context;

    public BDMapManager(Context context) {
        // Keeps the process-wide application context, so the manager does not hold on to whatever
        // Activity or Service created it.
        this.context = context.getApplicationContext();
    }

    @Override
    public BaseMapUtil getMapUtil() {
        if (mapUtil == null) {
            mapUtil = new BDMapUtil();
        }
        return mapUtil;
    }

    @Override
    public BaseSearchClient getSearchClient() {
        if (searchClient == null) {
            searchClient = new BDSearchClient();
        }
        return searchClient;
    }

    @Override
    public BaseOverlayClient getOverlayClient() {
        if (overlayClient == null) {
            overlayClient = new BDOverlayClient();
        }
        return overlayClient;
    }

    @Override
    public BaseLocationClient getLocationClient() {
        if (locationClient == null) {
            locationClient = new BDLocationClient(context);
        }
        return locationClient;
    }

    @Override
    public void init(boolean debug) {
        // The SDK gets the stored application context, not the context passed to the constructor.
        SDKInitializer.initialize(context);
        ISDEBUG = debug;
    }

    @Override
    public boolean isServiceAvailable() {
        // Reports availability without checking anything.
        return true;
    }

    @Override
    public void destroy() {
        // The null checks skip clients whose getter was never called, so destroy works after any
        // subset of getters has been used.
        if (locationClient != null) {
            locationClient.destory();
        }
        if (searchClient != null) {
            searchClient.destroy();
        }
        if (overlayClient != null) {
            overlayClient.onDestroy();
        }
    }
}
