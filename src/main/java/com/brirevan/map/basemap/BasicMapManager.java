package com.brirevan.map.basemap;

import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.search.BaseSearchClient;

/**
 * 基础地图SDK管理类
 *
 */
public abstract class BasicMapManager {

    /**
     * Initialise the map SDK (debug turns on the SDK's debug mode).
     */
    public abstract void init(boolean debug);

    /**
     * With auto init the map SDK is initialised at once; without it, it waits for init.
     */
    public void setAutoInit(boolean autoInit) {
        if (autoInit) {
            init(false);
        }
    }

    /**
     * Has the basic map service been turned on ?
     *
     */
    public abstract boolean isServiceAvailable();

    /**
     * Destroy the baseMap SDK.
     */
    public abstract void destroy();

    /**
     * Each getter hands back the client for one feature area of this map SDK.
     */
    public abstract BaseLocationClient getLocationClient();

    public abstract BaseSearchClient getSearchClient();

    public abstract BaseOverlayClient getOverlayClient();

    public abstract BaseMapUtil getMapUtil();

}
