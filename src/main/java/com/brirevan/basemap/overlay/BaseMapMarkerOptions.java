/*
 * Collects marker settings through chained with methods, each of which sets public fields and
 * returns this. Boxed types leave any setting the caller skips as null rather than a default
 * value. Because the fields are public, they can also be set directly.
 */
package com.brirevan.basemap.overlay;

import android.view.View;

import com.brirevan.basemap.BaseMapLatLng;

import java.util.List;

public class BaseMapMarkerOptions {

    public BaseMapLatLng position;
    public Integer zIndex;
    /**
     * iconView holds a single view and iconViews a list; both can be set at once, and nothing here
     * chooses between them.
     */
    public View iconView;
    /** A drawable resource shown as the icon when no icon view is given. */
    public Integer icon;
    public Float anchorX;
    public Float anchorY;
    public Integer period;
    public String title;
    public Float alpha;
    public Boolean visible;
    public Boolean draggable;
    public Boolean flat;

    public java.util.List<View> iconViews;

    public BaseMapMarkerOptions() {
    }

    public BaseMapMarkerOptions withPosition(BaseMapLatLng position) {
        this.position = position;
        return this;
    }

    public BaseMapMarkerOptions withZIndex(Integer zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public BaseMapMarkerOptions withIconView(View iconView) {
        this.iconView = iconView;
        return this;
    }

    public BaseMapMarkerOptions withIcon(Integer icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Sets both anchor coordinates in one call; passing null for one leaves that coordinate null
     * while the other is stored.
     */
    public BaseMapMarkerOptions withAnchor(Float anchorX, Float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public BaseMapMarkerOptions withPeriod(Integer period) {
        this.period = period;
        return this;
    }

    public BaseMapMarkerOptions withTitle(String title) {
        this.title = title;
        return this;
    }

    public BaseMapMarkerOptions withAlpha(Float alpha) {
        this.alpha = alpha;
        return this;
    }

    public BaseMapMarkerOptions withVisible(Boolean visible) {
        this.visible = visible;
        return this;
    }

    public BaseMapMarkerOptions withDraggable(Boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public BaseMapMarkerOptions withFlat(Boolean flat) {
        this.flat = flat;
        return this;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in these
     * options.
     */
    public BaseMapMarkerOptions withIconViews(List<View> iconViews) {
        this.iconViews = iconViews;
        return this;
    }
}
