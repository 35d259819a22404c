/*
 * Supplies the Google Maps implementations of the map toolkit's utility, search, overlay and
 * location clients behind the BasicMapManager contract. Each getter builds its client from the
 * stored context on the first call and returns that same instance afterwards, so callers share one
 * client per manager. init records the debug flag in a static field and starts the Maps SDK and
 * the search client. destroy releases only the location, search and overlay clients that were
 * actually created.
 */
package com.brirevan.map.googlemap;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.brirevan.map.basemap.BaseMapUtil;
import com.brirevan.map.basemap.BasicMapManager;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.search.BaseSearchClient;
import com.brirevan.map.googlemap.location.GLocationClient;
import com.brirevan.map.googlemap.overlay.GOverlayClient;
import com.brirevan.map.googlemap.search.GSearchClient;
import com.brirevan.map.googlemap.util.GMapUtil;
import com.brirevan.map.util.LogUtil;

public class GMapManager extends BasicMapManager {
    /**
     * Static, so the flag from the most recent init call is seen by every manager instance and by
     * any class that reads it.
     */
    public static boolean ISDEBUG = false;

    private final Context context;
    private GLocationClient locationClient;
    private GOverlayClient overlayClient;
    private GSearchClient searchClient;
    private GMapUtil mapUtil;

    public GMapManager(Context context) {
        this.context = context;
    }


    @Override
    public BaseMapUtil getMapUtil() {
        if (mapUtil == null) {
            mapUtil = new GMapUtil();
        }
        return mapUtil;
    }

    @Override
    public BaseSearchClient getSearchClient() {
        if (searchClient == null) {
            searchClient = new GSearchClient(context);
        }
        return searchClient;
    }

    @Override
    public BaseOverlayClient getOverlayClient() {
        if (overlayClient == null) {
            overlayClient = new GOverlayClient();
        }
        return overlayClient;
    }

    @Override
    public BaseLocationClient getLocationClient() {
        if (locationClient == null) {
            locationClient = new GLocationClient(context);
        }
        return locationClient;
    }

    @Override
    public void init(boolean isDebug) {
        ISDEBUG = isDebug;

        // The remote-exception subtype is caught before the general RuntimeException, as Java
        // requires the narrower type first. Either way the failure is only logged and init returns
        // normally.
        try {
            MapsInitializer.initialize(context);
            GSearchClient.init(context);
        } catch (RuntimeRemoteException e) {
            LogUtil.i(e.toString());
        } catch (RuntimeException e) {
            LogUtil.i(e.toString());
        }
    }

    @Override
    public boolean isServiceAvailable() {
        // True only for ConnectionResult.SUCCESS. Any other status, such as missing or outdated
        // Play services, counts as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    @Override
    public void destroy() {
        // The fields are not cleared here, so getters called after destroy return the same,
        // already released clients.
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
