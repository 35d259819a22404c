/*
 * Records analytics events for the more menu page by turning a numeric menu code, a behavior type
 * or a route string into an event name and passing it to BehaviorUtil. The three static methods
 * work independently: each switches on its input and makes at most one BehaviorUtil call.
 * countMoreAddBehavior and countRightFunBehavior use countEvent, with a count id built from the
 * current clock in milliseconds and null as the last argument, while clickBabyCenterAddWatch uses
 * clickEvent with the baby center page name. The class keeps no state, so the methods can be
 * called in any order and from any caller that has a Context.
 */
package com.brirevan.morepage.behavior;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.component.api.integral.IntegralApi;
import com.brirevan.log.LogUtil;

/**
 * 更多页面埋点
 *
 * @description: 菜单页埋点
 */
public class MorePageBeh {

    /**
     * Codes 10 and 11 lie outside the 0 to 5 range used for add menu items, so
     * countMoreAddBehavior can handle both kinds of code in one switch without clashes.
     */
    public static final int MORE_ROOT_CODE = 10;
    public static final int ADD_CONTACT_SAVE_CODE = 11;
    /**
     * Page name that clickBabyCenterAddWatch passes to clickEvent together with
     * BABY_CENTER_ADD_WATCH_EVENT.
     */
    private static final String BABY_CENTER_PAGE = "baby_center";
    private static final String BABY_CENTER_ADD_WATCH_EVENT = "baby_center_add_watch";
    /**
     * The only behaviourType that clickBabyCenterAddWatch records; any other value, for example
     * 23, is only logged.
     */
    public static final int BABY_CENTER_ADD_WATCH_TYPE = 24;

    /**
     * Tags that group the counted events: add menu events always use MORE_ADD_TAG, four routes in
     * countRightFunBehavior use BABY_CENTER_TAG, and every other matched route uses
     * MORE_FUNCTION_TAG.
     */
    public static final String BABY_CENTER_TAG = "BabyCenter";
    public static final String MORE_FUNCTION_TAG = "MoreFunction";
    public static final String MORE_ADD_TAG = "MoreAdd";

    /**
     * These strings are the event identifiers that are reported, so renaming one changes what gets
     * recorded rather than just the Java name.
     */
    public static final String CLICK_BABY_HEAD_EVENT = "click_baby_center_baby_head";//点击宝贝头像
    public static final String CLICK_SQUARE_EVENT = "click_activity_square";//进入活动广场
    public static final String CLICK_BABY_INFO_EVENT = "click_baby_center_baby_info";//进入宝贝资料
    public static final String CLICK_WATCH_INFO_EVENT = "click_baby_center_watch_info";//进入手表信息
    public static final String CLICK_FIRMWARE_UPDATE_EVENT = "click_baby_center_firmware_update";//固件更新
    public static final String CLICK_BIND_UNBIND_EVENT = "click_baby_center_bind_and_unbind";//解绑手表
    public static final String CLICK_MODE_CHANGE_EVENT = "click_baby_center_mode_change";//点击切换模式
    public static final String BABY_CENTER_WATCH_SWITCH_EVENT = "baby_center_watch_switch";//点击切换手表开关

    /**
     * Function-page events, selected in countRightFunBehavior by the route string the container
     * passes in.
     */
    public static final String CLICK_SCHOOL_GUARD_EVENT = "click_more_fun_school_guard";//点击校园卫士
    public static final String CLICK_CONVERSE_ELECTRIC_EVENT = "click_more_fun_converse_elertric";//点击预约充电
    public static final String CLICK_CLASS_FORBIDDEN_EVENT = "click_more_fun_class_forbidden";//点击上课禁玩
    public static final String CLICK_AUTO_CONNECT_EVENT = "click_more_fun_auto_connect";//点击自动接听
    public static final String CLICK_CALL_LOCATION_EVENT = "click_more_fun_call_location";//点击呼叫位置
    public static final String CLICK_REFUSE_STRANGER_EVENT = "click_more_fun_refuse_stranger";//点击拒接陌生人
    public static final String CLICK_DROP_WATER_EVENT = "click_more_fun_drop_water";//点击滴水提醒
    public static final String CLICK_LIFE_PLAN_EVENT = "click_more_fun_life_plan";//点击人生计划
    public static final String CLICK_WEAR_CHECK_EVENT = "click_more_fun_wear_check";//点击佩戴检测
    public static final String CLICK_WATCH_CONTACT_EVENT = "click_more_fun_watch_contact";//点击手表通讯录
    public static final String CLICK_CHECK_FARE_EVENT = "click_more_fun_check_fare";//点击流量查询
    public static final String CLICK_MESSAGE_RECORD_EVENT = "click_more_fun_message_record";//短信记录
    public static final String CLICK_WATCH_MANAGE_EVENT = "click_more_fun_watch_manage";//手表管理

