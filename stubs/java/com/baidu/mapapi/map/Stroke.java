/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.Stroke: the outline of a circle: width and colour.
 */
package com.baidu.mapapi.map;

public class Stroke {
    public final int strokeWidth;
    public final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}
