/*
 * Records usage statistics for timed reminders by sending count events through BehaviorUtil. Every
 * path ends in operationEvent, which takes an int code, fetches the application context and sends
 * the matching event name under the WEEKLY_SCHEDULE module. Some codes also attach the caller's
 * text as a one-entry map. The public wrappers map one user action each to a code, and the
 * add-success and update-success wrappers send several events in a fixed order.
 */
package com.brirevan.watch.third.behavior.timedreminder;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.util.HandleWeekUtils;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

import java.util.HashMap;

/**
 * 定时提醒 大数据统计
 */
public class TRBigDataUtil {
    /*
        大数据
         */
    private static final String WEEKLY_SCHEDULE = "WeeklySchedule";
    /**
     * Event names sent to BehaviorUtil. Each is paired with one int code below, and only
     * operationEvent reads them.
     */
    private static final String WS_WEEKLY_SCHEDULE_NAME = "WEEKLY_SCHEDULE_NAME";//添加定时提醒的时候输入定时提醒的标题 统计
    private static final String WS_WeeklyScheduleSwitch = "WeeklyScheduleSwitch";//开关
    private static final String WS_WeeklyScheduleWeek = "WeeklyScheduleWeek";//重复星期
    private static final String WS_WeeklyScheduleDelete = "WeeklyScheduleDelete";//删除按钮点击
    private static final String WS_WeeklyScheduleDeleteSucceed = "WeeklyScheduleDeleteSucceed";//删除成功
    private static final String WS_WeeklyScheduleDeleteFail = "WeeklyScheduleDeleteFail";//删除失败
    private static final String WS_WeeklyScheduleAdd = "WeeklyScheduleAdd";//添加按钮点击
    private static final String WS_WeeklyScheduleAddSucceed = "WeeklyScheduleAddSucceed";//添加成功
    private static final String WS_WeeklyScheduleAddFaild = "WeeklyScheduleAddFaild";//添加失败
    private static final String WS_WeeklyScheduleUpdate = "WeeklyScheduleUpdate";//修改点击
    private static final String WS_WeeklyScheduleUpdateSucceed = "WeeklyScheduleUpdateSucceed";//修改成功
    private static final String WS_WeeklyScheduleUpdateFaild = "WeeklyScheduleUpdateFaild";//修改失败
    private static final String WS_WeeklyScheduleThemeName = "WeeklyScheduleThemeName";//主题名字
    private static final String WS_WeeklyScheduleTime = "WeeklyScheduleTime";//时间统计
    private static final String WS_WeeklyScheduleRingingTone = "WeeklySchedule_RingingTone";//表示铃声设置
    private static final String WS_WeeklyScheduleVibration = "WeeklySchedule_Vibration";
    private static final String WS_WeeklyScheduleBell = "WeeklySchedule_Bell";

    /**
     * Codes for operationEvent's switch. They must stay distinct, because a duplicate value would
     * give two identical case labels and the class would no longer compile.
     */
    private static final int WeeklySchedule_RingingTone = 25;//表示铃声设置
    private static final int WeeklyScheduleVibration = 33;
    private static final int WeeklyScheduleBell = 32;
    private static final int WeeklyScheduleWeek = 7;//重复星期
    private static final int WeeklyScheduleDelete = 8;//删除按钮点击
    private static final int WeeklyScheduleDeleteSucceed = 9;//删除成功
    private static final int WeeklyScheduleDeleteFaild = 16;//删除失败
    /**
     * Other classes can name only this code, WEEKLY_SCHEDULE_NAME and WeeklySchedule, so these
     * three have no wrapper method and are passed straight to operationEvent.
     */
    public static final int WeeklyScheduleSwitch = 6;//开关
    private static final int WeeklyScheduleAdd = 17;//添加按钮点击
    private static final int WeeklyScheduleAddSucceed = 18;//添加成功
    private static final int WeeklyScheduleAddFaild = 19;//添加失败
    private static final int WeeklyScheduleUpdate = 20;//修改点击
    private static final int WeeklyScheduleUpdateSucceed = 21;//修改成功
    private static final int WeeklyScheduleUpdateFaild = 22;//修改失败
    private static final int WeeklyScheduleThemeName = 23;//主题名字
    private static final int WeeklyScheduleTime = 24;//时间统计
    public static final int WEEKLY_SCHEDULE_NAME = 5;
    public static final int WeeklySchedule = 4;