    /**
     * Add menu events, selected in countRightFunBehavior's sibling countMoreAddBehavior by numeric
     * code: 0 contact, 1 new watch, 2 untie, 3 mail list transfer, 4 binding code, 5 help.
     */
    public static final String ADD_CONTACT_EVENT = "More_More_AddContact";//添加联系人
    public static final String BINDING_CODE_EVENT = "More_More_BindingCode";//添加已有手表
    public static final String NEW_WATCH_EVENT = "More_More_NewWatch";//新增手表
    public static final String UNTIE_WATCH_EVENT = "More_More_UntieWatch";//解绑手表
    public static final String HELP_EVENT = "More_More_Help";//我要提意见
    public static final String MAIL_LIST_TRANSFER_SHORTCUT_EVENT = "mail_list_transfer_shortcut";//转让通讯录
    public static final String ADD_CONTACT_SAVE_EVENT = "More_More_AddContact_Save";//保存联系人

    public static final String CLICK_APP_SETTING_EVENT = "click_more_fun_app_setting";//客户端设置
    public static final String CLICK_QUESTION_FEEDBACK_EVENT = "click_more_fun_question_feedback";//常见问题和反馈
    public static final String CONTACT_US_EVENT = "Contact_Us";//联系我们
    public static final String CLICK_VACATION_GUARD_EVENT = "click_more_fun_vacation_guard";//假日守护
    public static final String CLICK_DAILY_EXERCISE_EVENT = "click_more_fun_daily_exercise";//每日运动
    public static final String CLICK_FORBIDDEN_NOW_EVENT = "click_more_fun_fun_forbiddenNow";//立即禁玩
    public static final String CLICK_DOWN_IN_MARKET_EVENT = "click_more_fun_down_in_market";
    public static final String CLICK_CALL_TRANS_EVENT = "click_more_fun_call_trans";//4g呼入转接
    public static final String CLICK_CALL_KEYBOARD_EVENT = "click_more_fun_call_keyboard";//电话手表拨号盘
    public static final String CLICK_VOICE_KEEP_EVENT = "click_more_fun_voice_keep";//语音宝
    public static final String CLICK_TIME_ON_OFF_EVENT = "click_more_fun_time_on_off";//定时开关机
    public static final String CLICK_I3_FUNCTION_ICON_EVENT = "click_i3_app_more_function_icon";//I3上快捷操作区的角标
    public static final String CLICK_FUN_FORBIDDEN_EVENT = "click_more_fun_fun_forbidden";//趣味禁玩
    public static final String CLICK_WATCH_SETTING_EVENT = "click_more_fun_watch_setting";//手表设置
    public static final String CLICK_WATCH_WIFI_EVENT = "click_more_fun_watch_wifi";//手表WiFi
    public static final String CLICK_GO_ABROAD_EVENT = "click_more_fun_go_abroad_use";//出国使用
    public static final String CLICK_SHAKE_EVENT = "click_more_fun_shake_shake";//摇一摇
    public static final String CLICK_LOST_MANAGE_EVENT = "click_watch_manage_lost_manage";//失联管理
    public static final String CLICK_RECEIVE_MESSAGE_EVENT = "click_more_fun_receive_message";//接收消息
    public static final String CLICK_WATCH_MANAGE_TIME_EVENT = "click_watch_manage_time_on_off";//手表管理定时开关机
    public static final String CLICK_SENSOR_CONNECT_EVENT = "click_watch_manage_sensor_connect";//传感器接听
    /**
     * Private because only the outdoor activity route in countRightFunBehavior uses it.
     */
    private static final String SUN_ACTIVITY_OPEN_EVENT = "SunActivity_Open";
    public static final String CHANGE_NUM_CLICK_EVENT = "changenum_click_more_fun";//换绑手机

