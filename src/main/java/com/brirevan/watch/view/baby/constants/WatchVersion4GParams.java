/*
 * Groups the integer codes for a 4G watch's version authorization settings into nested interfaces,
 * each holding the values one setting can take, so callers can compare stored or returned ints
 * against names instead of bare numbers.
 */
package com.brirevan.watch.view.baby.constants;

public interface WatchVersion4GParams {

    interface AUTO_AUTHORIZE_STATUS{
        /**
         * 未开启自动授权
         */
        int CLOSE = 0;

        /**
         * 开启wifi自动授权
         */
        int OPEN = 1;
        /**
         * OPEN_WIFI has the same value as OPEN, so a status of 1 matches both names.
         */
        int OPEN_WIFI = 1;
        /**
         * 开启wifi+流量自动授权
         */
        int OPEN_TRAFFIC = 2;
    }

    interface CHOICE_ONE_VERSION_AUTHORIZE{
        int UNTREATED = 0;//未操作
        /**
         * 手表允许下载并安装
         */
        int AGREE = 1;
        int AGREE_WIFI = 1;
        /**
         * 手表允许流量下载并安装
         */
        int AGREE_TRAFFIC = 2;

        /**
         * 手表不允许下载并安装
         */
        int REFUSE = 2;
    }

    interface OPEN_FOR_USERS_WIFI{
        /**
         * 1 wifi
         */
        int OPEN = 1;
        /**
         * 2 流量
         */
        int OTHER = 2;

    }


    /**
     * Uses 1 and 2 in place of a boolean, so 0 or any other value matches neither constant.
     */
    interface NEED_CONFIRM_WHEN_TRAFFIC_LARGE{
        /**
         * ture 1 如果不wifi问一次
         */
        int NEED = 1;
        /**
         * false 2 流量不用问
         */
        int OTHER = 2;

    }


}
