/*
 * Holds a polygon as a list of AreaLatLng points plus one separate reference point. Both are
 * stored and returned by reference through plain accessors, with no validation.
 */
package com.brirevan.watch.babyinfo.safearea.entity;

import java.util.List;

public class AreaPolygon {
    private AreaLatLng refPoint;
    private List<AreaLatLng> latLngs;

    public AreaLatLng getRefPoint() {
        return refPoint;
    }

    public void setRefPoint(AreaLatLng latLng) {
        refPoint = latLng;
    }

    public List<AreaLatLng> getLatLngs() {
        return latLngs;
    }

    public void setLatLngs(List<AreaLatLng> latLngs) {
        this.latLngs = latLngs;
    }


}
