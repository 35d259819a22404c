package com.brirevan.watch.babyinfo.safearea.entity;

/**
 * A touch point in view pixels, as EditAreaMaskView records the finger's path.
 */
public class ScreenPoint {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
