/*
 * Stand-in for AMap's com.amap.api.maps.model.PolylineOptions: what a line is created with.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PolylineOptions {
    final List<LatLng> points = new ArrayList<LatLng>();
    int color = 0xff000000;
    float width = 10;
    float zIndex;
    boolean dottedLine;
    boolean visible = true;
    boolean geodesic;
    boolean useTexture = true;
    List<BitmapDescriptor> customTextureList;
    List<Integer> customTextureIndex;

    public PolylineOptions add(LatLng point) { points.add(point); return this; }
    public PolylineOptions add(LatLng... more) { return addAll(Arrays.asList(more)); }
    public PolylineOptions addAll(Iterable<LatLng> all) {
        for (LatLng p : all) {
            points.add(p);
        }
        return this;
    }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions width(float width) { this.width = width; return this; }
    public PolylineOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    public PolylineOptions geodesic(boolean geodesic) { this.geodesic = geodesic; return this; }
    public PolylineOptions setUseTexture(boolean useTexture) { this.useTexture = useTexture; return this; }
    public PolylineOptions visible(boolean visible) { this.visible = visible; return this; }
    public PolylineOptions setDottedLine(boolean dottedLine) { this.dottedLine = dottedLine; return this; }
    public PolylineOptions setCustomTextureList(List<BitmapDescriptor> list) { this.customTextureList = list; return this; }
    public PolylineOptions setCustomTextureIndex(List<Integer> index) { this.customTextureIndex = index; return this; }

    public List<LatLng> getPoints() { return points; }
}
