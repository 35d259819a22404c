/*
 * Stand-in for AMap's com.amap.api.maps.model.Polyline: a line that the app put on the map; it keeps its points, colour and textures.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Polyline {
    private final AMap map;
    private final String id = "Polyline" + UUID.randomUUID();
    private List<LatLng> points;
    private int color;
    private float width;
    private float zIndex;
    private boolean visible;
    private boolean dottedLine;
    private List<BitmapDescriptor> customTextureList;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<LatLng>(options.points);
        color = options.color;
        width = options.width;
        zIndex = options.zIndex;
        visible = options.visible;
        dottedLine = options.dottedLine;
        customTextureList = options.customTextureList;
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
    public boolean isDottedLine() { return dottedLine; }
    public void setDottedLine(boolean dottedLine) { this.dottedLine = dottedLine; }
    public void setCustomTextureList(List<BitmapDescriptor> list) { this.customTextureList = list; }
    public List<BitmapDescriptor> getCustomTextureList() { return customTextureList; }

    public void remove() {
        map.removeOverlay(this);
    }
}
