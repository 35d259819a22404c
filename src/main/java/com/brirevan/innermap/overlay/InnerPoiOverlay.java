/*
 * Shows the results of a POI search as markers on whichever map InnerMapManager runs. The
 * constructor builds one overlay: an AMapPoiOverlay from the AMap result's pois, or a PoiOverlay
 * from the Baidu result. Adding, removing, zooming and clearing are forwarded to that overlay.
 * Marker titles and POI ids come from the AMap marker's own title, or from the Baidu PoiOverlay
 * given the marker.
 */
package com.brirevan.innermap.overlay;

import android.support.annotation.NonNull;

import com.brirevan.basemap.overlay.BaseMapMarker;
import com.brirevan.basemap.overlay.BasePoiOverlay;
import com.brirevan.innermap.InnerMapManager;
import com.brirevan.innermap.PoiOverlay;
import com.brirevan.innermap.search.InnerPoiSearchResult;

import java.util.ArrayList;

/**
 * Dispatches on mapManager.getMapMode() at every call. That type must not change after
 * construction, or the overlay created by initOverlay will be null.
 */
public class InnerPoiOverlay extends BasePoiOverlay {
    /**
     * Built only when the map is not AMap; stays null otherwise.
     */
    private PoiOverlay poiOverlay;

    private InnerMapManager mapManager;
    /**
     * Built only when the map mode is 1; stays null otherwise.
     */
    private AMapPoiOverlay amapPoiOverlay;
    private InnerPoiSearchResult searchResult;

    public InnerPoiOverlay(@NonNull InnerMapManager mapManager, @NonNull InnerPoiSearchResult searchResult) {
        this.mapManager = mapManager;
        this.searchResult = searchResult;
        initOverlay();
    }

    // map type 1 is AMap, anything else is Baidu
    protected void initOverlay() {
        if (mapManager.getMapMode() == 1) {
            // Stays null when there is no AMap result, and is then passed to AMapPoiOverlay as is.
            ArrayList pois = null;
            if (searchResult.getAmapResult() != null) {
                pois = searchResult.getAmapResult().getPois();
            }
            amapPoiOverlay = new AMapPoiOverlay(mapManager.getAMap(), pois);
        } else {
            poiOverlay = new PoiOverlay(mapManager.getBaiduMap());
            // The Baidu result is passed on as is, even when it is null.
            poiOverlay.setPoiResult(searchResult.getBaiduResult());
        }
    }

    @Override
    public void addToMap() {
        if (mapManager.getMapMode() == 1) {
            amapPoiOverlay.addMarkersToMap();
        } else {
            poiOverlay.addOverlays();
        }
    }

    @Override
    public void removeFromMap() {

        if (mapManager.getMapMode() == 1) {
            amapPoiOverlay.removeMarkersFromMap();
        } else {
            poiOverlay.removeOverlays();
        }
    }

    @Override
    public void zoomToSpan() {
        if (mapManager.getMapMode() == 1) {
            amapPoiOverlay.zoomToPois();
        } else {
            poiOverlay.zoomToFitMarkers();
        }
    }

    @Override
    public String getMarkerAddress(BaseMapMarker marker) {
        // The address shown for a marker is its title.
        return getMarkerTitle(marker);
    }

    public String getMarkerTitle(BaseMapMarker marker) {
        // On AMap the marker's own title is used; on Baidu the PoiOverlay works out the title from
        // the marker.
        return mapManager.getMapMode() == 1 ? marker.getTitle() : poiOverlay.getPoiTitle(marker);
    }


    /**
     * Takes the POI markers off the map and frees them; on AMap the markers are destroyed.
     */
    @Override
    protected void clearPois() {
        if (mapManager.getMapMode() == 1) {
            amapPoiOverlay.destroyMarkers();
        } else {
            poiOverlay.removeOverlays();
        }
    }

    @Override
    public String getPoiUid(BaseMapMarker marker) {
        // On AMap the POI id is looked up through the marker's title; on Baidu the PoiOverlay
        // finds the uid from the marker.
        return mapManager.getMapMode() == 1 ? amapPoiOverlay.getPoiId(marker.getTitle()) : poiOverlay.getPoiUid(marker);
    }
}
