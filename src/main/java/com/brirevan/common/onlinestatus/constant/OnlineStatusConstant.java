/*
 * Integer status codes in two nested interfaces. OnlineStatus covers offline, online and low power
 * without network. WatchStatus covers shut down, on, low power with network, traffic limit and
 * network error.
 */
package com.brirevan.common.onlinestatus.constant;

public interface OnlineStatusConstant {

    interface OnlineStatus {

        /**
         * 离线状态
         */
        int OFFLINE = 0;

        /**
         * 在线状态
         */
        int ONLINE = 1;

        /**
         * 低电量非连接网络状态
         */
        int LOW_POWER_WITHOUT_NET = 2;

    }


    /**
     * WatchStatus reuses the values 0 to 2 from OnlineStatus, so a value means something only
     * together with the set it was taken from.
     */
    interface WatchStatus {

        /**
         * 关机
         */
        int SHUT_DOWN = 0;

        /**
         * 开机
         */
        int OPEN_UP = 1;

        /**
         * 低电量连接网络状态
         */
        int LOW_POWER_WITH_NET = 2;

        /**
         * 流量受限
         */
        int TRAFFIC_LIMIT = 3;

        /**
         * 网络异常
         */
        int NET_EXCEPTION = 4;

    }


}
