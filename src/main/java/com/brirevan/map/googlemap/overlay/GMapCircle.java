/*
 * Adapts a Google Maps Circle to the toolkit's BaseMapCircle, forwarding each property read and
 * write straight to the wrapped circle. Coordinates pass through GMapConvertUtil in both
 * directions. Colors, radius, z-index, visibility and id are handed over unchanged.
 */
package com.brirevan.map.googlemap.overlay;

import com.google.android.gms.maps.model.Circle;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.Stroke;
import com.brirevan.map.googlemap.util.GMapConvertUtil;

public class GMapCircle extends BaseMapCircle {

    /**
     * Package-private and set once by the constructor, which rejects null, so every method can
     * call it without checks.
     */
    Circle circle;

    public GMapCircle(Circle circle) {
        if (circle == null) {
            throw new IllegalArgumentException("circle is null");
        }
        this.circle = circle;
    }

    @Override
    public BaseMapLatLng getCenter() {
        return GMapConvertUtil.toBaseMapLatLng(circle.getCenter());
    }

    @Override
    public void setCenter(BaseMapLatLng baseMapLatLng) {
        circle.setCenter(GMapConvertUtil.toGoogleLatLng(baseMapLatLng));
    }

    @Override
    public int getFillColor() {
        return circle.getFillColor();
    }

    @Override
    public void setFillColor(int fillColor) {
        circle.setFillColor(fillColor);
    }

    @Override
    public double getRadius() {
        // The radius stays in the unit Circle uses, metres, with no conversion.
        return circle.getRadius();
    }

    @Override
    public void setRadius(double radius) {
        circle.setRadius(radius);
    }

    @Override
    public void setStroke(Stroke stroke) {
        // Color and width are copied from the Stroke fields at this moment. A null stroke throws,
        // and later changes to the Stroke object do not reach the circle.
        circle.setStrokeColor(stroke.color);
        circle.setStrokeWidth(stroke.strokeWidth);
    }

    @Override
    public int getStrokeColor() {
        return circle.getStrokeColor();
    }

    @Override
    public float getStrokeWidth() {
        return circle.getStrokeWidth();
    }

    @Override
    public float getZIndex() {
        return circle.getZIndex();
    }

    @Override
    public void setZIndex(float zIndex) {
        circle.setZIndex(zIndex);
    }

    @Override
    public boolean isVisible() {
        return circle.isVisible();
    }

    @Override
    public void setVisible(boolean visible) {
        circle.setVisible(visible);
    }

    @Override
    public void remove() {
        circle.remove();
    }

    @Override
    public String getId() {
        return circle.getId();
    }
}