    /**
     * Event recorded for MORE_ROOT_CODE, as opposed to one specific add menu item.
     */
    public static final String MORE_PAGE_EVENT = "More_More";

    /**
     * Checks behaviourType against the single supported type before recording, so a caller can
     * pass any int without causing a failure.
     */
    public static void clickBabyCenterAddWatch(Context context, int behaviourType) {
        switch (behaviourType) {
            case BABY_CENTER_ADD_WATCH_TYPE:
                // Unlike the count methods, this passes no count id; the last argument is null.
                BehaviorUtil.clickEvent(context, BABY_CENTER_ADD_WATCH_EVENT, BABY_CENTER_PAGE, null);
                break;
            default:
                LogUtil.i("invalid behavior type");
                break;
        }
    }

    /**
     * @param code 添加菜单项编号（0~5），或 MORE_ROOT_CODE、ADD_CONTACT_SAVE_CODE
     */
    public static void countMoreAddBehavior(Context context, int code) {
        // The code is logged before dispatch, so an unmatched code shows up both here and in the
        // warning below.
        LogUtil.d("clickMoreBehavior code:" + code);
        // The count id is the clock reading in milliseconds written as decimal text; for example,
        // a reading of 1234 becomes "1234". Two calls in the same millisecond get the same id.
        String countId = String.valueOf(System.currentTimeMillis());
        // 0 to 5 select the add menu items and 10 and 11 select the page and the contact save
        // events; any other value records nothing.
        switch (code) {
            case 0:
                BehaviorUtil.countEvent(context, ADD_CONTACT_EVENT, MORE_ADD_TAG, countId, null);
                break;

            case 1:
                BehaviorUtil.countEvent(context, NEW_WATCH_EVENT, MORE_ADD_TAG, countId, null);
                break;

            case 2:
                BehaviorUtil.countEvent(context, UNTIE_WATCH_EVENT, MORE_ADD_TAG, countId, null);
                break;

            case 3:
                BehaviorUtil.countEvent(context, MAIL_LIST_TRANSFER_SHORTCUT_EVENT, MORE_ADD_TAG, countId, null);
                break;

            case 4:
                BehaviorUtil.countEvent(context, BINDING_CODE_EVENT, MORE_ADD_TAG, countId, null);
                break;

            case 5:
                BehaviorUtil.countEvent(context, HELP_EVENT, MORE_ADD_TAG, countId, null);
                break;

            // MORE_ROOT_CODE (10) records the page itself, not a specific menu item.
            case MORE_ROOT_CODE:
                BehaviorUtil.countEvent(context, MORE_PAGE_EVENT, MORE_ADD_TAG, countId, null);
                break;

            // ADD_CONTACT_SAVE_CODE (11) records saving a contact, still under MORE_ADD_TAG.
            case ADD_CONTACT_SAVE_CODE:
                BehaviorUtil.countEvent(context, ADD_CONTACT_SAVE_EVENT, MORE_ADD_TAG, countId, null);
                break;

            // An unknown code only logs a warning; no event is counted.
            default:
                LogUtil.w("no find add code");
                break;
        }
    }

