/*
 * Turns the wear-reminder feature's integer event codes into named analytics events. A caller
 * passes one of the public type constants to countEvent, which picks the matching event-name
 * string and records it through BehaviorUtil.countEvent, always tagged with the same module name.
 * Each code is paired with exactly one event string, and codes that have no pair are dropped
 * without recording anything.
 */
package com.brirevan.wearremind.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

public class WearRemindBeh {

    /**
     * Module tag passed as the third argument of every BehaviorUtil.countEvent call in this class,
     * so all of these events are grouped under one module.
     */
    private static final String MODULE_DETAIL = "wearremind";

    /**
     * Each int/String pair works together: the int is what callers pass to countEvent, and the
     * String beside it is the event name that actually gets recorded. Adding a new event means
     * adding both constants and a matching case in countEvent.
     */
    public static final int wearRemindUserOpenType = 1;
    public static final String wearRemindUserOpenEvent = "WearingRemindUserOpen";

    public static final int wearRemindUserClosedType = 2;
    public static final String wearRemindUserClosedEvent = "WearingRemindUserClosed";

    public static final int wearRemindDidOpenSucceedType = 3;
    public static final String wearRemindDidOpenSucceedEvent = "WearingRemindDidOpenedSucceed";

    public static final int wearRemindDidOpenFailType = 4;
    public static final String wearRemindDidOpenFailEvent = "WearingRemindDidOpenedFail";

    public static final int wearRemindDidCloseSucceedType = 5;
    public static final String wearRemindDidCloseSucceedEvent = "WearingRemindDidClosedSucceed";

    public static final int wearRemindDidCloseFailType = 6;
    public static final String wearRemindDidCloseFailEvent = "WearingRemindDidClosedFail";

    public static final int wearRemindSaveType = 7;
    public static final String wearRemindSaveEvent = "WearingRemindSave";

    public static final int wearRemindSaveSucceedType = 8;
    public static final String wearRemindSaveSucceedEvent = "WearingRemindSaveSucceed";

    public static final int wearRemindSaveFailType = 9;
    public static final String wearRemindSaveFailEvent = "WearingRemindSaveFail";

    /**
     * Numbering jumps from 9 to 16 here, so the values 10 to 15 have no event and reach the
     * default branch of countEvent.
     */
    public static final int wearRemindGetAgainType = 16;
    public static final String wearRemindGetAgainEvent = "WearingRemindGetAgain";

    /**
     * 点击设置按钮事件
     */
    public static final int wearRemindSettingButtonType = 17;
    public static final String wearRemindSettingButtonEvent = "WearingRemindSeetingButton";

    /**
     * 计数事件
     */
    public static void countEvent(Context context, int event) {
        // Every case uses a constant int as its label, which is why these type fields must stay
        // static final. Each case forwards only its own event string, and the break keeps one call
        // from also recording the next event.
        switch (event) {
            case wearRemindUserOpenType:
                BehaviorUtil.countEvent(context, wearRemindUserOpenEvent, MODULE_DETAIL);
                break;

            case wearRemindUserClosedType:
                BehaviorUtil.countEvent(context, wearRemindUserClosedEvent, MODULE_DETAIL);
                break;

            case wearRemindDidOpenSucceedType:
                BehaviorUtil.countEvent(context, wearRemindDidOpenSucceedEvent, MODULE_DETAIL);
                break;

            case wearRemindDidOpenFailType:
                BehaviorUtil.countEvent(context, wearRemindDidOpenFailEvent, MODULE_DETAIL);
                break;

            case wearRemindDidCloseSucceedType:
                BehaviorUtil.countEvent(context, wearRemindDidCloseSucceedEvent, MODULE_DETAIL);
                break;

            case wearRemindDidCloseFailType:
                BehaviorUtil.countEvent(context, wearRemindDidCloseFailEvent, MODULE_DETAIL);
                break;

            case wearRemindSaveType:
                BehaviorUtil.countEvent(context, wearRemindSaveEvent, MODULE_DETAIL);
                break;

            case wearRemindSaveSucceedType:
                BehaviorUtil.countEvent(context, wearRemindSaveSucceedEvent, MODULE_DETAIL);
                break;

            case wearRemindSaveFailType:
                BehaviorUtil.countEvent(context, wearRemindSaveFailEvent, MODULE_DETAIL);
                break;

            case wearRemindGetAgainType:
                BehaviorUtil.countEvent(context, wearRemindGetAgainEvent, MODULE_DETAIL);
                break;

            case wearRemindSettingButtonType:
                BehaviorUtil.countEvent(context, wearRemindSettingButtonEvent, MODULE_DETAIL);
                break;

            // Any code not listed above, such as 0 or 10, is ignored without a log line or an
            // exception, so a wrong code just goes unrecorded.
            default:

                break;
        }
    }
}
