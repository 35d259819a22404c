/*
 * Maps view ids from the watch settings screen to analytics events sent through BehaviorUtil.
 * clickEvent records confirm and cancel presses and the network-mode row as plain clicks under the
 * watch_setting module. switchEvent records toggles as custom events that carry the toggle state.
 * remindEvent records the four reminder toggles (call and message, sound and vibrate) under the
 * watch_remind module. Each method picks one event name with a switch on resId, and an unknown id
 * only writes an info log. The class holds only static final strings, so the methods can be called
 * in any order.
 */
package com.brirevan.watch.third.behavior.Baby;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 手表管理页面的行为统计
 */
public class WatchSetBeh {

    //点击
    private static final String MODULE_DETAIL_SET = "watch_setting";
    /**
     * Confirm and cancel event names; clickEvent sends each one under MODULE_DETAIL_SET with no
     * extra parameters.
     */
    private static final String CALL_AUTHORIZE_SAVE_SURE = "call_authorize_save_sure";
    private static final String CALL_AUTHORIZE_SAVE_CANCEL = "call_authorize_save_cancel";
    private static final String ON_OFF_TIME_SAVE_SURE = "on_off_time_save_sure";
    private static final String ON_OFF_TIME_SAVE_CANCEL = "on_off_time_save_cancel";
    private static final String CLASS_DISABLE_SAVE_SURE = "class_disable_save_sure";
    private static final String CLASS_DISABLE_SAVE_CANCEL = "class_disable_save_cancel";

    //开关
    private static final String CALL_AUTHORIZE_SWITCH = "call_authorize_switch";
    private static final String ON_OFF_TIME_SWITCH = "on_off_time_switch";
    private static final String CLASS_DISABLE_SWITCH = "class_disable_switch";
    private static final String DIALING_SWITCH = "dialing_switch";
    private static final String LIGHT_TIME_SWITCH = "light_time_switch";
    private static final String INTERACTION_CALL_SWITCH = "interaction_call_switch";
    private static final String POWER_PROTECT_SWITCH = "power_protect_switch";
    private static final String SHAKE_SWITCH = "shake_switch";
    private static final String REFUSE_STRA_SWITCH = "refuse_stra_switch";
    private static final String REPORT_LOCATE_SWITCH = "report_locate_switch";
    /**
     * switchEvent sends this for rw_open_switch_btn, so it carries the status parameter like the
     * other toggles.
     */
    private static final String RECEIVE_WATCH_MESSAGE = "receive_watch_message_save_cancel";

    /**
     * clickEvent sends this, not switchEvent, when the network-mode row is tapped, even though it
     * sits among the switch names.
     */
    private static final String WATCH_NETWORK = "WatchManager_WatchNetWork";

    //手表信息提醒
    private static final String MODULE_DETAIL_REMIND = "watch_remind";
    /**
     * remindEvent uses each reminder name both as the event name and as the parameter key, so
     * turning call sound on sends {watch_remind_phone_ring_switch: "true"}.
     */
    private static final String CALL_VOICE = "watch_remind_phone_ring_switch";
    private static final String CALL_VIBRATE = "watch_remind_phone_shake_switch";
    private static final String MSG_VOICE = "watch_remind_msg_ring_switch";
    private static final String MSG_VIBRATE = "watch_remind_msg_shake_switch";
    private static final String SAVE_WATCH_NOTIFY = "save_watch_remind"; //保存


    //VoLTE+WIFI
    private static final String WATCH_VOLTE = "WatchManager_WatchVolte";
    /**
     * switchEvent sends both the VoLTE and the auto Wi-Fi toggle names under the watch_setting
     * module, not under a module of their own.
     */
    private static final String BLACK_SCREEN_WIFI_CONNECTION = "BlackScreen_WifiConnection";

    /**
     * 点击屏幕行为统计
     */
    public static void clickEvent(Context context, int resId) {
        // Buttons send a click event with a null parameter map and no custom parameters.
        switch (resId) {
            case R.id.btn_authorize_ensure_btn:
                BehaviorUtil.clickEvent(context, CALL_AUTHORIZE_SAVE_SURE, MODULE_DETAIL_SET, null);
                break;
            case R.id.btn_authorize_cancel_btn:
                BehaviorUtil.clickEvent(context, CALL_AUTHORIZE_SAVE_CANCEL, MODULE_DETAIL_SET, null);
                break;
            case R.id.on_off_time_ensure_btn:
                BehaviorUtil.clickEvent(context, ON_OFF_TIME_SAVE_SURE, MODULE_DETAIL_SET, null);
                break;
            case R.id.on_off_time_cancel_btn:
                BehaviorUtil.clickEvent(context, ON_OFF_TIME_SAVE_CANCEL, MODULE_DETAIL_SET, null);
                break;
            case R.id.btn_classdisable_ensure:
                BehaviorUtil.clickEvent(context, CLASS_DISABLE_SAVE_SURE, MODULE_DETAIL_SET, null);
                break;
            case R.id.btn_classdisable_cancel:
                BehaviorUtil.clickEvent(context, CLASS_DISABLE_SAVE_CANCEL, MODULE_DETAIL_SET, null);
                break;
            case R.id.ll_watch_setting_net_mode:
                BehaviorUtil.clickEvent(context, WATCH_NETWORK, MODULE_DETAIL_SET, null);
                break;
            // The time-picker and repeat rows are matched but send nothing, which keeps them out
            // of the default branch and its log line.
            case R.id.baby_offtime_layout:
                break;
            case R.id.baby_ontime_layout:
                break;
            case R.id.rl_classdisable_morning_begin_layout:
                break;
            case R.id.rl_classdisable_morning_end_layout:
                break;
            case R.id.rl_classdisable_afternoon_begin_layout:
                break;
            case R.id.rl_classdisable_afternoon_end_layout:
                break;
            case R.id.rl_classdisable_repeat_layout:
                break;
            default:
                // Any id not listed above sends no event and only writes an info log.
                LogUtil.i("invalid behavior type");
        }
    }

