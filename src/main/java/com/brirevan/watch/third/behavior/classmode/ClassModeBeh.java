/*
 * Turns a status code from the multiple class-mode flow into a count event under the
 * multiple_class_mode module. The open, close, add, delete, update and add-click codes each send a
 * fixed event name with no parameters. The legal-holiday and call-switch codes also send value as
 * text under their own keys. Codes not listed here send nothing and log nothing.
 */
package com.brirevan.watch.third.behavior.classmode;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 * 多次课堂模式 行为统计
 */
public class ClassModeBeh {
    private static final String MODULE_DETAIL = "multiple_class_mode";

    /**
     * Codes run from 1 to 9 and then from 16 to 19, so 10 to 15 match no branch. The same number
     * means different things across classes: 7 is LEGAL_HOLIDAY in ClassDisableBeh but
     * DELETE_SUCCEED here, so a code must go to the class that defined it.
     */
    public static final int OPEN_SUCCEED = 1;
    public static final int OPEN_FAIL = 2;
    public static final int CLOSE_SUCCEED = 3;
    public static final int CLOSE_FAIL = 4;
    public static final int ADD_SUCCEED = 5;
    public static final int ADD_FAIL = 6;
    public static final int DELETE_SUCCEED = 7;
    public static final int DELETE_FAIL = 8;
    public static final int UPDATE_SUCCEED = 9;
    public static final int UPDATE_FAIL = 16;
    public static final int LEGAL_HOLIDAY = 17;
    public static final int ADD_CLICK = 18;
    public static final int CALL_SWITCH = 19;

    /**
     * Every event name starts with ForbidMore_, which keeps these events apart from the
     * ForbidSingle_ names of the single class-disable statistics.
     */
    public static final String CD_OPEN_SUCCEED = "ForbidMore_OpenSucceed";
    public static final String CD_OPEN_FAIL = "ForbidMore_OpenFail";
    public static final String CD_CLOSE_SUCCEED = "ForbidMore_ClosedSucceed";
    public static final String CD_CLOSE_FAIL = "ForbidMore_ClosedFail";
    public static final String CD_ADD_SUCCEED = "ForbidMore_AddSucceed";
    public static final String CD_ADD_FAIL = "ForbidMore_AddFail";
    public static final String CD_DELETE_SUCCEED = "ForbidMore_DeleteSucceed";
    public static final String CD_DELETE_FAIL = "ForbidMore_DeleteFail";
    public static final String CD_UPDATE_SUCCEED = "ForbidMore_UpdateSucceed";
    public static final String CD_UPDATE_FAIL = "ForbidMore_UpdateFail";
    public static final String CD_ADD_CLICK = "ForbidMore_Add_Click";
    public static final String CD_LEGEL_HOLIDAY = "ForbidMore_LegalHoliday";
    public static final String CD_CALL_SWITCH = "ForbidMore_CallSwitch";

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
            case ADD_SUCCEED:
                BehaviorUtil.countEvent(context, CD_ADD_SUCCEED, MODULE_DETAIL);
                break;
            case ADD_FAIL:
                BehaviorUtil.countEvent(context, CD_ADD_FAIL, MODULE_DETAIL);
                break;
            case DELETE_SUCCEED:
                BehaviorUtil.countEvent(context, CD_DELETE_SUCCEED, MODULE_DETAIL);
                break;
            case DELETE_FAIL:
                BehaviorUtil.countEvent(context, CD_DELETE_FAIL, MODULE_DETAIL);
                break;
            case UPDATE_SUCCEED:
                BehaviorUtil.countEvent(context, CD_UPDATE_SUCCEED, MODULE_DETAIL);
                break;
            case UPDATE_FAIL:
                BehaviorUtil.countEvent(context, CD_UPDATE_FAIL, MODULE_DETAIL);
                break;
            case ADD_CLICK:
                BehaviorUtil.countEvent(context, CD_ADD_CLICK, MODULE_DETAIL);
                break;
            case LEGAL_HOLIDAY:
                // Concatenation turns value into text, so Integer 1 gives legal_holiday_value "1"
                // and null gives "null".
                HashMap<String, String> paramsMap1 = new HashMap<String, String>();
                paramsMap1.put("legal_holiday_value", value + "");
                BehaviorUtil.countEvent(context, CD_LEGEL_HOLIDAY, MODULE_DETAIL, null, paramsMap1);
                break;
            case CALL_SWITCH:
                // The call switch uses the same conversion under the key call_switch_value; every
                // other branch ignores value.
                HashMap<String, String> paramsMap2 = new HashMap<String, String>();
                paramsMap2.put("call_switch_value", value + "");
                BehaviorUtil.countEvent(context, CD_CALL_SWITCH, MODULE_DETAIL, null, paramsMap2);
                break;
            // Unmatched codes, including 10 to 15, send no event and log nothing.
            default:
        }
    }
}
