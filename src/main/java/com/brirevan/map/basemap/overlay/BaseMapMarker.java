/*
 * Declares what any map marker must support, such as moving, restyling, showing or hiding,
 * dragging, rotating, stacking and carrying extra data in a Bundle. It has no state or logic of
 * its own. Every method is abstract and left to a subclass, and the sole concrete member is the
 * TAG string.
 */
package com.brirevan.map.basemap.overlay;

import android.os.Bundle;
import android.view.View;

import com.brirevan.map.basemap.BaseMapLatLng;

import java.util.List;

/**
 * 第三方地图标记
 *
 */
public abstract class BaseMapMarker {

    public static final String TAG = "BaseMapMarker";

    /**
     * 设置图标
     *
     * @param icon 图标
     */
    public abstract void setIcon(int icon);

    /**
     * 获得标题
     *
     */
    public abstract String getTitle();

    /**
     * 设置Maker位置
     *
     */
    public abstract void setPosition(BaseMapLatLng mapLatLng);

    /**
     * 设置Z轴坐标
     *
     * @param zIndex z轴坐标
     */
    public abstract void setZIndex(float zIndex);

    /**
     * 获得Z轴坐标
     *
     */
    public abstract float getZIndex();

    /**
     * 设置可见性
     *
     * @param visible 可见性
     */
    public abstract void setVisible(boolean visible);

    /**
     * 获得可见性
     *
     */
    public abstract boolean isVisible();

    /**
     * 设置是否可拖拽
     *
     * @param isDraggable 是否可拖拽
     */
    public abstract void setDraggable(boolean isDraggable);

    /**
     * 返回是否可拖拽
     *
     */
    public abstract boolean isDraggable();

    /**
     * 销毁Marker
     */
    public abstract void remove();

    public abstract void setTitle(String title);

    public abstract BaseMapLatLng getPosition();

    public abstract boolean isFlat();

    public abstract void setFlat(boolean flat);

    public abstract void setAnchor(float x, float y);

    public abstract float getRotate();

    public abstract void setRotate(float rotate);

    public abstract void setToTop();

    public abstract void setExtraInfo(Bundle bundle);

    public abstract void showInfoWindow();

    public abstract boolean isInfoWindowShown();

    public abstract void hideInfoWindow();

    public abstract Bundle getExtraInfo();

    /**
     * Icons can be set four ways: a single resource id, a single View, a list of Views or a list
     * of resource ids. Which one applies when more than one is called is decided by the subclass.
     */
    public abstract void setIconList(List<View> iconList);

    public abstract int getPeriod();

    public abstract void setPeriod(int period);

    public abstract void setIconView(View view);

    public abstract void setIconResList(List<Integer> iconResList);

}
