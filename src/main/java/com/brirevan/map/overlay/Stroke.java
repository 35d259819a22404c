/*
 * Holds a color and a width for drawing map geometry, fixed at construction.
 */
package com.brirevan.map.overlay;

/**
 * 用于地图的几何绘制
 */
public class Stroke {
    /**
     * 颜色
     */
    int color;
    /**
     * 宽度
     */
    int width;

    public Stroke(int color, int width) {
        this.color = color;
        this.width = width;
    }
}
