/*
 * Holds the event codes and category names that are reported through BehaviorUtil.countEvent, and
 * turns tab switches and function clicks into those reports. Each reporting method takes the
 * current time in epoch milliseconds as a decimal string. It then picks an event code and category
 * with a switch on an int id and calls BehaviorUtil.countEvent; unknown ids are only logged.
 * countBigData is the entry that routes either to countFunctionEvent with an Integer function id
 * or to countSystemFunction with a package name. reportHomeTabClick keeps one static flag across
 * calls, so the first call after the class loads never reports.
 */
package com.brirevan.watch.third.behavior.homepage;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.component.api.integral.IntegralApi;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 * 类作用： 首页上报行为
 */
public class HomePageBehavior {
    /**
     * 底部tab
     */
    public static final String TAB_CALL_EVENT = "Tab_Call";
    public static final String TAB_DISCOVER_EVENT = "Tab_Discover";
    public static final String TAB_MORE_EVENT = "Tab_More";

    /**
     * 分类
     */
    public static final String HOME_PAGE_CATEGORY = "HomePage";
    public static final String WATCH_MANAGE_CATEGORY = "WatchManage";
    public static final String HOME_TAB_CATEGORY = "HomeTab";

    /**
     * 首页上报事件
     */
    public static final String CLICK_HOME_BABY_HEAD = "click_home_baby_head";//宝贝头像
    public static final String CLICK_HOME_MESSAGE_CENTER = "click_home_message_center";//消息中心
    public static final String CLICK_HOME_OPEN_RIGHT_MENU = "click_home_open_right_menu";//抽屉侧滑
    public static final String CLICK_HOME_LITTLE_MAP = "click_home_little_map";//快捷入口 - 小地图
    public static final String CLICK_HOME_DAILY_EXERCISE = "click_home_daily_exercise";//快捷入口 - 每日运动
    public static final String CLICK_HOME_CLASS_FORBIDDEN = "click_home_class_forbidden_button";//快捷入口 - 上课禁用
    public static final String CLICK_HOME_SCHOOL_GUARD = "click_home_school_guard_button";//快捷入口 - 校园守护
    public static final String CLICK_HOME_WEAR_REMIND = "click_home_wear_remind_button";//快捷入口 - 佩戴提醒
    public static final String CLICK_HOME_LOCATION = "click_home_location_button";//快捷入口 - 安全区域
    public static final String CLICK_HOME_AUTO_CALL = "click_home_auto_call_button";//快捷入口 - 自动接听
    public static final String CLICK_HOME_WECHAT = "click_home_weichat_button";//快捷入口 - 发起微聊
    public static final String CLICK_HOME_MOTION_ABOUT = "click_home_motion_about";//运动
    public static final String CLICK_HOME_MOTION_LINE_CHART = "click_home_motion_line_chart";//运动-点击文案

    /**
     * 设置中心上报事件
     */
    public static final String CLICK_WATCH_MANAGE_CONVERSE_ELECTRIC = "click_watch_manage_converse_elertric";//节约电量模式
    public static final String CLICK_WATCH_MANAGE_SCREEN_LIGHT_TIME = "click_watch_manage_screen_light_time";//手表设置-点亮屏幕时长
    public static final String CLICK_WATCH_MANAGE_SOUND_SHOCK = "click_watch_manage_sound_shock";//手表设置-声音震动
    public static final String CLICK_WATCH_MANAGE_RECEIVE_MESSAGE = "click_watch_manage_receive_message";//接收信息
    public static final String CLICK_WATCH_MANAGE_TIME_FORMAT = "click_watch_manage_time_format";//手表表盘 - 时间格式
    public static final String CLICK_WATCH_MANAGE_RECEIVE_MESSAGE_FIRST_ROW = "click_watch_manage_receive_message_first_row";//接收信息首行

    /**
     * 定位和微聊
     */
    public static final String TAB_LOCATION_EVENT = "Tab_Location";
    public static final String TAB_WECHAT_EVENT = "Tab_Wechat";

