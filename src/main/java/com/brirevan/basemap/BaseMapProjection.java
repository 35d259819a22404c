/*
 * Abstract contract that each concrete map fills in to turn a BaseMapLatLng into an on-screen
 * Point and back.
 */
package com.brirevan.basemap;

import android.graphics.Point;

/**
 * 将经纬度位置映射为像素位置
 */
public abstract class BaseMapProjection {

	private int zoomLevel;

	/**
	 * 将经纬度坐标转换为像素位置
	 *
	 * @param latLng 经纬度坐标
	 *
	 * @return 像素位置
	 */
	public abstract Point latLngToPoint(BaseMapLatLng latLng);

	/**
	 * 将像素位置转换为经纬度坐标
	 *
	 * @param point 像素位置
	 *
	 * @return 经纬度坐标
	 */
	public abstract BaseMapLatLng pointToLatLng(Point point);
}
