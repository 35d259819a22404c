/*
 * Turns a page name, either a bare class name or a dotted full name, into an Intent that opens
 * that page, or into null. getActivityIntent first strips the name to its last dot-separated part.
 * One switch then maps that part to an int index, and a second switch turns the index into a
 * result. Some indices return an Intent built by another component's API; the rest set a Class
 * that is wrapped at the end in an explicit Intent. Two indices also report a behaviour event
 * through BabyInfoBeh before returning.
 */
package com.brirevan.watch.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.api.ContactApi;
import com.brirevan.common.api.WearRemindApi;
import com.brirevan.common.base.baby.CommonTitleActivity;
import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.api.accountswitch.AccountSwitchApi;
import com.brirevan.component.api.babyinfo.BabyApi;
import com.brirevan.component.api.classmode.ClassModeApi;
import com.brirevan.component.api.dailyexercise.IDailyExerciseService;
import com.brirevan.component.api.holidayguard.HolidayGuardApi;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.component.api.settings.AppSettingApi;
import com.brirevan.component.api.timedreminder.TimedReminderApi;
import com.brirevan.component.api.watch.IWatchComponent;
import com.brirevan.component.api.watchversion.IWatchVersionService;
import com.brirevan.component.api.watchwifi.WatchWiFiApi;
import com.brirevan.component.api.wearremind.IWearRemindComponent;
import com.brirevan.component.api.wechat.WeichatApi;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.watch.view.baby.activity.WeekRepeatActivity;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;

public class ActivityMappingUtil {
    /**
     * 首页的类名
     */
    private static final String HOME_PAGE_ACTIVITY = "HomepageActivity";
    private static final String XTC_HOME_ACTIVITY = "XtcHomeActivity";
    /**
     * 微聊页面的类名
     */
    private static final String CHAT_ACTIVITY = "ChatActivity";
    /**
     * 宝贝信息页面的类名
     */
    private static final String BABY_INFO_ACTIVITY = "BabyInfoActivity";
    /**
     * 手表版本信息页面的类名
     */
    private static final String WATCH_VERSION_ACTIVITY = "WatchVersionActivity";

    /**
     * 解绑页面类名
     */
    private static final String UNBIND_ACTIVITY = "UnbindActivity";
    /**
     * 节假日守护页面
     */

    private static final String HOLIDAY_GUARD_MAIN_ACTIVITY = "HolidayGuardMainActivity";
    /**
     * 上报定位功能
     */
    private static final String REPORT_LOCATE_ACTIVITY = "ReportLocateActivity";
    /**
     * 拒绝陌生人
     */
    private static final String REFUSE_STRA_ACTIVITY = "RefuseStraActivity";
    /**
     * 喝水提醒
     */
    private static final String WATER_REMIND_ACTIVITY = "WaterRemindActivity";
    /**
     * 定时提醒页面
     */
    private static final String TIMED_REMINDER_MAIN_ACTIVITY = "TimedReminderMainActivity";

    /**
     * 手表设置入口
     */
    private static final String WEAR_MAIN_ACTIVITY = "WearMainActivity";
    /**
     * 每日运动
     */
    private static final String DAILY_EXERCISE_ACTIVITY = "DailyExerciseActivity";
    /**
     * 联系人界面
     */
    private static final String CONTACT_NEW_ACTIVITY = "ContactNewActivity";

    /**
     * 匹配联系人
     */
    private static final String MATCH_CONTACT_ACTIVITY = "MatchContactActivity";
    /**
     * 应用设置
     */
    private static final String APP_SETTING_ACTIVITY = "AppSettingActivity";
    /**
     * 更多设置详情
     */
    private static final String UPDATE_INFO_ACTIVITY = "UpdateInfoActivity";
    /**
     * 上课禁用
     */
    private static final String CLASS_MODE_ACTIVITY = "ClassModeActivity";
    /**
     * wifi设置
     */
    private static final String WATCH_WIFI_ACTIVITY = "WatchWiFiActivity";


    private static final String WATCH_SET_CLASS_DISABLE_TIME_ACTIVITY = "WatchSetClassDisableTimeActivity";

