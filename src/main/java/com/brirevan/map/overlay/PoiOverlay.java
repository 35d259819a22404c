/*
 * Shows the results of a POI search as markers for whichever engine the map manager uses. The
 * constructor builds either an Amap or a Baidu overlay from the search result, and the add,
 * remove, zoom and title methods then forward to that overlay. Each method re-reads the manager's
 * map type, so that type must not change after construction, or the other overlay field, which was
 * never created, is dereferenced.
 */
package com.brirevan.map.overlay;

import android.support.annotation.NonNull;

import com.amap.api.services.core.PoiItem;
import com.brirevan.map.MapManager;
import com.brirevan.map.search.PoiSearchResult;

import java.util.ArrayList;

public class PoiOverlay {
    private AMapPoiOverlay amapOverlay;
    private com.brirevan.map.baidu.overlayutil.PoiOverlay baiduOverlay;

    private MapManager manager;
    private PoiSearchResult searchResult;

    public PoiOverlay(@NonNull MapManager manager, @NonNull PoiSearchResult searchResult) {
        this.manager = manager;
        this.searchResult = searchResult;
        initOverlay();
    }

    private void initOverlay(){
        // 1：高德地图，其他：百度地图
        if (manager.getMapType()==1) {
            // Stays null when the result has no Amap part, so the overlay is then created with no
            // POIs.
            ArrayList<PoiItem> pois=null;
            if (searchResult.getAmapResult()!=null) {
                pois = searchResult.getAmapResult().getPois();
            }
            amapOverlay = new AMapPoiOverlay(manager.getAMap(), pois);
        }else{
            baiduOverlay = new com.brirevan.map.baidu.overlayutil.PoiOverlay(manager.getBaiduMap());
            baiduOverlay.setData(searchResult.getBaiduResult());
        }
    }

    public String getMarkerTitle(MapMarker marker){
        if (manager.getMapType()==1) {
            // Amap markers carry their own title; Baidu needs the overlay to look it up.
            return marker.getTitle();
        }else{
            return baiduOverlay.getMarkerTitle(marker);
        }
    }

    public void addToMap() {
        if (manager.getMapType()==1) {
            amapOverlay.addToMap();
        }else{
            baiduOverlay.addToMap();
        }
    }

    public void removeFromMap(){
        if (manager.getMapType()==1) {
            amapOverlay.removeFromMap();
        }else{
            baiduOverlay.removeFromMap();
        }
    }

    public void zoomToSpan() {
        if (manager.getMapType()==1) {
            amapOverlay.zoomToFit();
        }else{
            baiduOverlay.zoomToSpan();
        }
    }
}
