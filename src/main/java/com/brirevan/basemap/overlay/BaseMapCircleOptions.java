/*
 * Collects circle settings through chained with methods; each sets one public field and returns
 * this. Boxed types leave unset settings null: for example, new
 * BaseMapCircleOptions().withCenter(c).withRadius(100.0) leaves stroke, fillColor, visible and
 * zIndex null.
 */
package com.brirevan.basemap.overlay;

import com.brirevan.basemap.BaseMapLatLng;

public class BaseMapCircleOptions {

    public BaseMapLatLng center;
    public Stroke stroke;
    public Integer fillColor;
    public Double radius;
    public Boolean visible;
    public Float zIndex;

    public BaseMapCircleOptions() {
    }

    public BaseMapCircleOptions withCenter(BaseMapLatLng center) {
        this.center = center;
        return this;
    }

    public BaseMapCircleOptions withStroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public BaseMapCircleOptions withFillColor(Integer fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public BaseMapCircleOptions withRadius(Double radius) {
        this.radius = radius;
        return this;
    }

    public BaseMapCircleOptions withVisible(Boolean visible) {
        this.visible = visible;
        return this;
    }

    public BaseMapCircleOptions withZIndex(Float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
