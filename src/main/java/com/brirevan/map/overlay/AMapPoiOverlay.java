/*
 * Shows a list of search-result points as markers on an AMap map and moves the camera to fit them.
 * addToMap creates one marker per point in list order, so the marker at position i belongs to
 * point i; indexOf and getItem use that to map markers back to points. Title, snippet and icon
 * come from protected hooks that a subclass can override.
 */
package com.brirevan.map.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class AMapPoiOverlay {
    private AMap map;
    private List<PoiItem> poiItems;
    /**
     * Filled only by addToMap, in the same order as poiItems; removeFromMap takes the markers off
     * the map but leaves them in this list.
     */
    private ArrayList<Marker> markers = new ArrayList<>();

    public AMapPoiOverlay(AMap map, List<PoiItem> poiItems) {
        this.map = map;
        this.poiItems = poiItems;
    }

    private LatLngBounds computeBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();

        for(int i = 0; i < this.poiItems.size(); ++i) {
            builder.include(new LatLng(this.poiItems.get(i).getLatLonPoint().getLatitude(), this.poiItems.get(i).getLatLonPoint().getLongitude()));
        }

        return builder.build();
    }

    private MarkerOptions createMarkerOptions(int index) {
        return (new MarkerOptions()).position(new LatLng(this.poiItems.get(index).getLatLonPoint().getLatitude(), this.poiItems.get(index).getLatLonPoint().getLongitude())).title(this.getTitle(index)).snippet(this.getSnippet(index)).icon(this.getIcon(index));
    }

    /**
     * Linear search using equals, returning -1 for a marker this overlay did not add.
     */
    public int indexOf(Marker marker) {
        for(int i = 0; i < this.markers.size(); ++i) {
            if(this.markers.get(i).equals(marker)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns null unless overridden, and that value goes straight to MarkerOptions.icon.
     */
    protected BitmapDescriptor getIcon(int index) {
        return null;
    }

    public void addToMap() {
        try {
            for(int i = 0; i < this.poiItems.size(); ++i) {
                Marker marker = this.map.addMarker(this.createMarkerOptions(i));
                marker.setObject(i);
                this.markers.add(marker);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    protected String getTitle(int index) {
        return this.poiItems.get(index).getTitle();
    }

    public void removeFromMap() {
        for(Marker marker : this.markers) {
            marker.remove();
        }

    }

    protected String getSnippet(int index) {
        return this.poiItems.get(index).getSnippet();
    }

    public void zoomToFit() {
        try {
            if(this.poiItems != null && this.poiItems.size() > 0 && this.map != null) {
                // One point has no area to fit, so the camera centres on it at zoom 18; two or
                // more points are fitted as bounds with 5 pixels of padding.
                if(this.poiItems.size() == 1) {
                    this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(this.poiItems.get(0).getLatLonPoint().getLatitude(), this.poiItems.get(0).getLatLonPoint().getLongitude()), 18.0F));
                } else {
                    LatLngBounds bounds = this.computeBounds();
                    this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public PoiItem getItem(int index) {
        return index >= 0 && index < this.poiItems.size()?this.poiItems.get(index):null;
    }
}
