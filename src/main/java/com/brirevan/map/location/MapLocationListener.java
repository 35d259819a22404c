package com.brirevan.map.location;

/**
 * 作用：地图定位回调接口
 */

public interface MapLocationListener {

    /**
     * 定位事件回调监听者
     * @param mapLocation 定位信息
     */
    void onLocationChanged(MapLocation mapLocation);
}
