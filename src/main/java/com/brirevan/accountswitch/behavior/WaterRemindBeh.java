/*
 * Counts drinking-water reminder switch events through BehaviorUtil.countEvent under the module
 * key "waterremind". Callers pass one of the TYPE_BUTTON_ codes, and reportButtonEvent picks the
 * matching event name. For both opening and closing the switch there are three events: the action
 * itself, its success and its failure.
 */
package com.brirevan.accountswitch.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

/**
 * 喝水提醒
 */
public class WaterRemindBeh {
    private static final String MODULE_DETAIL = "waterremind";
    /**
     * 开关打开
     */
    public static final String BUTTON_OPENED_EVENT = "waterRemindButtonOpened";
    /**
     * 开关关闭
     */
    public static final String BUTTON_CLOSED_EVENT = "waterRemindButtonClosed";
    /**
     * 开关打开成功
     */
    public static final String BUTTON_OPENED_SUCCEED_EVENT = "waterRemindButtonOpenedSucceed";
    /**
     * 开关关闭成功
     */
    public static final String BUTTON_CLOSED_SUCCEED_EVENT = "waterRemindButtonClosedSucceed";
    /**
     * 开关打开失败
     */
    public static final String BUTTON_OPENED_FAIL_EVENT = "waterRemindButtonOpenedFail";
    /**
     * 开关关闭失败
     */
    public static final String BUTTON_CLOSED_FAIL_EVENT = "waterRemindButtonClosedFail";

    /**
     * Codes run from 3 to 8, one per event name, in the same order as the event constants above.
     */
    public static final int TYPE_BUTTON_OPENED = 3;
    public static final int TYPE_BUTTON_CLOSED = 4;
    public static final int TYPE_BUTTON_OPENED_SUCCEED = 5;
    public static final int TYPE_BUTTON_CLOSED_SUCCEED = 6;
    public static final int TYPE_BUTTON_OPENED_FAIL = 7;
    public static final int TYPE_BUTTON_CLOSED_FAIL = 8;

    /**
     * Sends a plain count with no attributes. A type outside 3 to 8, e.g. 1, falls to the default
     * branch and is dropped without a log line, unlike WatchSetBeh and WatchSwitchBeh, which log
     * unknown types.
     */
    public static void reportButtonEvent(Context context,int type) {

        switch (type) {
            case TYPE_BUTTON_OPENED:
                BehaviorUtil.countEvent(context, BUTTON_OPENED_EVENT,MODULE_DETAIL);
                break;
            case TYPE_BUTTON_CLOSED:
                BehaviorUtil.countEvent(context, BUTTON_CLOSED_EVENT,MODULE_DETAIL);
                break;
            case TYPE_BUTTON_OPENED_SUCCEED:
                BehaviorUtil.countEvent(context, BUTTON_OPENED_SUCCEED_EVENT,MODULE_DETAIL);
                break;
            case TYPE_BUTTON_CLOSED_SUCCEED:
                BehaviorUtil.countEvent(context, BUTTON_CLOSED_SUCCEED_EVENT,MODULE_DETAIL);
                break;
            case TYPE_BUTTON_OPENED_FAIL:
                BehaviorUtil.countEvent(context, BUTTON_OPENED_FAIL_EVENT,MODULE_DETAIL);
                break;
            case TYPE_BUTTON_CLOSED_FAIL:
                BehaviorUtil.countEvent(context, BUTTON_CLOSED_FAIL_EVENT,MODULE_DETAIL);
                break;
            default:break;
        }
    }


}
