/*
 * Plain data holder for one reported position. It carries a map point, address text, time and date
 * strings, the location source (a POS_STYLE_* value), a result radius, a movement status (a
 * STATUS_* value), power percent, creation time and two ids. All fields are public and set
 * directly.
 */
package com.brirevan.watch.babyinfo.safearea.entity;

import com.amap.api.maps.model.LatLng;

public class PositionPoint {
    //位置类型定义：1 gps定位 2 wifi定位 3 基站定位 4 传感器

    public static final int POS_STYLE_GPS = 1;
    public static final int POS_STYLE_WIFI = 2;
    public static final int POS_STYLE_STATION = 3;
    public static final int POS_STYLE_SENSOR = 4;
    //状态定义：0 静坐 1慢速移动 2 快速移动 3交通运输速度 4 睡眠
    public static final int STATUS_SIT = 0;
    public static final int STATUS_WALK = 1;
    public static final int STATUS_RUN = 2;
    public static final int STATUS_CAR = 3;
    public static final int STATUS_SLEEP = 4;
    public LatLng pos;
    public String Addr;
    public String Time;
    public String Date;
    public int PosStyle; // 1 gps定位 2 wifi定位 3 基站定位 4 传感器
    public int radius;   //定位结果的半径
    public int Status;
    public int PowerPercent;
    public long createTime;
    public String id;
    public String watchId;
}
