/*
 * Collects marker settings in boxed fields, where null means unset, and each setter returns this
 * for chaining. ConvertOverlay copies the non-null fields into AMap or Baidu marker options.
 */
package com.brirevan.map.overlay;

import android.view.View;

import com.brirevan.map.MapLatLng;

import java.util.ArrayList;

public class MapMarkerOptions {
    /**
     * Horizontal anchor fraction of the icon, used only when anchorV is also set; setAnchor sets
     * the two together.
     */
    Float anchorU;
    Float anchorV;
    Boolean draggable;
    Integer period;
    String title;
    String snippet;
    Boolean visible;
    Boolean flat;
    Float zIndex;
    /**
     * When iconResId, iconView and icons are all set, conversion applies them in that order, so
     * the view replaces the resource icon.
     */
    Integer iconResId;
    View iconView;
    /**
     * Conversion turns this list into one bitmap descriptor per view, in list order.
     */
    ArrayList<View> icons;
    MapLatLng position;

    public MapMarkerOptions setIconView(View iconView) {
        this.iconView = iconView;
        return this;
    }

    public MapMarkerOptions setPosition(MapLatLng position) {
        this.position = position;
        return this;
    }

    public MapMarkerOptions setVisible(Boolean visible) {
        this.visible = visible;
        return this;
    }

    public MapMarkerOptions setZIndex(Float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MapMarkerOptions setAnchor(Float anchorU, Float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    public MapMarkerOptions setIconResId(Integer iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public MapMarkerOptions setSnippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MapMarkerOptions setIcons(ArrayList<View> icons) {
        this.icons = icons;
        return this;
    }

    public MapMarkerOptions setDraggable(Boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MapMarkerOptions setPeriod(Integer period) {
        this.period = period;
        return this;
    }

    public MapMarkerOptions setTitle(String title) {
        this.title = title;
        return this;
    }

    public MapMarkerOptions setFlat(Boolean flat) {
        this.flat = flat;
        return this;
    }
}
