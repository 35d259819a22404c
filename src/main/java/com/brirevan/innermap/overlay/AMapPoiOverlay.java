/*
 * Draws a list of AMap search POIs as markers on an AMap and moves the camera to show them.
 * addMarkersToMap creates one marker for each POI that has a position and keeps the markers in an
 * internal list, which removeMarkersFromMap and destroyMarkers later walk. zoomToPois and getPoiId
 * read the same POI list. Subclasses choose the marker icon by overriding getMarkerIcon.
 */
package com.brirevan.innermap.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class AMapPoiOverlay {
    private static final String TAG = "AMapPoiOverlay";
    /**
     * Grows with each addMarkersToMap call; neither removing nor destroying the markers empties
     * it.
     */
    private ArrayList<Marker> markers;
    private List<PoiItem> poiItems;
    private AMap map;

    public AMapPoiOverlay(AMap amap, List<PoiItem> pois) {
        this.map = amap;
        this.poiItems = pois;
        markers = new ArrayList<>();
    }

    /**
     * 添加Marker到地图中。
     */
    public void addMarkersToMap() {
        if (null == map || null == poiItems) return;
        for (int i = 0; i < poiItems.size(); i++) {
            PoiItem item = poiItems.get(i);
            if (null == item) continue;
            MarkerOptions markerOptions = createMarkerOptions(item);
            if (null == markerOptions) continue;
            Marker marker = map.addMarker(markerOptions);
            if (marker != null) {
                // The tag is the POI's index in poiItems, counting skipped entries, so
                // marker.getObject() leads straight back to poiItems.get(index). For example, a
                // null first entry leaves the second POI tagged 1.
                marker.setObject(i);
                markers.add(marker);
            }
        }
    }

    /**
     * 从地图上删除POI。
     */
    public void removeMarkersFromMap() {
        if (markers == null) return;
        for (Marker marker : markers) {
            if (marker != null) {
                // remove() takes the marker off the map while the list still holds it.
                marker.remove();
            }
        }
    }

    /**
     * 销毁POI的Marker
     */
    public void destroyMarkers() {
        if (markers == null) return;
        for (Marker marker : markers) {
            if (marker != null) {
                marker.destroy();
            }
        }
    }

    /**
     * 缩放地图使所有Overlay都在合适的视野内
     */
    public void zoomToPois() {
        if (null == map || null == poiItems || poiItems.isEmpty()) return;

        try {
            // A single POI is centred at fixed zoom level 18. Two or more POIs are fitted by their
            // bounds with a padding of 5.
            if (poiItems.size() == 1) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(poiItems.get(0).getLatLonPoint().getLatitude(), poiItems.get(0).getLatLonPoint().getLongitude()), 18));
            } else {
                LatLngBounds bounds = getLatLngBounds();
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The id of the POI whose marker carries this title, or null when none does.
     */
    public String getPoiId(String title) {
        if (null == poiItems || null == title) return null;
        for (PoiItem item : poiItems) {
            // Titles are compared exactly, and when titles repeat the first match in list order
            // wins.
            if (item != null && title.equals(item.getTitle())) {
                return item.getPoiId();
            }
        }
        return null;
    }

    private LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (PoiItem item : poiItems) {
            // Null items and items without a point are skipped, so the bounds cover only located
            // POIs.
            if (null == item) continue;
            LatLonPoint latLonPoint = item.getLatLonPoint();
            if (latLonPoint == null) continue;
            b.include(new LatLng(latLonPoint.getLatitude(),
                    latLonPoint.getLongitude()));
        }
        return b.build();
    }

    private MarkerOptions createMarkerOptions(PoiItem item) {
        MarkerOptions markerOptions = null;
        if (null == item) return markerOptions;
        LatLonPoint latLonPoint = item.getLatLonPoint();
        // POIs without a point get no options, so addMarkersToMap skips them.
        if (latLonPoint == null) return markerOptions;

        LatLng latLng = new LatLng(latLonPoint.getLatitude(),
                latLonPoint.getLongitude());
        markerOptions = new MarkerOptions()
                .position(latLng)
                .title(item.getTitle())
                .snippet(item.getSnippet())
                .icon(getMarkerIcon());
        return markerOptions;
    }

    /**
     * 获取要显示的Poi的ICON，子类可重写
     * @return 返回Marker使用的图标，默认返回空
     */
    protected BitmapDescriptor getMarkerIcon() {
        // Called once per marker, and the returned value goes straight to MarkerOptions.icon.
        return null;
    }
}
