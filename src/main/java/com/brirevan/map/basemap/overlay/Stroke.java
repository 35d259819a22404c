package com.brirevan.map.basemap.overlay;

/**
 * The outline of a circle: its width in pixels and its colour.
 */
public class Stroke {
    public int strokeWidth;
    public int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}
