package com.brirevan.map.baidu.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.brirevan.map.overlay.MapMarker;

/**
 * The Baidu POI overlay of the older map layer: the inner map's
 * {@link com.brirevan.innermap.PoiOverlay} under this layer's names (setData, addToMap,
 * removeFromMap, zoomToSpan, getMarkerTitle).
 */
public class PoiOverlay extends com.brirevan.innermap.PoiOverlay {
    public PoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void addToMap() {
        addOverlays();
    }

    public void removeFromMap() {
        removeOverlays();
    }

    public void zoomToSpan() {
        zoomToFitMarkers();
    }

    public void setData(PoiResult result) {
        setPoiResult(result);
    }

    /** The name of the place a marker of this overlay shows, else its address, else "". */
    public String getMarkerTitle(MapMarker marker) {
        int index = marker.getExtraInfo().getInt("index");
        PoiResult result = getPoiResult();
        if (result != null && result.getAllPoi() != null && index < result.getAllPoi().size()) {
            PoiInfo poi = result.getAllPoi().get(index);
            if (poi != null && poi.name != null && poi.name.length() > 0) {
                return poi.name;
            }
            if (poi != null && poi.address != null && poi.address.length() > 0) {
                return poi.address;
            }
        }
        return "";
    }
}
