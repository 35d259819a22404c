/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.MarkerOptions: what a marker is created with.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public final class MarkerOptions extends OverlayOptions {
    LatLng position;
    String title;
    BitmapDescriptor icon;
    ArrayList<BitmapDescriptor> icons;
    float anchorX = 0.5f;
    float anchorY = 1f;
    int period = 20;
    boolean draggable;
    boolean flat;
    float rotate;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions title(String title) { this.title = title; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) { this.icons = icons; return this; }
    public MarkerOptions anchor(float x, float y) { anchorX = x; anchorY = y; return this; }
    public MarkerOptions period(int period) { this.period = period; return this; }
    public MarkerOptions visible(boolean visible) { this.visible = visible; return this; }
    public MarkerOptions draggable(boolean draggable) { this.draggable = draggable; return this; }
    public MarkerOptions flat(boolean flat) { this.flat = flat; return this; }
    public MarkerOptions rotate(float rotate) { this.rotate = rotate; return this; }
    public MarkerOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }
    public MarkerOptions extraInfo(android.os.Bundle extraInfo) { this.extraInfo = extraInfo; return this; }
    public BitmapDescriptor getIcon() { return icon; }
    public ArrayList<BitmapDescriptor> getIcons() { return icons; }

    @Override
    Overlay createOverlay() {
        Marker m = new Marker();
        m.position = position;
        m.title = title;
        m.icon = icon;
        m.icons = icons;
        m.anchorX = anchorX;
        m.anchorY = anchorY;
        m.period = period;
        m.draggable = draggable;
        m.flat = flat;
        m.rotate = rotate;
        return fill(m);
    }
}
