/*
 * Turns epoch-millisecond timestamps into short display strings for conversation lists and chat
 * bubbles, and offers same-day and same-year checks. Both formatters take today's midnight,
 * yesterday's midnight and this week's Monday midnight from SystemDateUtil's current date, then
 * pick the first window the time falls into, newest first. In the Chinese-locale branch, message
 * times also get a period-of-day label from formatTimeWithDayOffset, which shifts an older time
 * forward by whole days so it can be judged against today's hour boundaries. Calendars and
 * formatters use the default time zone and locale.
 */
package com.brirevan.wechat.business;

import android.annotation.SuppressLint;
import android.content.Context;

import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.wechat.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * 列表时间显示格式化
     * @param context 上下文
     * @param time 时间毫秒数
     * @return String 返回字符串时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatListTime(Context context, long time) {
        // A zero timestamp is treated as absent and yields an empty string, here and in
        // formatMessageTime.
        if (time == 0) {
            return "";
        }
        long todayZeroTime = getTodayZeroTime();
        long yesterdayZeroTime = getYesterdayZeroTime();
        long thisWeekMondayZeroTime = getThisWeekMondayZeroTime();
        if (WeiChatHandler.isChineseLocale()) {
            // Comparisons are strictly greater, so a time exactly on a midnight boundary falls
            // into the older window; for example, a time equal to todayZeroTime shows the
            // yesterday label rather than a clock time. Times later than now also land in this
            // first branch and show as HH:mm.
            if (time > todayZeroTime) {
                return new SimpleDateFormat("HH:mm").format(new Date(time));
            } else if (time > yesterdayZeroTime) {
                return ResUtil.getString(context, R.string.yesterday);
            } else if (time > thisWeekMondayZeroTime) {
                return getWeekdayName(context, new Date(time));
            } else {
                return new SimpleDateFormat("yyyy/MM/dd").format(new Date(time));
            }
        } else {

            // The windows match the Chinese branch; only the fallback date order changes to
            // month/day/year.
            if (time > todayZeroTime) {
                return new SimpleDateFormat("HH:mm").format(new Date(time));
            } else if (time > yesterdayZeroTime) {
                return ResUtil.getString(context, R.string.yesterday);
            } else if (time > thisWeekMondayZeroTime) {
                return getWeekdayName(context, new Date(time));
            } else {
                return new SimpleDateFormat("MM/dd/yyyy").format(new Date(time));
            }
        }
    }

    /**
     * 聊天时间显示格式化
     * @param time 时间毫秒数
     * @return String 返回字符串时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatMessageTime(Context context, long time) {
        if (time == 0) {
            return "";
        }
        long todayZeroTime = getTodayZeroTime();
        long yesterdayZeroTime = getYesterdayZeroTime();
        long thisWeekMondayZeroTime = getThisWeekMondayZeroTime();
        // Year sameness is judged against the current date, and it only decides the format for
        // times older than this week's Monday (Chinese branch) or before today (other branch).
        boolean sameYear = isSameYear(SystemDateUtil.getCurrentDate().getTime(), time);

        if (WeiChatHandler.isChineseLocale()) {
            if (time > todayZeroTime) {
                // The day offset shifts the time forward by that many days so it lands
                // inside today's window. Only then does formatTimeWithDayOffset give a period
                // label rather than an empty string.
                return formatTimeWithDayOffset(context, time, 0);
            } else if (time > yesterdayZeroTime) {
                return ResUtil.getString(context, R.string.yesterday_with_space)
                        + formatTimeWithDayOffset(context, time, 1);
            } else if (time > thisWeekMondayZeroTime) {
                // The offset is the number of days back, so the time lands inside today.
                int days = (int) ((todayZeroTime - time + 24 * 3600 * 1000L - 1) / (24 * 3600 * 1000L));
                return getWeekdayName(context, new Date(time))
                        + " " + formatTimeWithDayOffset(context, time, days);
            } else if (sameYear) {
                // Within the current year the pattern comes from a string resource, so its field
                // order follows the app's translations.
                return new SimpleDateFormat(
                        ResUtil.getString(context, R.string.chat_date_format_normal))
                        .format(new Date(time));
            } else {
                // Older years build the pattern from the year, month and day unit strings placed
                // after each numeric field, followed by the clock time.
                return new SimpleDateFormat("yyyy"
                        + ResUtil.getString(context, R.string.year)
                        + "MM"
                        + ResUtil.getString(context, R.string.month)
                        + "dd"
                        + ResUtil.getString(context, R.string.day) + " HH:mm")
                        .format(new Date(time));
            }
        } else {

            // Other locales skip the yesterday and weekday windows: anything before today shows as
            // a date with time, including the year only when it differs from the current one.
            if (time > todayZeroTime) {
                return new SimpleDateFormat("HH:mm").format(new Date(time));
            } else if (sameYear) {
                return new SimpleDateFormat("MM/dd HH:mm").format(new Date(time));
            } else {
                return new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date(time));
            }
        }
    }

    /**
     * 获取日期对应的星期名称
     *
     * @param context 上下文
     * @param date 日期
     * @return String 星期名称
     */
    private static String getWeekdayName(Context context, Date date) {
        // Maps Calendar.DAY_OF_WEEK (1 = Sunday through 7 = Saturday) to the matching localized
        // name with its trailing space; any other value leaves the empty string.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String dayName = "";

        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
        case 1:
            dayName = ResUtil.getString(context, R.string.sunday_with_space);
            break;
        case 2:
            dayName = ResUtil.getString(context, R.string.monday_with_space);
            break;
        case 3:
            dayName = ResUtil.getString(context, R.string.tuesday_with_space);
            break;
        case 4:
            dayName = ResUtil.getString(context, R.string.wednesday_with_space);
            break;
        case 5:
            dayName = ResUtil.getString(context, R.string.thursday_with_space);
            break;
        case 6:
            dayName = ResUtil.getString(context, R.string.friday_with_space);
            break;
        case 7:
            dayName = ResUtil.getString(context, R.string.saturday_with_space);
            break;
        default:
            break;
        }

        return dayName;
    }

    /**
     * 时间上下午显示格式化
     * @param time 时间毫秒数
     * @return String 返回字符串时间
     */
    @SuppressLint("SimpleDateFormat")
    private static String formatTimeWithDayOffset(Context context, long time, int dayOffset) {
        if (time == 0) {
            return "";
        }
        // Every boundary sits on today's date: 05:00:00, 08:00:00, 12:00:00, 18:00:00 and
        // 23:59:59, each with zero milliseconds.
        long todayZeroTime = getTodayZeroTime();
        long beforeDawnMillis = getTodayHourTime(5, 0, 0);
        long morningMillis = getTodayHourTime(8, 0, 0);
        long afternoonMillis = getTodayHourTime(12, 0, 0);
        long nightMillis = getTodayHourTime(18, 0, 0);
        long nightDawnMillis = getTodayHourTime(23, 59, 59);

        // 按天偏移到今天，再按今天的时段区分显示
        long offsetTime = time + dayOffset * 24 * 3600 * 1000L;
        // Only a shifted time between today's midnight and 23:59:59.000 gets a label; a time
        // shifted by too few or too many days returns an empty string.
        if (offsetTime >= todayZeroTime && offsetTime <= nightDawnMillis) {
            String timeStr = new SimpleDateFormat("HH:mm").format(new Date(offsetTime));
            // Each bound is inclusive at its upper end, so 05:00 exactly is before dawn and 08:00
            // exactly is before morning; 13:30, for example, passes the 12:00 check and returns
            // the afternoon label followed by "13:30".
            if (offsetTime <= beforeDawnMillis) {
                return ResUtil.getString(context, R.string.before_dawn_with_space) + timeStr;
            } else if (offsetTime <= morningMillis) {
                return ResUtil.getString(context, R.string.before_morning_with_space) + timeStr;
            } else if (offsetTime <= afternoonMillis) {
                return ResUtil.getString(context, R.string.morning_with_space) + timeStr;
            } else if (offsetTime <= nightMillis) {
                return ResUtil.getString(context, R.string.afternoon_with_space) + timeStr;
            } else {
                return ResUtil.getString(context, R.string.night_dawn_with_space) + timeStr;
            }
        } else {
            return "";
        }
    }

    /**
     * Builds a timestamp on the current date at the given hour, minute and second with
     * milliseconds cleared; the date comes from SystemDateUtil, like every other "now" in this
     * class.
     */
    private static long getTodayHourTime(int hour, int minute, int sec) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(SystemDateUtil.getCurrentDate());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, sec);
        return calendar.getTime().getTime();
    }

    /**
     * 获取今日零点时间
     * @return long
     */
    public static long getTodayZeroTime() {
        // Midnight of the current date; every window in this class is measured from this value.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(SystemDateUtil.getCurrentDate());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * 获取昨日零点时间
     * @return long returns yesterdayZeroTime
     */
    private static long getYesterdayZeroTime() {
        long todayZeroTime = getTodayZeroTime();
        // Steps back a fixed 86,400,000 ms (24 hours) from today's midnight rather than using
        // calendar day arithmetic.
        return todayZeroTime - 86400000L;
    }

    /**
     * 获取本周一零点时间
     * @return long returns thisWeekMondayZeroTime
     */
    private static long getThisWeekMondayZeroTime() {
        Calendar calendar = Calendar.getInstance();
        // The first day of week is set before DAY_OF_WEEK is changed so the Monday is resolved
        // inside a Monday-to-Sunday week; on a Sunday this gives the Monday six days earlier
        // rather than the following day.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(SystemDateUtil.getCurrentDate());
        // The week is taken to start on Monday, whatever the default locale uses.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * Wraps both millisecond values as dates and defers to the Calendar comparison, which ignores
     * the time of day.
     */
    public static boolean isSameDay(long timeMills1, long timeMills2) {
        Date date1 = new Date(timeMills1);
        Date date2 = new Date(timeMills2);
        return isSameDay(date1, date2);
    }

    /**
     * <p>Checks if two dates are on the same day ignoring time.</p>
     * @param date1  the first date, not <code>null</code>
     * @param date2  the second date, not <code>null</code>
     * @return <code>true</code> if they represent the same day
     * @throws IllegalArgumentException if either date is <code>null</code>
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDay(cal1, cal2);
    }

    /**
     * <p>Checks if two calendars represent the same day ignoring time.</p>
     * @param cal1  the first calendar, not <code>null</code>
     * @param cal2  the second calendar, not <code>null</code>
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either calendar is <code>null</code>
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        // Two times are the same day when era, year and day-of-year all match; hours, minutes and
        // seconds play no part.
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameYear(long timeMills1, long timeMills2) {
        Date date1 = new Date(timeMills1);
        Date date2 = new Date(timeMills2);
        return isSameYear(date1, date2);
    }

    /**
     * <p>对比两个日期在同一个年份</p>
     * @param date1  日期1，不能为<code>null</code>
     * @param date2  日期2，不能为<code>null</code>
     * @return <code>true</code> 返回同一个年份
     * @throws IllegalArgumentException 日期为<code>null</code>
     */
    public static boolean isSameYear(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameYear(cal1, cal2);
    }

    /**
     * <p>对比两个日历在同一个年份</p>
     * @param cal1  日历1，不能为<code>null</code>
     * @param cal2  日历2，不能为<code>null</code>
     * @return <code>true</code> 返回同一个年份
     * @throws IllegalArgumentException 日历为<code>null</code>
     */
    public static boolean isSameYear(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        // Only the YEAR field is compared here, with no era check, unlike isSameDay.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }
}
