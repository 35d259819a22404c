/*
 * Sends analytics events for the watch's toggle switches through BehaviorUtil. reportSwitch turns
 * a TYPE_ code and a switch status into a custom event under "watch_setting". customEvent forwards
 * a map built by the caller as the lost-management event under "lost_manage". The two methods read
 * the type codes on their own, so the same number can mean different events depending on which
 * method receives it; unknown codes are only logged.
 */
package com.brirevan.accountswitch.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 * desc   : 手表开关相关
 */
public class WatchSwitchBeh {
    private static final String WATCH_SETTING_MODULE = "watch_setting";

    /**
     * 亲友电话秒接
     */
    private static final String INTERACTION_CALL_SWITCH_EVENT = "interaction_call_switch";
    /**
     * 位置上报
     */
    private static final String REPORT_LOCATE_SWITCH_EVENT = "report_locate_switch";
    /**
     * 丢失管理
     */
    private static final String LOST_MANAGE_SWITCH_EVENT = "lost_manage_switch";

    private static final String LOST_MANAGE_MODULE = "lost_manage";

    /**
     * 防侵权保护
     */
    private static final String POWER_PROTECT_SWITCH_EVENT = "power_protect_switch";

    /**
     * 灵动开关机
     */
    private static final String ON_OFF_TIME_SWITCH_EVENT = "on_off_time_switch";


    /**
     * Type codes for reportSwitch and customEvent; TYPE_POWER_PROTECT and TYPE_LOST_MANAGE both
     * equal 3, so 3 means power protection in reportSwitch and lost management in customEvent.
     */
    public static final int TYPE_INTERACTION_CALL = 1;
    public static final int TYPE_REPORT_LOCATE = 2;
    public static final int TYPE_POWER_PROTECT = 3;
    public static final int TYPE_LOST_MANAGE = 3;
    public static final int TYPE_ON_OFF_TIME = 4;


    /**
     * status travels as a string under "status", e.g. type 2 with status 0 sends
     * report_locate_switch with {status=0}.
     */
    public static void reportSwitch(Context context, int type, int status) {
        HashMap<String, String> map = new HashMap<>();
        map.put("status", String.valueOf(status));
        switch (type) {
            case TYPE_INTERACTION_CALL:
                BehaviorUtil.customEvent(context,INTERACTION_CALL_SWITCH_EVENT,WATCH_SETTING_MODULE,null,map);
                break;
            case TYPE_REPORT_LOCATE:
                BehaviorUtil.customEvent(context,REPORT_LOCATE_SWITCH_EVENT,WATCH_SETTING_MODULE,null,map);
                break;
            case TYPE_POWER_PROTECT:
                BehaviorUtil.customEvent(context,POWER_PROTECT_SWITCH_EVENT,WATCH_SETTING_MODULE,null,map);
                break;
            case TYPE_ON_OFF_TIME:
                BehaviorUtil.customEvent(context,ON_OFF_TIME_SWITCH_EVENT,WATCH_SETTING_MODULE,null,map);
                break;
            default:
                LogUtil.i("invalid behavior type");
                break;

        }
    }

    /**
     * The caller owns map and supplies all event attributes; unlike reportSwitch, no status entry
     * is added here.
     */
    public static void customEvent(Context context,int type, HashMap<String, String> map) {
        switch (type) {
            case TYPE_LOST_MANAGE:
                BehaviorUtil.customEvent(context,LOST_MANAGE_SWITCH_EVENT,LOST_MANAGE_MODULE,null,map);
                break;
            default:
                LogUtil.i("invalid behavior type");
                break;

        }
    }
}
