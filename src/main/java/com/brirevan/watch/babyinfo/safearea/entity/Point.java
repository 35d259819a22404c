package com.brirevan.watch.babyinfo.safearea.entity;

/**
 * A point of the plane that SafeAreaMathUtils checks polygons in (x latitude, y longitude).
 */
public class Point {
    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
