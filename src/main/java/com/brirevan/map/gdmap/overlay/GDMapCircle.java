/*
 * Adapts an AMap Circle to the library's BaseMapCircle interface. Every method first checks the
 * wrapped circle. When it is null, setters do nothing and getters return null, 0 or false. Center
 * coordinates pass through GDConvertUtil in both directions, so callers only ever see
 * BaseMapLatLng. All other properties are forwarded to the circle unchanged.
 */
package com.brirevan.map.gdmap.overlay;

import com.amap.api.maps.model.Circle;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.Stroke;
import com.brirevan.map.gdmap.util.GDConvertUtil;

/**
 * 高德地图圆覆盖物实现类
 */

public class GDMapCircle extends BaseMapCircle {
    /**
     * 原圆覆盖物对象
     */
    private Circle circle;
    
    public GDMapCircle(Circle obj) {
        circle = obj;
    }

    @Override
    public String getId() {
        if (circle != null) {
            return circle != null ? circle.getId() : null;
        }
        return null;
    }

    @Override
    public BaseMapLatLng getCenter() {
        if (circle != null) {
            // The AMap LatLng is converted into a new BaseMapLatLng, so changing the returned
            // object does not move the circle; call setCenter for that.
            return GDConvertUtil.toBaseMapLatLng(circle.getCenter());
        }
        return null;
    }

    @Override
    public void setCenter(BaseMapLatLng latLng) {
        if (circle != null) {
            circle.setCenter(GDConvertUtil.toLatLng(latLng));
        }
    }
    @Override
    public int getFillColor() {
        if (circle != null) {
            return circle.getFillColor();
        }
        // 0 as an ARGB color int is fully transparent, so a missing circle reads as having no
        // fill.
        return 0;
    }

    @Override
    public void setFillColor(int fillColor) {
        if (circle != null) {
            circle.setFillColor(fillColor);
        }
    }

    @Override
    public double getRadius() {
        if (circle != null) {
            return circle.getRadius();
        }
        // A radius of 0 here can mean either no wrapped circle or a real zero radius; the two
        // cases are not told apart.
        return 0;
    }

    @Override
    public void setRadius(double radius) {
      if (circle != null) {
          circle.setRadius(radius);
      }
    }

    @Override
    public void setStroke(Stroke stroke) {
        // A null stroke is ignored, leaving the current width and color untouched.
        if(stroke == null){
            return;
        }
        if(circle != null){
            // Width and color always come from the same Stroke, so both change together.
            circle.setStrokeWidth(stroke.strokeWidth);
            circle.setStrokeColor(stroke.color);
        }
    }

    @Override
    public int getStrokeColor() {
        if (circle != null) {
            return circle.getStrokeColor();
        }
        return 0;
    }

    @Override
    public float getStrokeWidth() {
        if (circle != null) {
            return circle.getStrokeWidth();
        }
        return 0;
    }
    @Override
    public float getZIndex() {
        if (circle != null) {
            return circle.getZIndex();
        }
        return 0;
    }

    @Override
    public void setZIndex(float zIndex) {
        if (circle != null) {
            circle.setZIndex(zIndex);
        }
    }

    @Override
    public boolean isVisible() {
        if (circle != null) {
            return circle.isVisible();
        }
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        if(circle != null){
            circle.setVisible(visible);
        }
    }

    @Override
    public void remove() {
        // Removes the circle from the map, but the wrapper keeps its reference, so later calls
        // still reach the removed circle.
        if(circle != null){
            circle.remove();
        }
    }
}
