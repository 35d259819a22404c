/*
 * Shared safe-area constants: address type codes for school and home, fence radii in meters (home
 * 100, school 300), and the default map zoom 16.
 */
package com.brirevan.watch.babyinfo.safearea.constant;

public class AddressConstant {
    /**
     * 学校
     */
    public static final int ADDRESS_SCHOOL = 0;

    /**
     * 家
     */
    public static final int ADDRESS_HOME = 1;

    /**
     * 家的电子围栏半径，单位：米
     */
    public static final int HOME_CIRCLE_ZONE_SIZE = 100;

    /**
     * 学校的电子围栏半径，单位：米
     */
    public static final int SCHOOL_CIRCLE_ZONE_SIZE = 300;

    /**
     * 默认地图缩放比例
     */
    public static final int DEFAULT_MAP_SCALE = 16;
}
