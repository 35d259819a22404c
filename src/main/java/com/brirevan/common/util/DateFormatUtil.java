package com.brirevan.common.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.brirevan.common.R;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转化
 */
public class DateFormatUtil {
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static final String FORMAT_1 = "yyyy-MM-dd HH:mm:ss";
    /**
     * yyyyMMdd
     */
    public static final String FORMAT_2 = "yyyyMMdd";
    /**
     * MM-dd
     */
    public static final String FORMAT_3 = "MM-dd";
    /**
     * HH:mm:ss
     */
    public static final String FORMAT_4 = "HH:mm:ss";
    /**
     * HH:mm
     */
    public static final String FORMAT_5 = "HH:mm";
    /**
     * yyyy-MM-dd
     */
    public static final String FORMAT_6 = "yyyy-MM-dd";
    /**
     * yyMMdd
     */
    public static final String FORMAT_7 = "yyMMdd";
    /**
     * yyyyMMddHHmmss
     */
    public static final String FORMAT_8 = "yyyyMMddHHmmss";
    public static final String FORMAT_9 = "yyyy/MM/dd";
    public static final String FORMAT_10 = "MM/dd/yyyy";
    /**
     * MM/dd
     */
    public static final String FORMAT_11 = "MM/dd";
    /**
     * MM月dd日 HH:mm
     */
    public static final String FORMAT_12 = "MM月dd日 HH:mm";

    public static final long ONE_DAY_TIME = 24 * 3600 * 1000;

    public static String format() {
        return format(FORMAT_1);
    }

    public static String formatMouthAndDay(long time) {
        return format(FORMAT_3, time);
    }

    public static String format(String format, long time) {
        return format(format, new Date(time));
    }

    public static String format(String format) {
        return format(format, new Date());
    }

    public static String format(String format, Date date) {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    public static String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    /**
     * On a parse failure this logs the error and returns 0L, so callers cannot tell a bad input
     * from the epoch.
     */
    public static long getFormatDateTime(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        try {
            return sdf.parse(date).getTime();
        } catch (ParseException e) {
            LogUtil.e(e);
            return 0L;
        }
    }

    /**
     * 将“20111222”类型的String 引用日期减时间间隔得到的日期String，并以相同形式返回 两个日期的最小颗粒为天
     *
     * @param sDate 日期的String “20111222”
     * @param ints  时间间隔
     */
    public static String stringDateDecrease(String sDate, int ints) {
        // Expects at least 8 characters in yyyyMMdd form, e.g. "20111222" becomes "2011-12-22";
        // shorter input throws from substring.
        String sDateCopy = sDate.substring(0, 4) + "-" + sDate.substring(4, 6)
                + "-" + sDate.substring(6);
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            date = sdf.parse(sDateCopy);
        } catch (ParseException e) {
            LogUtil.e(e);
        }
        // If parsing failed, date is still null at this point.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding a negative day count lets Calendar carry across months and years, e.g. "20111201"
        // minus 1 gives "20111130".
        calendar.add(Calendar.DAY_OF_MONTH, -ints);
        Date dateReturn = calendar.getTime();
        String sDateReturn = sdf.format(dateReturn);
        // This strips the dashes back out, so the output uses the same yyyyMMdd shape as the
        // input.
        sDateReturn = sDateReturn.substring(0, 4) + sDateReturn.substring(5, 7)
                + sDateReturn.substring(8);
        return sDateReturn;
    }

    /**
     * 获取几天前的日期
     *
     * @param n n天前
     * @return 日期
     */
    public static String getPastDate(int n) {
        return getPastDate(n, FORMAT_6);
    }

    /**
     * 获取n天前的日期
     *
     * @param n
     * @return
     */
    public static String getPastDate(int n, String format) {
        Calendar calendar = Calendar.getInstance();
        // Lenient Calendar rolls a day-of-year below 1 into the previous year. The current time of
        // day is kept; only the date moves.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - n);

        Date today = calendar.getTime();
        SimpleDateFormat format1 = new SimpleDateFormat(format, Locale.getDefault());
        return format1.format(today);
    }


    /**
     * 获取n天前的日期，返回格式为MM月dd日
     *
     * @param n
     * @return
     */
    public static String getPastMonthAndDay(int n, Context context) {
        Calendar calendar = Calendar.getInstance();
        // The same n-days-back rule as getPastDate. Month is zero-based in Calendar, hence the +1
        // below.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - n);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder builder = new StringBuilder();
        // Pads by hand to two digits, e.g. month 3 and day 7 give "03" + month + "07" + day.
        if (month < 10) {
            builder.append(0);
        }
        builder.append(month);
        builder.append(context.getString(R.string.month));
        if (day < 10) {
            builder.append(0);
        }
        builder.append(day);
        builder.append(context.getString(R.string.day));
        return builder.toString();
    }

