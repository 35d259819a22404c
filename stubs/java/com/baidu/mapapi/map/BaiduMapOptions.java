/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.BaiduMapOptions: the options a map view is created with.
 */
package com.baidu.mapapi.map;

public final class BaiduMapOptions {
    MapStatus status;

    public BaiduMapOptions mapStatus(MapStatus status) {
        this.status = status;
        return this;
    }
}
