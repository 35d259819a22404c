/*
 * Wraps a Baidu Circle overlay behind the BaseMapCircle interface. Coordinates are converted
 * through BDConvertUtil, and strokes are converted between the app's Stroke and the SDK Stroke.
 * Every member tolerates a null circle: setters do nothing, and getters return null, 0, 0.0f or
 * false.
 */
package com.brirevan.map.baidumap.overlay;

import android.os.Bundle;

import com.baidu.mapapi.map.Circle;
import com.brirevan.map.baidumap.util.BDConvertUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.Stroke;

/**
 * 描述：百度地图圆形
 */
public class BDMapCircle extends BaseMapCircle {
    private Circle circle;

    public BDMapCircle(Circle circle) {
        this.circle = circle;
    }

    @Override
    public BaseMapLatLng getCenter() {
        if (circle != null) {
            return BDConvertUtil.toBaseMapLatLng(circle.getCenter());
        }
        return null;
    }

    @Override
    public void setCenter(BaseMapLatLng center) {
        if (circle != null) {
            circle.setCenter(BDConvertUtil.toLatLng(center));
        }
    }

    @Override
    public int getFillColor() {
        if (circle != null) {
            return circle.getFillColor();
        }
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
        return 0;
    }

    @Override
    public void setRadius(double radius) {
        if (circle != null) {
            // The fractional part is dropped toward zero, so 12.9 becomes 12 and 0.5 becomes 0.
            circle.setRadius((int) radius);
        }
    }

    @Override
    public void setStroke(Stroke stroke) {
        // A null stroke is ignored and the circle keeps its current stroke.
        if (stroke == null) {
            return;
        }
        if (circle != null) {
            // Builds a fresh SDK stroke from the width and color fields of the app's stroke.
            circle.setStroke(new com.baidu.mapapi.map.Stroke(stroke.strokeWidth, stroke.color));
        }
    }

    @Override
    public int getStrokeColor() {
        if (circle != null) {
            com.baidu.mapapi.map.Stroke stroke = circle.getStroke();
            // A circle without a stroke reports color 0, the same value returned when there is no
            // circle.
            if (stroke == null) {
                return 0;
            }
            return stroke.color;
        }
        return 0;
    }

    @Override
    public float getStrokeWidth() {
        if (circle != null) {
            com.baidu.mapapi.map.Stroke stroke = circle.getStroke();
            // A circle without a stroke reports width 0.0f.
            if (stroke == null) {
                return 0.0f;
            }
            return stroke.strokeWidth;
        }
        return 0.0f;
    }

    @Override
    public float getZIndex() {
        if (circle != null) {
            return circle.getZIndex();
        }
        return 0.0f;
    }

    @Override
    public void setZIndex(float zIndex) {
        if (circle != null) {
            // The z-index is truncated, so 2.7 becomes 2 and layers 2.1 and 2.9 become equal.
            circle.setZIndex((int) zIndex);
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
        if (circle != null) {
            circle.setVisible(visible);
        }
    }

    @Override
    public void remove() {
        if (circle != null) {
            // The reference is kept after removal. Unlike BDMapMarker, later calls still reach the
            // removed SDK circle.
            circle.remove();
        }
    }

    @Override
    public String getId() {
        if (circle != null) {
            // The id is stored under the key "id" in the circle's extra-info Bundle. It is null
            // when there is no bundle or the key is absent.
            Bundle bundle = circle.getExtraInfo();
            if (bundle == null) {
                return null;
            }
            return bundle.getString("id");
        }
        return null;
    }
}
