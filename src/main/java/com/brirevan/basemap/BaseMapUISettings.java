/*
 * Abstract set of switches for the map's on-screen widgets, logo placement and touch gestures,
 * which callers reach through BasicMapManager.getUiSettings(). Every method is left to the
 * concrete map subclass, including how the alignment ints and the logo margin Point are
 * interpreted. The base class holds no behaviour of its own.
 */
package com.brirevan.basemap;

import android.graphics.Point;

/**
 * 设置地图UI控制选项
 */
public abstract class BaseMapUISettings {

	private int uiFlags;

	/**
	 * 设置logo在地图中的位置
	 *
	 * @param alignment 对齐方式
	 */
	public abstract void setLogoPosition(int alignment);

	/**
	 * 设置地图Logo图片的偏移
	 *
	 * @param point logo图片的偏移点（x，y）
	 */
	public abstract void setLogoMargin(Point point);

	/**
	 * 设置是否支持所有的手势动作。
	 */
	public abstract void setAllGesturesEnabled(boolean enabled);

	/**
	 * 设置缩放控件在地图窗口中的位置
	 */
	public abstract void setZoomControlsPosition(int alignment);

	/**
	 * 设置指南针在地图中可见
	 */
	public abstract void setCompassEnabled2(boolean enable);

	/**
	 * 设置是否禁止地图手势缩放
	 */
	public abstract void setZoomGesturesEnabled2(boolean enabled);

	/**
	 * 设置是否禁止地图手势移动
	 */
	public abstract void setScrollGesturesEnabled2(boolean enabled);

	/**
	 * 设置是否禁止地图手势旋转
	 */
	public abstract void setRotateGesturesEnabled2(boolean enabled);

	/**
	 * 设置是否禁止地图倾斜手势
	 */
	public abstract void setTiltGesturesEnabled2(boolean enabled);

	/**
	 * 设置地图+/-放大缩小按钮
	 */
	public abstract void setZoomControlsEnabled(boolean enabled);

	/**
	 * 设置地图比例尺
	 */
	public abstract void setScaleControlsEnabled2(boolean enabled);
}
