/*
 * Groups constants for the watch settings screens: integer request codes and Wi-Fi switch values,
 * carrier code strings, and preference keys, with CURRENT_WIFI_SWITCH used as a per-watch key
 * prefix.
 */
package com.brirevan.watch.view.watchsetting.bean;

/**
 *Description : 手表设置常量
 */
public interface WatchSettingFinalParams {

    interface INTEGER_VALUE{
        int WIFI_CONNECT_SWITCH_TYPE = 3;
        int WIFI_CONNECT_SWITCH = 1200;
        int TIME_SPECT_REQUEST_CODE = 1;
        int WATCH_VERIOSN_REQUEST_CODE = 0;
    }
    //中国移动卡的标识
    interface STRING_VALUE {
        String TELCOS_46000 = "46000";
        String TELCOS_46002 ="46002";
        String TELCOS_46007 ="46007";
    }
    interface STRING_KEY {
        String IS_SHOW = "isShow";
        String CURRENT_WIFI_SWITCH = "current_wifi_switch";
    }
}
