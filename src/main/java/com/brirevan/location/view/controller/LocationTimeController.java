/*
 * Turns location timestamps in epoch milliseconds into display text and time checks for location
 * views. The outdoor and description methods hand relative phrasing to
 * TimeUtils.compareTimeToCurrent. The indoor method builds its own "just now", seconds, minutes,
 * hours or days text from plural resources against System.currentTimeMillis. The other methods
 * compare a position packet time with a state time, test for the same calendar day, or test a gap
 * of at least one minute, and these read the clock through SystemDateUtil. All methods are static
 * and share no state but the log tag.
 */
package com.brirevan.location.view.controller;

import android.content.Context;
import android.content.res.Resources;

import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.PluralUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.TimeUtils;
import com.brirevan.location.R;
import com.brirevan.log.LogUtil;

import java.util.Calendar;

/**
 * LocationTimeController
 * 定位时间控制器类
 * 主要服务于位置信息、定位时间的业务场景
 */
public class LocationTimeController {

    private static final String TAG = "LocationTimeController";

    /** 获取室外定位时间 */
    public static String getOutDoorLocateTime(Context context, Long locationTime) {
        Resources resources = context.getResources();
        if (locationTime == null) {
            // A null time gives the localized unknown-time text, while the indoor method returns
            // null for the same input.
            return resources.getString(R.string.unknown_time);
        }
        String time = TimeUtils.compareTimeToCurrent(locationTime, context);
        LogUtil.i(TAG, "getOutDoorLocateTime -->> " + time + " locationTime:" + locationTime);
        return time;
    }

    /** 获取室内定位时间(只判断 刚刚、xxx秒/分钟/小时/天前) */
    public static String getInDoorLocateTime(Context context, Long locationTime) {
        if (locationTime == null) {
            // A null time returns null rather than text, so callers must check for it.
            return null;
        }
        LogUtil.i(TAG, "定位数据中的时间 -->> " + locationTime);
        String timeStr = context.getResources().getString(R.string.just);
        long currentTime = System.currentTimeMillis();
        LogUtil.i(TAG, "当前时间 -->> " + currentTime);
        // Integer division truncates at each unit. For example, a time 90,500 ms ago gives 90
        // seconds and 1 minute, so the result is the one-minute plural.
        long diffSec = (currentTime - locationTime) / 1000;
        long diffMin = diffSec / 60;
        long diffHour = diffMin / 60;
        long diffDay = diffHour / 24;
        // A time in the future gives a negative difference, which matches no branch, so the text
        // stays "just now".
        if (diffSec >= 0 && diffSec < 10) {
            // 10秒之内保持"刚刚"
        } else if (diffSec >= 10 && diffSec < 60) {
            timeStr = PluralUtil.getQuantityString(context, R.plurals.time_utils_compare_second, (int) diffSec);
        } else if (diffSec >= 60) {
            if (diffMin > 0 && diffMin < 60) {
                timeStr = PluralUtil.getQuantityString(context, R.plurals.time_utils_compare_minute, (int) diffMin);
            } else if (diffMin >= 60) {
                if (diffHour > 0 && diffHour < 24) {
                    timeStr = PluralUtil.getQuantityString(context, R.plurals.time_utils_compare_hour, (int) diffHour);
                } else if (diffHour >= 24) {
                    // Days are also truncated, so a gap of 47 hours shows as 1 day.
                    timeStr = PluralUtil.getQuantityString(context, R.plurals.time_utils_compare_day, (int) diffDay);
                }
            }
        }
        LogUtil.i(TAG, "时间计算结果 -->> " + timeStr);
        return timeStr;
    }

    /**
     * 状态定位时间,在定位包时间附近
     * @param positionTime  定位包时间
     * @param stateTime     状态定位数据时间
     * @return  true: 符合条件  false: 定位包时间晚于状态时间超过 20 秒, 或早于状态时间超过 1 分钟
     */
    public static boolean isWithinStateTimeWindow(long positionTime, long stateTime) {
        // A positive value means the position packet is later than the state data. Both limits are
        // inclusive. For example, a gap of +20,000 returns true, and -61,000 exceeds 60,000, so it
        // returns false.
        long time = positionTime - stateTime;
        LogUtil.w("======>>>time = " + time + " ,positionTime = " + positionTime + " ,stateTime = " + stateTime);
        if (time == 0) {
            return true;
        } else if (time > 0) {//定位数据在状态数据之后,只对比20秒之内的
            if (time > 20 * 1000) {
                return false;
            }
            return true;
        } else {//状态数据在定位包之后,只对比1分钟之内的
            if (Math.abs(time) > 1 * 60 * 1000) {
                return false;
            }
            return true;
        }
    }

    public static String getCurrentTimeString() {
        return DateFormatUtil.format("HH:mm:ss", SystemDateUtil.getCurrentDate().getTime());
    }

    /** 根据传入的时间戳, 给出"刚刚", "xxx分钟/天/小时前" */
    public static String getLocateTimeDescription(Context context, Long timeStamp) {
        if (null == timeStamp) {
            return "";
        }
        // Zero counts as unset, like null, so no relative phrase is built for it.
        if (timeStamp == 0L) {
            return "";
        }
        return TimeUtils.compareTimeToCurrent(timeStamp, context);
    }

    public static long getCurrentTimeMillis() {
        return SystemDateUtil.getCurrentDate().getTime();
    }

    public static boolean isSameDayAsToday(long timestamp) {
        // Zero counts as unset and never matches today.
        if (timestamp == 0L) {
            return false;
        }
        long currentTime = SystemDateUtil.getCurrentDate().getTime();
        // Calendar.getInstance uses the default time zone, so "same day" means the device's local
        // date. One instance is reused for both timestamps.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(currentTime);
        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH);
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);
        return year == year1 && month == month1 && day == day1;
    }

    public static boolean isAtLeastOneMinuteApart(long timestampA, long timestampB) {
        // The order of the arguments does not matter. Truncation means 59,999 ms apart gives 0 and
        // returns false, while 60,000 ms gives 1 and returns true.
        return Math.abs(timestampA - timestampB) / 60000 >= 1;
    }
}
