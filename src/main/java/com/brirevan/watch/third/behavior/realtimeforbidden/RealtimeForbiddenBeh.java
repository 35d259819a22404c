/*
 * Reports classroom-mode statistics through BehaviorUtil.countEvent under the module key
 * Realtime_Forbidden. changeStatusEvent maps one of four cmdType values to an event name and
 * stamps it with the current local time, formatted to milliseconds. It then attaches either a
 * fixed status label or the caller's timing and status values.
 */
package com.brirevan.watch.third.behavior.realtimeforbidden;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class RealtimeForbiddenBeh {

    private static final String MODULE_DETAIL = "Realtime_Forbidden";

    private static final String REALTIME_USER_ENTER_MAIN = "RealTimeForbidden_Main_Enter";//【活动】课堂模式开关入口首页

    private static final String REALTIME_USER_ENTER_ICON = "NewMoreFunction_Icon_Click";//【活动】更多功能icon点击量

    private static final String REALTIME_USER_OPEN = "RealTimeForbidden_Open_Time";//【活动】打开课堂模式

    private static final String REALTIME_USER_CLOSE = "RealTimeForbidden_Close_Time";//【活动】关闭课堂模式


    /**
     * cmdType values: 1 and 2 mark entry points, and 3 and 4 mark the mode being opened or closed.
     */
    public static final int USER_ENTER_MAIN = 1;//进入首页

    public static final int USER_ENTER_ICON = 2;//进入更多功能图标

    public static final int USER_OPEN = 3;//【活动】打开类型

    public static final int USER_CLOSED = 4;//【活动】关闭类型

    /**
     * realTime, currentTime and currentStatus are needed for open and close, and leftTime only for
     * close; they are turned into strings with toString, so a null one throws in those cases. The
     * enter cases ignore all four.
     */
    public static void changeStatusEvent(Context context, int cmdType,
                                         Object realTime,Object currentTime,Object currentStatus,Object leftTime){
        // Each handled case fills this with a timestamp in the form yyyy-MM-dd HH:mm:ss.SSS from
        // the device clock, then passes it as countEvent's fourth argument.
        String standardTime = null;
        HashMap<String, String> params;

        // Any other cmdType falls to the empty default, and nothing is reported.
        switch (cmdType) {

            case USER_OPEN:
                // A new formatter is built on each call. The Chinese locale fixes the formatting
                // rules, while the time zone is the device default.
                standardTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
                        Locale.CHINESE).format(new Date());
                params = new HashMap<>();
                params.put("realTime",realTime.toString());
                params.put("currentTime",currentTime.toString());
                params.put("currentStatus",currentStatus.toString());
                BehaviorUtil.countEvent(context,REALTIME_USER_OPEN,MODULE_DETAIL,standardTime,params);
                break;
            case USER_CLOSED:
                standardTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
                        Locale.CHINESE).format(new Date());
                params = new HashMap<>();
                params.put("realTime",realTime.toString());
                params.put("currentTime",currentTime.toString());
                params.put("currentStatus",currentStatus.toString());
                // Only the close event adds leftTime, so it carries four parameters, against three
                // for open.
                params.put("leftTime",leftTime.toString());
                BehaviorUtil.countEvent(context,REALTIME_USER_CLOSE,MODULE_DETAIL,standardTime,params);
                break;
            case USER_ENTER_MAIN:
                standardTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
                        Locale.CHINESE).format(new Date());
                params = new HashMap<>();
                // Entry events carry a fixed status label instead of caller data, so the four
                // Object arguments may be anything, even null.
                params.put("status","entrance_main");
                BehaviorUtil.countEvent(context,REALTIME_USER_ENTER_MAIN,MODULE_DETAIL,standardTime,params);
                break;

            case USER_ENTER_ICON:
                standardTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
                        Locale.CHINESE).format(new Date());
                params = new HashMap<>();
                params.put("status","entrance_icon");
                BehaviorUtil.countEvent(context,REALTIME_USER_ENTER_ICON,MODULE_DETAIL,standardTime,params);
                break;

            default:
        }
    }

}