    /**
     * isOpen is sent as text, so 1 becomes status "1"; one map is built before the switch, is
     * shared by whichever branch runs, and is built even when resId matches no branch.
     */
    public static void switchEvent(Context context, int resId, int isOpen) {
        Map<String, String> map_baby = new HashMap<>();
        map_baby.put("status", String.valueOf(isOpen));
        switch (resId) {
            case R.id.tv_authorize_switch_btn:
                BehaviorUtil.customEvent(context, CALL_AUTHORIZE_SWITCH, MODULE_DETAIL_SET,
                        null, map_baby);
                break;
            case R.id.on_off_time_switch_btn:
                BehaviorUtil.customEvent(context, ON_OFF_TIME_SWITCH, MODULE_DETAIL_SET,
                        null, map_baby);
                break;
            case R.id.btn_classdisable_switch:
                BehaviorUtil.customEvent(context, CLASS_DISABLE_SWITCH, MODULE_DETAIL_SET,
                        null, map_baby);
                break;
            case R.id.dialing_switch_switch_btn:
                BehaviorUtil.customEvent(context, DIALING_SWITCH, MODULE_DETAIL_SET,
                        null, map_baby);
                break;
            // The light-time row is recorded as a toggle event with a status here rather than as a
            // click.
            case R.id.ll_watch_setting_light_time:
                BehaviorUtil.customEvent(context, LIGHT_TIME_SWITCH, MODULE_DETAIL_SET,
                        null, map_baby);
                break;
            case R.id.interaction_call_switch_btn:
                BehaviorUtil.customEvent(context, INTERACTION_CALL_SWITCH, MODULE_DETAIL_SET,
                        null, map_baby);
                break;
            case R.id.power_protect_switch_btn:
                BehaviorUtil.customEvent(context, POWER_PROTECT_SWITCH, MODULE_DETAIL_SET,
                        null, map_baby);
                break;
            case R.id.shake_switch_btn:
                BehaviorUtil.customEvent(context, SHAKE_SWITCH, MODULE_DETAIL_SET,
                        null, map_baby);
                break;
            case R.id.refuse_stra_switch_btn:
                BehaviorUtil.customEvent(context, REFUSE_STRA_SWITCH, MODULE_DETAIL_SET,
                        null, map_baby);
                break;
            case R.id.report_locate_switch_btn:
                BehaviorUtil.customEvent(context, REPORT_LOCATE_SWITCH, MODULE_DETAIL_SET,
                        null, map_baby);
                break;
            case R.id.rw_open_switch_btn:
                BehaviorUtil.customEvent(context, RECEIVE_WATCH_MESSAGE, MODULE_DETAIL_SET,
                        null, map_baby);
                break;
            case R.id.sb_volte_switch:
                //VoLTE开关
                BehaviorUtil.customEvent(context, WATCH_VOLTE, MODULE_DETAIL_SET,
                        null, map_baby);
                break;
            case R.id.sb_wifi_connect_switch:
                //自动连接WIFI开关
                BehaviorUtil.customEvent(context, BLACK_SCREEN_WIFI_CONNECTION, MODULE_DETAIL_SET,
                        null, map_baby);
                break;
            default:
                LogUtil.i("invalid behavior type");
        }
    }

    /**
     * Unlike switchEvent, each branch builds its own map keyed by the event name, and string
     * concatenation turns the boolean into "true" or "false".
     */
    public static void remindEvent(Context context, int resId, boolean isTrue) {
        switch (resId) {
            case R.id.sb_call_income_sound:
                Map<String, String> callInVoice = new HashMap<>();
                callInVoice.put(CALL_VOICE, "" + isTrue);
                BehaviorUtil.customEvent(context, CALL_VOICE, MODULE_DETAIL_REMIND,
                        null, callInVoice);
                break;
            case R.id.sb_call_income_shake:
                Map<String, String> callInVibrate = new HashMap<>();
                callInVibrate.put(CALL_VIBRATE, "" + isTrue);
                BehaviorUtil.customEvent(context, CALL_VIBRATE, MODULE_DETAIL_REMIND,
                        null, callInVibrate);
                break;
            case R.id.sb_message_sound:
                Map<String, String> msgInVoice = new HashMap<>();
                msgInVoice.put(MSG_VOICE, "" + isTrue);
                BehaviorUtil.customEvent(context, MSG_VOICE, MODULE_DETAIL_REMIND,
                        null, msgInVoice);
                break;
            case R.id.sb_message_shake:
                Map<String, String> msgInVibrate = new HashMap<>();
                msgInVibrate.put(MSG_VIBRATE, "" + isTrue);
                BehaviorUtil.customEvent(context, MSG_VIBRATE, MODULE_DETAIL_REMIND,
                        null, msgInVibrate);
                break;
            default:
                LogUtil.i("invalid behavior type");
        }
    }

}
