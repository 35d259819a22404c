package com.brirevan.basemap;

/**
 * 地图计算工具类,坐标转换工具
 */
public abstract class BaseMapUtil {

	/**
	 * 计算两点间的距离,单位为米
	 *
	 * @return 两点间的距离,单位为米
	 */
	public abstract double calculateDistance(int mode, BaseMapLatLng startPoint, BaseMapLatLng endPoint);

	/**
	 * 将坐标转换为WGS84坐标
	 *
	 * @param lls 经纬度坐标
	 *
	 * @return WGS84坐标
	 */
	public abstract BaseMapLatLng convertToWgs84(BaseMapLatLng lls);

	/**
	 * 将WGS84坐标转换为地图坐标
	 *
	 * @param latlng WGS84经纬度坐标
	 *
	 * @return 地图坐标
	 */
	public abstract BaseMapLatLng convertFromWgs84(BaseMapLatLng latlng);

}
