/*
 * Turns millisecond timestamps and durations into clock strings and relative labels built from
 * string and plural resources. "Now" comes from SystemDateUtil.getCurrentDate in getFormatTime and
 * formatTime_1, but from Calendar.getInstance in both getFormatDay overloads. Date fields are read
 * in the default time zone everywhere except format. Each call builds its own SimpleDateFormat, so
 * no formatter state is shared.
 */
package com.brirevan.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.brirevan.common.R;
import com.brirevan.log.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * description: 时间格式化工具栏
 */
public class TimeFormatUtil {

    private static final int MILLISECONDS = 1000;

    private static final int ONE_MINUTE_SECONDS = 60;

    private static final int ONE_DAY_HOURS = 24;


    /**
     * 格式化时间
     *
     * @param nSec 毫秒
     * @return {@link String}
     */
    public static String format(long nSec) {

        // Computed in UTC, so a duration prints as H:M:S in any time zone, e.g. 3723000 gives
        // 01:02:03. Hours wrap at 24: callers also pass the current time, which gives its UTC
        // time of day.
        long totalSec = nSec / MILLISECONDS;
        // Negative input gives negative fields, since Java's % keeps the sign of the dividend.
        String strTime = String.format(Locale.getDefault(), "%02d:%02d:%02d", totalSec / 3600 % ONE_DAY_HOURS,
                totalSec / ONE_MINUTE_SECONDS % ONE_MINUTE_SECONDS, totalSec % ONE_MINUTE_SECONDS);
        return strTime;
    }

    /**
     * 格式化时间
     *
     * @param sec 毫秒
     * @return {@link String}
     */
    public static String format60(long sec) {
        Date date = new Date(sec - 28800000);
        // Only the seconds-of-minute field of the date is printed, so whole minutes in the input
        // are lost.
        SimpleDateFormat myDateFormat = new SimpleDateFormat("ss", Locale.getDefault());
        return myDateFormat.format(date);
    }

    public static String getFormatTime(Context poContext, long startTimeWork) {
        String strTime = "";
        long currentDate = SystemDateUtil.getCurrentDate().getTime();
        // Whole seconds, truncated toward zero; a start time in the future gives zero or less and
        // lands in the final "just" branch.
        long beApartSecond = (currentDate - startTimeWork) / MILLISECONDS;//相隔的秒数
        long minute = beApartSecond / ONE_MINUTE_SECONDS;//求差的分钟
        long hour = minute / ONE_MINUTE_SECONDS;//求差的小时
        long day = hour / ONE_DAY_HOURS;//求差的天数

        if (beApartSecond > 0 && beApartSecond < ONE_MINUTE_SECONDS) {
            strTime = poContext.getString(R.string.just);
        } else if (beApartSecond >= ONE_MINUTE_SECONDS) {
            if (minute > 0 && minute < 60) {
                strTime = minute + poContext.getString(R.string.daily_exercise_minutes_ago);
            } else if (minute >= 60) {
                if (hour > 0 && hour < ONE_DAY_HOURS) {
                    strTime = hour + poContext.getString(R.string.daily_exercise_hour_ago);
                } else if (hour >= ONE_DAY_HOURS) {
                    strTime = day + poContext.getString(R.string.daily_exercise_day_ago);
                }
            }
        } else {
            strTime = poContext.getString(R.string.just);
        }

        return strTime;
    }

    /**
     * 格式化时间
     *
     * @param sec 毫秒
     * @return {@link String}
     */
    public static String formatOM(long sec) {
        Date date = new Date(sec);
        // Hours and minutes of the timestamp in the default time zone, so 14:05:59 prints 14:05.
        SimpleDateFormat myDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return myDateFormat.format(date);
    }

    /**
     * 通过时间获取日期，精确到天，某天的时间戳
     *
     * @param time 时间戳
     * @return {@link String}
     */
    public static String getFormatDay(Context poContext, long time) {
        LogUtil.d("时间转换前：" + time);
        Calendar calendar = Calendar.getInstance();
        int nowDay = calendar.get(Calendar.DATE);

        Calendar calendarSingle = Calendar.getInstance();
        calendarSingle.setTimeInMillis(time);
        // Calendar.MONTH counts from zero, hence the +1 for display.
        int month = calendarSingle.get(Calendar.MONTH) + 1;
        int day = calendarSingle.get(Calendar.DAY_OF_MONTH);
        long lTimeDifference = calendar.getTimeInMillis() - time;
        String strTime = "";

        // Both the elapsed time and the day-of-month must agree. Example: now is the 10th at 09:00
        // and the time is the 9th at 22:00, 11 h apart with days differing by one, so yesterday.
        // Across a month boundary the difference, such as 1 minus 31, is never 1 or 2, so such
        // times get the month/day text. A future time on the same day-of-month also counts as
        // today.
        if (lTimeDifference < 24 * 3600 * 1000 && nowDay == day) {//24 hour
            strTime = poContext.getString(R.string.today);
        } else if (lTimeDifference < 2 * 24 * 3600 * 1000 && nowDay - day == 1) {// 48 hour
            strTime = poContext.getString(R.string.yesterday);
        } else if (lTimeDifference < 3 * 24 * 3600 * 1000 && nowDay - day == 2) { // 72 hour
            strTime = poContext.getString(R.string.the_day_before_yesterday);
        } else {
            StringBuilder strBuilder = new StringBuilder();
            if (nowDay != day) {
                strBuilder.append(month).append(poContext.getString(R.string.month)).append(day).append(poContext.getString(R.string.day));
                strTime = strBuilder.toString();
            } else {
                // Same day-of-month but 72 h or more apart also gets the month/day text.
                strBuilder.append(month).append(poContext.getString(R.string.month)).append(day).append(poContext.getString(R.string.day));
                strTime = strBuilder.toString();
            }

        }

        return strTime;
    }

