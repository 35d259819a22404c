package com.brirevan.watch.babyinfo.safearea.entity;

/**
 * One vertex of a polygon geofence: x is the latitude and y the longitude, the order
 * CreateZoneUtil and SafeAreaMathUtils use.
 */
public class AreaLatLng {
    private double x;
    private double y;

    public AreaLatLng() {
    }

    public AreaLatLng(double x, double y) {
        this.x = x;
        this.y = y;
    }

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
