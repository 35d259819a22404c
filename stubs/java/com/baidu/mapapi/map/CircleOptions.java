/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.CircleOptions: what a circle is created with.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    LatLng center;
    int radius;
    int fillColor = 0xff000000;
    Stroke stroke = new Stroke(5, 0xff000000);

    public CircleOptions center(LatLng center) { this.center = center; return this; }
    public CircleOptions radius(int radius) { this.radius = radius; return this; }
    public CircleOptions fillColor(int fillColor) { this.fillColor = fillColor; return this; }
    public CircleOptions stroke(Stroke stroke) { this.stroke = stroke; return this; }
    public CircleOptions visible(boolean visible) { this.visible = visible; return this; }
    public CircleOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }

    @Override
    Overlay createOverlay() {
        Circle c = new Circle();
        c.center = center;
        c.radius = radius;
        c.fillColor = fillColor;
        c.stroke = stroke;
        return fill(c);
    }
}
