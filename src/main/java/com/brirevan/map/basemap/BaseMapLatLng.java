package com.brirevan.map.basemap;

/**
 * A coordinate of the map layer. It is the coordinate of the older layer
 * ({@link com.brirevan.basemap.BaseMapLatLng}) under this layer's package, so both layers share
 * one type.
 */
public class BaseMapLatLng extends com.brirevan.basemap.BaseMapLatLng {
    public BaseMapLatLng() {
    }

    public BaseMapLatLng(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
