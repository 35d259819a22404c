package com.brirevan.map;

/**
 * A coordinate of the older map layer. It is the basic coordinate
 * ({@link com.brirevan.basemap.BaseMapLatLng}) under this layer's package, so the layers share
 * one type.
 */
public class MapLatLng extends com.brirevan.basemap.BaseMapLatLng {
    public MapLatLng() {
    }

    public MapLatLng(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