    /**
     * 格式化时间
     *
     * @param time 时间戳
     * @return {@link String[]}
     */
    public static String[] getFormatDay(Context poContext, long time, String prefix) {
        String strTime = "";
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DATE);
        Calendar calendarSingle = Calendar.getInstance();
        calendarSingle.setTimeInMillis(time);
        int singleDay = calendarSingle.get(Calendar.DAY_OF_MONTH);
        long lTimeDifference = calendar.getTimeInMillis() - time;
        String strFormat = "HH:mm";

        // Same today, yesterday and day-before rules as the two-argument overload; those three
        // keep the HH:mm pattern, while older times switch to yyyy/MM/dd with no label.
        if (lTimeDifference < 24 * 3600 * 1000 && day == singleDay) {//24 hour
            strTime = poContext.getString(R.string.today);
        } else if (lTimeDifference < 2 * 24 * 3600 * 1000 && day - singleDay == 1) {// 48 hour
            strTime = poContext.getString(R.string.yesterday);
        } else if (lTimeDifference < 3 * 24 * 3600 * 1000 && day - singleDay == 2) { // 72 hour
            strTime = poContext.getString(R.string.the_day_before_yesterday);
        } else {
            strFormat = "yyyy/MM/dd";
        }

        // split treats prefix as a regular expression, so it must hold no regex metacharacters and
        // must not occur inside the label or time text. With prefix " ", a time from today gives
        // {label, HH:mm text}. An older time gives an empty first element and the date, because
        // the text starts with the prefix.
        strTime += prefix + new SimpleDateFormat(strFormat, Locale.getDefault()).format(new Date(time));
        return strTime.split(prefix);
    }

    /**
     * 格式化时间
     *
     * @param strDate 日期
     * @return {@link String}
     */
    public static String convertFormat(String strDate) {
        if (TextUtils.isEmpty(strDate)) {
            LogUtil.w("convertFormat: strDate is null");
            return null;
        }
        SimpleDateFormat formatOld = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat formatNew = new SimpleDateFormat("HH:mm", Locale.getDefault());

        try {
            Date newStrDate;
            // Parsing reads from the start of the string and takes the clock part: a time part of
            // 08:30:15 gives 08:30. Text that does not fit the pattern is logged and returns null,
            // the same as null or empty input.
            if ((newStrDate = formatOld.parse(strDate)) != null) {
                strDate = formatNew.format(newStrDate);
                return strDate;
            }
        } catch (ParseException ex) {
            LogUtil.e(ex);
        }

        return null;
    }

    /**
     * 格式化时间，格式如下：
     * <p>刚刚</p>
     * <p>几分钟前</p>
     * <p>几小时前</p>
     * <p>02/09或者02月09日</p>
     *
     * @param time 日期
     * @return {@link String}
     */
    public static String formatTime_1(long time, Context poContext) {
        long difference = SystemDateUtil.getCurrentDate().getTime() - time;

        // Timestamps at or after now give the "just" text.
        if (difference <= 0) {
            return poContext.getString(R.string.just);
        }

        long seconds = difference / MILLISECONDS;
        long minutes = seconds / ONE_MINUTE_SECONDS;
        long hours = minutes / 60;
        String result = "";
        // For today, under a minute gives "just", including a difference below 1,000 ms where
        // seconds is 0. Under an hour gives the minute plural, and anything longer the hour
        // plural.
        if (DateUtils.isToday(time)) {
            if (seconds <= 0) {
                result = poContext.getString(R.string.just);
            } else if (seconds > 0 && seconds < ONE_MINUTE_SECONDS) {
                result = poContext.getString(R.string.just);
            } else if (minutes > 0 && minutes < 60) {
                result = PluralUtil.getQuantityString(poContext, R.plurals.time_utils_compare_minute, (int) minutes);
            } else {
                result = PluralUtil.getQuantityString(poContext, R.plurals.time_utils_compare_hour, (int) hours);
            }
        } else if (hours < ONE_DAY_HOURS) {
            // A time on an earlier calendar day but under 24 h ago still shows hours: 23:00 seen
            // at 01:30 the next day is 150 minutes, so 2 hours.
            result = PluralUtil.getQuantityString(poContext, R.plurals.time_utils_compare_hour, (int) hours);
        } else {
            // Relies on the returned text having a "-" between month and day; for Chinese the
            // month and day resource words are appended, and other languages print MM/dd.
            String dateTime = TimeUtils.formatFromDesignTime("MM-dd", time);
            String[] times = dateTime.split("-");
            if (DateFormatUtil.isChineseLanguage(poContext)) {
                result = times[0] + poContext.getString(R.string.month) + times[1] + poContext.getString(R.string.day);
            } else {
                result = String.format(Locale.ENGLISH, "%s/%s", times[0], times[1]);
            }
        }
        return result;
    }

}
