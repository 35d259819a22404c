/*
 * Maps a wearing-reminder operation code to one analytics event and reports it through
 * BehaviorUtil.countEvent under the module "wearremind", sending only the event id and module
 * name. Each of the eleven int constants has its own case, so every defined code produces exactly
 * one event and any other value produces none. The class keeps no changing state, so calls need no
 * particular order.
 */
package com.brirevan.watch.third.behavior.wearremind;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

public class WearRemindBeh {
    /**
     * Module name passed as the third argument of every countEvent call made by this class.
     */
    private static final String MODULE_DETAIL = "wearremind";

    /**
     * Event ids passed as the second argument of countEvent; the string value is what gets
     * reported, so renaming a constant keeps reports unchanged while editing its value changes
     * them.
     */
    public static final String WEAR_USER_OPEN = "WearingRemindUserOpen";
    public static final String WEAR_USER_CLOSE = "WearingRemindUserClosed";
    public static final String WEAR_OPEN_SUCCEED = "WearingRemindDidOpenedSucceed";
    public static final String WEAR_OPEN_FAIL = "WearingRemindDidOpenedFail";
    public static final String WEAR_CLOSE_SUCCEED = "WearingRemindDidClosedSucceed";
    public static final String WEAR_CLOSE_FAIL = "WearingRemindDidClosedFail";
    public static final String WEAR_SAVE = "WearingRemindSave";
    public static final String WEAR_SAVE_SUCCEED = "WearingRemindSaveSucceed";
    public static final String WEAR_SAVE_FAIL = "WearingRemindSaveFail";
    public static final String WEAR_GET_AGAIN = "WearingRemindGetAgain";
    public static final String WEAR_SETTING_BUTTON = "WearingRemindSeetingButton";

    /*用户打开提醒*/
    public static final int USER_OPEN = 1;
    /*用户关闭提醒*/
    public static final int USER_CLOSE = 2;
    /*设备打开提醒成功*/
    public static final int OPEN_SUCCEED = 3;
    /*设备打开提醒失败*/
    public static final int OPEN_FAIL = 4;
    /*设备关闭提醒成功*/
    public static final int CLOSE_SUCCEED = 5;
    /*设备关闭提醒失败*/
    public static final int CLOSE_FAIL = 6;

    /**
     * SAVE reports WearingRemindSave; its outcome is reported separately as SAVE_SUCCEED or
     * SAVE_FAIL.
     */
    public static final int SAVE = 7;
    /*设置成功*/
    public static final int SAVE_SUCCEED = 8;
    /*设置失败*/
    public static final int SAVE_FAIL = 9;

    /**
     * GET_AGAIN is 16 and SETTING_BUTTON is 17, so the values 10 through 15 have no constant and
     * fall through to default.
     */
    public static final int GET_AGAIN = 16;

    public static final int SETTING_BUTTON = 17;

    /**
     * Works as a plain lookup; for example, type 8 reaches the SAVE_SUCCEED case and reports
     * WearingRemindSaveSucceed with module "wearremind", then stops at break.
     */
    public static void changeStatusEvent(Context context, int type) {
        switch (type) {
            case USER_OPEN:
                BehaviorUtil.countEvent(context, WEAR_USER_OPEN, MODULE_DETAIL);
                break;

            case USER_CLOSE:
                BehaviorUtil.countEvent(context, WEAR_USER_CLOSE, MODULE_DETAIL);
                break;

            case OPEN_SUCCEED:
                BehaviorUtil.countEvent(context, WEAR_OPEN_SUCCEED, MODULE_DETAIL);
                break;

            case OPEN_FAIL:
                BehaviorUtil.countEvent(context, WEAR_OPEN_FAIL, MODULE_DETAIL);
                break;

            case CLOSE_SUCCEED:
                BehaviorUtil.countEvent(context, WEAR_CLOSE_SUCCEED, MODULE_DETAIL);
                break;

            case CLOSE_FAIL:
                BehaviorUtil.countEvent(context, WEAR_CLOSE_FAIL, MODULE_DETAIL);
                break;

            case SAVE:
                BehaviorUtil.countEvent(context, WEAR_SAVE, MODULE_DETAIL);
                break;

            case SAVE_SUCCEED:
                BehaviorUtil.countEvent(context, WEAR_SAVE_SUCCEED, MODULE_DETAIL);
                break;

            case SAVE_FAIL:
                BehaviorUtil.countEvent(context, WEAR_SAVE_FAIL, MODULE_DETAIL);
                break;


            case GET_AGAIN:
                BehaviorUtil.countEvent(context, WEAR_GET_AGAIN, MODULE_DETAIL);
                break;

            case SETTING_BUTTON:
                BehaviorUtil.countEvent(context, WEAR_SETTING_BUTTON, MODULE_DETAIL);
                break;
            // An unknown code, including zero or a negative value, reports nothing and raises no
            // exception.
            default:
                break;
        }
    }
}
