/*
 * Declares the handle to a circle on the map. Through it a caller can read or change the circle's
 * center, radius, stroke and visibility, read its fill color and z-index, or remove it. setStroke
 * changes color and width together from a single Stroke.
 */
package com.brirevan.basemap.overlay;

import com.brirevan.basemap.BaseMapLatLng;

public abstract class BaseMapCircle {

    public abstract void remove();

    public abstract String getCircleTag();

    public abstract BaseMapLatLng getCenter();

    public abstract void setRadius(double radius);

    public abstract double getRadius();

    public abstract void setStrokeWidth(float width);

    public abstract float getStrokeWidth();

    public abstract void setStrokeColor(int color);

    public abstract int getStrokeColor();

    public abstract void setStroke(Stroke stroke);

    public abstract int getFillColor();

    public abstract float getZIndex();

    public abstract boolean isVisible();

    public abstract void setCenter(BaseMapLatLng center);

    public abstract void setVisible(boolean bVisible);
}
