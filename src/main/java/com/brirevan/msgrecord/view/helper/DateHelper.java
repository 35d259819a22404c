package com.brirevan.msgrecord.view.helper;

import android.annotation.SuppressLint;
import android.content.Context;

import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.p_msgrecord.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {
    @SuppressLint("SimpleDateFormat")
    public static String formatMsgTime(Context context, long time){
        if(time == 0){
            return "";
        }
        long todayStarTime = getTodayZeroTime();
        long weekStartTime = getThisWeekMondayZeroTime();
        long yesterdayStartTime = getYesterdayZeroTime();//昨天的0点

        boolean isSameYear = isSameYear(SystemDateUtil.getCurrentDate().getTime(), time);

        if(time > todayStarTime){
            // The offset brings the time onto today's calendar, so the period boundaries in
            // formatDayPeriodTime apply. Today uses 0, yesterday +1, earlier days their days back.
            return formatDayPeriodTime(context, time, 0);
        }else if(time > yesterdayStartTime){
            // An offset of 1 only works for yesterday, since one day moves it into today.
            return ResUtil.getString(context, R.string.yesterday_with_space) + formatDayPeriodTime(context, time, 1);
        }else if(time > weekStartTime){
            // The offset is the number of days back, so the time lands inside today.
            int days = (int) ((todayStarTime - time + 24 * 3600 * 1000L - 1) / (24 * 3600 * 1000L));
            return getWeekdayName(context, new Date(time)) + " " + formatDayPeriodTime(context, time, days);
        }else{
            if(isSameYear){
                // In the current year the year is left out. The pattern has Chinese month and day
                // characters written into it, while the other-year branch builds its pattern from
                // string resources.
                return (DateFormatUtil.format("MM\u6708dd\u65e5 HH:mm", time));
            }
            return new SimpleDateFormat(
                    "yyyy" + ResUtil.getString(context, R.string.year) + "MM"
                            + ResUtil.getString(context, R.string.month) + "dd" + ResUtil.getString(context, R.string.day)
                            + " HH:mm").format(new Date(time));
        }
    }

    /**
     * Returns "" for any DAY_OF_WEEK value outside SUNDAY to SATURDAY.
     */
    private static String getWeekdayName(Context context, Date date){
        String weekdayName = "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        switch(dayOfWeek){
            case Calendar.SUNDAY:
                weekdayName = context.getString(com.brirevan.common.R.string.sunday);
                break;
            case Calendar.MONDAY:
                weekdayName = context.getString(com.brirevan.common.R.string.monday);
                break;
            case Calendar.TUESDAY:
                weekdayName = context.getString(com.brirevan.common.R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekdayName = context.getString(com.brirevan.common.R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                weekdayName = context.getString(com.brirevan.common.R.string.thursday);
                break;
            case Calendar.FRIDAY:
                weekdayName = context.getString(com.brirevan.common.R.string.friday);
                break;
            case Calendar.SATURDAY:
                weekdayName = context.getString(com.brirevan.common.R.string.saturday);
                break;
            default:
        }

        return weekdayName;
    }

    /**
     *
     * @param time
     * @param timeOffset
     *            超前或延后的时间单位是"天"，填负数表示提前...
     *            比如提前一天，-1
     * @return
     */

    @SuppressLint("SimpleDateFormat")
    private static String formatDayPeriodTime(Context context, long time, int timeOffset){
        if(time == 0){
            return "";
        }
        long todayStartTime = getTodayZeroTime();//今天的0点
        long beforeDawn = getTodayHourTime(5, 0, 0);//今天的凌晨
        long morning = getTodayHourTime(8, 0, 0);//早上
        long noon = getTodayHourTime(12, 0, 0);//中午
        long afternoon = getTodayHourTime(18, 0, 0);//下午
        long dusk = getTodayHourTime(23, 59, 59);//夜晚

        // Adds timeOffset whole days, for example 2 * 24 * 3600 * 1000 = 172800000 ms. The 1000L
        // literal makes the product long. This ignores DST shifts, which can change the length of
        // a calendar day.
        long checkingTime = time + timeOffset * 24 * 3600 * 1000L;
        String hourMintue = "";
        // Only times that fall on today after the shift get a period label. Anything else returns
        // "" and the caller keeps only its prefix.
        if(checkingTime < todayStartTime || checkingTime > dusk){//如果checkingTime < today or checkingTime > dusk, 返回空...
            return "";
        }
        SimpleDateFormat yearformat = new SimpleDateFormat("HH:mm");
        hourMintue = yearformat.format(new Date(checkingTime));

        // Boundaries are inclusive, so 05:00:00.000 still counts as before dawn, and so on up to
        // 18:00.
        if(checkingTime <= beforeDawn){
            return context.getString(R.string.before_dawn_with_space) + hourMintue;
        }
        if(checkingTime <= morning){
            return context.getString(R.string.before_morning_with_space) + hourMintue;
        }
        if(checkingTime <= noon){
            return context.getString(R.string.morning_with_space) + hourMintue;
        }
        if(checkingTime <= afternoon){
            return context.getString(R.string.afternoon_with_space) + hourMintue;
        }
        return context.getString(R.string.night_dawn_with_space) + hourMintue;
    }

    /**
     * Builds today's time at the given hour, minute and second with milliseconds cleared, based on
     * SystemDateUtil's current date.
     */
    private static long getTodayHourTime(int hour, int minute, int second){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(SystemDateUtil.getCurrentDate());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTime().getTime();
    }

    /***
     * 获取当天0时间戳(当天0:00:00的时间戳)
     *
     * @return
     */
    public static long getTodayZeroTime(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(SystemDateUtil.getCurrentDate());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * 获取昨天0时间戳
     *
     * @return
     */
    private static long getYesterdayZeroTime(){
        // Subtracts a fixed 24 hours, so on a DST transition day this can be off from the real
        // calendar midnight by the shift.
        return (getTodayZeroTime() - 86400000L);
    }

    /**
     * 获取本周一0点的时间戳
     *
     * @return
     */
    private static long getThisWeekMondayZeroTime(){
        Calendar calendar = Calendar.getInstance();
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

    /***
     * 判断是否同一天
     *
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isSameDay(long date1, long date2){
        return isSameDay(new Date(date1), new Date(date2));
    }

    /***
     * 判断是否同一天
     * <p/>
     * Checks if two dates are on the same day ignoring time.
     * </p>
     *
     * @param date1
     *            the first date, not altered, not null
     * @param date2
     *            the second date, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException
     *             if either date is <code>null</code>
     */
    public static boolean isSameDay(Date date1, Date date2){
        if(date1 == null || date2 == null){
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDay(cal1, cal2);
    }

    /***
     * 判断是否同一天
     * <p/>
     * Checks if two calendars represent the same day ignoring time.
     * </p>
     *
     * @param cal1
     *            the first calendar, not altered, not null
     * @param cal2
     *            the second calendar, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException
     *             if either calendar is <code>null</code>
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2){
        if(cal1 == null || cal2 == null){
            throw new IllegalArgumentException("The date must not be null");
        }
        // ERA is compared as well so that the same YEAR number in different eras does not match.
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    /***
     * 判断是否同一年
     *
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isSameYear(long date1, long date2){
        return isSameYear(new Date(date1), new Date(date2));
    }

    /***
     * 判断是否同一年
     * <p/>
     * Checks if two dates are on the same year ignoring time.
     * </p>
     *
     * @param date1
     *            the first date, not altered, not null
     * @param date2
     *            the second date, not altered, not null
     * @return true if they represent the same year
     * @throws IllegalArgumentException
     *             if either date is <code>null</code>
     */
    public static boolean isSameYear(Date date1, Date date2){
        if(date1 == null || date2 == null){
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameYear(cal1, cal2);
    }

    /***
     * 判断是否同一年
     * <p/>
     * Checks if two calendars represent the same year ignoring time.
     * </p>
     *
     * @param cal1
     *            the first calendar, not altered, not null
     * @param cal2
     *            the second calendar, not altered, not null
     * @return true if they represent the same year
     * @throws IllegalArgumentException
     *             if either calendar is <code>null</code>
     */
    public static boolean isSameYear(Calendar cal1, Calendar cal2){
        if(cal1 == null || cal2 == null){
            throw new IllegalArgumentException("The date must not be null");
        }
        // Unlike isSameDay, this ignores ERA.
        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR));
    }
}
