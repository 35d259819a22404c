/*
 * Turns an integer operation code from the watch Wi-Fi screens into one analytics event reported
 * through BehaviorUtil.countEvent. Callers pass one of the int constants, and changeStatusEvent
 * picks the matching event id string, stamps the current local time, attaches a one-entry map
 * keyed "status", and reports all of it under MODULE_DETAIL. The class keeps no changing state, so
 * calls need no particular order, and each call builds its own formatter and map. A code that
 * matches no constant is ignored.
 */
package com.brirevan.watch.third.behavior.watchwifi;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class WatchWiFiBeh {
    /**
     * Module name sent as the third argument of every countEvent call made by this class.
     */
    private static final String MODULE_DETAIL = "I11_WatchWiFi";

    /**
     * Event ids passed as the second argument of countEvent; each one is paired with exactly one
     * operation code in changeStatusEvent, so changing a value changes the event name that gets
     * reported.
     */
    public static final String RECORD_WATCH_WIFI_ADD = "watch_wifi_add";

    public static final String RECORD_WATCH_WIFI_SET_MODIFY = "watch_wifi_set_modify";

    public static final String RECORD_WATCH_WIFI_SET_SUCCESS = "watch_wifi_set_success";

    public static final String RECORD_WATCH_WIFI_PASSWORD_ERROR = "watch_wifi_password_error";

    public static final String RECORD_WATCH_WIFI_EDIT_RESET_WIFI = "watch_wifi_edit_reset_wifi";

    public static final String RECORD_WATCH_WIFI_EDIT_DELETE_WIFI = "watch_wifi_edit_delete_wifi";

    public static final String RECORD_WATCH_WIFI_EDIT_CANCEL_WIFI = "watch_wifi_edit_cancel_wifi";

    public static final String RECORD_WATCH_WIFI_JUMP_WIFIS_VIEW = "watch_wifi_jump_wifis_view";

    public static final String RECORD_WATCH_WIFI_NAME_EDIT = "watch_wifi_name_edit";

    public static final String RECORD_WATCH_WIFI_PASSWORD_EDIT = "watch_wifi_password_edit";

    public static final String RECORD_WATCH_WIFI_SURE = "watch_wifi_button_sure";

    /**
     * 添加手表wifi操作
     */
    public static final int ADD_WATCH_WIFI = 1;

    /**
     * 修改手表wifi操作
     */
    public static final int MODIFY_WATCH_WIFI = 2;

    /**
     * 手表wifi设置成功操作
     */
    public static final int SUCCESS_WATCH_WIFI = 3;

    /**
     * 手表wifi密码错误操作
     */
    public static final int PASSWORD_ERROR_WATCH_WIFI = 4;

    /**
     * 手表wifi重置操作
     */
    public static final int RESET_WATCH_WIFI = 5;

    /**
     * 手表wifi删除操作
     */
    public static final int DELETE_WATCH_WIFI = 6;

    /**
     * 手表wifi取消操作
     */
    public static final int CANCEL_WATCH_WIFI = 7;

    /**
     * 跳转wifi列表操作
     */
    public static final int JUMP_WIFIS_WATCH_WIFI = 8;

    /**
     * 手表wifi名称编辑操作
     */
    public static final int NAME_EDIT_WATCH_WIFI = 9;

    /**
     * 手表wifi密码编辑操作
     */
    public static final int PASSWORD_EDIT_WATCH_WIFI = 16;

    /**
     * 手表wifi确定操作
     */
    public static final int SURE_WATCH_WIFI = 17;

    /**
     * 统计上报手表wifi的各操作场景
     *
     * @param type    添加/修改/成功/密码错误/重置/删除/取消/跳转wifi列表/名称编辑/密码编辑/确定 等操作场景
     */
    public static void changeStatusEvent(Context context, int type, Object obj) {
        // Every case repeats the same three steps: format the current time, build a map with a
        // single "status" entry, then report the event id with the module name, time and map. A
        // new operation needs a constant, an event id and a case of this same shape.
        switch (type) {
            // operationTime is device local time to the millisecond, in the form year-month-day
            // hour:minute:second.millis on a 24-hour clock. Each call creates a fresh
            // SimpleDateFormat, so concurrent calls never share one formatter instance.
            case ADD_WATCH_WIFI:
                //添加手表wifi操作
                String operationTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE).format(new Date());
                HashMap<String, String> extend = new HashMap<String, String>();
                // Here the "status" value equals the event id, but that does not hold in every
                // case, so both must be checked when matching reports.
                extend.put("status", "watch_wifi_add");
                // The argument order is context, event id, module name, time string, extras map;
                // the water and wear reminder classes use a shorter form without the time and map.
                BehaviorUtil.countEvent(context, RECORD_WATCH_WIFI_ADD, MODULE_DETAIL, operationTime, extend);
                break;

            case MODIFY_WATCH_WIFI:
                //修改手表wifi操作
                String operationTime1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE).format(new Date());
                HashMap<String, String> extend1 = new HashMap<String, String>();
                // The event id is watch_wifi_set_modify while the status is watch_wifi_modify; the
                // success case works the same way, reporting watch_wifi_set_success with status
                // watch_wifi_success.
                extend1.put("status", "watch_wifi_modify");
                BehaviorUtil.countEvent(context, RECORD_WATCH_WIFI_SET_MODIFY, MODULE_DETAIL, operationTime1, extend1);
                break;

            case SUCCESS_WATCH_WIFI:
                //手表wifi设置成功
                String operationTime2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE).format(new Date());
                HashMap<String, String> extend2 = new HashMap<String, String>();
                extend2.put("status" , "watch_wifi_success");
                BehaviorUtil.countEvent(context, RECORD_WATCH_WIFI_SET_SUCCESS, MODULE_DETAIL, operationTime2, extend2);
                break;

            case PASSWORD_ERROR_WATCH_WIFI:
                //手表wifi密码错误
                String operationTime3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE).format(new Date());
                HashMap<String, String> extend3 = new HashMap<String, String>();
                extend3.put("status" , "watch_wifi_password_error");
                BehaviorUtil.countEvent(context, RECORD_WATCH_WIFI_PASSWORD_ERROR, MODULE_DETAIL, operationTime3, extend3);
                break;

            case RESET_WATCH_WIFI:
                //手表wifi重置
                String operationTime4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE).format(new Date());
                HashMap<String, String> extend4 = new HashMap<String, String>();
                extend4.put("status", "watch_wifi_reset");
                // The reset event id is watch_wifi_edit_reset_wifi but its status is the shorter
                // watch_wifi_reset; delete and cancel follow the same pattern.
                BehaviorUtil.countEvent(context, RECORD_WATCH_WIFI_EDIT_RESET_WIFI, MODULE_DETAIL, operationTime4, extend4);
                break;

            case DELETE_WATCH_WIFI:
                //手表wifi删除
                String operationTime5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE).format(new Date());
                HashMap<String, String> extend5 = new HashMap<String, String>();
                extend5.put("status", "watch_wifi_delete");
                BehaviorUtil.countEvent(context, RECORD_WATCH_WIFI_EDIT_DELETE_WIFI, MODULE_DETAIL, operationTime5, extend5);
                break;

            case CANCEL_WATCH_WIFI:
                //手表wifi取消
                String operationTime6 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE).format(new Date());
                HashMap<String, String> extend6 = new HashMap<String, String>();
                extend6.put("status", "watch_wifi_cancel");
                BehaviorUtil.countEvent(context, RECORD_WATCH_WIFI_EDIT_CANCEL_WIFI, MODULE_DETAIL, operationTime6, extend6);
                break;

            case JUMP_WIFIS_WATCH_WIFI:
                //跳转wifi列表
                String operationTime7 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE).format(new Date());
                HashMap<String, String> extend7 = new HashMap<String, String>();
                extend7.put("status", "watch_wifi_jump_wifilist");
                BehaviorUtil.countEvent(context, RECORD_WATCH_WIFI_JUMP_WIFIS_VIEW, MODULE_DETAIL, operationTime7, extend7);
                break;

            case NAME_EDIT_WATCH_WIFI:
                //手表wifi名称编辑
                String operationTime8 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE).format(new Date());
                HashMap<String, String> extend8 = new HashMap<String, String>();
                extend8.put("status", "watch_wifi_name_edit");
                BehaviorUtil.countEvent(context, RECORD_WATCH_WIFI_NAME_EDIT, MODULE_DETAIL, operationTime8, extend8);
                break;

            // PASSWORD_EDIT_WATCH_WIFI is 16 rather than 10, so no constant uses the values 10
            // through 15; passing any of them falls through to default.
            case PASSWORD_EDIT_WATCH_WIFI:
                //手表wifi密码编辑
                String operationTime9 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE).format(new Date());
                HashMap<String, String> extend9 = new HashMap<String, String>();
                extend9.put("status", "watch_wifi_password_edit");
                BehaviorUtil.countEvent(context, RECORD_WATCH_WIFI_PASSWORD_EDIT, MODULE_DETAIL, operationTime9, extend9);
                break;

            case SURE_WATCH_WIFI:
                //手表wifi确定
                String operationTime10 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE).format(new Date());
                HashMap<String, String> extend10 = new HashMap<String, String>();
                extend10.put("status", "watch_wifi_sure");
                // The SURE event id is watch_wifi_button_sure while its status is watch_wifi_sure.
                BehaviorUtil.countEvent(context, RECORD_WATCH_WIFI_SURE, MODULE_DETAIL, operationTime10, extend10);
                break;
            // An unknown code, including zero or a negative value, reports nothing and raises no
            // exception.
            default:
                break;

        }
    }
}
