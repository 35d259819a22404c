/*
 * Reports the outcomes of single-period class disabling to analytics. recordEvent maps an integer
 * code from 1 to 7 to an event name and sends it through BehaviorUtil.countEvent under the module
 * tag "single_class_disable". The event names are public, but callers pass only the int codes to
 * recordEvent, and the class keeps no state.
 */
package com.brirevan.classmode.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

public class ClassDisableBeh {


    public static final String legalHoliday = "ForbidSingle_LegalHoliday";
    public static final String openSucceed = "ForbidSingle_OpenSucceed";
    public static final String openFail = "ForbidSingle_OpenFail";
    public static final String closedSucceed = "ForbidSingle_ClosedSucceed";
    public static final String closedFail = "ForbidSingle_ClosedFail";

    public static final String updateSucceed = "ForbidSingle_UpdateSucceed";
    public static final String updateFail = "ForbidSingle_UpdateFail";

    private static final String MODULE_DETAIL = "single_class_disable";


    /**
     * Codes understood by recordEvent. They overlap with ClassModeBeh's codes (both classes use
     * 1-4, for example), so a code has meaning only for the class it is passed to.
     */
    public static final int openSucceedType = 1;
    public static final int openFailType = 2;
    public static final int closedSucceedType = 3;
    public static final int closedFailType = 4;
    public static final int updateSucceedType = 5;
    public static final int updateFailType = 6;
    public static final int legalHolidayType = 7;

    /**
     * A code outside 1-7 falls through the switch and records nothing, without a log line; content
     * is read only for legalHolidayType.
     */
    public static void recordEvent(Context context, int type, Object content) {

        switch (type) {
            case openSucceedType:
                BehaviorUtil.countEvent(context, openSucceed, MODULE_DETAIL);
                break;
            case openFailType:
                BehaviorUtil.countEvent(context, openFail, MODULE_DETAIL);
                break;
            case closedSucceedType:
                BehaviorUtil.countEvent(context, closedSucceed, MODULE_DETAIL);
                break;
            case closedFailType:
                BehaviorUtil.countEvent(context, closedFail, MODULE_DETAIL);
                break;
            case updateSucceedType:
                BehaviorUtil.countEvent(context, updateSucceed, MODULE_DETAIL);
                break;
            case updateFailType:
                BehaviorUtil.countEvent(context, updateFail, MODULE_DETAIL);
                break;
            case legalHolidayType:
                // The value is built as content + "", so a null content is sent as the string
                // "null" instead of throwing; for example, content true sends
                // {legal_holiday_value=true}. This countEvent overload takes a timestamp argument,
                // passed here as null, plus the extras map.
                HashMap<String, String> map = new HashMap<>();
                map.put("legal_holiday_value", content + "");
                BehaviorUtil.countEvent(context, legalHoliday, MODULE_DETAIL, null, map);
                break;
        }
    }
}
