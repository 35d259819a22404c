/*
 * Collects the settings for drawing a polyline: its points plus several ways to style the line,
 * namely colour and width, a dotted flag, a resource id, an integer list, bitmap descriptors, an
 * asset string or a View. Fields are public and boxed and stay null until set. Each setter returns
 * this for chaining.
 */
package com.brirevan.map.basemap.overlay;

import android.view.View;

import com.brirevan.map.basemap.BaseMapLatLng;

import java.util.List;

/**
 * 地图折线选项
 *
 */
public class BaseMapPolylineOptions {

    public Integer color;

    public Float width;

    public Boolean dottedLine;

    public List<BaseMapLatLng> mapLatLngs;

    public Integer resourceId;

    public List<Integer> integerList;

    public List<BitmapDescriptor> bitmapDescriptors;

    public String assetResourceStr;

    public View lineView;

    /**
     * Z轴坐标
     */
    public Float zIndex;

    /**
     * Takes a primitive int, as setWidth, setDottedLine and setResourceId also take primitives.
     * These fields can be set but never cleared back to null through a setter, whereas setZIndex
     * takes a Float and can.
     */
    public BaseMapPolylineOptions setColor(int color) {
        this.color = color;
        return this;
    }

    public BaseMapPolylineOptions setWidth(float width) {
        this.width = width;
        return this;
    }

    public BaseMapPolylineOptions setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show up
     * here.
     */
    public BaseMapPolylineOptions setMapLatLngs(List<BaseMapLatLng> mapLatLngs) {
        this.mapLatLngs = mapLatLngs;
        return this;
    }

    public BaseMapPolylineOptions setResourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public BaseMapPolylineOptions setIntegerList(List<Integer> integerList) {
        this.integerList = integerList;
        return this;
    }

    public BaseMapPolylineOptions setBitmapDescriptors(List<BitmapDescriptor> bitmapDescriptors) {
        this.bitmapDescriptors = bitmapDescriptors;
        return this;
    }

    public BaseMapPolylineOptions setAssetResourceStr(String assetResourceStr) {
        this.assetResourceStr = assetResourceStr;
        return this;
    }

    public BaseMapPolylineOptions setLineView(View lineView) {
        this.lineView = lineView;
        return this;
    }

    public BaseMapPolylineOptions setZIndex(Float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    public String toString() {
        // Builds JSON-like text by hand with no escaping, and lists and the View print through
        // their own toString. Only assetResourceStr is wrapped in quotes, so a null there prints
        // as the quoted word null while other nulls appear bare.
        return "{" +
                "\"BaseMapPolylineOptions\":" + "{" +
                "\"color\":" + color +
                ",\"width\":" + width +
                ",\"dottedLine\":" + dottedLine +
                ",\"mapLatLngList\":" + mapLatLngs +
                ",\"resourceId\":" + resourceId +
                ",\"integerList\":" + integerList +
                ",\"bitmapDescriptorList\":" + bitmapDescriptors +
                ",\"lineView\":" + lineView +
                ",\"zIndex\":" + zIndex +
                ",\"assetResourceStr\":" + "\"" + assetResourceStr + "\"" +
                "}" +
                "}";
    }
}
