/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.map.LogoPosition: where the map logo sits.
 */
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionleftBottom, logoPostionleftTop, logoPostionCenterBottom, logoPostionCenterTop,
    logoPostionRightBottom, logoPostionRightTop
}
