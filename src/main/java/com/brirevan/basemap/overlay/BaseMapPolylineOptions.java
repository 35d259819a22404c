/*
 * Collects polyline settings in public boxed fields, set through chained with methods that return
 * this. customTexture, customTextureIndex and dottedLine have no with method and are set by
 * assigning the field directly.
 */
package com.brirevan.basemap.overlay;

import com.brirevan.basemap.BaseMapLatLng;

import java.util.List;

public class BaseMapPolylineOptions {
    public Float width;
    public Boolean geodesic;
    public Integer zIndex;
    public Integer color;

    public List<BitmapDescriptor> textures;
    public List<BaseMapLatLng> points;
    public List<Integer> colorIndexes;
    /** A drawable resource drawn along the whole line. */
    public Integer customTexture;
    /** For each segment, the index of its texture in textures. */
    public List<Integer> customTextureIndex;
    public Boolean dottedLine;

    public BaseMapPolylineOptions() {
    }

    /**
     * withColor, withWidth, withGeodesic and withZIndex take primitives that are boxed on
     * assignment, so once called, these methods cannot set those fields back to null.
     */
    public BaseMapPolylineOptions withColor(int color) {
        this.color =color;
        return this;
    }

    public BaseMapPolylineOptions withWidth(float width) {
        this.width = width;
        return this;
    }

    public BaseMapPolylineOptions withGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    /**
     * Stores the caller's list as it is; the same holds for withColorIndexes and withTextures.
     */
    public BaseMapPolylineOptions withPoints(List<BaseMapLatLng> points) {
        this.points = points;
        return this;
    }

    public BaseMapPolylineOptions withZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public BaseMapPolylineOptions withColorIndexes(List<Integer> colorIndexes) {
        this.colorIndexes = colorIndexes;
        return this;
    }

    public BaseMapPolylineOptions withTextures(List<BitmapDescriptor> textures) {
        this.textures = textures;
        return this;
    }
}