    private static final String WATCH_SET_ON_OFF_TIME_ACTIVITY = "WatchSetOnOffTimeActivity";

    private static final String COMMON_ADDRESS_ACTIVITY = "CommonAddressActivity";

    private static final String WEEK_REPEAT_ACTIVITY = "WeekRepeatActivity";

    private static final String COMMON_TITLE_ACTIVITY = "CommonTitleActivity";

    private static final String TAG = "ActivityMappingUtil";


    /**
     * 获取activity的Intent
     *
     * @param context 上下文
     * @param activityName 对应的映射字节码 ,也可以是包名+类名
     * @return 对应页面的Intent, 找不到时返回null
     */
    public static Intent getActivityIntent(Context context, String activityName) {
        // Empty or null names return null here, before getSimpleClassesName, which would otherwise
        // call contains on null.
        if (TextUtils.isEmpty(activityName)) {
            return null;
        }
        Class<?> cls = null;
        // Example: "com.a.b.BabyInfoActivity" becomes "BabyInfoActivity", so full and bare names
        // hit the same cases and the package part is ignored entirely.
        String key = getSimpleClassesName(activityName);
        LogUtil.d(TAG, "纯类名 = " + key);
        //每个case都有一个index索引,方便以它值进行计算.
        int index = -1;
        // A name with no case leaves index at -1, which matches nothing in the second switch, so
        // cls stays null and null is returned.
        switch (key) {
            // Two names share index 0, which the second switch maps to XtcHomeActivity.
            case HOME_PAGE_ACTIVITY:
            case XTC_HOME_ACTIVITY:
                index = 0;
                break;
            case CHAT_ACTIVITY: // 微聊
                index = 2;
                break;
            case BABY_INFO_ACTIVITY:  //宝贝信息
                index = 3;
                break;
            case WATCH_VERSION_ACTIVITY: //手表版本信息
                index = 4;
                break;
            case UNBIND_ACTIVITY: //解绑页面
                index = 5;
                break;
            case HOLIDAY_GUARD_MAIN_ACTIVITY: //节假日守护
                index = 6;
                break;
            case REPORT_LOCATE_ACTIVITY: //上报定位
                index = 7;
                break;
            case REFUSE_STRA_ACTIVITY: //拒绝陌生人
                index = 8;
                break;
            case WATER_REMIND_ACTIVITY: //喝水提醒
                index = 9;
                break;
            case TIMED_REMINDER_MAIN_ACTIVITY: //定时提醒页面
                index = 10;
                break;
            case WEAR_MAIN_ACTIVITY:
                index = 11;
                break;
            case DAILY_EXERCISE_ACTIVITY:
                index = 12;
                break;
            case CONTACT_NEW_ACTIVITY: //联系人界面
                index = 13;
                break;
            case MATCH_CONTACT_ACTIVITY: //匹配联系人
                index = 14;
                break;
            case APP_SETTING_ACTIVITY: //应用设置
                index = 15;
                break;
            case UPDATE_INFO_ACTIVITY: //更多设置
                index = 16;
                break;
            case CLASS_MODE_ACTIVITY: //上课禁用
                index = 17;
                break;
            case WATCH_WIFI_ACTIVITY:
                index = 18;
                break;
            case WATCH_SET_CLASS_DISABLE_TIME_ACTIVITY: //上课禁用设置
                index = 19;
                break;
            case WATCH_SET_ON_OFF_TIME_ACTIVITY: //定时页面
                index = 20;
                break;
            case COMMON_ADDRESS_ACTIVITY: //上报地址
                index = 21;
                break;
            case WEEK_REPEAT_ACTIVITY: //重复天数
                index = 22;
                break;
            case COMMON_TITLE_ACTIVITY: //通用页面
                index = 23;
                break;

            default:
                LogUtil.w(TAG, "找不到这个类的字节码:" + key);
                break;
        }


        // Cases that return directly skip the final null check and Intent construction, so their
        // Intent comes entirely from the called API.
        switch (index) {
            case 0: // 首页
            case 1:
                cls = XtcHomeActivity.class;
                break;
            case 2: // 微聊

                return WeichatApi.getStartChatActivityIntent(context);
            case 3: //宝贝信息
                // The event is reported whenever this intent is requested, whether or not the
                // caller starts the page; the code 2 here and the 3 at index 21 are passed to
                // BabyInfoBeh unchanged.
                BabyInfoBeh.reportCountEvent(context, null, 2);
                return BabyApi.getBabyInfoActivityIntent(context);
            case 4: //手表版本信息
                // If the providing component is not found, the exception is only logged, cls stays
                // null and the method returns null.
                try {
                    cls = Router.getService(IWatchVersionService.class).getWatchVersionActivityName();
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(e);
                }
                break;
            case 5: //解绑页面
                try {
                    cls = Router.getService(IAccountActivityStart.class).getUnbindActivityName();
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(e);
                }
                break;
            case 6: //节假日守护
                // The result of this call is used as a Class and wrapped into an Intent at the
                // end, like the other cls cases.
                cls = HolidayGuardApi.getHolidayGuardMainActivityIntent(context);
                break;
            case 7: //上报定位
                return AccountSwitchApi.getReportLocateActivityIntent(context);
            case 8: //拒绝陌生人
                return AccountSwitchApi.getRefuseStraActivityIntent(context);
            case 9: //喝水提醒
                return AccountSwitchApi.getWaterRemindActivityIntent(context);
            case 10: // 定时提醒页面
                return TimedReminderApi.getTimedMainActivityIntent(context);
            case 11: //更多设置手表信息
                //组件未注册时先重新注册
                if(!Router.isComponentRegister(IWearRemindComponent.class)) {
                    // The wear remind component is re-registered, with IWatchComponent and the
                    // context passed along, only when the router reports it unregistered, so the
                    // WearRemindApi call below always follows a registration check.
                    Router.reRegisterComponent(IWearRemindComponent.class, IWatchComponent.class, context);
                }
                return WearRemindApi.getWearMainActivityIntent(context);
            case 12: //每日运动
                try {
                    // The true argument goes to the daily exercise service unchanged; on
                    // ComponentNotFoundException the case breaks with cls still null, and the
                    // result is null.
                    return Router.getService(IDailyExerciseService.class).getDailyExerciseActivityIntent(context, true);
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(e);
                }
                break;



            case 13: //联系人界面
                return ContactApi.getContactNewActivityIntent(context);
            case 14: //匹配联系人
                return ContactApi.getMatchContactActivityIntent(context);
            case 15: //应用设置
                // Indices 15 to 17 and 19 take a Class rather than an Intent from the component
                // API, so they pass through the null check below.
                cls = AppSettingApi.getAppSettingActivityClass();
                break;
            case 16: //检查更新
                cls = AppSettingApi.getUpdateInfoActivityClass();
                break;
            case 17: //上课禁用
                cls = ClassModeApi.getClassModeActivityClass();
                break;
            case 18:
                return WatchWiFiApi.getWatchWiFiMainActivityIntent(context);
            case 19:
                cls = ClassModeApi.getWatchSetClassDisableTimeActivity();
                break;
            case 20:
                return AccountSwitchApi.getWatchSetOnOffTimeActivityIntent(context);
            case 21:
                BabyInfoBeh.reportCountEvent(context, null, 3);
                return LocationApi.getCommonAddressIntent(context);
            case 22:
                // Pages reachable from this module are referenced by class directly rather than
                // through a component API.
                cls = WeekRepeatActivity.class;
                break;
            case 23:
                cls = CommonTitleActivity.class;
                break;


        }
        // Reached with cls null for an unknown name, a missing component or a provider returning
        // null; all of these give the caller null rather than an Intent without a target.
        if (cls==null){
            return null;
        }
        // An explicit Intent for the chosen class, with no flags or extras added here.
        return new Intent(context, cls);
    }

    /**
     * Returns the text after the last dot, or the whole string when there is no dot; contains
     * treats "." literally, not as a pattern. A name ending in a dot gives an empty key, which
     * matches no case.
     */
    private static String getSimpleClassesName(String str) {
        String regex = ".";
        String key = str;

        if (!str.contains(regex)) {
            return key;
        }
        int index = str.lastIndexOf(".");
        key = str.substring(index + 1);
        return key;
    }

}
