/*
 * Planar geometry helpers for fence polygons, treating latitude as X and longitude as Y with no
 * map projection. The cross product Multiply and the line solver intersectPoint underpin the rest.
 * Intersect combines a bounding-box test with Multiply, and JudgePolygonLegal runs Intersect over
 * every pair of edges. inPolygon casts a ray and counts hits found with IsOnline and Intersect,
 * and getPolygonCenterPoint picks a candidate point with intersectPoint and checks it with
 * inPolygon. adjustPointByLenth thins a long point list in place.
 */
package com.brirevan.watch.babyinfo.safearea;

import com.amap.api.maps.model.LatLng;
import com.brirevan.watch.babyinfo.safearea.entity.LineSegment;
import com.brirevan.watch.babyinfo.safearea.entity.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:安全区域几何算法工具类
 */
public class SafeAreaMathUtils {
    /**
     * inPolygon uses this as the far X end of its test ray, well beyond any latitude value.
     */
    public static double INFINITY = 1e10;
    /**
     * Tolerance for treating a cross product or a Y difference as zero in IsOnline and inPolygon.
     */
    public static double ESP = 1e-5;

    /**
     * 获取围栏的中心点坐标
     */
    public static LatLng getPolygonCenterPoint(List<LatLng> latLngList) {
        LatLng realPoint = null;
        int indexOne;
        int indexTwo;
        int indexThree;
        int indexFour;
        // Returns null when the list is null or has fewer than five points.
        if (latLngList != null) {
            int count = latLngList.size();
            if (count >= 5) {
                indexOne = 0;
                indexTwo = count / 4;
                indexThree = count / 2;
                indexFour = count * 3 / 4;
                LatLng pointOne = latLngList.get(indexOne);
                LatLng pointTwo = latLngList.get(indexTwo);
                LatLng pointThree = latLngList.get(indexThree);
                LatLng pointFour = latLngList.get(indexFour);
                realPoint = intersectPoint(pointOne, pointThree, pointTwo, pointFour);
                boolean isPointInPolygon = inPolygon(latLngList, realPoint);
                if (!isPointInPolygon) {
                    indexOne = count / 8;
                    indexTwo = count * 3 / 8;
                    indexThree = count * 5 / 8;
                    indexFour = count * 7 / 8;
                    pointOne = latLngList.get(indexOne);
                    pointTwo = latLngList.get(indexTwo);
                    pointThree = latLngList.get(indexThree);
                    pointFour = latLngList.get(indexFour);
                    realPoint = intersectPoint(pointOne, pointThree, pointTwo, pointFour);
                    boolean isInPolygon = inPolygon(latLngList, realPoint);
                    if (!isInPolygon) {
                        realPoint = latLngList.get(count / 2);
                    }
                }
            }
        }
        return realPoint;
    }

    /**
     * 根据多边形的点的个数，减少或者增多点个数
     */
    public static List<LatLng> adjustPointByLenth(List<LatLng> list) {
        int scal;
        int index;
        // Edits the caller's list in place and returns that same object. Lists of 100 or fewer
        // points come back untouched, and lists of 400 or more are emptied.
        if (list != null) {
            int size = list.size();
            List<LatLng> latLngList = list;
            if (size < 0 || size > 100) {
                if (size > 100 && size < 120) {
                    scal = 6;
                    // Removal walks from the end toward the front, so each removal leaves the
                    // lower indices still to be visited where they were. Example with 110 points:
                    // removals at 104, 98, ..., 2 drop 18 points, leaving 92.
                    index = size - scal;
                    while (index > 0) {
                        latLngList.remove(index);
                        index -= scal;
                    }
                } else if (size >= 120 && size < 150) {
                    scal = 3;
                    index = size - scal;
                    while (index > 0) {
                        latLngList.remove(index);
                        index -= scal;
                    }
                } else if (size >= 150 && size < 200) {
                    scal = 2;
                    index = size - scal;
                    while (index > 0) {
                        latLngList.remove(index);
                        index -= scal;
                    }
                } else if (size >= 200 && size < 300) {
                    scal = 3;
                    index = size - scal;
                    // Two removals at the same index delete two neighbouring points per step.
                    // Example with 250 points: steps at 247, 244, ..., 1 run 83 times and remove
                    // 166 points, leaving 84.
                    while (index > 0) {
                        latLngList.remove(index);
                        latLngList.remove(index);
                        index -= scal;
                    }
                } else if (size >= 300 && size < 400) {
                    scal = 4;
                    index = size - scal;
                    while (index > 0) {
                        // Three removals per step of four keep one point in every four.
                        latLngList.remove(index);
                        latLngList.remove(index);
                        latLngList.remove(index);
                        index -= scal;
                    }
                } else {
                    latLngList.clear();
                }
            }
        }

        return list;
    }

