package com.brirevan.map.basemap.overlay;

import com.brirevan.map.basemap.BaseMapLatLng;

/**
 * A circle on the map, as each map SDK keeps it.
 */
public abstract class BaseMapCircle {
    public abstract String getId();

    public abstract BaseMapLatLng getCenter();

    public abstract void setCenter(BaseMapLatLng center);

    public abstract double getRadius();

    public abstract void setRadius(double radius);

    public abstract int getFillColor();

    public abstract void setFillColor(int fillColor);

    public abstract void setStroke(Stroke stroke);

    public abstract int getStrokeColor();

    public abstract float getStrokeWidth();

    public abstract float getZIndex();

    public abstract void setZIndex(float zIndex);

    public abstract boolean isVisible();

    public abstract void setVisible(boolean visible);

    public abstract void remove();
}
