/*
 * Records holiday-guard analytics events: changeStatusEvent maps an int flag to one event name and
 * sends it under the holidayguard module. Flags 1 to 4 select the record_* events, each sent with
 * a freshly formatted millisecond timestamp and a null parameter map. Flags 5 to 9 and 16 to 20
 * select the VacationGuard success and failure events, sent through the shorter countEvent
 * overload without a time. The class keeps no state, and a flag outside these values, such as 10
 * to 15, logs nothing.
 */
package com.brirevan.watch.third.behavior.holidayguard;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 假日守护日志
 *
 */
public class HolidayGuardBeh {

    /**
     * Module name shared by all fourteen events sent from changeStatusEvent.
     */
    private static final String MODULE_DETAIL = "holidayguard";

    // 开启失败
    public static final String HG_OPEN_FAIL = "VacationGuard_OpenFail";

    // 开启成功
    public static final String HG_OPEN_SUCCEED = "VacationGuard_OpenSucceed";

    // 添加失败
    public static final String HG_ADD_FAIL = "VacationGuard_AddFail";

    // 添加成功
    public static final String HG_ADD_SUCCEED = "VacationGuard_AddSucceed";

    // 删除失败
    public static final String HG_DELETE_FAIL = "VacationGuard_DeleteFail";

    // 删除成功
    public static final String HG_DELETE_SUCCEED = "VacationGuard_DeleteSucceed";

    // 关闭失败
    public static final String HG_CLOSE_FAIL = "VacationGuard_ClosedFail";

    // 关闭成功
    public static final String HG_CLOSE_SUCCEED = "VacationGuard_ClosedSucceed";

    // 修改
    public static final String HG_UPDATE_FAIL = "VacationGuard_UpdateFail";
    /**
     * Update success event, selected by flag 19. Its failure counterpart, HG_UPDATE_FAIL, is
     * selected by flag 20.
     */
    public static final String HG_UPDATE_SUCCEED = "VacationGuard_UpdateSucceed";

    // 假日守护新增日志
    public static final String RECORD_HOLIDAY_GUARD_ADD = "record_holiday_guard_add";
    /**
     * Delete, choose-WiFi and update counterparts of RECORD_HOLIDAY_GUARD_ADD, selected by flags
     * 2, 4 and 3.
     */
    public static final String RECORD_HOLIDAY_GUARD_DELETE = "record_holiday_guard_delete";
    public static final String RECORD_HOLIDAY_GUARD_CHOICE_WIFI = "record_holiday_guard_choice_wifi";
    public static final String RECORD_HOLIDAY_GUARD_UPDATE = "record_holiday_guard_update";

    //假日守护开启成功
    public static final int OPEN_SUCCEED = 5;

    //假日守护开启失败
    public static final int OPEN_FAIL = 6;

    //假日守护关闭成功
    public static final int CLOSE_SUCCEED = 7;

    //假日守护关闭失败
    public static final int CLOSE_FAIL = 8;

    // 添加成功
    public static final int ADD_SUCCEED = 9;

    // 添加失败
    public static final int ADD_FAIL = 16;

    // 假日守护新增日志
    public static final int ADD_REMIND = 1;

    /**
     * DELETE_REMIND, UPDATE_REMIND and CHOICE_WIFI_REMIND continue the timestamped record_* flags
     * at 2, 3 and 4.
     */
    public static final int DELETE_REMIND = 2;

    public static final int UPDATE_REMIND = 3;

    public static final int CHOICE_WIFI_REMIND = 4;

    // 删除成功
    public static final int DELETE_SUCCEED = 17;

    // 删除失败
    public static final int DELETE_FAIL = 18;

    // 修改成功
    public static final int UPDATE_SUCCEED = 19;

    // 修改失败
    public static final int UPDATE_FAIL = 20;



    /**
     * Every flag constant must have a distinct value, because a duplicate case label would not
     * compile. The values jump from 9 to 16, so ADD_FAIL is 16 although ADD_SUCCEED is 9. Example:
     * flag 17 sends VacationGuard_DeleteSucceed with no timestamp, while flag 2 sends
     * record_holiday_guard_delete with one.
     */
    public static void changeStatusEvent(Context context, int flag) {
        switch (flag) {
            case ADD_REMIND:
                // A new formatter is built in each timestamped case, because SimpleDateFormat is
                // not thread-safe and must not be shared across calls.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                        .format(new Date());
                BehaviorUtil.countEvent(context, RECORD_HOLIDAY_GUARD_ADD, MODULE_DETAIL, time, null);
                break;
            case DELETE_REMIND:
                String del_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                        .format(new Date());
                BehaviorUtil.countEvent(context, RECORD_HOLIDAY_GUARD_DELETE, MODULE_DETAIL,
                        del_time, null);
                break;
            case UPDATE_REMIND:
                String update_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                        .format(new Date());
                BehaviorUtil.countEvent(context, RECORD_HOLIDAY_GUARD_UPDATE, MODULE_DETAIL,
                        update_time, null);
                break;
            case CHOICE_WIFI_REMIND:
                String choice_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
                        .format(new Date());
                BehaviorUtil.countEvent(context, RECORD_HOLIDAY_GUARD_CHOICE_WIFI, MODULE_DETAIL,
                        choice_time, null);
                break;
            // From this case on, events use the three-argument countEvent overload, so no time or
            // parameter map is passed.
            case OPEN_SUCCEED:
                BehaviorUtil.countEvent(context, HG_OPEN_SUCCEED, MODULE_DETAIL);
                break;
            case OPEN_FAIL:
                BehaviorUtil.countEvent(context, HG_OPEN_FAIL, MODULE_DETAIL);
                break;
            case CLOSE_SUCCEED:
                BehaviorUtil.countEvent(context, HG_CLOSE_SUCCEED, MODULE_DETAIL);
                break;
            case CLOSE_FAIL:
                BehaviorUtil.countEvent(context, HG_CLOSE_FAIL, MODULE_DETAIL);
                break;
            case ADD_SUCCEED:
                BehaviorUtil.countEvent(context, HG_ADD_SUCCEED, MODULE_DETAIL);
                break;
            // Flags 10 to 15 have no case, so passing one of them is silently ignored.
            case ADD_FAIL:
                BehaviorUtil.countEvent(context, HG_ADD_FAIL, MODULE_DETAIL);
                break;
            case DELETE_SUCCEED:
                BehaviorUtil.countEvent(context, HG_DELETE_SUCCEED, MODULE_DETAIL);
                break;
            case DELETE_FAIL:
                BehaviorUtil.countEvent(context, HG_DELETE_FAIL, MODULE_DETAIL);
                break;
            case UPDATE_SUCCEED:
                BehaviorUtil.countEvent(context, HG_UPDATE_SUCCEED, MODULE_DETAIL);
                break;
            case UPDATE_FAIL:
                BehaviorUtil.countEvent(context, HG_UPDATE_FAIL, MODULE_DETAIL);
                break;
        }
    }
}
