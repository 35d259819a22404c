/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.PolylineOptions: what a line is created with.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    List<LatLng> points = new ArrayList<LatLng>();
    int color = 0xff000000;
    int width = 5;
    boolean dottedLine;
    BitmapDescriptor customTexture;

    public PolylineOptions points(List<LatLng> points) { this.points = points; return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions width(int width) { this.width = width; return this; }
    public PolylineOptions dottedLine(boolean dottedLine) { this.dottedLine = dottedLine; return this; }
    public PolylineOptions customTexture(BitmapDescriptor texture) { this.customTexture = texture; return this; }
    public PolylineOptions visible(boolean visible) { this.visible = visible; return this; }
    public PolylineOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }

    @Override
    Overlay createOverlay() {
        Polyline p = new Polyline();
        p.points = points != null ? new ArrayList<LatLng>(points) : new ArrayList<LatLng>();
        p.color = color;
        p.width = width;
        p.dottedLine = dottedLine;
        p.customTexture = customTexture;
        return fill(p);
    }
}
