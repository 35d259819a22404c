/*
 * Stand-in for AMap's com.amap.api.maps.model.animation.ScaleAnimation: scales a marker between two sizes.
 */
package com.amap.api.maps.model.animation;

public class ScaleAnimation extends Animation {
    private final float fromX;
    private final float toX;
    private final float fromY;
    private final float toY;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    public float getFromX() { return fromX; }
    public float getToX() { return toX; }
    public float getFromY() { return fromY; }
    public float getToY() { return toY; }
}
