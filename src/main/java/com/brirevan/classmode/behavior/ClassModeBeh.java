/*
 * Reports multi-period class mode analytics through BehaviorUtil using three entry points.
 * recordEvent maps an outcome code to a "ForbidMore_" event under the "multiple_class_mode" tag
 * and attaches the content as an extra for the legal-holiday and call-switch codes. recordClick
 * sends the save sure or cancel click under "watch_setting", and recordStatus sends the switch
 * state as a custom event under that same tag. The codes are split among the three methods, and
 * each method ignores or logs the codes it does not handle, so a code must go to the right method.
 */
package com.brirevan.classmode.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

public class ClassModeBeh {

    public static final String MODULE_DETAIL = "multiple_class_mode";

    /**
     * Module tag for the settings-page click and status events, separate from the MODULE_DETAIL
     * that recordEvent uses.
     */
    private static final String watchSettingModule = "watch_setting";

    public static final String moreOpenSucceed = "ForbidMore_OpenSucceed";
    public static final String moreOpenFail = "ForbidMore_OpenFail";
    public static final String moreClosedSucceed = "ForbidMore_ClosedSucceed";
    public static final String moreClosedFail = "ForbidMore_ClosedFail";

    public static final String moreUpdateSucceed = "ForbidMore_UpdateSucceed";
    public static final String moreUpdateFail = "ForbidMore_UpdateFail";

    public static final String moreAddClick = "ForbidMore_Add_Click";
    public static final String moreAddSucceed = "ForbidMore_AddSucceed";
    public static final String moreAddFail = "ForbidMore_AddFail";

    public static final String moreDeleteSucceed = "ForbidMore_DeleteSucceed";
    public static final String moreDeleteFail = "ForbidMore_DeleteFail";

    public static final String moreLegalHoliday = "ForbidMore_LegalHoliday";
    public static final String moreCallSwitch = "ForbidMore_CallSwitch";

    /**
     * Event names used by recordStatus (the switch) and by recordClick (save sure and save
     * cancel).
     */
    private static final String classDisableSwitch = "class_disable_switch";
    private static final String classDisableSaveSure = "class_disable_save_sure";
    private static final String classDisableSaveCancel = "class_disable_save_cancel";

    public static final String classForbidPopupCancel = "classforbid_popup_click_cancel";
    public static final String classForbidPopupUpgrade = "classforbid_popup_click_upgrade";
    public static final String classForbidPopupNum = "classforbid_popup_num_popup";



    /**
     * Codes are not contiguous. Codes 1-9 and 16-19 are handled by recordEvent, 20 by
     * recordStatus, and 21 and 22 by recordClick; for example, passing 21 to recordEvent records
     * nothing.
     */
    public static final int openSucceedType = 1;
    public static final int openFailType = 2;
    public static final int closedSucceedType = 3;
    public static final int closedFailType = 4;
    public static final int updateSucceedType = 9;
    public static final int updateFailType = 16;
    public static final int legalHolidayType = 17;
    public static final int addSucceedType = 5;
    public static final int addFailType = 6;

    public static final int deleteSucceedType = 7;
    public static final int deleteFailType = 8;

    public static final int addClickType = 18;
    public static final int callSwitchType = 19;
    public static final int saveSwitchType = 20;
    public static final int saveSureType = 21;
    public static final int saveCancelType = 22;


    /**
     * 记录多时段的事件
     */
    public static void recordEvent(Context context, int type, Object content) {

        // There is no default branch, so a code outside recordEvent's set is dropped without a
        // trace, whereas recordClick and recordStatus log it.
        switch (type) {
            case openSucceedType:
                BehaviorUtil.countEvent(context, moreOpenSucceed, MODULE_DETAIL);
                break;
            case openFailType:
                BehaviorUtil.countEvent(context, moreOpenFail, MODULE_DETAIL);
                break;
            case closedSucceedType:
                BehaviorUtil.countEvent(context, moreClosedSucceed, MODULE_DETAIL);
                break;
            case closedFailType:
                BehaviorUtil.countEvent(context, moreClosedFail, MODULE_DETAIL);
                break;
            case updateSucceedType:
                BehaviorUtil.countEvent(context, moreUpdateSucceed, MODULE_DETAIL);
                break;
            case updateFailType:
                BehaviorUtil.countEvent(context, moreUpdateFail, MODULE_DETAIL);
                break;
            case legalHolidayType:
                // content + "" turns any value, null included, into a string; for example, content
                // false sends {legal_holiday_value=false} with a null timestamp.
                HashMap<String, String> map = new HashMap<>();
                map.put("legal_holiday_value", content + "");
                BehaviorUtil.countEvent(context, moreLegalHoliday, MODULE_DETAIL, null, map);
                break;
            case callSwitchType:
                // Same pattern as the legal-holiday branch, but under the key "call_switch_value".
                HashMap<String, String> callSwitchMap = new HashMap<>();
                callSwitchMap.put("call_switch_value", content + "");
                BehaviorUtil.countEvent(context, moreCallSwitch, MODULE_DETAIL, null, callSwitchMap);
                break;
            case addSucceedType:
                BehaviorUtil.countEvent(context, moreAddSucceed, MODULE_DETAIL);
                break;
            case addFailType:
                BehaviorUtil.countEvent(context, moreAddFail, MODULE_DETAIL);
                break;
            case deleteSucceedType:
                BehaviorUtil.countEvent(context, moreDeleteSucceed, MODULE_DETAIL);
                break;
            case deleteFailType:
                BehaviorUtil.countEvent(context, moreDeleteFail, MODULE_DETAIL);
                break;
            case addClickType:
                BehaviorUtil.countEvent(context, moreAddClick, MODULE_DETAIL);
                break;
        }
    }

    /**
     * Sends a click event with no extras for the save dialog's sure or cancel code; any other code
     * is only logged at info level.
     */
    public static void recordClick(Context context, int type) {
        switch (type) {
            case saveCancelType:
                BehaviorUtil.clickEvent(context, classDisableSaveCancel, watchSettingModule, null);
                break;
            case saveSureType:
                BehaviorUtil.clickEvent(context, classDisableSaveSure, watchSettingModule, null);
                break;
            default:
                LogUtil.i("invalid behavior type");
                break;
        }
    }

    public static void recordStatus(Context context, int type, int status){
        // The status map is filled before the type is checked. Example: recordStatus(context,
        // saveSwitchType, 1) sends class_disable_switch under watch_setting with {status=1}, while
        // recordStatus(context, saveSureType, 1) only logs.
        HashMap<String, String> map = new HashMap<>();
        map.put("status", String.valueOf(status));
        switch (type){
            case saveSwitchType:
                BehaviorUtil.customEvent(context, classDisableSwitch, watchSettingModule, null, map);
                break;
            default:
                LogUtil.i("invalid behavior type");
                break;
        }
    }

}
