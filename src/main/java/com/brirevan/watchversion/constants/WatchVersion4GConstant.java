/*
 * Integer codes exchanged with the watch-upgrade server and compared in the upgrade prompts: the
 * authorization switch and per-version state, a user's answer for one version, the WiFi sync
 * prompt state and the large-download confirmation flag.
 */
package com.brirevan.watchversion.constants;

public interface WatchVersion4GConstant {

    /**
     * OPEN and AUTHORIZED share the value 1, so what a 1 means depends on which field is compared:
     * the switch or the per-version state.
     */
    interface AUTO_AUTHORIZE_STATUS {

        /*在线升级授权开启状态,接口返回值为1*/
        int OPEN = 1;

        /*在线升级授权关闭状态,接口返回值为0*/
        int CLOSE = 0;

        /*已授权*/
        int AUTHORIZED = 1;

        /*未授权*/
        int UNAUTHORIZED = 2;
    }

    /**
     * 用户对单个版本升级的授权选择
     */
    interface CHOICE_ONE_VERSION_AUTHORIZE {

        /*确认*/
        int CONFIRM = 1;

        /*取消*/
        int CANCEL = 2;

        /*待定*/
        int UNDECIDED = 0;

        /*确认*/
        int AGREE = 1;

        /*拒绝*/
        int REFUSE = 2;
    }

    /**
     * 提示用户是否打开WiFi同步授权升级
     */
    interface OPEN_FOR_USERS_WIFI {

        /*已经打开*/
        int OPEN = 1;

        /*未打开*/
        int OTHER = 2;
    }

    /**
     * 流量较大，提示用户是否使用WiFi进行手表升级
     */
    interface NEED_CONFIRM_WHEN_TRAFFIC_LARGE {

        /**
         * 用户需要手动二次确认手表升级
         */
        int CONFIRM = 1;

        /*其他*/
        int OTHER = 2;
    }

}
