package com.brirevan.watch.babyinfo.safearea.entity;

/**
 * The segment from pt1 to pt2: one side of a drawn polygon in SafeAreaMathUtils' checks.
 */
public class LineSegment {
    private Point pt1;
    private Point pt2;

    public Point getPt1() {
        return pt1;
    }

    public void setPt1(Point pt1) {
        this.pt1 = pt1;
    }

    public Point getPt2() {
        return pt2;
    }

    public void setPt2(Point pt2) {
        this.pt2 = pt2;
    }
}
