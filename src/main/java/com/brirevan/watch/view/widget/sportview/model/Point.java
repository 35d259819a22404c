package com.brirevan.watch.view.widget.sportview.model;

/**
 * 折线上的一个点：标签、数值、绘制位置和圆点样式（半径为 0 时不画）
 */
public class Point {
    private final String label;
    private float value;
    private float x;
    private float y;
    private int color = 0xFF000000;
    private float radius = 0f;
    private int strokeColor = 0;
    private float strokeThickness = 0f;

    public Point(String label, float value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setCoordinates(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public int getColor() {
        return color;
    }

    public Point setColor(int color) {
        this.color = color;
        return this;
    }

    public float getRadius() {
        return radius;
    }

    public Point setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public Point setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public float getStrokeThickness() {
        return strokeThickness;
    }

    public Point setStrokeThickness(float strokeThickness) {
        this.strokeThickness = strokeThickness;
        return this;
    }
}
