/*
 * Turns an app-manager action code into a BehaviorUtil click event under the App_manager module.
 * Every event it sends carries the app name, and switch and Wi-Fi events also carry the switch
 * data.
 */
package com.brirevan.watchappmanager.util;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 * 应用管理大数据事件
 */
public class AppManagerBehavior {

    private static final String MODULE_APP_MANAGER = "App_manager";
    private static final String APP_NAME = "Appname";

    // 事件
    private static final String SWITCH = "Switch";
    /**
     * Event names sent by reportAction; the action code picks which one is used.
     */
    private static final String EVENT_SWITCH = "More_AppManage_Switch";
    private static final String EVENT_WIFI = "More_AppManage_Wifi";
    private static final String EVENT_TIME = "More_AppManage_Time";
    private static final String EVENT_URL = "More_AppManage_Url";

    // 动作类型
    public static final int ACTION_SWITCH = 1;
    /**
     * Action codes accepted as reportAction's actionType; any other value is only logged.
     */
    public static final int ACTION_WIFI = 2;
    public static final int TIME = 3;
    public static final int ACTION_URL = 4;

    /**
     * 上报动作类型对应的点击事件
     *
     * @param mContext   上下文
     * @param actionType 事件
     * @param switchData 开关数据，开关和WiFi事件时上报
     * @param appInfo    应用信息
     */
    public static void reportAction(Context mContext, int actionType, @Nullable String switchData, @Nullable String appInfo) {
        LogUtil.d("action:" + actionType + " switchData:" + switchData + " appName:" + appInfo);

        HashMap<String, String> map = new HashMap<>();
        // HashMap accepts null, so a null appInfo is sent as a null Appname value.
        map.put(APP_NAME, appInfo);
        // Example: actionType 2 with switchData "1" sends More_AppManage_Wifi with Appname and
        // Switch, actionType 3 sends More_AppManage_Time with only Appname, and actionType 5 sends
        // nothing.
        switch (actionType) {
            case ACTION_SWITCH:
                map.put(SWITCH, switchData);
                BehaviorUtil.clickEvent(mContext, EVENT_SWITCH, MODULE_APP_MANAGER, map);
                break;
            case ACTION_WIFI:
                map.put(SWITCH, switchData);
                BehaviorUtil.clickEvent(mContext, EVENT_WIFI, MODULE_APP_MANAGER, map);
                break;
            case TIME:
                BehaviorUtil.clickEvent(mContext, EVENT_TIME, MODULE_APP_MANAGER, map);
                break;
            case ACTION_URL:
                BehaviorUtil.clickEvent(mContext, EVENT_URL, MODULE_APP_MANAGER, map);
                break;
            default:
                LogUtil.w("other action:" + actionType);
                break;
        }


    }

}
