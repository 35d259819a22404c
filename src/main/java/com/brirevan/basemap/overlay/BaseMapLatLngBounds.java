/*
 * Declares a bounds builder: include points one by one, then build corner options with a padding.
 */
package com.brirevan.basemap.overlay;

import com.brirevan.basemap.BaseMapLatLng;

public abstract class BaseMapLatLngBounds {

    public abstract void include(BaseMapLatLng latLng);

    public abstract void setPadding(int padding);

    public abstract BaseMapLatLngBoundsOptions build(int padding);
}