    /**
     * 功能ID
     */
    public interface FunId {
        /**
         * Ids passed to countFunctionEvent; each value is a case label there, so a new id also
         * needs its own case or it is only logged as not found.
         */
        public static final int FUN_BABY_HEAD = 0;
        public static final int FUN_BABY_INFO = 1;
        public static final int FUN_WATCH_INFO = 2;
        public static final int FUN_FIRMWARE_UPDATE = 3;
        public static final int FUN_BIND_UNBIND = 4;
        public static final int FUN_MODE_CHANGE = 5;
        public static final int FUN_APP_SETTING = 6;
        public static final int FUN_CONTACT_US = 7;
        public static final int FUN_QUESTION_FEEDBACK = 8;
        public static final int FUN_INTEGRAL_HOME = 9;
    }

    /**
     * Also a case label in countFunctionEvent; it lies outside the 0 to 9 range of FunId, so it
     * never collides with those labels.
     */
    public static final int CODE_BABY_HEAD = 111111;
    /**
     * Ids for countMotionEvent only; they share the values 0 and 1 with FunId but are switched on
     * in a different method, so the two sets never meet.
     */
    public static final int CODE_WATCH_SWITCH = 0;
    public static final int CODE_MOTION_LINE_CHART = 1;

    /**
     * 底部tab的fragment id
     */
    public static final int FRAGMENT_LOCATION_ID = 1;
    public static final int FRAGMENT_WECHAT_ID = 2;
    public static final int FRAGMENT_CALL_ID = 3;
    public static final int FRAGMENT_DISCOVER_ID = 4;
    public static final int FRAGMENT_MORE_ID = 5;
    /**
     * Has no case in reportHomeTabClick, so passing it only logs the "no find fragment" warning.
     */
    public static final int FRAGMENT_RESERVED_ID = 6;

    /**
     * 功能类型
     */
    public static final int FUNCTION_TYPE_DEFAULT = 0;
    public static final int FUNCTION_TYPE_NORMAL = 1;
    public static final int FUNCTION_TYPE_THIRD_PARTY = 2;
    /**
     * The only type countSystemFunction acts on; a funcId of 0, 1 or 2 makes it report nothing.
     */
    public static final int FUNCTION_TYPE_SYSTEM = 3;

    /**
     * countBigData 的统计方式
     */
    public static final boolean COUNT_BY_BIG_DATA = true;
    /**
     * Passed as isBigData to countBigData: COUNT_BY_BIG_DATA (true) routes funcParam to
     * countFunctionEvent, and this value (false) routes it to countSystemFunction.
     */
    public static final boolean COUNT_BY_SYSTEM = false;

    public static final String CLICK_MORE_FUN_DOWN_IN_MARKET = "click_more_fun_down_in_market";
    public static final String CLICK_MORE_FUN_CALL_TRANS = "click_more_fun_call_trans";
    public static final String CLICK_MORE_FUN_CALL_KEYBOARD = "click_more_fun_call_keyboard";
    public static final String CLICK_MORE_FUN_VOICE_KEEP = "click_more_fun_voice_keep";
    public static final String CLICK_MORE_FUN_TIME_ON_OFF = "click_more_fun_time_on_off";
    /**
     * Event code reported by countSystemFunction, with the package name attached under the
     * package_name key.
     */
    public static final String CLICK_I3_APP_MORE_FUNCTION_ICON = "click_i3_app_more_function_icon";

    public static final int MAX_TAB_CODE = 10;
    public static final int MAX_FUNCTION_CODE = 11;
    /**
     * Key of the single map entry countSystemFunction attaches, holding the clicked package name.
     */
    private static final String PACKAGE_NAME = "package_name";

    /**
     * Shared by all reportHomeTabClick calls for the life of the class; false means no call has
     * been seen yet. It is never reset, so only the very first call in the process is skipped.
     */
    private static boolean firstLaunch = false;

