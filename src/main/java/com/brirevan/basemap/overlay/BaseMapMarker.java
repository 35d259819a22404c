package com.brirevan.basemap.overlay;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;

import com.brirevan.basemap.BaseMapLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a handle to a marker on the map. Its setters change the live marker, while
 * BaseMapMarkerOptions only describes one before it is created.
 */
public abstract class BaseMapMarker {

    public abstract void remove();

    /**
     * The draw order can only be read here. The z-index is set separately through setZIndex(int).
     */
    public abstract int getDrawOrder();


    public abstract void setIconView(View iconView);

    /**
     * This takes an ArrayList, while BaseMapMarkerOptions.iconViews is a plain List. Code that
     * passes one to the other must copy the list or cast it.
     */
    public abstract void setIconViews(ArrayList<View> iconViews);

    public abstract void setIconIndexes(List<Integer> iconIndexes);

    public abstract void setPeriod(int period);

    /**
     * 设置覆盖物的锚点
     *
     * @param x 锚点 x 坐标
     * @param y 锚点 y 坐标
     */
    public abstract void setAnchor(float x, float y);

    /**
     * 设置覆盖物标题
     */
    public abstract void setTitle(String title);

    /**
     * 获取覆盖物标题
     */
    public abstract String getTitle();

    /**
     * 设置覆盖物的位置
     *
     * @param position 覆盖物的地理坐标位置
     */
    public abstract void setPosition(BaseMapLatLng position);

    /**
     * 获取覆盖物的位置信息
     *
     * @return 覆盖物的地理坐标位置
     */
    public abstract BaseMapLatLng getPosition();

    /**
     * 设置覆盖物层级
     *
     * @param zIndex 覆盖物的层级
     */
    public abstract void setZIndex(int zIndex);

    /**
     * 设置透明度
     *
     * @param alpha 透明度
     */
    public abstract void setAlpha(float alpha);

    /**
     * 获取覆盖物alpha
     */
    public abstract float getAlpha();

    /**
     * 设置覆盖物旋转
     * @param rotate 旋转角度
     */
    public abstract void setRotate(float rotate);

    /**
     *
     * @return  返回覆盖物当前角度
     */
    public abstract float getRotate();

    /**
     * 设置覆盖物是否可见
     * @param visible 是否可见
     */
    public abstract void setVisible(boolean visible);

    /**
     * @return 返回覆盖物当前状态 {@link #setVisible(boolean)}方法中的 visible 当前值
     */
    public abstract boolean isVisible();

    /**
     * 设置 marker 动画效果
     */
    public abstract void setAnimation(AnimationSet set);

    /**
     * Starts the AnimationSet given to setAnimation. stop and clear are separate calls.
     */
    public abstract void startAnimation();

    public abstract void stopAnimation();

    public abstract void clearAnimation();

    /**
     * 设置 marker可拖动
     */
    public abstract void setDraggable(boolean draggable);

    /**
     * 当前 marker 是否可拖动
     */
    public abstract boolean isDraggable();

    public abstract void setPixelOffset(int x, int y);

    /**
     * 当前 InfoWindow 是否处于显示状态
     */
    public abstract boolean isInfoWindowShown();


    /**
     * 设置marker 是否贴地
     */
    public abstract void setFlat(boolean flat);

    /**
     * 当前 marker 是否贴地
     */
    public abstract boolean isFlat();

    /**
     * Caller data carried with the marker. Nothing in this class reads it.
     */
    public abstract void setExtraInfo(Bundle extraInfo);

    public abstract Bundle getExtraInfo();

    public abstract void showInfoWindow();

    public abstract void hideInfoWindow();
}
