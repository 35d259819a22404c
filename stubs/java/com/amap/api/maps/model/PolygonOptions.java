/*
 * Stand-in for AMap's com.amap.api.maps.model.PolygonOptions: what a polygon is created with.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions {
    final List<LatLng> points = new ArrayList<LatLng>();
    int fillColor;
    int strokeColor;
    float strokeWidth = 10;
    boolean visible = true;

    public PolygonOptions addAll(Iterable<LatLng> all) {
        for (LatLng p : all) {
            points.add(p);
        }
        return this;
    }

    public PolygonOptions fillColor(int color) { fillColor = color; return this; }
    public PolygonOptions strokeColor(int color) { strokeColor = color; return this; }
    public PolygonOptions strokeWidth(float width) { strokeWidth = width; return this; }
    public PolygonOptions visible(boolean visible) { this.visible = visible; return this; }
    public List<LatLng> getPoints() { return points; }
}
