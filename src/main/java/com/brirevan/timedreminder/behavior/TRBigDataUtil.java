/*
 * Records reminder-screen usage as analytics events under the time_table module through
 * BehaviorUtil. logBehavior maps an action code to an event name and sends it with the application
 * context from Router. The public helpers build a map whose status is action, succeed or fail for
 * add, update and delete. A successful add or update also sends a detail event describing the
 * saved reminder.
 */
package com.brirevan.timedreminder.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.DealWeekUtils;
import com.brirevan.component.core.Router;
import com.brirevan.timedreminder.bean.TimedReminder;

import java.util.HashMap;

/**
 * 时间提醒大数据统计
 */
public class TRBigDataUtil {
    /**
     * 进入页面
     */
    public static final int ACTION_ENTER = 1;
    /**
     * 提醒详情
     */
    public static final int ACTION_DETAIL = 2;
    /**
     * 删除
     */
    private static final int ACTION_DELETE = 3;
    /**
     * 增加
     */
    private static final int ACTION_ADD = 4;
    /**
     * 更新
     */
    private static final int ACTION_UPDATE = 5;


    /**
     * Every event is counted under this one module name.
     */
    private static final String MODULE_DETAIL = "time_table";

    private static final String EVENT_ENTER = "time_table_enter";
    private static final String EVENT_DETAIL = "time_table_detail";
    private static final String EVENT_DELETE = "time_table_delete";
    private static final String EVENT_ADD = "time_table_add";
    private static final String EVENT_UPDATE = "time_table_update";


    /**提醒开启状态*/
    public static final String OPENED = "opened";
    /**提醒关闭状态*/
    public static final String CLOSED = "closed";


    /**
     * Codes other than 1 to 5 fall through the switch and nothing is logged. The enter event is
     * sent without the map, so any map passed with ACTION_ENTER is dropped.
     */
    public static void logBehavior(int action, HashMap map){
        Context context = Router.getApplicationContext();
        switch (action) {
            case ACTION_ENTER:
                BehaviorUtil.countEvent(context, EVENT_ENTER, MODULE_DETAIL);
                break;
            case ACTION_DETAIL:
                BehaviorUtil.countEvent(context, EVENT_DETAIL, MODULE_DETAIL, null, map);
                break;
            case ACTION_DELETE:
                BehaviorUtil.countEvent(context, EVENT_DELETE, MODULE_DETAIL, null, map);
                break;
            case ACTION_ADD:
                BehaviorUtil.countEvent(context, EVENT_ADD, MODULE_DETAIL, null, map);
                break;
            case ACTION_UPDATE:
                BehaviorUtil.countEvent(context, EVENT_UPDATE, MODULE_DETAIL, null, map);
                break;
        }
    }

    /**
     * 删除提醒：执行删除
     */
    public static void logDeleteAction() {
        // Each helper builds a new map holding one status key, so the events of one action type
        // differ only by that value.
        HashMap map = new HashMap();
        map.put("status", "action");
        logBehavior(ACTION_DELETE, map);
    }

    /**
     * 删除提醒：删除提醒成功
     */
    public static void logDeleteSucceed() {
        HashMap map = new HashMap();
        map.put("status", "succeed");
        logBehavior(ACTION_DELETE, map);
    }

    /**
     * 删除提醒：删除提醒失败
     */
    public static void logDeleteFail() {
        HashMap map = new HashMap();
        map.put("status", "fail");
        logBehavior(ACTION_DELETE, map);
    }

    /**
     * 修改提醒：执行修改
     */
    public static void logUpdateAction() {
        HashMap map = new HashMap();
        map.put("status", "action");
        logBehavior(ACTION_UPDATE, map);
    }

    /**
     * 修改提醒：修改提醒成功
     */
    public static void logUpdateSucceed(Context context,TimedReminder reminder) {
        HashMap map = new HashMap();
        map.put("status", "succeed");
        logBehavior(ACTION_UPDATE, map);
        // A successful update also records what the reminder now holds.
        logDetailEvent(context,reminder);

    }

    /**
     * 修改提醒：修改提醒失败
     */
    public static void logUpdateFail() {

        HashMap map = new HashMap();
        map.put("status", "fail");
        logBehavior(ACTION_UPDATE, map);
    }

    /**
     * 增加提醒：执行增加
     */
    public static void logAddAction() {

        HashMap map = new HashMap();
        map.put("status", "action");
        logBehavior(ACTION_ADD, map);
    }

    /**
     * 增加提醒：保存成功
     */
    public static void logAddSucceed(Context context,TimedReminder reminder) {

        HashMap map = new HashMap();
        map.put("status", "succeed");
        logBehavior(ACTION_ADD, map);
        logDetailEvent(context,reminder);
    }

    /**
     * 增加提醒：保存失败
     */
    public static void logAddFail() {

        HashMap map = new HashMap();
        map.put("status", "fail");
        logBehavior(ACTION_ADD, map);
    }

    /**
     * 进入页面
     */
    public static void logEnterEvent() {
        // Enter events carry no extra data.
        logBehavior(ACTION_ENTER, null);
    }

    /**
     * 统计提醒详情数据，包含：
     * 1.主题名
     * 2.提醒循环日期
     * 3.提醒时间
     * 4.提醒开关
     * 5.铃声状态
     * 6.震动状态
     *
     * @param reminder 提醒详情数据
     */
    private static void logDetailEvent(Context context,TimedReminder reminder) {
        // A null context or reminder drops only the detail event, because the calling success
        // helper has already logged its status event.
        if (context == null || reminder == null) {
            return;
        }

        HashMap map = new HashMap();
        map.put("themeName", reminder.getTitle());
        // The context is needed only here, to turn the weeks value into readable text.
        map.put("week", DealWeekUtils.weekToText(context, reminder.getWeeks()));
        // Time is not padded: 9 hours and 5 minutes are sent as "9-5".
        map.put("time", reminder.getHours() + "-" + reminder.getMinutes());
        // Only a value of 1 counts as opened; any other value, including 0, is reported as closed.
        map.put("switchValue", reminder.getStatus() == 1 ? OPENED : CLOSED);
        map.put("sound", reminder.getSoundSwitch() == 1 ? OPENED : CLOSED);
        map.put("vibration", reminder.getVibrationSwitch() == 1 ? OPENED : CLOSED);
        logBehavior(ACTION_DETAIL, map);
    }

}