    /**
     * operation  行为类型
     * extra  内容
     */
    public static void operationEvent(int operation, String extra) {
        // The context comes from the application rather than from a parameter, which is why
        // callers of the no-argument wrappers need no Context.
        Context context = XtcApplication.getContext();
        // There is no default branch, so a code that matches no case sends nothing and reports no
        // error.
        switch (operation) {
            case WEEKLY_SCHEDULE_NAME:
                BehaviorUtil.countEvent(context, WS_WEEKLY_SCHEDULE_NAME,WEEKLY_SCHEDULE);
                break;

            case WeeklySchedule:
                BehaviorUtil.countEvent(context, WEEKLY_SCHEDULE,WEEKLY_SCHEDULE);
                break;
            case WeeklyScheduleSwitch://开关
                // Each case that attaches data builds a fresh one-entry map, so values from an
                // earlier call are never sent again. The key differs per case, for example
                // "switchValue" here and "ThemeName" for the theme name.
                HashMap<String, String> map = new HashMap<>();
                map.put("switchValue", extra);
                BehaviorUtil.countEvent(context, WS_WeeklyScheduleSwitch,WEEKLY_SCHEDULE, null, map);
                break;
            case WeeklyScheduleWeek://重复星期
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("weeklyScheduleWeek", extra);
                BehaviorUtil.countEvent(context, WS_WeeklyScheduleWeek,WEEKLY_SCHEDULE, null, map1);
                break;
            // Cases that call the short countEvent overload ignore extra entirely, which is why
            // their wrappers pass null.
            case WeeklyScheduleDelete: //删除点击
                BehaviorUtil.countEvent(context, WS_WeeklyScheduleDelete,WEEKLY_SCHEDULE);
                break;
            case WeeklyScheduleDeleteSucceed: //删除成功
                BehaviorUtil.countEvent(context, WS_WeeklyScheduleDeleteSucceed,WEEKLY_SCHEDULE);
                break;
            case WeeklyScheduleDeleteFaild: //删除失败
                BehaviorUtil.countEvent(context, WS_WeeklyScheduleDeleteFail,WEEKLY_SCHEDULE);
                break;
            case WeeklyScheduleAdd: //增加点击
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("weeklyScheduleName", extra);
                BehaviorUtil.countEvent(context, WS_WeeklyScheduleAdd,WEEKLY_SCHEDULE, null, map2);
                break;
            case WeeklyScheduleAddSucceed: //增加成功
                BehaviorUtil.countEvent(context, WS_WeeklyScheduleAddSucceed,WEEKLY_SCHEDULE);
                break;
            case WeeklyScheduleAddFaild: //增加失败
                BehaviorUtil.countEvent(context, WS_WeeklyScheduleAddFaild,WEEKLY_SCHEDULE);
                break;
            case WeeklyScheduleUpdate://修改点击
                BehaviorUtil.countEvent(context, WS_WeeklyScheduleUpdate,WEEKLY_SCHEDULE);
                break;
            case WeeklyScheduleUpdateSucceed://修改成功
                BehaviorUtil.countEvent(context, WS_WeeklyScheduleUpdateSucceed,WEEKLY_SCHEDULE);
                break;
            case WeeklyScheduleUpdateFaild://修改失败
                BehaviorUtil.countEvent(context, WS_WeeklyScheduleUpdateFaild,WEEKLY_SCHEDULE);
                break;
            case WeeklyScheduleThemeName://主题名字
                HashMap<String, String> map4 = new HashMap<>();
                map4.put("ThemeName", extra);
                BehaviorUtil.countEvent(context, WS_WeeklyScheduleThemeName,WEEKLY_SCHEDULE, null, map4);
                break;
            case WeeklyScheduleTime://提醒的时间
                HashMap<String, String> map5 = new HashMap<>();
                map5.put("WeeklyScheduleTime", extra);
                BehaviorUtil.countEvent(context, WS_WeeklyScheduleTime,WEEKLY_SCHEDULE, null, map5);
                break;
            case WeeklySchedule_RingingTone://表示铃声设置
                BehaviorUtil.countEvent(context, WS_WeeklyScheduleRingingTone,WEEKLY_SCHEDULE);
                break;
            // The bell and vibration cases carry the caller's id as text. setBellEvent(3), for
            // example, arrives here with extra "3" under the key "WeeklySchedule_Bell".
            case WeeklyScheduleBell://定时提醒 铃声统计
                HashMap<String, String> map6 = new HashMap<>();
                map6.put("WeeklySchedule_Bell", extra);
                BehaviorUtil.countEvent(context, WS_WeeklyScheduleBell, WEEKLY_SCHEDULE, null, map6);
                break;
            case WeeklyScheduleVibration://定时提醒 振动统计
                HashMap<String, String> map7 = new HashMap<>();
                map7.put("WeeklySchedule_Vibration", extra);
                BehaviorUtil.countEvent(context, WS_WeeklyScheduleVibration, WEEKLY_SCHEDULE, null, map7);
                break;
        }
    }