    /**
     * Reports a switch to one bottom tab under the HomeTab category. Example: the first call with
     * fragmentId 3 only sets firstLaunch and returns; a second call with 3 reports Tab_Call with
     * the current time and no extra map.
     */
    public static void reportHomeTabClick(Context context, int fragmentId) {
        LogUtil.d("clickHomeTabBehavior fragmentId:" + fragmentId);
        // As the log line says, the call at first launch is not reported; every later call is,
        // whichever tab it names.
        if (!firstLaunch) {
            firstLaunch = true;
            LogUtil.d("首次启动，不需要埋点统计");
            return;
        }

        // Taken once before the switch, so every case passes the same decimal epoch-millisecond
        // string to countEvent.
        String eventTime = String.valueOf(System.currentTimeMillis());
        switch (fragmentId) {
            case FRAGMENT_LOCATION_ID:
                BehaviorUtil.countEvent(context, TAB_LOCATION_EVENT, HOME_TAB_CATEGORY, eventTime, null);
                break;
            case FRAGMENT_WECHAT_ID:
                BehaviorUtil.countEvent(context, TAB_WECHAT_EVENT, HOME_TAB_CATEGORY, eventTime, null);
                break;
            case FRAGMENT_CALL_ID:
                BehaviorUtil.countEvent(context, TAB_CALL_EVENT, HOME_TAB_CATEGORY, eventTime, null);
                break;
            case FRAGMENT_DISCOVER_ID:
                BehaviorUtil.countEvent(context, TAB_DISCOVER_EVENT, HOME_TAB_CATEGORY, eventTime, null);
                break;
            case FRAGMENT_MORE_ID:
                BehaviorUtil.countEvent(context, TAB_MORE_EVENT, HOME_TAB_CATEGORY, eventTime, null);
                break;
            // Unknown ids, including FRAGMENT_RESERVED_ID (6), only log a warning; firstLaunch has
            // already been set by then.
            default:
                LogUtil.w("no find fragment");
                break;
        }
    }

    /**
     * Big data count.
     * @param context Context
     * @param isBigData Is that big data,if true,count by big data;if not, count system Function
     * @param funcId Function Id for event code
     * @param funcParam Function param, an Integer id for big data, otherwise the package name
     */
    public static void countBigData(Context context, boolean isBigData, int funcId, Object funcParam) {
        if (isBigData) {
            LogUtil.v(TAG, "Big data statistics ,not system function...");
            // funcId is not used on this path. funcParam must be a non-null Integer: the cast
            // throws for other types, and unboxing null into the int parameter throws a
            // NullPointerException.
            countFunctionEvent(context, (Integer) funcParam);
        } else {
            LogUtil.v(TAG, "Big data statistics ,system function...");
            // Both funcId and funcParam pass through; countSystemFunction reports only when funcId
            // is FUNCTION_TYPE_SYSTEM, so any other value makes this branch report nothing.
            countSystemFunction(context,funcId,funcParam);
        }
    }

    /**
     * Reports a click on a system app entry. Example: funcId 3 with a package name in funcParam
     * reports click_i3_app_more_function_icon under MoreFunction, with a one-entry map from
     * package_name to that name; funcId 0, 1 or 2 reports nothing.
     */
    public static void countSystemFunction(Context context, int funcId, Object funcParam) {
        if (funcId == FUNCTION_TYPE_SYSTEM) {
            //系统应用
            String packageName = String.valueOf(funcParam);
            String eventTime = String.valueOf(System.currentTimeMillis());
            HashMap<String, String> map = new HashMap<>();
            // The value comes from String.valueOf, so a null funcParam arrives here as the text
            // "null" rather than as a null entry.
            map.put(PACKAGE_NAME, packageName);
            String code = CLICK_I3_APP_MORE_FUNCTION_ICON;
            String type = MORE_FUNCTION_CATEGORY;
            BehaviorUtil.countEvent(context, code, type, eventTime, map);
        }
    }

    public static final String BABY_CENTER_CATEGORY = "BabyCenter";
    public static final String MORE_FUNCTION_CATEGORY = "MoreFunction";
    public static final String MORE_ADD_CATEGORY = "MoreAdd";
    public static final String CLICK_BABY_CENTER_BABY_HEAD = "click_baby_center_baby_head";
    public static final String CLICK_ACTIVITY_SQUARE = "click_activity_square";
    public static final String CLICK_BABY_CENTER_BABY_INFO = "click_baby_center_baby_info";
    public static final String CLICK_BABY_CENTER_WATCH_INFO = "click_baby_center_watch_info";
    public static final String CLICK_BABY_CENTER_FIRMWARE_UPDATE = "click_baby_center_firmware_update";
    public static final String CLICK_BABY_CENTER_BIND_AND_UNBIND = "click_baby_center_bind_and_unbind";
    public static final String CLICK_BABY_CENTER_MODE_CHANGE = "click_baby_center_mode_change";

