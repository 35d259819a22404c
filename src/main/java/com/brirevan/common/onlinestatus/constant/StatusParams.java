/*
 * Integer codes for the states of the phone network, the watch, the IM login and the app's server
 * connection, plus DEFAULT at -1. Each group has its own range: network 100 to 300, watch 400 to
 * 1000, IM 2100 to 2300 and server 3100 to 3200. As a result, no two codes are equal.
 */
package com.brirevan.common.onlinestatus.constant;

public interface StatusParams {

    /** 默认情况 */
    int DEFAULT = -1;

    int WATCH_OPEN = 400;

    /**
     * Forms the server pair with SERVER_ERROR at 3200 and is the lowest code in the 3100 range.
     */
    int SERVER_NORMAL = 3100;

    /**网络正常 */
    int NET_NORMAL = 100;

    /**
     * app无法连接云端数据
     */
    int SERVER_ERROR = 3200;


    /**
     * IM异常，需要重新登录
     */
    int IM_ERROR = 2200;

    /**
     * IM登录
     */
    int IM_LOGIN = 2300;

    /**
     * IM正常
     */
    int IM_NORMAL = 2100;

    /**
     * 网络异常
     */
    int NET_ERROR_WEAK = 200;

    /**
     * 网络不通
     */
    int NET_ERROR_CLOSE = 300;


    /**
     * 手表低电量无数据
     */
    int WATCH_LOW_POWER_WITHOUT_NET = 800;


    /**
     * 手表低电量有数据
     */
    int WATCH_LOW_POWER_WITH_NET = 850;

    /**
     * 手表流量受限
     */
    int WATCH_TRAFFIC_LIMIT = 900;

    /**
     * 手表网络异常
     */
    int WATCH_NET_EXCEPTION = 1000;

    /**
     * 手表关机
     */
    int WATCH_SHUT_DOWN = 500;

    /**
     * 手表在线
     */
    int WATCH_ONLINE = 600;

    /**
     * 手表离线
     */
    int WATCH_OFFLINE = 700;
}
