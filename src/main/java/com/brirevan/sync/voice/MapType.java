/*
 * Integer codes naming the coordinate system a location uses.
 */
package com.brirevan.sync.voice;

/**
 * 坐标点类型
 *
 */
public interface MapType {

    int GAODE = 0;
    int BAIDU = 1;
    int GOOGLE = 2;
    int NONE = -1;//位置信息无效

}
