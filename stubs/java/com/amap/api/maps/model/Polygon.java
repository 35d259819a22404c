/*
 * Stand-in for AMap's com.amap.api.maps.model.Polygon: a polygon that the app put on the map; it keeps its points and colours.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
    private final AMap map;
    private final List<LatLng> points;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;
    private boolean visible;

    public Polygon(AMap map, PolygonOptions options) {
        this.map = map;
        points = new ArrayList<LatLng>(options.points);
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth;
        visible = options.visible;
    }

    public List<LatLng> getPoints() { return new ArrayList<LatLng>(points); }
    public int getFillColor() { return fillColor; }
    public int getStrokeColor() { return strokeColor; }
    public float getStrokeWidth() { return strokeWidth; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }

    public void remove() {
        map.removeOverlay(this);
    }
}
