/*
 * Reports baby-center and baby-info statistics by mapping an integer event type to an event name
 * and module and passing them to BehaviorUtil as a custom, count or click event. Each of the three
 * methods switches on the type and reports only the types it lists. Any other value is dropped:
 * customEvent and reportClickEvent write an info log, and reportCountEvent drops it silently. A
 * type therefore has to be passed to the method that handles it; for example, TYPE_BABY_UNBIND
 * (21) reports only through reportClickEvent.
 */
package com.brirevan.watch.third.behavior.Baby;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 * 一级模块 宝贝中心界面
 * 二级模块 宝贝信息界面
 *
 */
public class BabyInfoBeh {

    /**
     * Module for both custom events, the auto-update switch and the update button.
     */
    private static final String MODULE_DETAIL = "baby_info";

    private static final String BABY_INFO_CLASS = "baby_info_class";
    private static final String FROM_INTEGRALTASK_FINISH_BABY_INFO = "from_integraltask_finish_baby_info";
    private static final String FROM_INTEGRALTASK_FINISH_USUAL_LOCATION = "from_integraltask_finish_usual_location";
    /**
     * Module for the three count events and for the change-watch and add-watch clicks.
     */
    private static final String BABY_CENTER = "baby_center";

    /** 从任务中心完善宝贝的班级信息跳入宝贝信息编辑界面时 */
    public static final int TYPE_BABY_INFO_CLASS = 1;
    /** 从任务中心完善宝贝信息时 */
    public static final int TYPE_FINISH_BABY_INFO = 2;
    /** 从任务中心完善日常活动地点时 */
    public static final int TYPE_FINISH_USUAL_LOCATION = 3;

    /**
     * 二级模块 手表版本
     */
    private static final String WATCH_VERSION = "watch_version";
    private static final String WATCH_AGREE_UPGRADE = "watch_agree_upgrade";
    private static final String WATCH_DISAGREE_UPGRADE = "watch_disagree_upgrade";
    private static final String WATCH_AUTOUPDATE_SWITCH = "watch_autoupdate_switch";
    private static final String WATCH_CLICK_UPDATE_BUTTON = "watch_click_update_button";

    /** 手表版本自动升级开关改变时间 */
    public static final int TYPE_WATCH_AUTOUPDATE_SWITCH = 25;

    /** 点击手表版本更新 */
    public static final int TYPE_WATCH_CLICK_UPDATE = 32;

    /**
     * Reported only as a click, with event name baby_unbind_WatchUnbind under bind_or_unbind.
     */
    public static final int TYPE_UNBIND_WATCH = 34;

    /** 宝贝中心界面模块 */
    private static final String BABY_CENTER_CHANGE_WATCH = "baby_center_change_watch";
    private static final String BABY_CENTER_ADD_WATCH = "baby_center_add_watch";

    /** 修改绑定的手表 */
    public static final int TYPE_BABY_CENTER_CHANGE_WATCH = 23;
    /** 添加绑定的手表 */
    public static final int TYPE_BABY_CENTER_ADD_WATCH = 24;


    private static final String BABY_UNBIND = "baby_unbind";
    private static final String BABY_DISMISS_FAMILY = "baby_dismiss_family";
    /**
     * Module shared by the three unbind and dismiss-family clicks.
     */
    private static final String BIND_OR_UNBIND = "bind_or_unbind";

    /** 家长端统计-解除绑定二级模块 */
    public static final int TYPE_BABY_UNBIND = 21;
    /**
     * Reported as a click named baby_dismiss_family under bind_or_unbind.
     */
    public static final int TYPE_BABY_DISMISS_FAMILY = 22;

    private static final String BABY_UNBIND_WATCH_UNBIND = "baby_unbind_WatchUnbind";

    /**
     * 自定义事件上报
     *
     * @param type 自定义事件对应类型
     * @param paramsMap
     */
    public static void customEvent(Context context, int type, HashMap<String, String> paramsMap) {
        // For example, type 25 sends watch_autoupdate_switch under baby_info with the given map.
        // Type 1, valid for reportCountEvent, lands in default here and only logs.
        switch (type) {
            case TYPE_WATCH_AUTOUPDATE_SWITCH:
                BehaviorUtil.customEvent(context, WATCH_AUTOUPDATE_SWITCH, MODULE_DETAIL, null, paramsMap);
                break;
            case TYPE_WATCH_CLICK_UPDATE:
                BehaviorUtil.customEvent(context, WATCH_CLICK_UPDATE_BUTTON, MODULE_DETAIL, null, paramsMap);
                break;
            default:
                LogUtil.i("invalid behavior type");
        }
    }

    /**
     * 计数事件上报
     *
     * @param type 计数事件对应类型
     * @param paramsMap
     */
    public static void reportCountEvent(Context context, HashMap<String, String> paramsMap, int type) {
        // Takes the map before the type, unlike customEvent; every count event is filed under
        // baby_center.
        switch (type) {
            case TYPE_BABY_INFO_CLASS:
                BehaviorUtil.countEvent(context, BABY_INFO_CLASS, BABY_CENTER, null, paramsMap);
                break;
            case TYPE_FINISH_BABY_INFO:
                BehaviorUtil.countEvent(context, FROM_INTEGRALTASK_FINISH_BABY_INFO, BABY_CENTER, null, paramsMap);
                break;
            case TYPE_FINISH_USUAL_LOCATION:
                BehaviorUtil.countEvent(context, FROM_INTEGRALTASK_FINISH_USUAL_LOCATION, BABY_CENTER, null, paramsMap);
                break;
            default:
                break;
        }
    }

    /**
     * Click events take no parameter map; the caller supplies only the type.
     */
    public static void reportClickEvent(Context context, int type) {
        switch (type) {
            case TYPE_BABY_CENTER_CHANGE_WATCH:
                BehaviorUtil.clickEvent(context, BABY_CENTER_CHANGE_WATCH, BABY_CENTER, null);
                break;
            case TYPE_BABY_CENTER_ADD_WATCH:
                BehaviorUtil.clickEvent(context, BABY_CENTER_ADD_WATCH, BABY_CENTER, null);
                break;

            case TYPE_BABY_UNBIND:
                BehaviorUtil.clickEvent(context, BABY_UNBIND, BIND_OR_UNBIND, null);
                break;

            case TYPE_BABY_DISMISS_FAMILY:
                BehaviorUtil.clickEvent(context, BABY_DISMISS_FAMILY, BIND_OR_UNBIND, null);
                break;

            case TYPE_UNBIND_WATCH:
                BehaviorUtil.clickEvent(context, BABY_UNBIND_WATCH_UNBIND, BIND_OR_UNBIND, null);
                break;
            default:
                LogUtil.i("invalid behavior type");
        }
    }
}
