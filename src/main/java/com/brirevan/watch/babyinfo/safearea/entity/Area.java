/*
 * Holds one area as a type code (AREA_TYPE_CIRCLE 0 or AREA_TYPE_OTHER 1), an int radius and a
 * list of LatLng points. Each field has plain getters and setters.
 */
package com.brirevan.watch.babyinfo.safearea.entity;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class Area {
    public final int AREA_TYPE_CIRCLE = 0;
    public final int AREA_TYPE_OTHER = 1;
    public int AreaType;
    private int Radius;

    public int getAreaType() {
        return AreaType;
    }

    public void setAreaType(int areaType) {
        AreaType = areaType;
    }

    public int getRadius() {
        return Radius;
    }

    public void setRadius(int radius) {
        Radius = radius;
    }

    public List<LatLng> getPointList() {
        return PointList;
    }

    public void setPointList(List<LatLng> pointList) {
        PointList = pointList;
    }

    public List<LatLng> PointList;
}
