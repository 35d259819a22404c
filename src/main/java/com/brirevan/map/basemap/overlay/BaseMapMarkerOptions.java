/*
 * Gathers the settings for creating a marker: where it sits, which icon it shows, how it is
 * anchored and stacked, and whether it is visible, draggable, flat or clickable. Fields are public
 * and boxed, so null means not set, except clickable, which starts as true. Each setter stores its
 * argument unchecked and returns this so calls chain.
 */
package com.brirevan.map.basemap.overlay;

import android.view.View;

import com.brirevan.map.basemap.BaseMapLatLng;

import java.util.List;

public class BaseMapMarkerOptions {

    /**
     * 位置信息
     */
    public BaseMapLatLng position;

    /**
     * 图标资源 id
     */
    public Integer iconRes;

    /**
     * 图标 view
     */
    public View iconView;

    /**
     * 锚点 x
     */
    public Float anchorX;

    /**
     * 锚点 y
     */
    public Float anchorY;

    /**
     * 刷新周期
     */
    public Integer period;

    /**
     * 标题
     */
    public String title;

    /**
     * z 轴坐标，marker覆盖顺序
     */
    public Float zIndex;

    /**
     * 是否可以拖拽
     */
    public Boolean draggable;

    /**
     * 是否可见
     */
    public Boolean visible;

    /**
     * 是否平贴地图
     */
    public Boolean flat;

    /**
     * 是否可点击，默认可点击；不可点击的 marker 的点击不回调
     */
    public Boolean clickable = true;

    /**
     * 图标 view 集合
     */
    public List<View> iconList;

    public BaseMapMarkerOptions setPosition(BaseMapLatLng position) {
        this.position = position;
        return this;
    }

    /**
     * The three icon sources (resource id, single View and View list) do not clear each other, so
     * more than one may be non-null at once.
     */
    public BaseMapMarkerOptions setIconRes(Integer iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public BaseMapMarkerOptions setIconView(View iconView) {
        this.iconView = iconView;
        return this;
    }

    /**
     * Sets both anchor coordinates in one call, so the setters cannot change one without the
     * other, and either may be null.
     */
    public BaseMapMarkerOptions setAnchor(Float x, Float y) {
        this.anchorX = x;
        this.anchorY = y;
        return this;
    }

    public BaseMapMarkerOptions setPeriod(Integer period) {
        this.period = period;
        return this;
    }

    public BaseMapMarkerOptions setTitle(String title) {
        this.title = title;
        return this;
    }

    public BaseMapMarkerOptions setZIndex(Float index) {
        this.zIndex = index;
        return this;
    }

    public BaseMapMarkerOptions setVisible(Boolean visible) {
        this.visible = visible;
        return this;
    }

    public BaseMapMarkerOptions setDraggable(Boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /**
     * Passing null replaces the true default with null, which then reads as unset rather than
     * clickable.
     */
    public BaseMapMarkerOptions setClickable(Boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public BaseMapMarkerOptions setFlat(Boolean flat) {
        this.flat = flat;
        return this;
    }

    public BaseMapMarkerOptions setIconList(List<View> iconList) {
        this.iconList = iconList;
        return this;
    }

    /**
     * clickable is left out of the output, while every other field appears, with null for unset
     * ones.
     */
    @Override
    public String toString() {
        return "BaseMapMarkerOptions{" +
                "position=" + position +
                ", iconRes=" + iconRes +
                ", iconView=" + iconView +
                ", anchorX=" + anchorX +
                ", anchorY=" + anchorY +
                ", period=" + period +
                ", title='" + title + '\'' +
                ", zIndex=" + zIndex +
                ", visible=" + visible +
                ", draggable=" + draggable +
                ", flat=" + flat +
                ", iconList=" + iconList +
                '}';
    }
}
