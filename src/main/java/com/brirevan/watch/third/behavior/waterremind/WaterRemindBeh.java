/*
 * Maps a drinking-water reminder operation code to a named analytics event and reports it through
 * BehaviorUtil.countEvent under the module "waterremind". Only the event id and module name are
 * sent, with no timestamp or extras map. The class keeps no changing state, and a code with no
 * matching case is dropped.
 */
package com.brirevan.watch.third.behavior.waterremind;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

public class WaterRemindBeh {
    /**
     * Module name passed as the third argument of the short countEvent form on every call.
     */
    private static final String MODULE_DETAIL = "waterremind";

    public static final String waterRemindButtonOpened = "waterRemindButtonOpened";

    public static final String waterRemindButtonClosed = "waterRemindButtonClosed";

    public static final String waterRemindButtonOpenedSucceed = "waterRemindButtonOpenedSucceed";

    public static final String waterRemindButtonClosedSucceed = "waterRemindButtonClosedSucceed";

    public static final String waterRemindButtonOpenedFail = "waterRemindButtonOpenedFail";

    public static final String waterRemindButtonClosedFail = "waterRemindButtonClosedFail";

    /**
     * 用戶打開提醒
     */
    public static final int OPEN_REMIND = 1;
    /**
     * 用戶關閉提醒
     */
    public static final int CLOSE_REMIND = 2;

    /**
     * 開啟喝水提醒設置
     */
    public static final int OPEN_WATERREMIND_REMIND = 3;

    /**
     *關閉喝水提醒設置
     */
    public static final int CLOSE_WATERREMIND_REMIND = 4;

    /**
     *開啟喝水提醒設置成功
     */
    public static final int OPEN_WATERREMIND_REMIND_SUCCEED = 5;

    /**
     *關閉喝水提醒設置成功
     */
    public static final int CLOSE_WATERREMIND_REMIND_SUCCEED = 6;

    /**
     *開啟喝水提醒設置失敗
     */
    public static final int OPEN_WATERREMIND_REMIND_FAIL = 7;

    /**
     *關閉喝水提醒設置失敗
     */
    public static final int CLOSE_WATERREMIND_REMIND_FAIL = 8;


    public static final String RECORD_WATER_STATUS_OPEN = "record_water_status_open";


    public static final String RECORD_WATER_STATUS_CLOSE = "record_water_status_close";

    /**
     * Only codes 3 through 8 are handled, each mapping to exactly one event string; for example, 5
     * reports waterRemindButtonOpenedSucceed and 8 reports waterRemindButtonClosedFail.
     * OPEN_REMIND and CLOSE_REMIND (1 and 2) have no case, so passing them reports nothing.
     */
    public static void changeStatusEvent(Context context, int type) {
        switch (type) {
            case OPEN_WATERREMIND_REMIND:
                BehaviorUtil.countEvent(context, waterRemindButtonOpened, MODULE_DETAIL);
                break;
            case CLOSE_WATERREMIND_REMIND:
                BehaviorUtil.countEvent(context, waterRemindButtonClosed, MODULE_DETAIL);
                break;
            case OPEN_WATERREMIND_REMIND_SUCCEED:
                BehaviorUtil.countEvent(context, waterRemindButtonOpenedSucceed, MODULE_DETAIL);
                break;
            case CLOSE_WATERREMIND_REMIND_SUCCEED:
                BehaviorUtil.countEvent(context, waterRemindButtonClosedSucceed, MODULE_DETAIL);
                break;
            case OPEN_WATERREMIND_REMIND_FAIL:
                BehaviorUtil.countEvent(context, waterRemindButtonOpenedFail, MODULE_DETAIL);
                break;
            case CLOSE_WATERREMIND_REMIND_FAIL:
                BehaviorUtil.countEvent(context, waterRemindButtonClosedFail, MODULE_DETAIL);
                break;

            // Any other value, including 1, 2, zero or a negative code, is ignored without error.
            default:
                break;
        }
    }
}
