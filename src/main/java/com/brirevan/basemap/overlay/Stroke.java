/*
 * Pairs a stroke color with an integer width in public mutable fields.
 */
package com.brirevan.basemap.overlay;

public class Stroke {
    public int strokeColor;
    public int strokeWidth;

    public Stroke(int strokeColor, int strokeWidth) {
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }
}
