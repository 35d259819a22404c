/*
 * Static helpers for the timed-reminder screens. They reduce a reminder list to an open, closed or
 * none status, save that status through SharedTool and post it on the EventBus. They detect time
 * clashes between a new or edited reminder and the existing ones. They also turn week masks,
 * reminder types and colour settings into text and colour values. Ring and vibration flags combine
 * into one type code (0 none, 1 ring, 2 vibration, 3 both) and split back through the check
 * methods, while the static last-click time used by the double-click check is shared by every
 * caller in the process.
 */
package com.brirevan.watch.view.timedreminder.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.eventbus.homepage.LifePlanSwitchEvent;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.HandleWeekUtils;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;

public class TimedReminderUtil {

    private static final String TAG = "TimedReminder";
    /**
     * Time of the last click that was not judged a double click, shared by every caller of
     * isFastDoubleClick.
     */
    private static long lastClickTime;
    private static final int REMINDER_TYPE_VALUE_ALL_CLOSE = 0;
    private static final int REMINDER_TYPE_VALUE_RING_OPEN = 1;
    private static final int REMINDER_TYPE_VALUE_VIBRATION_OPEN = 2;
    public static final int REMINDER_TYPE_VALUE_ALL_OPEN = 3;
    public static final int WEATHER_ALARM_SWITCH_OPEN = 1;
    public static final int DIAPLAY_OPEN = 1;
    public static final int DIAPLAY_CLOSE = 0;
    public static final int DIAPLAY_NULL = -1;
    public static final int NEW_TR = 1;  // 新增
    public static final int EDIT_TR = 2; // 编辑

    /**
     * Computes the open flag from the list, then saves DIAPLAY_OPEN when any reminder is on and
     * DIAPLAY_NULL otherwise, so a list whose reminders are all off is stored the same way as an
     * empty one.
     */
    private static boolean isTrOpened(SharedTool sharedTool, String watchId, List<TimedReminder> trList) {
        boolean isTrOpened = isTrOpened(trList);
        /* 记录 sp */
        int status = isTrOpened ? DIAPLAY_OPEN : DIAPLAY_NULL;
        sharedTool.saveTimedReminderStatus(watchId, status);
        return isTrOpened;
    }

    private static boolean isTrOpened(List<TimedReminder> trList) {
        return getTrOpenedInt(trList) == DIAPLAY_OPEN;
    }

    /**
     * Returns DIAPLAY_OPEN (1) as soon as one reminder has status 1, 0 when the list has entries
     * but none is on, and DIAPLAY_NULL (-1) for a null or empty list. Statuses other than 1,
     * including null, count as off: statuses [0, null, 1] give 1, and [0, 0] give 0.
     */
    public static int getTrOpenedInt(List<TimedReminder> trList) {
        int trStatus = 0; // tr-- 开启 1 , 关闭 0 , 无 -1

        if (trList != null && trList.size() != 0) {
            for (int i = 0; i < trList.size(); i++) {
                TimedReminder timedReminder1 = trList.get(i);
                if (timedReminder1.getStatus() != null && timedReminder1.getStatus() == DIAPLAY_OPEN) {
                    trStatus = DIAPLAY_OPEN;
                    break;
                }
            }
        } else {
            trStatus = DIAPLAY_NULL;
        }
        return trStatus;
    }

    /**
     * Only DIAPLAY_OPEN maps to checked; 0, -1 and any other value give false.
     */
    public static boolean judgeChecked(int tag) {
        boolean checked = false;
        if (tag == DIAPLAY_OPEN) {
            checked = true;
        }
        return checked;
    }

    /**
     * 定时提醒列表--如果是不重复，取周x重复，
     */

    public static String getRepeatText(Context context, int weeks) {
        // Each listed value is a mask of consecutive low bits with its own string, and 127 sets
        // all seven bits. Any other mask, such as 5, is spelled out by HandleWeekUtils.weekToText.
        Resources resources = context.getResources();
        String text = "";
        if (weeks == 127) {
            text = resources.getString(R.string.sg_repeat_every_day);
        } else if (weeks == 31) {
            text = resources.getString(R.string.timed_reminder_new_repeat);
        } else if (weeks == 63) {
            text = resources.getString(R.string.timed_reminder_mon_sat);
        } else if (weeks == 15) {
            text = resources.getString(R.string.timed_reminder_mon_thu);
        } else if (weeks == 30) {
            text = resources.getString(R.string.timed_reminder_tue_fri);
        } else if (weeks == 62) {
            text = resources.getString(R.string.timed_reminder_tue_sat);
        } else if (weeks == 126) {
            text = resources.getString(R.string.timed_reminder_tue_sun);
        } else if (weeks == 60) {
            text = resources.getString(R.string.timed_reminder_wed_sat);
        } else if (weeks == 124) {
            text = resources.getString(R.string.timed_reminder_wed_sun);
        } else if (weeks == 120) {
            text = resources.getString(R.string.timed_reminder_thu_sun);
        } else {
            text = HandleWeekUtils.weekToText(context, weeks);
        }
        return text;
    }