    /**
     * 计算直线pt1-pt2与直线pt3-pt4的交点
     */
    public static LatLng intersectPoint(LatLng pt1, LatLng pt2, LatLng pt3, LatLng pt4) {
        // Solves the two infinite lines (not segments) by Cramer's rule, with latitude as x and
        // longitude as y; deita is the determinant and is zero when the lines are parallel.
        // Example: (0,0)-(2,2) against (0,2)-(2,0) gives deita 8, crossOne 0 and crossTwo 4, so
        // the result is (1,1).
        double deita = (pt2.latitude - pt1.latitude) * (pt3.longitude - pt4.longitude)
                - (pt4.latitude - pt3.latitude) * (pt1.longitude - pt2.longitude);
        double crossOne = pt1.longitude * pt2.latitude - pt1.latitude * pt2.longitude;
        double crossTwo = pt3.longitude * pt4.latitude - pt3.latitude * pt4.longitude;
        double tempX = crossTwo * (pt2.latitude - pt1.latitude) - crossOne * (pt4.latitude - pt3.latitude);
        tempX /= deita;
        double tempY = crossOne * (pt3.longitude - pt4.longitude) - crossTwo * (pt1.longitude - pt2.longitude);
        tempY /= deita;
        return new LatLng(tempX, tempY);
    }

    /**
     * 判断多边形的边是否有相交
     *
     * @return 未相交时为{-1, -1, -1}，否则为{第一条边的序号, 第二条边的序号, 1}
     */
    public static int[] JudgePolygonLegal(List<LineSegment> LineList) {
        int lsize;
        int checkResult;
        int[] results = new int[3];
        results[0] = -1;
        results[1] = -1;
        results[2] = -1;
        lsize = LineList.size();
        checkResult = 0;
        // Each unordered pair of edges is tested once, and the first crossing found ends the
        // search, so results[2] is 1 whenever a pair is reported. Edges that only share an
        // endpoint give a zero cross product and do not count.
        for (int i = 0; i < lsize; i++) {
            for (int j = i + 1; j < lsize; j++) {
                if (Intersect(LineList.get(i), LineList.get(j))) {
                    checkResult++;
                    results[0] = i;
                    results[1] = j;
                    results[2] = checkResult;
                    return results;
                }
            }
        }
        return results;
    }

    /**
     * 判断线段是否相交,叉乘法
     * return true表示线段相交,false表示线段不相交
     */
    public static boolean Intersect(LineSegment L1, LineSegment L2) {
        // The first four terms reject segments whose bounding boxes do not overlap. The last two
        // require each segment's endpoints to lie strictly on opposite sides of the other
        // segment's line. Because those products must be greater than 0, collinear segments and
        // segments meeting only at an endpoint return false.
        return Math.max(L1.getPt1().getX(), L1.getPt2().getX()) >= Math.min(L2.getPt1().getX(), L2.getPt2().getX()) &&
                Math.max(L2.getPt1().getX(), L2.getPt2().getX()) > Math.min(L1.getPt1().getX(), L1.getPt2().getX()) &&
                Math.max(L1.getPt1().getY(), L1.getPt2().getY()) > Math.min(L2.getPt1().getY(), L2.getPt2().getY()) &&
                Math.max(L2.getPt1().getY(), L2.getPt2().getY()) > Math.min(L1.getPt1().getY(), L1.getPt2().getY()) &&
                Multiply(L2.getPt1(), L1.getPt2(), L1.getPt1()) * Multiply(L1.getPt2(), L2.getPt2(), L1.getPt1()) > 0 &&
                Multiply(L1.getPt1(), L2.getPt2(), L2.getPt1()) * Multiply(L2.getPt2(), L1.getPt2(), L2.getPt1()) > 0;

    }

