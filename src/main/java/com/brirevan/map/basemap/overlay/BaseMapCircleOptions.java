/*
 * Collects the settings for drawing a circle overlay. Every field is public and boxed and starts
 * as null, meaning not set. Each setter stores its argument unchecked and returns the same object
 * so calls can be chained.
 */
package com.brirevan.map.basemap.overlay;

import com.brirevan.map.basemap.BaseMapLatLng;

/**
 * 第三方地图圆形选项
 *
 */
public class BaseMapCircleOptions {

    /**
     * 坐标
     */
    public BaseMapLatLng center;

    /**
     * 轮廓
     */
    public Stroke stroke;

    /**
     * 填充颜色
     */
    public Integer fillColor;
    /**
     * 半径
     */
    public Double radius;

    /**
     * 是否可见
     */
    public Boolean visible;

    /**
     * Z轴坐标
     */
    public Float zIndex;


    public BaseMapCircleOptions setCenter(BaseMapLatLng center) {
        this.center = center;
        return this;
    }

    public BaseMapCircleOptions setStroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public BaseMapCircleOptions setFillColor(Integer fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    /**
     * The radius is stored as given, and null, zero and negative values are not rejected here.
     */
    public BaseMapCircleOptions setRadius(Double radius) {
        this.radius = radius;
        return this;
    }

    public BaseMapCircleOptions setVisible(Boolean visible) {
        this.visible = visible;
        return this;
    }

    public BaseMapCircleOptions setZIndex(Float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Unset fields print as null, and center and stroke print through their own toString.
     */
    @Override
    public String toString() {
        return "BaseMapCircleOptions{" +
                "center=" + center +
                ", stroke=" + stroke +
                ", fillColor=" + fillColor +
                ", radius=" + radius +
                ", visible=" + visible +
                ", zIndex=" + zIndex +
                '}';
    }


}