    /**
     * @param max 点击间隔毫秒数，小于此间隔视为连续两次单击事件
     * @return true，连续两次点击；false，两次单击的间隔 > max
     */
    public static boolean isFastDoubleClick(Integer max) {
        boolean blnRet = false;
        // A null max falls back to 500 ms.
        if (max == null) {
            max = 500;
        }
        long lClick = System.currentTimeMillis();
        // A click counts as a double click only when the gap is above 0 and below max, and in that
        // case lastClickTime is left alone, so the gap keeps being measured from the last accepted
        // click. With max 500, clicks at 1000, 1300 and 1600 ms give false, true, false, and the
        // third click becomes the new reference.
        if (0 < lClick - lastClickTime && lClick - lastClickTime < max) {
            blnRet = true;
        } else {
            lastClickTime = lClick;
        }
        return blnRet;
    }

    public static boolean isConnectToNet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case is treated as
        // offline.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Json 转对象
     */
    public static TimedReminder parseJsonToTr(String trString) {
        TimedReminder timedReminder = null;
        // Null or empty input returns null without calling the JSON parser.
        if (!TextUtils.isEmpty(trString)) {
            timedReminder = JSONUtil.fromJSON(trString, TimedReminder.class);
        }
        return timedReminder;
    }

    /**
     * 对象转 Json
     */
    public static String parseTrToJson(TimedReminder tr) {
        // A null reminder gives an empty string rather than JSON.
        String trJson = "";
        if (tr != null) {
            trJson = JSONUtil.toJSON(tr);
        }
        return trJson;
    }

    // 计算中文字符串长度
    public static int getLengthStringByGB2312(String s) {
        int len = 0;
        try {
            // Counts bytes in GB2312, where a common Chinese character takes two bytes and an
            // ASCII character one, so "ab中" gives 4. A null string or an unsupported charset ends
            // in the catch and returns 0.
            byte[] bt = s.getBytes("gb2312");
            len = bt.length;
        } catch (Exception e) {
        }
        return len;
    }

    public static String stringFilters(String source) throws PatternSyntaxException {

        // Every run of characters outside ASCII digits, ASCII letters and the CJK range is
        // removed, so "a-b 中!" becomes "ab中". The pattern is compiled again on each call.
        String regEx = "[^0-9a-zA-Z\u4e00-\u9fa5]+"; // 过滤掉除了汉字、数字、字母之外的所有东西
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(source);
        return m.replaceAll("");
    }

    /**
     * Element-wise AND of two day-flag arrays. The result has newArray's length, so array must be
     * at least that long or an ArrayIndexOutOfBoundsException is thrown.
     */
    private static boolean[] getCoincidenceArray(boolean[] newArray, boolean[] array) {
        int length = newArray.length;
        boolean[] coincidenceArray = new boolean[length];
        for (int i = 0; i < length; i++) {
            if (newArray[i] && array[i]) { // 字符串0表示false不一致，1才可判断为true
                coincidenceArray[i] = true;
            }
        }
        return coincidenceArray;
    }