    /**
     * Cross product of (p1 - p0) and (p2 - p0): positive when p2 lies counterclockwise of p1
     * around p0, negative when clockwise, and zero when all three points are collinear. Example:
     * p0 (0,0), p1 (1,0) and p2 (0,1) give 1.
     */
    public static double Multiply(Point p1, Point p2, Point p0) {
        return (p1.getX() - p0.getX()) * (p2.getY() - p0.getY())
                - (p2.getX() - p0.getX()) * (p1.getY() - p0.getY());
    }

    /**
     * @Description: 判断点是否在线上
     */
    public static boolean IsOnline(Point point, LineSegment line) {
        Point pt1 = line.getPt1();
        Point pt2 = line.getPt2();
        // The point must be collinear within ESP, and its X and Y must each lie between the
        // endpoints' values inclusive, so the endpoints themselves count as on the line.
        boolean isOnline = Math.abs(Multiply(pt1, pt2, point)) < ESP
                && ((point.getX() - pt1.getX()) * (point.getX() - pt2.getX()) <= 0)
                && ((point.getY() - pt1.getY()) * (point.getY() - pt2.getY()) <= 0);
        return isOnline;
    }

    /**
     * @Description: 判断点是否在多边形内
     */
    public static boolean inPolygon(List<LatLng> LatLngList, LatLng LatLngpoint) {
        // Ray casting: counts how many polygon edges a ray crosses, running from the point along X
        // toward -INFINITY at the same Y; an odd count means inside. A null list or null point
        // gives false.
        if (LatLngpoint != null&&LatLngList != null) {
            List<Point> polygon = new ArrayList<>();
            Point point = new Point();
            for (int i = 0; i < LatLngList.size(); i++) {
                Point onePoint = new Point();
                onePoint.setX(LatLngList.get(i).latitude);
                onePoint.setY(LatLngList.get(i).longitude);
                polygon.add(onePoint);
            }
            point.setX(LatLngpoint.latitude);
            point.setY(LatLngpoint.longitude);
            int n = polygon.size();
            int count = 0;
            LineSegment line = new LineSegment();
            line.setPt1(point);
            Point pt2 = new Point();
            pt2.setY(point.getY());
            pt2.setX(-INFINITY);
            line.setPt2(pt2);
            for (int i = 0; i < n; i++) {
                LineSegment side = new LineSegment();
                side.setPt1(polygon.get(i));
                // The modulo closes the ring by pairing the last vertex with the first.
                side.setPt2(polygon.get((i + 1) % n));
                // Edges whose ends have nearly equal Y run along the ray, so they are skipped.
                if (Math.abs(side.getPt1().getY() - side.getPt2().getY()) < ESP) {
                    continue;
                }
                // A vertex lying on the ray is counted only when it is the higher-Y end of its
                // edge. A vertex where the boundary crosses the ray is therefore counted once. A
                // peak is counted twice and a valley not at all, which keeps the parity right.
                if (IsOnline(side.getPt1(), line)) {
                    if (side.getPt1().getY() > side.getPt2().getY()) {
                        count++;
                    }
                } else if (IsOnline(side.getPt2(), line)) {
                    if (side.getPt2().getY() > side.getPt1().getY()) {
                        count++;
                    }
                } else if (Intersect(line, side)) {
                    count++;
                }
            }
            if (count % 2 == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
