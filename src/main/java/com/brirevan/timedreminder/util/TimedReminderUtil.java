/*
 * Static helpers for the timed reminder feature. They summarize whether a reminder list has any
 * reminder switched on, store that summary per watch and announce it, find time and weekday
 * clashes between reminders, turn week values and sound and vibration switches into display text,
 * and convert reminders and themes between the network, database and bean types.
 * getReminderListStatus feeds saveReminderStatus, which notifySwitchChanged calls before it sends
 * the switch change and the reminder event. The only mutable field is the last accepted click
 * time, which isFastClick shares across every caller.
 */
package com.brirevan.timedreminder.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.DealWeekUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.morepage.ItemSwitchStatusBean;
import com.brirevan.component.api.morepage.ItemSwitchStatusManager;
import com.brirevan.component.api.timedreminder.bean.DbTimedReminder;
import com.brirevan.component.api.timedreminder.bean.DbTimedReminderThemes;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.timedreminder.R;
import com.brirevan.timedreminder.bean.NetTimedReminder;
import com.brirevan.timedreminder.bean.NetTimedReminderThemes;
import com.brirevan.timedreminder.bean.TimedReminder;
import com.brirevan.timedreminder.event.TimedReminderEventManage;
import com.brirevan.watch.util.JSONUtil;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TimedReminderUtil {
    /**
     * This is the status value that marks a reminder as switched on, both in getReminderListStatus
     * and in any later comparison against 1.
     */
    public static final int SWITCH_ON_ALT = 1;
    public static final int SWITCH_TWO = 2;
    /**
     * This is the public result of getSwitchCombination when sound and vibration are both on or
     * hold unexpected values; getTypeText shows it as the combined-mode text.
     */
    public static final int TYPE_WAY = 3;
    public static final int STATUS_DISABLED = -1;   // 闹钟列表为空
    public static final int STATUS_ZERO = 0;        // 没有可用闹钟
    public static final int STATUS_ENABLED = 1;     // 存在可用闹钟
    public static final int STATUS_ONE = 1;
    private static final String TAG = "TimedReminder";

    private static final int TYPE_NONE = 0;
    private static final int TYPE_RING = 1;
    private static final int TYPE_VIBRATION = 2;

    /**
     * This is the time of the last click accepted by isFastClick. It is static and unsynchronized,
     * so every screen using isFastClick shares one debounce window.
     */
    private static long lastClickTime;

    /*  保存状态到本地 */
    private static boolean saveReminderStatus(SharedTool sharedtool, String watchId,
                                              List<TimedReminder> dbReminders) {
        // Only the values 1 and -1 are ever stored. A list with every reminder switched off and an
        // empty or null list are both saved as -1, under a key that embeds the watch id.
        boolean isEnable = hasEnabledReminder(dbReminders);
        int status = isEnable ? STATUS_ENABLED : STATUS_DISABLED;
        sharedtool.saveInt("timed_reminder_status_" + watchId, status);
        return isEnable;
    }

    /**
     * 判断是否存在可用的闹钟
     */
    private static boolean hasEnabledReminder(List<TimedReminder> datas) {
        return getReminderListStatus(datas) == STATUS_ENABLED;
    }

    /**
     * 判断是否含可用闹钟
     *
     * @param datas
     * @return
     */
    public static int getReminderListStatus(List<TimedReminder> datas) {
        // The result starts at "none enabled" and is raised to enabled by the first item whose
        // status is 1. That first match ends the loop, so a later item cannot change the answer.
        int status = STATUS_ZERO;
        if (datas == null || datas.size() == 0) {
            return STATUS_DISABLED;
        }

        for (int count = 0; count < datas.size(); count++) {
            TimedReminder item = datas.get(count);
            // A null status is skipped rather than unboxed, so an item with no status counts as
            // not enabled.
            if (item.getStatus() == null) {
                continue;
            }
            if (item.getStatus() == SWITCH_ON_ALT) {
                status = STATUS_ENABLED;
                break;
            }
        }

        return status;
    }

    /**
     * 星期转换为汉字 1111111 周日到周六   1000000 周日
     *
     * @param week
     * @return
     */
    public static String getWeekRepeatText(Context context, int week) {
        Resources res = context.getResources();

        // Only these exact values have dedicated strings. Any other value, including a single day
        // or a scattered set of days, falls through to DealWeekUtils.weekToText.
        if (week == 127) {      // 每天
            return res.getString(R.string.every_day);
        } else if (week == 31) { // 周一到周五
            return res.getString(R.string.week_new_repeat);
        } else if (week == 63) { // 周一到周六
            return res.getString(R.string.week_mon_sat);
        } else if (week == 15) { // 周一到周四
            return res.getString(R.string.week_mon_thu);
        } else if (week == 30) { // 周二到周五
            return res.getString(R.string.week_tue_fri);
        } else if (week == 62) { // 周二到周六
            return res.getString(R.string.week_tue_sat);
        } else if (week == 126) { // 周二到周日
            return res.getString(R.string.week_tue_sun);
        } else if (week == 60) { // 周三到周六
            return res.getString(R.string.week_wed_sat);
        } else if (week == 124) { // 周三到周日
            return res.getString(R.string.week_wed_sun);
        } else if (week == 120) { // 周四到周日
            return res.getString(R.string.week_thu_sun);
        } else {                // 星期X
            return DealWeekUtils.weekToText(context, week);
        }
    }

    /**
     * 防止快速点击
     */
    public static boolean isFastClick(Integer time) {
        if (time == null) {
            // With a null interval the window defaults to 500 ms.
            time = 500;
        }
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // A click counts as fast only when the elapsed time is strictly between 0 and the window.
        // A fast click does not move lastClickTime, so the window is measured from the last
        // accepted click. Example: with 500 ms, clicks at 1000, 1300 and 1600 ms give false, true
        // and false, because 1600 is 600 ms after 1000.
        if ((curClickTime - lastClickTime) < time && (curClickTime - lastClickTime) > 0) {
            flag = true;
        } else {
            // When elapsed time is zero, negative (the clock moved back) or at least the window,
            // the click is accepted and becomes the new reference.
            lastClickTime = curClickTime;
        }
        return flag;
    }

    /**
     * 判断当前网络是否连接
     *
     * @param ctx
     * @return
     */
    public static boolean isConnectToNet(Context ctx) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the system service is unavailable, the device is reported as offline rather than
        // throwing.
        if (mConnectivityManager == null) {
            LogUtil.w("mConnectivityManager == null");
            return false;
        }
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return mNetworkInfo != null && mNetworkInfo.isConnected() == true;
    }

    /**
     * 字符串 转成 TimedReminder对象
     *
     * @param string
     * @return
     */
    public static TimedReminder parseTimedReminder(String string) {
        TimedReminder timedReminder = null;
        // A null or empty string returns null without calling the JSON parser.
        if (!TextUtils.isEmpty(string)) {
            timedReminder = JSONUtil.fromJSON(string, TimedReminder.class);
        }
        return timedReminder;
    }

    /**
     * TimedReminder对象 转成 字符串
     *
     * @param timedReminder
     * @return
     */
    public static String toJsonString(TimedReminder timedReminder) {
        // A null reminder yields an empty string rather than null.
        String content = "";
        if (timedReminder != null) {
            content = JSONUtil.toJSON(timedReminder);
        }
        return content;
    }

    /**
     * 按GB2312格式 获取字符串长度
     */
    public static int getLengthStringByGB2312(String value) {
        int valueLength = 0;
        try {
            // GB2312 encodes each supported Chinese character as two bytes and each ASCII
            // character as one, so "ab中" measures 4. A null value or an unsupported charset ends
            // up in the catch block and yields 0.
            valueLength = value.getBytes("gb2312").length;
        } catch (Exception e) {
            valueLength = 0;
        }
        return valueLength;
    }

    /**
     * 只能输入数字 字母 汉字 泰语
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String stringFilters(String str) throws PatternSyntaxException {
        // The negated class matches runs of characters that are not digits, ASCII letters, CJK
        // ideographs in U+4E00–U+9FA5, Thai-block characters or whitespace. replaceAll deletes
        // those runs and keeps the rest in order.
        Pattern p = Pattern.compile("[^0-9a-zA-Z-\u4E00-\u9FA5\u0E00-\u0E7F\\s*]+");
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 周的 与 运算
     *
     * @param reminderDays
     * @param alarmDays
     * @return
     */
    private static boolean[] andWeeks(boolean[] reminderDays, boolean[] alarmDays) {
        // The result length comes from the first array, so alarmDays must be at least that long.
        // Extra entries in alarmDays are ignored.
        int weekCount = reminderDays.length;
        boolean[] result = new boolean[weekCount];
        for (int i = 0; i < weekCount; i++) {
            result[i] = reminderDays[i] && alarmDays[i];
        }
        return result;
    }

    /**
     * 获取重复周的文字描述
     * @param context       上下文
     * @param timeId      timeId,修改闹钟传值,新增闹钟传null.
     * @param timedReminderList   闹钟列表
     * @param days          重复的星期
     * @param hours         时
     * @param minutes       分
     * @return
     */
    public static String getConflictWeekText(Context context, String timeId, List<TimedReminder> timedReminderList, boolean[] days, int hours, int minutes) {
        String result = "";
        // This returns the text of the weekdays shared with the first clashing reminder, or an
        // empty string when none clashes. Example: a new 07:30 reminder on Monday to Wednesday and
        // an enabled 07:30 reminder on Wednesday to Friday overlap only on Wednesday, so the
        // result describes Wednesday.
        for (int i = 0; i < timedReminderList.size(); i++) {
                TimedReminder reminder = timedReminderList.get(i);
                boolean[] compare = andWeeks(days, DealWeekUtils.weekToBoolean(reminder.getWeeks()));
                boolean match = false;
                // This is a quick test for whether the two reminders share at least one weekday
                // before the stricter time and status checks.
                for (int j = 0; j < compare.length; j++) {
                if (compare[j]) {
                    match = true;
                    break;
                }
            }

            // When editing, the reminder being edited is excluded by id, so it never clashes with
            // its own stored copy.
            if (timeId != null) {
                // Integer getters are unboxed here, so a null hour or minute throws; a null status
                // does not match.
                match = match && reminder.getHours() == hours
                        && reminder.getMinutes() == minutes
                        && !reminder.getId().equals(timeId) // 过滤当前修改的闹钟ID
                        && reminder.getStatus() != null && reminder.getStatus() == 1; // 对开启的闹钟做判断
            } else {
                match = match && reminder.getHours() == hours
                        && reminder.getMinutes() == minutes
                        && reminder.getStatus() != null && reminder.getStatus() == 1; // 新增闹钟只判断开启的闹钟
            }

            if (match) {
                // The text describes only the overlapping days from compare, not the full repeat
                // set of either reminder.
                result = DealWeekUtils.weekToText(context, DealWeekUtils.booleanArrayToWeek(compare));
                break;
            }
        }
        return result;
    }

    /**
     * 保存开关状态，并通知相关组件
     * @param sharedTool
     * @param watchId
     * @param dbReminders
     */
    public static void notifySwitchChanged(SharedTool sharedTool, String watchId, List<TimedReminder> dbReminders) {
        // 保存到本地, 判断是否有可用的闹钟
        boolean isOpen = saveReminderStatus(sharedTool, watchId, dbReminders) ? true : false;
        // 通知开关状态变化
        int open = isOpen ? 1 : 0;
        // The switch value sent here is 1 when any reminder is on and 0 otherwise, even though the
        // stored status uses -1 for "off". The status is written to preferences before this
        // notification and the list event go out.
        ItemSwitchStatusManager.notifyItemSwitchChange(new ItemSwitchStatusBean("com.brirevan.life.plan", watchId, open));
        // 发送最新的闹钟列表
        TimedReminderEventManage.postEvent(watchId, null, 2, dbReminders);
        LogUtil.d(TAG, "更新 sp , 发送 开关状态 和 最新tr列表 结束!");
    }

    /**
     * 获取字符串中第一个"1"的位置
     *
     * @return
     */
    public static int indexOfOne(String weeks) {
        int result = 0;
        if (weeks != null) {
            // A null string gives 0, which matches a string whose first character is "1". A
            // non-null string with no "1" gives -1.
            result = weeks.indexOf("1");
        }
        return result;
    }

    /**
     * 获取字符串中最后一个"1"的位置
     *
     * @return
     */
    public static int lastIndexOfOne(String weeks) {
        int result = 0;
        if (weeks != null) {
            // As with indexOfOne, null gives 0 and a string without "1" gives -1.
            result = weeks.lastIndexOf("1");
        }
        return result;
    }

    /**
     * 返回当天零点的毫秒值
     *
     * @return
     */
    public static long getTodayZero() {
        Calendar calendar = Calendar.getInstance();
        // Local midnight in the device's default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // This is milliseconds since the epoch for today's local midnight, taken from the current
        // time with the time-of-day fields cleared.
        long today = calendar.getTimeInMillis();
        LogUtil.d(TAG, "getTodayZero --->> " + today);
        return today;
    }

    /**
     * 闹钟大于一周
     *
     * @param time
     * @return
     */
    public static boolean isOverOneWeek(long time) {
        long today = System.currentTimeMillis();
        long diff = today - time;
        // The limit of 604,800,000 ms fits in an int, so the multiplication does not overflow. A
        // time in the future gives a negative difference and returns false.
        if (diff > ( 7 * 1000 * 60 * 60 * 24)) {
            return true;
        }
        return false;
    }

    public static int getClockColor(Context  context, int position) {
        int resResult = R.color.timed_reminder_clock_green;
        // Colors cycle every six positions: position 7 maps to 1 and gets purple. A negative
        // position gives a negative remainder, matches no case and keeps the default green.
        switch (position % 6) {
            case 0:
                resResult = R.color.timed_reminder_clock_green;
                break;
            case 1:
                resResult = R.color.timed_reminder_clock_purple;
                break;
            case 2:
                resResult = R.color.timed_reminder_clock_yellow;
                break;
            case 3:
                resResult = R.color.timed_reminder_clock_red;
                break;
            case 4:
                resResult = R.color.timed_reminder_clock_blue;
                break;
            case 5:
                resResult = R.color.timed_reminder_clock_purred;
                break;
        }
        return ContextCompat.getColor(context, resResult);
    }

    /**
     *
     * @param soundSwitch  声音开关
     * @param vibrationSwitch 振动开关
     * @return
     */
    public static int getSwitchCombination(Integer soundSwitch,Integer vibrationSwitch){
        int type;
        // A null switch is treated as off.
        soundSwitch = soundSwitch != null ? soundSwitch : 0;
        vibrationSwitch = vibrationSwitch != null ? vibrationSwitch : 0;

        if (soundSwitch == 0 && vibrationSwitch == 0) {
            type =  TYPE_NONE;
        } else if (soundSwitch == 1 && vibrationSwitch == 0) {
            type = TYPE_RING;
        } else if (soundSwitch == 0 && vibrationSwitch == 1) {
            type = TYPE_VIBRATION;
        } else  {
            type = TYPE_WAY;
        }

        return type;
    }

    /**
     * 每日闹钟各类型文字描述
     * @param context
     * @param type
     * @return
     */
    public static String getTypeText(Context context, int type){
        String result;
        Resources res = context.getResources();

        if (type == TYPE_NONE) {
            result = res.getString(R.string.timed_reminder_type_null);
        }else if (type == TYPE_RING) {
            result = res.getString(R.string.timed_reminder_ring);
        }else if (type == TYPE_VIBRATION) {
            result = res.getString(R.string.timed_reminder_vibration);
        }else {
            // Types outside 0–2, including TYPE_WAY, all get the combined-mode text.
            result = res.getString(R.string.timed_reminder_way);
        }
        return result;
    }
    /**
     * 是否显示每日闹钟的新tip标签
     *
     * @return 不符合展示条件时一律显示false
     */
    public static boolean isShowNewTip(Context context) {
        if (null == context) {
            // Falling back to the application context lets callers pass null.
            context = Router.getApplicationContext();
        }

        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(context);
        //判断功能总开关
        if (!FunSupportUtil.checkShowLifePlaneEntrance(currentWatch)) {
            return false;
        }

        //判断闹钟开关
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(216, currentWatch, context);
        // The tip can show only when module 216 has a stored switch with display 0. A missing
        // switch, or any other display value, hides it.
        if (moduleSwitch != null && moduleSwitch.getDisplay() == 0) {
            String userId = AccountInfoApi.getMobileId(context);
            // The flag is kept per mobile user id and defaults to true, so the tip shows until
            // setShowNewTip stores false under the same key.
            return ShareToolManger.getDefaultInstance(context).getBoolean("timed_reminder_z" + userId, true);
        } else {
            return false;
        }
    }

    /**
     * 设置是否显示每日闹钟的新tip标签
     *
     * @param isShown 是否显示
     */
    public static void setShowNewTip(Context context, boolean isShown) {
        String userId = AccountInfoApi.getMobileId(context);
        ShareToolManger.getDefaultInstance(context).saveBoolean("timed_reminder_z" + userId, isShown);
    }

    public static DbTimedReminder toDbReminderFromNet(NetTimedReminder reminder) {
        // Only nine fields are copied from the network bean. Weather alarm switch, display, sound
        // switch and vibration switch are left at whatever DbTimedReminder starts with.
        DbTimedReminder dbReminder = new DbTimedReminder();
        dbReminder.setTimedReminderId(reminder.getId());
        dbReminder.setWatchId(reminder.getWatchId());
        dbReminder.setTitle(reminder.getTitle());
        dbReminder.setHours(reminder.getHours());
        dbReminder.setMinutes(reminder.getMinutes());
        dbReminder.setWeeks(reminder.getWeeks());
        dbReminder.setAlarmVoiceId(reminder.getAlarmVoiceId());
        dbReminder.setStatus(reminder.getStatus());
        dbReminder.setColor(reminder.getColor());
        return dbReminder;
    }

    /**
     * Unlike toDbReminderFromNet, this also copies weather alarm, display, sound and vibration.
     * The bean's id becomes the database timedReminderId.
     */
    public static DbTimedReminder toDbReminderFromLocal(TimedReminder reminder) {
        DbTimedReminder dbReminder = new DbTimedReminder();
        dbReminder.setTimedReminderId(reminder.getId());
        dbReminder.setWatchId(reminder.getWatchId());
        dbReminder.setTitle(reminder.getTitle());
        dbReminder.setHours(reminder.getHours());
        dbReminder.setMinutes(reminder.getMinutes());
        dbReminder.setWeeks(reminder.getWeeks());
        dbReminder.setAlarmVoiceId(reminder.getAlarmVoiceId());
        dbReminder.setStatus(reminder.getStatus());
        dbReminder.setColor(reminder.getColor());
        dbReminder.setWeatherAlarmSwitch(reminder.getWeatherAlarmSwitch());
        dbReminder.setDisplay(reminder.getDisplay());
        dbReminder.setSoundSwitch(reminder.getSoundSwitch());
        dbReminder.setVibrationSwitch(reminder.getVibrationSwitch());
        return dbReminder;
    }

    public static TimedReminder toTimedReminder(DbTimedReminder dbReminder) {
        // This is the only converter here that accepts null. The others dereference their argument
        // at once.
        if (dbReminder == null) {
            return null;
        }
        TimedReminder reminder = new TimedReminder();
        reminder.setId(dbReminder.getTimedReminderId());
        reminder.setWatchId(dbReminder.getWatchId());
        reminder.setTitle(dbReminder.getTitle());
        reminder.setHours(dbReminder.getHours());
        reminder.setMinutes(dbReminder.getMinutes());
        reminder.setWeeks(dbReminder.getWeeks());
        reminder.setAlarmVoiceId(dbReminder.getAlarmVoiceId());
        reminder.setStatus(dbReminder.getStatus());
        reminder.setColor(dbReminder.getColor());
        reminder.setWeatherAlarmSwitch(dbReminder.getWeatherAlarmSwitch());
        reminder.setDisplay(dbReminder.getDisplay());
        reminder.setSoundSwitch(dbReminder.getSoundSwitch());
        reminder.setVibrationSwitch(dbReminder.getVibrationSwitch());
        return reminder;
    }

    /**
     * The mobile id is added here because the network theme has none. toNetThemes does not copy it
     * back.
     */
    public static DbTimedReminderThemes toDbThemes(NetTimedReminderThemes netThemes, String mobileId) {
        DbTimedReminderThemes dbTheme = new DbTimedReminderThemes();
        dbTheme.setName(netThemes.getName());
        dbTheme.setIcon(netThemes.getIcon());
        dbTheme.setWeatherAlarmSwitch(netThemes.getWeatherAlarmSwitch());
        dbTheme.setDisplay(netThemes.getDisplay());
        dbTheme.setIsNew(netThemes.getIsNew());
        dbTheme.setOrder(netThemes.getOrder());
        dbTheme.setMobileId(mobileId);
        return dbTheme;
    }

    public static NetTimedReminderThemes toNetThemes(DbTimedReminderThemes dbTheme) {
        NetTimedReminderThemes netThemes = new NetTimedReminderThemes();
        netThemes.setName(dbTheme.getName());
        netThemes.setIcon(dbTheme.getIcon());
        netThemes.setWeatherAlarmSwitch(dbTheme.getWeatherAlarmSwitch());
        netThemes.setDisplay(dbTheme.getDisplay());
        netThemes.setIsNew(dbTheme.getIsNew());
        netThemes.setOrder(dbTheme.getOrder());
        return netThemes;
    }

    /**
     * 检查flags1位上是否有1，或11 （二进制）
     * @param flags
     * @return
     */
    public static int isFlagOneSet(int flags) {
        // Only the exact values 1 and 3 give 1. Example: 3 gives 1 and 2 gives 0.
        return (flags == 1 || flags == 3) ? 1 : 0;
    }

    /**
     * 检查flags2位上是否有1，或11 （二进制）
     * @param flags
     * @return
     */
    public static int isFlagTwoSet(int flags) {
        // Only the exact values 2 and 3 give 1. Example: 2 gives 1 and 1 gives 0.
        return (flags == 2 || flags == 3) ? 1 : 0;
    }

    public static boolean isSwitchOn(int switchNum) {
        // Only the value 1 counts as on, matching SWITCH_ON_ALT.
        return switchNum == 1;
    }
}
