package com.brirevan.map.basemap;

import android.graphics.Point;

/**
 * 第三方地图配置接口
 *
 */
public abstract class BaseMapUISettings {

    /**
     * 设置地图中心点
     * @param point 中心点
     */
    public abstract void setCenter(Point point);

    /**
     * 设置所有手势
     * @param enabled 是否启用
     */
    public abstract void setAllGesturesEnabled(boolean enabled);

    /**
     * 设置滑动手势
     * @param enabled 是否启用
     */
    public abstract void setScrollGesturesEnabled(boolean enabled);

    /**
     * 设置缩放手势
     * @param enabled 是否启用
     */
    public abstract void setZoomGesturesEnabled(boolean enabled);

    /**
     * 设置比例尺控件
     * @param enabled 是否启用
     */
    public abstract void setScaleControlsEnabled(boolean enabled);

    /**
     * 设置旋转手势
     * @param enabled 是否启用
     */
    public abstract void setRotateGesturesEnabled(boolean enabled);

    /**
     * 设置倾斜手势
     * @param enabled 是否启用
     */
    public abstract void setTiltGesturesEnabled(boolean enabled);

    /**
     * 设置指南针
     * @param enabled 是否启用
     */
    public abstract void setCompassEnabled(boolean enabled);

    /**
     * 设置缩放控件
     * @param enabled 是否启用
     */
    public abstract void setZoomControlsEnabled(boolean enabled);

    /**
     * 设置缩放控件位置
     * @param position 位置
     */
    public abstract void setZoomPosition(int position);

    /**
     * 设置地图logo位置
     * @param position 位置
     */
    public abstract void setLogoPosition(int position);

    /**
     * 获取地图最小缩放等级
     */
    public abstract float getMinZoomLevel();

    /**
     * 获取地图最大缩放等级
     */
    public abstract float getMaxZoomLevel();

    /**
     * 获取地图缩放等级
     */
    public abstract float getMapZoomLevel();

    /**
     * 设置室内地图
     * @param isDisplayInDoor 是否显示室内地图
     */
    public abstract void setIndoorEnable(boolean isDisplayInDoor);

    /**
     * 获取地图比例尺：每像素代表的米数
     */
    public abstract float getScalePerPixel();


}
