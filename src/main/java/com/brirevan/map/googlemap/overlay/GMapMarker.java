/*
 * Adapts a Google Maps Marker to the toolkit's BaseMapMarker, so callers can move, style and query
 * a marker without touching the Google types. An icon can come from a drawable resource, a Bitmap
 * or an Android View; a View is first rendered offscreen into a bitmap. The list-based icon
 * setters apply only the first entry. Positions go through GMapConvertUtil, and the extra-info
 * Bundle is stored in the marker's tag.
 */
package com.brirevan.map.googlemap.overlay;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.googlemap.util.GMapConvertUtil;
import com.brirevan.map.util.LogUtil;

import java.util.List;

/**
 * 地图 标记
 */

public class GMapMarker extends BaseMapMarker {

    /**
     * Never null, because the constructor throws IllegalArgumentException for a null marker.
     */
    private Marker marker;

    public GMapMarker(Marker marker) {
        if (marker == null) {
            throw new IllegalArgumentException("googleMarker is null");
        }
        this.marker = marker;
    }

    @Override
    public void setIcon(int iconRes) {
        marker.setIcon(BitmapDescriptorFactory.fromResource(iconRes));
    }

    @Override
    public void setIconView(View view) {
        // The view need not be attached to a window, because createBitmap measures and lays it out
        // itself before rendering.
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(createBitmap(view)));
    }

    private Bitmap createBitmap(View view) {
        // UNSPECIFIED with size 0 places no limit, so the view measures at its own wrap-content
        // size rather than a parent's.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        view.measure(w, h);

        // Laying out at the origin with the measured size gives the drawing cache its bounds.
        // Without measure and layout first, the view would have zero size and yield no bitmap.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();

        // Returns the view's cached bitmap, which can be null if the view measured to zero width
        // or height.
        return view.getDrawingCache();
    }

    public void setIcon(Bitmap icon) {
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
    }

    @Override
    public void setIconResList(List<Integer> iconResList) {
        // Only the first resource id is used. An empty or null list leaves the current icon and
        // only logs a warning.
        if (!CollectionUtils.isEmpty(iconResList)) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(iconResList.get(0)));
        } else {
            LogUtil.w(TAG, "setIconsRes ---> iconResList is empty ");
        }
    }

    @Override
    public void setIconList(List<View> iconViewList) {
        // Like setIconResList, only the first view is rendered.
        if (!CollectionUtils.isEmpty(iconViewList)) {
            setIconView(iconViewList.get(0));
        } else {
            LogUtil.w(TAG, "setIconsRes ---> iconViewList is empty ");
        }
    }

    @Override
    public void setPeriod(int period) {

    }

    @Override
    public int getPeriod() {
        return 0;
    }

    @Override
    public BaseMapLatLng getPosition() {
        return GMapConvertUtil.toBaseMapLatLng(marker.getPosition());
    }

    @Override
    public void setPosition(BaseMapLatLng baseMapLatLng) {
        marker.setPosition(GMapConvertUtil.toGoogleLatLng(baseMapLatLng));
    }

    @Override
    public String getTitle() {
        return marker.getTitle();
    }

    @Override
    public void setTitle(String title) {
        marker.setTitle(title);
    }

    @Override
    public boolean isDraggable() {
        return marker.isDraggable();
    }

    @Override
    public void setDraggable(boolean isDraggable) {
        marker.setDraggable(isDraggable);
    }

    @Override
    public boolean isInfoWindowShown() {
        return marker.isInfoWindowShown();
    }

    @Override
    public void showInfoWindow() {
        marker.showInfoWindow();
    }

    @Override
    public void hideInfoWindow() {
        marker.hideInfoWindow();
    }

    @Override
    public boolean isVisible() {
        return marker.isVisible();
    }

    @Override
    public void setVisible(boolean visible) {
        marker.setVisible(visible);
    }

    @Override
    public Bundle getExtraInfo() {
        // The tag must be a Bundle or null. A tag of any other type set on this marker elsewhere
        // makes this cast throw ClassCastException.
        return (Bundle) marker.getTag();
    }

    @Override
    public void setExtraInfo(Bundle info) {
        marker.setTag(info);
    }

    @Override
    public float getRotate() {
        return marker.getRotation();
    }

    @Override
    public void setRotate(float rotate) {
        marker.setRotation(rotate);
    }

    @Override
    public boolean isFlat() {
        return marker.isFlat();
    }

    @Override
    public void setFlat(boolean flat) {
        marker.setFlat(flat);
    }

    @Override
    public float getZIndex() {
        return marker.getZIndex();
    }

    @Override
    public void setZIndex(float zIndex) {
        marker.setZIndex(zIndex);
    }

    @Override
    public void setAnchor(float x, float y) {
        // Anchor values are fractions of the icon image. For example, 0.5, 1.0 puts the
        // bottom-center of the icon on the position.
        marker.setAnchor(x, y);
    }

    @Override
    public void remove() {
        marker.remove();
    }

    @Override
    public void setToTop() {

    }
}
