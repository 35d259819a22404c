package com.brirevan.map.basemap.overlay;

import com.brirevan.map.basemap.BaseMapLatLng;

import java.util.List;

/**
 * A line on the map, as each map SDK keeps it.
 */
public abstract class BaseMapPolyline {
    public abstract List<BaseMapLatLng> getPoints();

    public abstract void remove();

    public abstract void setColor(int color);

    public abstract float getZIndex();

    public abstract void setZIndex(float zIndex);

    /** Textures for the line, used from the given index on. */
    public abstract List<BitmapDescriptor> setCustomTextureList(List<BitmapDescriptor> textures, int index);
}
