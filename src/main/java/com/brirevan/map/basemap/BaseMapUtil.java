package com.brirevan.map.basemap;

/**
 * Map calculations that each map SDK does its own way.
 */
public abstract class BaseMapUtil {
    /** The distance in metres between two points, as the SDK measures it. */
    public abstract double calculateDistance(BaseMapLatLng from, BaseMapLatLng to);

    /** The distance in metres between two points. */
    public double computeDistance(BaseMapLatLng from, BaseMapLatLng to) {
        return calculateDistance(from, to);
    }
}
