/*
 * Holds the northeast and southwest corners of a bounding box in plain fields. The setters store
 * any points, without checking that northeast lies north and east of southwest.
 */
package com.brirevan.basemap.overlay;

import com.brirevan.basemap.BaseMapLatLng;

public class BaseMapLatLngBoundsOptions {
    private BaseMapLatLng northeast;
    private BaseMapLatLng southwest;

    public BaseMapLatLng getNortheast() {
        return northeast;
    }

    public BaseMapLatLng getSouthwest() {
        return southwest;
    }

    public void setNortheast(BaseMapLatLng northeast) {
        this.northeast = northeast;
    }

    public void setSouthwest(BaseMapLatLng southwest) {
        this.southwest = southwest;
    }
}
