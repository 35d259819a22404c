package com.brirevan.watchwifi.util;

/**
 * description：手表wifi相关配置辅助类
 * <p>
 */

public class WatchWiFiHelper {

    /**
     * 从添加手表界面来的连接手表WiFi的标记
     */
    public static final String COME_FROM_ADD_ACTIVITY = "comeFromAddActivity";

    /**
     * 从受限路由器连接失败
     */
    public static final int STATE_FAILED = 0;

    /**
     * 从受限路由器连接成功
     */
    public static final int STATE_SUCCESS = 1;

    /**
     * 手表系统版本格式：最低版本为1.2.0
     */
    public static final String VERSION_1_2_0 = "1.2.0";

    /**
     * 手表系统版本格式：最低适应版本的为1.6.0
     */
    public static final String VERSION_1_6_0 = "1.6.0";
}