    /**
     * 跳转到三级页面埋点
     *
     * @param event 用于埋点的事件，当前容器指定
     */
    public static void countRightFunBehavior(Context context, String event) {
        // The log runs before the emptiness check, so null and empty events are still traced.
        LogUtil.d("clickRightFunEvent " + event);

        // TextUtils.isEmpty is true for both null and "", and returning here keeps a null out of
        // the string switch below, which would throw NullPointerException.
        if (TextUtils.isEmpty(event)) {
            return;
        }

        // The timestamp is taken only after the event is known to be non-empty, and one id is
        // shared by whichever case matches.
        String countId = String.valueOf(System.currentTimeMillis());
        // String switch cases compare the full text exactly and with case sensitivity, so a route
        // must equal its label character for character to be counted.
        switch (event) {
            case "com.brirevan.baby.info":
                BehaviorUtil.countEvent(context, CLICK_BABY_INFO_EVENT, BABY_CENTER_TAG, countId, null);
                break;

            case "com.brirevan.watch.version":
                BehaviorUtil.countEvent(context, CLICK_FIRMWARE_UPDATE_EVENT, BABY_CENTER_TAG, countId,
                        null);
                break;

            // This event name is not a constant in this class; it is fetched from IntegralApi on
            // every call.
            case "com.brirevan.integral.task":
                BehaviorUtil.countEvent(context, IntegralApi.getClickIntegralHomeBehavCode(),
                        MORE_FUNCTION_TAG, countId, null);
                break;

            // Recorded under BABY_CENTER_TAG, like baby info, firmware and bind or unbind, even
            // though the other integral route above uses MORE_FUNCTION_TAG.
            case "com.brirevan.integral.square":
                BehaviorUtil.countEvent(context, CLICK_SQUARE_EVENT, BABY_CENTER_TAG, countId, null);
                break;

            case "com.brirevan.bind.or.unbind":
                BehaviorUtil.countEvent(context, CLICK_BIND_UNBIND_EVENT, BABY_CENTER_TAG, countId,
                        null);
                break;

            case "com.brirevan.contact.us":
                BehaviorUtil.countEvent(context, CONTACT_US_EVENT, MORE_FUNCTION_TAG, countId, null);
                break;

            case "com.brirevan.question.help":
                BehaviorUtil.countEvent(context, CLICK_QUESTION_FEEDBACK_EVENT, MORE_FUNCTION_TAG,
                        countId, null);
                break;
            case "com.brirevan.app.setting":
                BehaviorUtil.countEvent(context, CLICK_APP_SETTING_EVENT, MORE_FUNCTION_TAG, countId,
                        null);
                break;
            case "com.brirevan.refuse.stranger":
                BehaviorUtil.countEvent(context, CLICK_REFUSE_STRANGER_EVENT, MORE_FUNCTION_TAG,
                        countId, null);
                break;
            case "com.brirevan.class.mode":
                BehaviorUtil.countEvent(context, CLICK_CLASS_FORBIDDEN_EVENT, MORE_FUNCTION_TAG,
                        countId, null);
                break;
            case "com.brirevan.reserve.electric":
                BehaviorUtil.countEvent(context, CLICK_CONVERSE_ELECTRIC_EVENT, MORE_FUNCTION_TAG,
                        countId, null);
                break;
            case "com.brirevan.school.guard":
                BehaviorUtil.countEvent(context, CLICK_SCHOOL_GUARD_EVENT, MORE_FUNCTION_TAG,
                        countId, null);
                break;
            case "com.brirevan.auto.call":
                BehaviorUtil.countEvent(context, CLICK_AUTO_CONNECT_EVENT, MORE_FUNCTION_TAG,
                        countId, null);
                break;
            case "com.brirevan.call.location":
                BehaviorUtil.countEvent(context, CLICK_CALL_LOCATION_EVENT, MORE_FUNCTION_TAG,
                        countId, null);
                break;
            case "com.brirevan.holiday.guard":
                BehaviorUtil.countEvent(context, CLICK_VACATION_GUARD_EVENT, MORE_FUNCTION_TAG,
                        countId, null);
                break;
            case "com.brirevan.water.remind":
                BehaviorUtil.countEvent(context, CLICK_DROP_WATER_EVENT, MORE_FUNCTION_TAG,
                        countId, null);
                break;
            case "com.brirevan.life.plan":
                BehaviorUtil.countEvent(context, CLICK_LIFE_PLAN_EVENT, MORE_FUNCTION_TAG,
                        countId, null);
                break;
            case "com.brirevan.wear.remind":
                BehaviorUtil.countEvent(context, CLICK_WEAR_CHECK_EVENT, MORE_FUNCTION_TAG,
                        countId, null);
                break;
            // This route records the watch contact event.
            case "com.brirevan.contact"://监护关系页
                BehaviorUtil.countEvent(context, CLICK_WATCH_CONTACT_EVENT, MORE_FUNCTION_TAG,
                        countId, null);
                break;
            case "com.brirevan.receive.message":
                BehaviorUtil.countEvent(context, CLICK_RECEIVE_MESSAGE_EVENT, MORE_FUNCTION_TAG,
                        countId, null);
                break;
            case "com.brirevan.check.fare":
                BehaviorUtil.countEvent(context, CLICK_CHECK_FARE_EVENT, MORE_FUNCTION_TAG, countId, null);
                break;
            case "com.brirevan.motion":
                BehaviorUtil.countEvent(context, CLICK_DAILY_EXERCISE_EVENT, MORE_FUNCTION_TAG,
                        countId, null);
                break;
            // The realtime route maps to the forbid-now event.
            case "com.brirevan.realtime":
                BehaviorUtil.countEvent(context, CLICK_FORBIDDEN_NOW_EVENT, MORE_FUNCTION_TAG,
                        countId, null);
                break;
            case "com.brirevan.abroad.use":
                BehaviorUtil.countEvent(context, CLICK_GO_ABROAD_EVENT, MORE_FUNCTION_TAG,
                        countId, null);
                break;
            case "com.brirevan.fun.forbid":
                BehaviorUtil.countEvent(context, CLICK_FUN_FORBIDDEN_EVENT, MORE_FUNCTION_TAG,
                        countId, null);
                break;
            case "com.brirevan.lost.manage":
                BehaviorUtil.countEvent(context, CLICK_LOST_MANAGE_EVENT, MORE_FUNCTION_TAG, countId, null);
                break;
            case "com.brirevan.watch.wifi":
                BehaviorUtil.countEvent(context, CLICK_WATCH_WIFI_EVENT, MORE_FUNCTION_TAG, countId, null);
                break;
            // This route records the watch manage variant CLICK_WATCH_MANAGE_TIME_EVENT, not
            // CLICK_TIME_ON_OFF_EVENT.
            case "com.brirevan.time.on.off":
                BehaviorUtil.countEvent(context, CLICK_WATCH_MANAGE_TIME_EVENT, MORE_FUNCTION_TAG, countId, null);
                break;
            case "com.brirevan.sensor.call":
                BehaviorUtil.countEvent(context, CLICK_SENSOR_CONNECT_EVENT, MORE_FUNCTION_TAG, countId, null);
                break;
            case "com.brirevan.watch.setting":
                BehaviorUtil.countEvent(context, CLICK_WATCH_SETTING_EVENT, MORE_FUNCTION_TAG, countId, null);
                break;
            // These three routes pass their event names as literals rather than as named
            // constants.
            case "com.brirevan.dial":
                BehaviorUtil.countEvent(context, "MoreFn_PhotoDial", MORE_FUNCTION_TAG, countId, null);
                break;
            case "com.brirevan.app.mall":
                BehaviorUtil.countEvent(context, "More_AppStore", MORE_FUNCTION_TAG, countId, null);
                break;
            case " com.brirevan.watch.view.appmanager.AppManagerMainActivity":
                BehaviorUtil.countEvent(context, "More_AppManage", MORE_FUNCTION_TAG, countId, null);
                break;
            // The outdoor activity route records the private SUN_ACTIVITY_OPEN_EVENT.
            case "com.brirevan.outdooractivity":
                BehaviorUtil.countEvent(context, SUN_ACTIVITY_OPEN_EVENT, MORE_FUNCTION_TAG, countId, null);
                break;
            case "com.brirevan.changephone":
                BehaviorUtil.countEvent(context, CHANGE_NUM_CLICK_EVENT, MORE_FUNCTION_TAG, countId, null);
                break;
            // An unmatched route is dropped silently; the entry log is the only trace left.
            default:
                break;
        }
    }
}