    /**
     * Returns the text for the days shared with the first existing reminder that clashes, or an
     * empty string when none does. A clash needs at least one common weekday, the same hour and
     * minute, and status 1. When editTrId is non-null, the reminder being edited is skipped by id.
     * Only the first clashing reminder's days are reported, even if later ones clash too.
     */
    public static String getSameTrString(Context mContext, String editTrId, List<TimedReminder> allTrList, boolean[] newTrWeeks,
                                         int newTrHours, int newTrMinutes) {
        String coincidenceText = "";

        boolean isHaveSameTime = false;
        boolean isHaveCoincidence;
        TimedReminder tr;
        boolean[] trWeeks;
        for (int i = 0; i < allTrList.size(); i++) {
            isHaveSameTime = false;
            tr = allTrList.get(i);
            trWeeks = HandleWeekUtils.weekToBoolean(tr.getWeeks());
            boolean[] coincidenceArray = TimedReminderUtil.getCoincidenceArray(newTrWeeks, trWeeks);
            isHaveCoincidence = false;
            // Any true element means the two reminders share at least one weekday.
            for (int j = 0; j < coincidenceArray.length; j++) {
                if (coincidenceArray[j]) {
                    isHaveCoincidence = true;
                    break;
                }
            }
            if (editTrId != null) {
                if (isHaveCoincidence && tr.getHours() == newTrHours
                        && tr.getMinutes() == newTrMinutes
                        && !tr.getId().equals(editTrId)) { // 编辑时显示不要
                    // A reminder with a null status does not clash; the null check comes before
                    // getStatus() is unboxed.
                    if (tr.getStatus() != null && tr.getStatus() == 1) { // 编辑时点击开关关闭，不需要提示
                        isHaveSameTime = true;
                    }
                }
            } else { // 新增
                if (isHaveCoincidence
                        && tr.getHours() == newTrHours
                        && tr.getMinutes() == newTrMinutes) {
                    if (tr.getStatus() != null && tr.getStatus() == 1) {
                        isHaveSameTime = true;
                    }
                }
            }
            if (isHaveSameTime) {
                // The overlap, not the full week of either reminder, is converted back to a mask
                // and then to text.
                int week = HandleWeekUtils.booleanArrayToWeek(coincidenceArray);
                coincidenceText = HandleWeekUtils.weekToText(mContext, week);
                break;
            }
        }

        return coincidenceText;
    }

    /**
     * The status is saved through isTrOpened before the event is posted with the watch id, the
     * open flag and the list.
     */
    public static void postSwitchEvent(SharedTool sharedTool, String watchId, List<TimedReminder> trList) {

        boolean isTrOpened = isTrOpened(sharedTool, watchId, trList);

        /* 发送 开关状态 和 最新tr列表 */
        LifePlanSwitchEvent lifePlanSwitchEvent =
                new LifePlanSwitchEvent(watchId, isTrOpened, trList);
        EventBus.getDefault().post(lifePlanSwitchEvent);
        LogUtil.d(TAG, "更新 sp , 发送 开关状态 和 最新tr列表 结束!");
    }

    // 字符串"0000010"第一个1的索引
    public static int getFirstDayIndex(String subDay) {
        int index = 0;
        if (subDay != null) {
            index = subDay.indexOf("1");
        }
        return index;
    }

    // 字符串 "0000010" 最后一个1的索引
    public static int getLastDayIndex(String subDay) {
        int index = 0;
        if (subDay != null) {
            index = subDay.lastIndexOf("1");
        }
        return index;
    }


    /**
     * 获取当天零点
     */
    public static long getTodayZero() {
        // Starts from the current instant and clears only the time fields, so today's date is
        // kept.
        Calendar calendar = Calendar.getInstance();
        // Local midnight in the device's default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayZero = calendar.getTimeInMillis();
        LogUtil.d(TAG, "getTodayZero --->> " + todayZero);
        return todayZero;
    }

    /**
     * 判断是否相隔一周（TR编辑，再上一周）
     *
     * @param trUpdateTime TR 更新时间戳
     * @return true，是
     */
    public static boolean isDistanceAweek(long trUpdateTime) {
        long currentTime = System.currentTimeMillis();
        // 7*24*60*60*1000 is 604,800,000 ms, which fits in an int. Exactly one week returns false,
        // and a timestamp in the future gives a negative gap and false.
        boolean isDistance = (currentTime - trUpdateTime) > 7 * 24 * 60 * 60 * 1000;
        return isDistance;
    }

    // 获取TR默认文字颜色
    public static String judgeColor(Activity activity, int k) {
        String color = null;
        Resources resources = activity.getResources();
        // k cycles through five colour strings, so 7 % 5 = 2 picks purple. A negative k gives a
        // negative remainder, matches no case and returns null.
        switch (k % 5) {
            case 0:
                color = resources.getString(R.string.timed_reminder_clock_green);
                break;
            case 1:
                color = resources.getString(R.string.timed_reminder_clock_blue);
                break;
            case 2:
                color = resources.getString(R.string.timed_reminder_clock_purple);
                break;
            case 3:
                color = resources.getString(R.string.timed_reminder_clock_red);
                break;
            case 4:
                color = resources.getString(R.string.timed_reminder_clock_purred);
                break;
        }
        return color;
    }