    /**
     * 获取第n天前的星期几
     *
     * @param n
     * @param context
     */
    public static String getPastWeek(int n, Context context) {
        Date today;
        String result;
        Calendar calendar = Calendar.getInstance();
        // The result keeps the current time of day, and only the weekday is used.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - n);
        today = calendar.getTime();
        result = getWeekName(today, context);
        return result;
    }

    /**
     * 获取当前日期是星期几<br>
     *
     * @param date
     * @return 当前日期是星期几
     */
    private static String getWeekName(Date date, Context context) {
        String weekName = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        switch (week) {
            case Calendar.SUNDAY:
                weekName = context.getString(R.string.sunday);
                break;
            case Calendar.MONDAY:
                weekName = context.getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                weekName = context.getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekName = context.getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                weekName = context.getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                weekName = context.getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                weekName = context.getString(R.string.saturday);
                break;
            // DAY_OF_WEEK is always 1–7, so the default branch leaves the empty string only in
            // theory.
            default:
                break;
        }
        return weekName;
    }

    public static boolean isCurrentDay(long dateTime) {
        // Both sides are rendered as yyyyMMdd, e.g. "20111222", and compared as integers. Only the
        // local calendar date counts, not the time.
        String sdate = transferLongToDate(FORMAT_2, dateTime);

        // "Now" comes from SystemDateUtil.getCurrentDate, not directly from the device clock.
        Date currentDate = SystemDateUtil.getCurrentDate();

        String currDate = transferLongToDate(FORMAT_2, currentDate.getTime());
        return Integer.parseInt(sdate) == Integer.parseInt(currDate);
    }

    /**
     * 根据数字判断当前时间段
     *
     * @param hour   小时数
     * @param minute 分钟数
     * @return 当前时间段
     */
    public static String getTimeInterVal(Context context, int hour, int minute) {
        // Each period owns its exact starting hour at minute 0. For example, 5:00 is still before
        // dawn, while 5:01 falls in the next period. Hours outside 0–23 give "".
        if (hour >= 0 && hour < 5) {
            return ResUtil.getString(context, R.string.before_dawn_with_space);
        } else if (hour == 5 && minute == 0) {
            return ResUtil.getString(context, R.string.before_dawn_with_space);
        } else if (hour >= 5 && hour < 9) {
            return ResUtil.getString(context, R.string.before_morning_with_space);
        } else if (hour == 9 && minute == 0) {
            return ResUtil.getString(context, R.string.before_morning_with_space);
        } else if (hour >= 9 && hour < 11) {
            return ResUtil.getString(context, R.string.morning_with_space);
        } else if (hour == 11 && minute == 0) {
            return ResUtil.getString(context, R.string.morning_with_space);
        } else if (hour >= 11 && hour < 12) {
            return ResUtil.getString(context, R.string.noon_with_space);
        } else if (hour == 12 && minute == 0) {
            return ResUtil.getString(context, R.string.noon_with_space);
        } else if (hour >= 12 && hour < 18) {
            return ResUtil.getString(context, R.string.afternoon_with_space);
        } else if (hour == 18 && minute == 0) {
            return ResUtil.getString(context, R.string.afternoon_with_space);
        } else if (hour >= 18 && hour < 24) {
            return ResUtil.getString(context, R.string.night_dawn_with_space);
        } else {
            return "";
        }
    }

