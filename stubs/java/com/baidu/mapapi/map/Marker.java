/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.Marker: a marker that the app put on the map; it keeps what it was given and what is set later.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public final class Marker extends Overlay {
    LatLng position;
    String title;
    BitmapDescriptor icon;
    ArrayList<BitmapDescriptor> icons;
    float anchorX;
    float anchorY;
    int period;
    boolean draggable;
    boolean flat;
    float rotate;
    float alpha = 1f;

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public ArrayList<BitmapDescriptor> getIcons() { return icons; }
    public void setIcons(ArrayList<BitmapDescriptor> icons) { this.icons = icons; }
    public void setAnchor(float x, float y) { anchorX = x; anchorY = y; }
    public float getAnchorX() { return anchorX; }
    public float getAnchorY() { return anchorY; }
    public int getPeriod() { return period; }
    public void setPeriod(int period) { this.period = period; }
    public boolean isDraggable() { return draggable; }
    public void setDraggable(boolean draggable) { this.draggable = draggable; }
    public boolean isFlat() { return flat; }
    public void setFlat(boolean flat) { this.flat = flat; }
    public float getRotate() { return rotate; }
    public void setRotate(float rotate) { this.rotate = rotate; }
    public float getAlpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; }

    public void setToTop() {
        if (map != null) {
            zIndex = map.topZIndex() + 1;
        }
    }
}
