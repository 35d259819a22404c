/*
 * Stand-in for AMap's com.amap.api.maps.model.Marker: a marker that the app put on the map; it keeps what it was given and what is set on it later.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.UUID;

public class Marker {
    private final AMap map;
    private final String id = "Marker" + UUID.randomUUID();
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private ArrayList<BitmapDescriptor> icons;
    private float anchorU;
    private float anchorV;
    private int period;
    private boolean visible;
    private boolean draggable;
    private boolean flat;
    private float zIndex;
    private float rotate;
    private float alpha = 1f;
    private Object object;
    private boolean infoWindowShown;
    private boolean removed;
    private android.graphics.Point pixelPosition;
    private com.amap.api.maps.model.animation.Animation animation;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
        icons = options.icons;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        period = options.period;
        visible = options.visible;
        draggable = options.draggable;
        flat = options.flat;
        zIndex = options.zIndex;
        rotate = options.rotate;
    }

    public String getId() { return id; }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public ArrayList<BitmapDescriptor> getIcons() { return icons; }
    public void setIcons(ArrayList<BitmapDescriptor> icons) { this.icons = icons; }
    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }
    public int getPeriod() { return period; }
    public void setPeriod(int period) { this.period = period; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isDraggable() { return draggable; }
    public void setDraggable(boolean draggable) { this.draggable = draggable; }
    public boolean isFlat() { return flat; }
    public void setFlat(boolean flat) { this.flat = flat; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public float getRotateAngle() { return rotate; }
    public float getAlpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
    public void setRotateAngle(float rotate) { this.rotate = rotate; }
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }
    public void showInfoWindow() { infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public boolean isInfoWindowShown() { return infoWindowShown; }
    public void setToTop() { zIndex = Float.MAX_VALUE; }
    public boolean isRemoved() { return removed; }

    /** Pins the marker to a screen point instead of a coordinate. */
    public void setPositionByPixels(int x, int y) { pixelPosition = new android.graphics.Point(x, y); }
    public android.graphics.Point getPositionByPixels() { return pixelPosition; }
    public void setAnimation(com.amap.api.maps.model.animation.Animation animation) { this.animation = animation; }

    /** Runs the animation set on the marker; it reports its start and end to its listener. */
    public boolean startAnimation() {
        if (animation == null) {
            return false;
        }
        animation.run();
        return true;
    }

    public void remove() {
        removed = true;
        map.removeOverlay(this);
    }

    public void destroy() {
        remove();
    }
}
