/*
 * Collects circle settings in boxed fields, where null means unset, and ConvertOverlay copies only
 * the non-null ones into AMap or Baidu options. Each setter returns this for chaining.
 */
package com.brirevan.map.overlay;

import com.brirevan.map.MapLatLng;

public class MapCircleOptions {
    MapLatLng center;
    Integer fillColor;
    Stroke stroke;
    Boolean visible;
    /**
     * Held as a double here but truncated to an int when converted for either SDK.
     */
    Double radius;
    Float zIndex;

    public MapCircleOptions setCenter(MapLatLng center) {
        this.center = center;
        return this;
    }

    public MapCircleOptions setStroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public MapCircleOptions setVisible(Boolean visible) {
        this.visible = visible;
        return this;
    }

    public MapCircleOptions setRadius(Double radius) {
        this.radius = radius;
        return this;
    }

    public MapCircleOptions setZIndex(Float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MapCircleOptions setFillColor(Integer fillColor) {
        this.fillColor = fillColor;
        return this;
    }
}
