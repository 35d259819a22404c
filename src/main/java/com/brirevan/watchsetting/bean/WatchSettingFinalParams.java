/*
 * Groups shared constants for the watch settings screens by kind in nested interfaces: string
 * values, integer values such as request codes, and string keys.
 */
package com.brirevan.watchsetting.bean;

/**
 * @desc 共通参数
 */

public interface WatchSettingFinalParams {

    interface STRING_VALUE{
        String TELCOS_46000 = "46000";
        String TELCOS_46002 = "46002";
        String TELCOS_46007 = "46007";
    }

    interface  INTEGER_VALUE{
        int WIFI_CONNECT_SWITCH = 1200;
        int LANGUAGE_REQUEST_CODE = 0X02;
        int ACTIVITY_REQUEST_CODE = 0X01;
    }

    interface STRING_KEY{
        String IS_SHOW = "isShow";
        /**
         * Used only as a prefix; the watch id is appended to form the per-watch key.
         */
        String CURRENT_WIFI_SWITCH = "current_wifi_switch";
    }

}