    /**
     * 删除按钮点击 统计
     */
    public static void deleteEvent() {
        // Reports only the delete click; the success or failure outcome is sent separately through
        // deleteSuccessEvent or deleteFailEvent.
        operationEvent(WeeklyScheduleDelete, null);
    }

    /**
     * 删除成功 统计
     */
    public static void deleteSuccessEvent() {
        operationEvent(WeeklyScheduleDeleteSucceed, null);
    }

    /**
     * 删除失败 统计
     */
    public static void deleteFailEvent() {
        operationEvent(WeeklyScheduleDeleteFaild, null);
    }

    /**
     * 修改成功 统计
     *
     * @param context
     * @param timedReminder 返回的数据传到工具类赋值
     * @param week
     */
    public static void updateSuccessEvent(Context context, TimedReminder timedReminder, int week) {
        // Sends four events in order: update success, then the reminder title as theme name, then
        // the week text, then the time. The context is used only to turn the week value into text
        // through HandleWeekUtils.
        operationEvent(WeeklyScheduleUpdateSucceed, null);
        operationEvent(WeeklyScheduleThemeName, timedReminder.getTitle());//主题名字统计
        operationEvent(WeeklyScheduleWeek, HandleWeekUtils.weekToText(context, week));//重复的星期
        // Hours and minutes become plain decimal strings with no zero padding.
        String hour = timedReminder.getHours() + "";
        String minutes = timedReminder.getMinutes() + "";
        // With hours 7 and minutes 5 the value sent is "7-5", not "07-05".
        operationEvent(WeeklyScheduleTime, hour + "-" + minutes);//时间格式 时-分
    }

    /**
     * 修改失败 统计
     */
    public static void updateFailEvent() {
        operationEvent(WeeklyScheduleUpdateFaild, null);
    }

    /**
     * 添加成功 统计
     *
     * @param context
     * @param timedReminder 返回的数据传到工具类赋值
     * @param week          需要转换成MO T  的工具类这里调用
     */
    public static void addSuccessEvent(Context context, TimedReminder timedReminder, int week) {
        // Sends the same four-event sequence as updateSuccessEvent; only the first event differs,
        // marking an add rather than an update.
        operationEvent(WeeklyScheduleAddSucceed, null);
        operationEvent(WeeklyScheduleThemeName, timedReminder.getTitle());//主题名字统计
        operationEvent(WeeklyScheduleWeek, HandleWeekUtils.weekToText(context, week));//重复的星期
        String hour = timedReminder.getHours() + "";
        String minutes = timedReminder.getMinutes() + "";
        operationEvent(WeeklyScheduleTime, hour + "-" + minutes);//时间格式 时-分
    }

    /**
     * 添加失败 统计
     */
    public static void addFailEvent() {
        operationEvent(WeeklyScheduleAddFaild, null);
    }

    /**
     * 修改 统计 按钮点击
     */
    public static void updateEvent() {
        operationEvent(WeeklyScheduleUpdate, null);
    }

    /**
     * 添加点击 的统计
     *
     * @param name 编辑定时提醒的名字需要统计
     */
    public static void goToEditTrEvent(String name) {
        // The name typed for the reminder is attached under "weeklyScheduleName" together with the
        // add click.
        operationEvent(WeeklyScheduleAdd, name);
    }

    /*铃声统计*/
    public static void goToReminderTypeEvent() {
        // Sends only the ringtone-setting event, with no data attached.
        operationEvent(WeeklySchedule_RingingTone, null);
    }
    /*定时提醒 铃声统计*/
    public static void setBellEvent(int rid) {
        operationEvent(WeeklyScheduleBell, rid+"");
    }
    /*定时提醒 震动统计*/
    public static void serVibrationEvent(int rid) {
        // Works like setBellEvent, but sends the vibration event with the id as text.
        operationEvent(WeeklyScheduleVibration, rid+"");
    }
}
