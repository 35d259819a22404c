/*
 * Maps numeric holiday guard codes to analytics event names and reports each one through
 * BehaviorUtil. Every event carries the fixed module detail "holidayguard". Callers pass either a
 * TYPE_* record code or a *_CODE result code to recordEvent, which picks the matching event name
 * in a single switch. Record events also carry a timestamp string, while result events do not. No
 * state is kept between calls.
 */
package com.brirevan.holiday.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 假期守护行为统计
 */
public class HolidayGuardBeh {
    /**
     * Module tag sent with every event from recordEvent.
     */
    private static final String MODULE_DETAIL = "holidayguard";

    /** 设置生效成功码 */
    public static final int OPEN_SUCCEED_CODE = 5;

    /** 设置生效失败码 */
    public static final int OPEN_FAIL_CODE = 6;

    /** 设置失效成功码 */
    public static final int CLOSED_SUCCEED_CODE = 7;

    /** 设置失效失败码 */
    public static final int CLOSED_FAIL_CODE = 8;

    /** 设置更新成功码 */
    public static final int UPDATE_SUCCEED_CODE = 19;

    /** 设置更新失败码 */
    public static final int UPDATE_FAIL_CODE = 20;

    /** 设置添加成功码 */
    public static final int ADD_SUCCEED_CODE = 9;

    /** 设置添加失败码 */
    public static final int ADD_FAIL_CODE = 16;

    /** 设置删除成功码 */
    public static final int DELETE_SUCCEED_CODE = 17;

    /** 设置删除失败码 */
    public static final int DELETE_FAIL_CODE = 18;

    /** 设置关闭失败 */
    public static final String EVENT_VACATION_GUARD_CLOSED_FAIL = "VacationGuard_ClosedFail";

    /** 设置添加成功 */
    public static final String EVENT_VACATION_GUARD_ADD_SUCCEED = "VacationGuard_AddSucceed";

    /** 设置添加失败 */
    public static final String EVENT_VACATION_GUARD_ADD_FAIL = "VacationGuard_AddFail";

    /** 设置删除成功 */
    public static final String EVENT_VACATION_GUARD_DELETE_SUCCEED = "VacationGuard_DeleteSucceed";

    /** 设置删除失败 */
    public static final String EVENT_VACATION_GUARD_DELETE_FAIL = "VacationGuard_DeleteFail";

    /** 设置更新成功 */
    public static final String EVENT_VACATION_GUARD_UPDATE_SUCCEED = "VacationGuard_UpdateSucceed";

    /** 设置更新失败 */
    public static final String EVENT_VACATION_GUARD_UPDATE_FAIL = "VacationGuard_UpdateFail";

    /** 新增记录 */
    public static final String EVENT_HOLIDAY_GUARD_ADD = "record_holiday_guard_add";

    /** 删除记录 */
    public static final String EVENT_HOLIDAY_GUARD_DELETE = "record_holiday_guard_delete";

    /** 更新记录 */
    public static final String EVENT_HOLIDAY_GUARD_UPDATE = "record_holiday_guard_update";

    /** 选择wifi */
    public static final String EVENT_HOLIDAY_GUARD_CHOICE_WIFI = "record_holiday_guard_choice_wifi";

    /** 设置生效成功 */
    public static final String EVENT_VACATION_GUARD_OPEN_SUCCEED = "VacationGuard_OpenSucceed";

    /** 设置生效失败 */
    public static final String EVENT_VACATION_GUARD_OPEN_FAIL = "VacationGuard_OpenFail";

    /** 设置关闭成功 */
    public static final String EVENT_VACATION_GUARD_CLOSED_SUCCEED = "VacationGuard_ClosedSucceed";

    /**
     * Record codes 1 to 4 share the switch in recordEvent with result codes 5 to 9 and 16 to 20.
     * Every code must stay distinct, because duplicate case labels do not compile.
     */
    public static final int TYPE_ADD = 1;

    public static final int TYPE_DELETE = 2;

    public static final int TYPE_UPDATE = 3;

    public static final int TYPE_CHOICE_WIFI = 4;

    /**
     * Reports the event that matches code, and any code not listed, such as 0 or 10, is ignored
     * without a log. For example, code 2 logs record_holiday_guard_delete with the current time,
     * while code 17 logs VacationGuard_DeleteSucceed with the module detail only.
     */
    public static void recordEvent(Context context, int code) {
        switch (code) {
            case TYPE_ADD:
                // Record events use the five-argument countEvent, passing a timestamp in
                // year-month-day hours:minutes:seconds.milliseconds form and null as the last
                // argument. A new SimpleDateFormat is built on each call, so no formatter instance
                // is shared between threads.
                BehaviorUtil.countEvent(context, EVENT_HOLIDAY_GUARD_ADD, MODULE_DETAIL,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                                .format(new Date()), null);
                break;
            case TYPE_DELETE:
                BehaviorUtil.countEvent(context, EVENT_HOLIDAY_GUARD_DELETE, MODULE_DETAIL,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                                .format(new Date()), null);
                break;
            case TYPE_UPDATE:
                BehaviorUtil.countEvent(context, EVENT_HOLIDAY_GUARD_UPDATE, MODULE_DETAIL,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                                .format(new Date()), null);
                break;
            // Choosing a wifi is logged the same way as the add, delete and update records.
            case TYPE_CHOICE_WIFI:
                BehaviorUtil.countEvent(context, EVENT_HOLIDAY_GUARD_CHOICE_WIFI, MODULE_DETAIL,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                                .format(new Date()), null);
                break;
            // Result codes use the three-argument countEvent and send only the event name and the
            // module detail.
            case OPEN_SUCCEED_CODE:
                BehaviorUtil.countEvent(context, EVENT_VACATION_GUARD_OPEN_SUCCEED, MODULE_DETAIL);
                break;
            case OPEN_FAIL_CODE:
                BehaviorUtil.countEvent(context, EVENT_VACATION_GUARD_OPEN_FAIL, MODULE_DETAIL);
                break;
            case CLOSED_SUCCEED_CODE:
                BehaviorUtil.countEvent(context, EVENT_VACATION_GUARD_CLOSED_SUCCEED, MODULE_DETAIL);
                break;
            case CLOSED_FAIL_CODE:
                BehaviorUtil.countEvent(context, EVENT_VACATION_GUARD_CLOSED_FAIL, MODULE_DETAIL);
                break;
            // The add result codes are 9 and 16, which are not consecutive, so match them by
            // constant and never by arithmetic on codes.
            case ADD_SUCCEED_CODE:
                BehaviorUtil.countEvent(context, EVENT_VACATION_GUARD_ADD_SUCCEED, MODULE_DETAIL);
                break;
            case ADD_FAIL_CODE:
                BehaviorUtil.countEvent(context, EVENT_VACATION_GUARD_ADD_FAIL, MODULE_DETAIL);
                break;
            case DELETE_SUCCEED_CODE:
                BehaviorUtil.countEvent(context, EVENT_VACATION_GUARD_DELETE_SUCCEED, MODULE_DETAIL);
                break;
            case DELETE_FAIL_CODE:
                BehaviorUtil.countEvent(context, EVENT_VACATION_GUARD_DELETE_FAIL, MODULE_DETAIL);
                break;
            case UPDATE_SUCCEED_CODE:
                BehaviorUtil.countEvent(context, EVENT_VACATION_GUARD_UPDATE_SUCCEED, MODULE_DETAIL);
                break;
            case UPDATE_FAIL_CODE:
                BehaviorUtil.countEvent(context, EVENT_VACATION_GUARD_UPDATE_FAIL, MODULE_DETAIL);
                break;

        }
    }
}
