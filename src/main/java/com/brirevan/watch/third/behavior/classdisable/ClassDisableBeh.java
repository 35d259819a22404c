/*
 * Turns a status code from the single class-disable flow into a count event under the
 * single_class_disable module. Codes 1 to 6 each map to a fixed event name with no parameters.
 * Code 7 also sends value as text under legal_holiday_value. Any other code sends nothing.
 */
package com.brirevan.watch.third.behavior.classdisable;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 * 单次课堂关闭行为统计
 */
public class ClassDisableBeh {
    private static final String MODULE_DETAIL = "single_class_disable";

    /**
     * Callers pass these codes as status; they run from 1 to 7 with no gaps, one code for each
     * event name below.
     */
    public static final int OPEN_SUCCEED = 1;
    public static final int OPEN_FAIL = 2;
    public static final int CLOSE_SUCCEED = 3;
    public static final int CLOSE_FAIL = 4;
    public static final int UPDATE_SUCCEED = 5;
    public static final int UPDATE_FAIL = 6;
    public static final int LEGAL_HOLIDAY = 7;

    public static final String CD_OPEN_SUCCEED = "ForbidSingle_OpenSucceed";
    public static final String CD_OPEN_FAIL = "ForbidSingle_OpenFail";
    public static final String CD_CLOSE_SUCCEED = "ForbidSingle_ClosedSucceed";
    public static final String CD_CLOSE_FAIL = "ForbidSingle_ClosedFail";
    public static final String CD_UPDATE_SUCCEED = "ForbidSingle_UpdateSucceed";
    public static final String CD_UPDATE_FAIL = "ForbidSingle_UpdateFail";
    public static final String CD_LEGAL_HOLIDAY = "ForbidSingle_LegalHoliday";

    public static void changeStatusEvent(Context context, int status, Object value) {
        switch (status) {
            case OPEN_SUCCEED:
                BehaviorUtil.countEvent(context, CD_OPEN_SUCCEED, MODULE_DETAIL);
                break;
            case OPEN_FAIL:
                BehaviorUtil.countEvent(context, CD_OPEN_FAIL, MODULE_DETAIL);
                break;
            case CLOSE_SUCCEED:
                BehaviorUtil.countEvent(context, CD_CLOSE_SUCCEED, MODULE_DETAIL);
                break;
            case CLOSE_FAIL:
                BehaviorUtil.countEvent(context, CD_CLOSE_FAIL, MODULE_DETAIL);
                break;
            case UPDATE_SUCCEED:
                BehaviorUtil.countEvent(context, CD_UPDATE_SUCCEED, MODULE_DETAIL);
                break;
            case UPDATE_FAIL:
                BehaviorUtil.countEvent(context, CD_UPDATE_FAIL, MODULE_DETAIL);
                break;
            case LEGAL_HOLIDAY:
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                // Concatenation turns value into text, so null becomes "null" and Boolean.TRUE
                // becomes "true"; every other status ignores value.
                paramsMap.put("legal_holiday_value", value + "");
                BehaviorUtil.countEvent(context, CD_LEGAL_HOLIDAY, MODULE_DETAIL, null, paramsMap);
                break;
            // Unknown codes send no event and write no log, unlike WatchSetBeh, which logs them.
            default:
        }
    }
}