    /**
     * 根据数字判断当前时间段，返回小写
     *
     * @param hour   小时数
     * @param minute 分钟数
     * @return 当前时间段
     */
    public static String getTimeInterLowercaseVal(Context context, int hour, int minute) {
        // Same boundaries as getTimeInterVal; only the string resources differ.
        if (hour >= 0 && hour < 5) {
            return ResUtil.getString(context, R.string.before_dawn_with_space_lowercase);
        } else if (hour == 5 && minute == 0) {
            return ResUtil.getString(context, R.string.before_dawn_with_space_lowercase);
        } else if (hour >= 5 && hour < 9) {
            return ResUtil.getString(context, R.string.before_morning_with_space_lowercase);
        } else if (hour == 9 && minute == 0) {
            return ResUtil.getString(context, R.string.before_morning_with_space_lowercase);
        } else if (hour >= 9 && hour < 11) {
            return ResUtil.getString(context, R.string.morning_with_space_lowercase);
        } else if (hour == 11 && minute == 0) {
            return ResUtil.getString(context, R.string.morning_with_space_lowercase);
        } else if (hour >= 11 && hour < 12) {
            return ResUtil.getString(context, R.string.noon_with_space_lowercase);
        } else if (hour == 12 && minute == 0) {
            return ResUtil.getString(context, R.string.noon_with_space_lowercase);
        } else if (hour >= 12 && hour < 18) {
            return ResUtil.getString(context, R.string.afternoon_with_space_lowercase);
        } else if (hour == 18 && minute == 0) {
            return ResUtil.getString(context, R.string.afternoon_with_space_lowercase);
        } else if (hour >= 18 && hour < 24) {
            return ResUtil.getString(context, R.string.night_dawn_with_space_lowercase);
        } else {
            return "";
        }
    }

    /**
     * Checks if two dates are on the same day ignoring time.</p>
     *
     * @param date1 the first date
     * @param date2 the second date
     * @return true if they represent the same day
     */
    public static boolean isSameDay(long date1, long date2) {
        return isSameDay(new Date(date1), new Date(date2));
    }

    /**
     * Checks if two dates are on the same day ignoring time.</p>
     *
     * @param date1 the first date, not altered, not null
     * @param date2 the second date, not altered, not null
     * @return true if they represent the same day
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
     * Checks if two calendars represent the same day ignoring time.</p>
     *
     * @param cal1 the first calendar, not altered, not null
     * @param cal2 the second calendar, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either calendar is <code>null</code>
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        // ERA is compared too, so the same year number on different sides of the era boundary does
        // not match.
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Checks if two dates are in the same year.</p>
     *
     * @param date1 the first date
     * @param date2 the second date
     * @return true if they are in the same year
     */
    public static boolean isSameYear(long date1, long date2) {
        return isSameYear(new Date(date1), new Date(date2));
    }

    /**
     * Checks if two dates are in the same year.</p>
     *
     * @param date1 the first date, not altered, not null
     * @param date2 the second date, not altered, not null
     * @return true if they are in the same year
     * @throws IllegalArgumentException if either date is <code>null</code>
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
     * Checks if two calendars are in the same year.</p>
     *
     * @param cal1 the first calendar, not altered, not null
     * @param cal2 the second calendar, not altered, not null
     * @return true if they are in the same year
     * @throws IllegalArgumentException if either calendar is <code>null</code>
     */
    public static boolean isSameYear(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        // Only the year field is checked, so dates in different eras that share a year number
        // compare as equal.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    public static long getPastDateTime(int n) {
        Calendar calendar = Calendar.getInstance();
        // Same n-days-back rule as getPastDate, and the current time of day is kept in the result.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - n);
        return calendar.getTime().getTime();
    }

    public static long getYesterdayZeroTime() {
        // This subtracts a fixed 86,400,000 ms rather than one calendar day.
        return getTodayZeroTime() - ONE_DAY_TIME;
    }

    /**
     * 本周一当天的0点时间戳
     *
     * @return timestamp
     */
    public static long getThisWeekMondayZeroTime() {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setTime(SystemDateUtil.getCurrentDate());
        // The week is taken to start on Monday, whatever the default locale uses. Time fields are
        // zeroed after the day is chosen.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        return cal.getTime().getTime();
    }