    // 获取当前TR文字颜色
    public static int getRightColor(String str) {
        // Fallback colour, kept whenever parsing below fails.
        int color = Color.parseColor("#7fd8c0");
        try {
            // Accepts decimal "r,g,b" components such as "127,216,192", or any form
            // Color.parseColor takes, such as "#7fd8c0". Fewer than three components, non-numbers,
            // an unknown colour string or a null str all throw into the catch and leave the
            // fallback.
            if (str.contains(",")) {
                String[] rgb = str.split(",");
                int red = Integer.parseInt(rgb[0]);
                int green = Integer.parseInt(rgb[1]);
                int blue = Integer.parseInt(rgb[2]);
                color = Color.rgb(red, green, blue);
            } else {
                color = Color.parseColor(str);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            e.printStackTrace();
        }
        LogUtil.d(TAG, "原色 = " + str + " , 最终颜色 = " + color);
        return color;
    }

    /**
     * 定时提醒列表item背景色
     */
    public static int getTrViewBackColor(Context context, int k) {
        int color = 0;
        Resources resources = context.getResources();
        // Unlike judgeColor, k is not reduced modulo 5. Values outside 0–4 return 0, which as an
        // ARGB colour is fully transparent.
        switch (k) {
            case 0:
                color = resources.getColor(R.color.timed_reminder_clock_green);
                break;
            case 1:
                color = resources.getColor(R.color.timed_reminder_clock_blue);
                break;
            case 2:
                color = resources.getColor(R.color.timed_reminder_clock_purple);
                break;
            case 3:
                color = resources.getColor(R.color.timed_reminder_clock_red);
                break;
            case 4:
                color = resources.getColor(R.color.timed_reminder_clock_purred);
                break;
        }
        return color;
    }

    /**
     * 判断开关和响铃并返回 比较值
     */
    public static int checkRingSwitchStatus(int reminderTypeInt) {
        int status;
        // Reads the ring flag out of a type code: 1 for ring-only (1) and both (3), and 0 for
        // everything else.
        if (reminderTypeInt == REMINDER_TYPE_VALUE_RING_OPEN || reminderTypeInt == REMINDER_TYPE_VALUE_ALL_OPEN) {
            status = 1;
        } else {
            status = 0;
        }
        return status;
    }

    /**
     * 判断开关和振动并返回 比较值
     */
    public static int checkVibrationSwitchStatus(int reminderTypeInt) {
        int status;
        // Reads the vibration flag out of a type code: 1 for vibration-only (2) and both (3), and
        // 0 otherwise.
        if (reminderTypeInt == REMINDER_TYPE_VALUE_VIBRATION_OPEN || reminderTypeInt == REMINDER_TYPE_VALUE_ALL_OPEN) {
            status = 1;
        } else {
            status = 0;
        }
        return status;
    }

    /**
     * Inverse of the two check methods, with null flags counting as 0. Exact 1/0 pairs give 1 or
     * 2, both off gives 0, and every other non-zero pair falls to 3, so ring 2 with vibration 0
     * gives 3. Round trip: type 3 gives ring 1 and vibration 1, which give 3 again.
     */
    public static int checkRingAndVibrationValue(Integer ring, Integer vibration) {
        int value = 0;
        if (ring == null) {
            ring = 0;
        }
        if (vibration == null) {
            vibration = 0;
        }
        if (ring != 0 || vibration != 0) {
            if (ring == 1 && vibration == 0) {
                value = REMINDER_TYPE_VALUE_RING_OPEN;
            } else if (ring == 0 && vibration == 1) {
                value = REMINDER_TYPE_VALUE_VIBRATION_OPEN;
            } else {
                value = REMINDER_TYPE_VALUE_ALL_OPEN;
            }
        }
        return value;
    }


    public static String getReminderTypeText(Context context, int tag) {
        Resources resources = context.getResources();
        String text = "";
        // Codes 0–2 have their own strings; 3 and any unknown value share the last one.
        if (tag == REMINDER_TYPE_VALUE_ALL_CLOSE) {
            text = resources.getString(R.string.timed_reminder_type_null);
        } else if (tag == REMINDER_TYPE_VALUE_RING_OPEN) {
            text = resources.getString(R.string.timed_reminder_ring);
        } else if (tag == REMINDER_TYPE_VALUE_VIBRATION_OPEN) {
            text = resources.getString(R.string.timed_reminder_vibration);
        } else {
            text = resources.getString(R.string.timed_reminder_way);
        }
        return text;
    }
}
