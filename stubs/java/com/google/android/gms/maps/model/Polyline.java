/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.Polyline: a line that the app put on the map; it keeps its points, colour and textures.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Polyline {
    private final GoogleMap map;
    private final String id = "Polyline" + UUID.randomUUID();
    private List<LatLng> points;
    private int color;
    private float width;
    private float zIndex;
    private boolean visible;
    private List<PatternItem> pattern;

    public Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<LatLng>(options.points);
        color = options.color;
        width = options.width;
        zIndex = options.zIndex;
        visible = options.visible;
        pattern = options.pattern;
    }

    public String getId() { return id; }
    public List<LatLng> getPoints() { return new ArrayList<LatLng>(points); }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<LatLng>(points); }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public List<PatternItem> getPattern() { return pattern; }
    public void setPattern(List<PatternItem> pattern) { this.pattern = pattern; }

    public void remove() {
        map.removeOverlay(this);
    }
}