    /**
     * 今天当天的0点时间戳
     *
     * @return timestamp
     */
    public static long getTodayZeroTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(SystemDateUtil.getCurrentDate());
        // The zeroed time is local midnight in the default time zone, based on SystemDateUtil's
        // current date.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        return cal.getTime().getTime();
    }

    /**
     * 返回两个字符串
     *
     * @param context
     * @param time    毫秒
     * @return 数组0：标记   如：今天。如果不是今天则为空字符串<br>
     * 数据1：时间    如：2016/4/6<br>
     */
    public static String[] convertToRecentTimeGlobally(Context context, long time) {
        String[] arrayTime = {"", ""};
        // A null context or a non-positive time gives two empty strings.
        if (context == null || time <= 0) {
            return arrayTime;
        }
        long todayZeroTime = getTodayZeroTime();
        String dateFormat = "";
        final String hour_minute = "HH:mm";
        String tips = "";
        // Any time at or after today's midnight, including a future one, shows as HH:mm with the
        // "today" tag.
        if (time >= todayZeroTime) {
            dateFormat = hour_minute;
            tips = context.getString(R.string.today);
        } else if (isChineseLanguage(context)) {
            dateFormat = FORMAT_9;
        }else {
            dateFormat = FORMAT_10;
        }
        arrayTime[0] = tips;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        arrayTime[1] = simpleDateFormat.format(new Date(time));
        return arrayTime;
    }

    /**
     * 全局显示日期
     *
     * @param context
     * @param time    时间戳,为0返回空字符串
     * @return eg: 2016/04/06（20160406）
     */
    public static String formatDateGlobally(Context context, long time) {
        // A null context or a non-positive time returns an empty string instead of a date.
        if (context == null || time <= 0) {
            return "";
        }
        String dateFormat = "";
        if (isChineseLanguage(context)) {
            dateFormat = FORMAT_9;
        }else {
            dateFormat = FORMAT_10;
        }
        return transferLongToDate(dateFormat, time);
    }

    public static boolean isChineseLanguage(Context context) {
        String languages = SystemLanguageUtil.getFinalLanguage(context);
        // Only "zh-CN" and "zh-HK" count as Chinese here; any other zh variant uses the MM/dd/yyyy
        // form.
        return "zh-CN".equals(languages) || "zh-HK".equals(languages);
    }
    public static String getMonth(Context context, long time){
       // "MMM" gives the short month name in the system's preferred locale, not in
       // Locale.getDefault().
       return  new SimpleDateFormat("MMM", SystemLanguageUtil.getSysPreferredLocale(context)).format(time);
    }

    /**
     * 根据手机上的时间转化
     *         先  格式化成年月日形式，在比较。
     *         例：
     *         TODAY:06:00
     *         LASTTIME:05:00
     *         0：00:00-5:00:00          黎明前
     *         5:00:00-8:00:00		早晨
     *         8:00:00-12:00:00		上午
     *         12:00:00-18:00:00	    下午
     *         18:00:00-0:00:00		深夜
     *         输入为0或者不在今天范围内则返回空字符串
     * 	时间缀转化成时间
     * @param hour        加几天
     * @param date        输入时间缀
     */
    @SuppressLint("SimpleDateFormat")
    public static String getformatTime(long date, int hour) {
        // Only exactly 0 is rejected. Negative stamps go on to the range check below.
        if(date==0){
            return "";
        }
        long begin = getTodayZeroTime();
        long beforeDawnEnd=getTodayHourTime(5,0,0);
        long beforeMorningEnd= getTodayHourTime(8,0,0);
        long morningEnd=getTodayHourTime(12,0,0);
        long noonEnd= getTodayHourTime(18,0,0);
        long night= getTodayHourTime(23,59,59);
        // The hour parameter is a day count, e.g. hour = 1 moves the stamp forward 86,400,000 ms.
        long lastTime =date+hour*24*3600*1000L;
        // Only a shifted stamp within today, from 00:00:00 to 23:59:59, gets a label; anything
        // else returns "".
        if(lastTime>=begin && lastTime<=night){
            SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_5); // （HH)24小时制---（hh）12小时
           String time= dateFormat.format(new Date(lastTime));
            Context context = Router.getApplicationContext();
            // Upper bounds are inclusive, so exactly 05:00:00 is before dawn and exactly 12:00:00
            // is morning. The 12–18 span uses the afternoon string.
            if (lastTime<=beforeDawnEnd){
                return ResUtil.getString(context, R.string.before_dawn_with_space) + time;
            } else if(lastTime<=beforeMorningEnd){
                return ResUtil.getString(context, R.string.before_morning_with_space) + time;
            }else if(lastTime<=morningEnd){
                return ResUtil.getString(context, R.string.morning_with_space) + time;
            }else if(lastTime<=noonEnd){
                return ResUtil.getString(context, R.string.afternoon_with_space) + time;
            }else {
                return ResUtil.getString(context, R.string.night_dawn_with_space) + time;
            }
        }else {
            return "";
        }
    }
    /**
     *  今天某一时间的时间戳
     *
     * @param hour 小时数
     * @param min 分钟数
     * @param second 秒数
     * @return timestamp
     */
    private static long getTodayHourTime(int hour,int min,int second) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(SystemDateUtil.getCurrentDate());
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        // Milliseconds are zeroed, so the boundaries fall on whole seconds.
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, second);
        return cal.getTime().getTime();
    }
}