    /**
     * Maps a function id to an event code and category: FunId 0 to 5 and CODE_BABY_HEAD go under
     * BabyCenter, and FunId 6 to 9 go under MoreFunction. Example: 8 reports
     * click_more_fun_question_feedback under MoreFunction; 10 hits the default and reports
     * nothing.
     */
    public static void countFunctionEvent(Context context, int functionID) {
        String eventTime = String.valueOf(System.currentTimeMillis());
        switch (functionID) {
            // FUN_BABY_HEAD reports the activity-square code; the baby-center head code belongs to
            // the CODE_BABY_HEAD case further down.
            case FunId.FUN_BABY_HEAD:
                BehaviorUtil.countEvent(context, CLICK_ACTIVITY_SQUARE, BABY_CENTER_CATEGORY, eventTime, null);
                break;
            case FunId.FUN_BABY_INFO:
                BehaviorUtil.countEvent(context, CLICK_BABY_CENTER_BABY_INFO, BABY_CENTER_CATEGORY, eventTime, null);
                break;
            case FunId.FUN_WATCH_INFO:
                BehaviorUtil.countEvent(context, CLICK_BABY_CENTER_WATCH_INFO, BABY_CENTER_CATEGORY, eventTime, null);
                break;
            case FunId.FUN_FIRMWARE_UPDATE:
                BehaviorUtil.countEvent(context, CLICK_BABY_CENTER_FIRMWARE_UPDATE, BABY_CENTER_CATEGORY, eventTime, null);
                break;
            case FunId.FUN_BIND_UNBIND:
                BehaviorUtil.countEvent(context, CLICK_BABY_CENTER_BIND_AND_UNBIND, BABY_CENTER_CATEGORY, eventTime, null);
                break;
            case FunId.FUN_MODE_CHANGE:
                BehaviorUtil.countEvent(context, CLICK_BABY_CENTER_MODE_CHANGE, BABY_CENTER_CATEGORY, eventTime, null);
                break;
            case FunId.FUN_APP_SETTING:
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_APP_SETTING, MORE_FUNCTION_CATEGORY, eventTime, null);
                break;
            case FunId.FUN_CONTACT_US:
                BehaviorUtil.countEvent(context, CONTACT_US_EVENT, MORE_FUNCTION_CATEGORY, eventTime, null);
                break;
            case FunId.FUN_QUESTION_FEEDBACK:
                BehaviorUtil.countEvent(context, CLICK_MORE_FUN_QUESTION_FEEDBACK, MORE_FUNCTION_CATEGORY, eventTime, null);
                break;
            case FunId.FUN_INTEGRAL_HOME:
                // The event code for this entry comes from IntegralApi at call time, not from a
                // constant in this class.
                BehaviorUtil.countEvent(context, IntegralApi.getClickIntegralHomeBehavCode(), MORE_FUNCTION_CATEGORY, eventTime, null);
                break;
            case CODE_BABY_HEAD:
                BehaviorUtil.countEvent(context, CLICK_BABY_CENTER_BABY_HEAD, BABY_CENTER_CATEGORY, eventTime, null);
                break;
            default:
                LogUtil.w("not find this id.");
                break;
        }
    }

    //手表切换与运动折线图的埋点
    public static void countMotionEvent(Context context, int functionId) {
        // CODE_WATCH_SWITCH (0) reports baby_center_watch_switch under BabyCenter, and
        // CODE_MOTION_LINE_CHART (1) reports click_home_motion_line_chart under HomePage. Any
        // other id is only logged at verbose level.
        String eventTime = String.valueOf(System.currentTimeMillis());
        switch (functionId) {
            case CODE_WATCH_SWITCH:
                BehaviorUtil.countEvent(context, BABY_CENTER_WATCH_SWITCH, BABY_CENTER_CATEGORY, eventTime, null);//手表切换
                break;
            case CODE_MOTION_LINE_CHART:
                BehaviorUtil.countEvent(context, CLICK_HOME_MOTION_LINE_CHART, HOME_PAGE_CATEGORY, eventTime, null);//首页折线图
                break;
            default:
                LogUtil.v(TAG,"Unknown deal type...");
                break;
        }
    }

    /**
     * These constants are declared after the methods that use them; Java allows this in method
     * bodies, and only field initialisers are bound by declaration order.
     */
    public static final String BABY_CENTER_WATCH_SWITCH = "baby_center_watch_switch";//宝贝中心-手表切换
    public static final String CLICK_MORE_FUN_SCHOOL_GUARD = "click_more_fun_school_guard";
    public static final String CLICK_MORE_FUN_CONVERSE_ELECTRIC = "click_more_fun_converse_elertric";
    public static final String CLICK_MORE_FUN_CLASS_FORBIDDEN = "click_more_fun_class_forbidden";
    public static final String CLICK_MORE_FUN_AUTO_CONNECT = "click_more_fun_auto_connect";
    public static final String CLICK_MORE_FUN_CALL_LOCATION = "click_more_fun_call_location";
    public static final String CLICK_MORE_FUN_REFUSE_STRANGER = "click_more_fun_refuse_stranger";
    public static final String CLICK_MORE_FUN_DROP_WATER = "click_more_fun_drop_water";
    public static final String CLICK_MORE_FUN_LIFE_PLAN = "click_more_fun_life_plan";
    public static final String CLICK_MORE_FUN_WEAR_CHECK = "click_more_fun_wear_check";
    public static final String CLICK_MORE_FUN_WATCH_CONTACT = "click_more_fun_watch_contact";
    public static final String CLICK_MORE_FUN_CHECK_FARE = "click_more_fun_check_fare";
    public static final String CLICK_MORE_FUN_MESSAGE_RECORD = "click_more_fun_message_record";
    public static final String CLICK_MORE_FUN_WATCH_MANAGE = "click_more_fun_watch_manage";
    public static final String MORE_MORE_ADD_CONTACT = "More_More_AddContact";
    public static final String MORE_MORE_BINDING_CODE = "More_More_BindingCode";
    public static final String MORE_MORE_NEW_WATCH = "More_More_NewWatch";
    public static final String MORE_MORE_UNTIE_WATCH = "More_More_UntieWatch";
    public static final String MORE_MORE_HELP = "More_More_Help";
    public static final String MAIL_LIST_TRANSFER_SHORTCUT = "mail_list_transfer_shortcut";
    public static final String MORE_MORE_ADD_CONTACT_SAVE = "More_More_AddContact_Save";
    public static final String CLICK_MORE_FUN_APP_SETTING = "click_more_fun_app_setting";
    public static final String CLICK_MORE_FUN_QUESTION_FEEDBACK = "click_more_fun_question_feedback";
    public static final String CONTACT_US_EVENT = "Contact_Us";
    public static final String CLICK_MORE_FUN_VACATION_GUARD = "click_more_fun_vacation_guard";
    public static final String CLICK_MORE_FUN_DAILY_EXERCISE = "click_more_fun_daily_exercise";
    public static final String CLICK_MORE_FUN_FORBIDDEN_NOW = "click_more_fun_fun_forbiddenNow";
    public static final String CLICK_MORE_FUN_FORBIDDEN = "click_more_fun_fun_forbidden";
    public static final String CLICK_MORE_FUN_WATCH_SETTING = "click_more_fun_watch_setting";
    public static final String CLICK_MORE_FUN_WATCH_WIFI = "click_more_fun_watch_wifi";

    public static final String CLICK_MORE_FUN_GO_ABROAD_USE = "click_more_fun_go_abroad_use";
    public static final String CLICK_MORE_FUN_SHAKE_SHAKE = "click_more_fun_shake_shake";
    public static final String CLICK_WATCH_MANAGE_LOST_MANAGE = "click_watch_manage_lost_manage";//丢失管理
    public static final String CLICK_MORE_FUN_RECEIVE_MESSAGE = "click_more_fun_receive_message";//账户 - 接收信息
    public static final String CLICK_WATCH_MANAGE_TIME_ON_OFF = "click_watch_manage_time_on_off";//手表设置 - 定时开关机
    public static final String CLICK_WATCH_MANAGE_SENSOR_CONNECT = "click_watch_manage_sensor_connect";//连接传感器
    private static final String SUN_ACTIVITY_OPEN_EVENT = "SunActivity_Open";
    /**
     * Log tag used by countBigData and countMotionEvent; the other methods log without a tag.
     */
    private static final String TAG = "HomePageBehavior";
    public static final String CHANGENUM_CLICK_MORE_FUN = "changenum_click_more_fun";
    public static final String MORE_MORE_CATEGORY = "More_More";
}
