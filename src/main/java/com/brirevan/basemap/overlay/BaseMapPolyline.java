/*
 * Declares the handle to a polyline on the map: recolor it, read its points, set its textures, or
 * remove it.
 */
package com.brirevan.basemap.overlay;

import com.brirevan.basemap.BaseMapLatLng;

import java.util.List;

public abstract class BaseMapPolyline {

    public abstract void remove();

    public abstract void setColor(int color);

    public abstract List<BaseMapLatLng> getPoints();

    public abstract List<BitmapDescriptor> setTextures(List<BitmapDescriptor> textures, int textureIndex);

}
