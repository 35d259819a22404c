/*
 * Formats chat timestamps for display relative to the current date taken from SystemDateUtil.
 * getShowTime sorts a time into today, yesterday, earlier this week (from Monday) or older. For
 * the first three it shifts the time forward onto today, so getformatTime can label it with a
 * period of the day plus HH:mm against today's boundaries. getTimeInterVal maps an hour and minute
 * to a period label using its own, partly different boundaries.
 */
package com.brirevan.watch.view.weichat.business;

import android.annotation.SuppressLint;

import com.brirevan.watch.R;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.SystemDateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 聊天时间服务类
 */
public class DateUtil {
    @SuppressLint("SimpleDateFormat")
    public static String getShowTime(long time) {
        String result = "";
        // A time of 0 yields an empty string.
        if (time != 0) {
            long todayZero = getTodayZeroTime();
            long yesterdayZero = getYesterdayZeroTime();
            // On a Monday this equals todayZero and on a Tuesday it equals yesterdayZero, so on
            // those days the weekday branch is never reached.
            long mondayZero = getThisWeekMondayZeroTime();
            if (time > todayZero) {
                result = getformatTime(time, 0);
            } else if (time > yesterdayZero) {
                result = ResUtil.getString(R.string.yesterday_with_space)
                        + getformatTime(time, 1);
            } else if (time > mondayZero) {
                // Rounds the gap to today's midnight up to whole days so the shifted time lands on
                // today. For 10:00 two days back, the gap is 38 hours, (38 h + 24 h − 1 ms) / 24 h
                // gives 2, and 10:00 + 48 h is today at 10:00.
                int days = (int) ((todayZero - time + 1000L * 3600 * 24 - 1) / (1000L * 3600 * 24));
                result = getWeekName(new Date(time)) + " "
                        + getformatTime(time, days);
            } else {
                // Older messages use the full date pattern from resources, with no period label.
                SimpleDateFormat format = new SimpleDateFormat(ResUtil
                        .getString(R.string.chat_date_format_normal));
                Date date = new Date(time);
                result = format.format(date);
            }
        }
        return result;
    }

    /**
     * Reads the weekday with a Calendar in the default time zone; getShowTime adds one more space
     * after the name.
     */
    private static String getWeekName(Date date) {
        String result = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SUNDAY:
                result = ResUtil.getString(R.string.sunday_with_space);
                break;
            case Calendar.MONDAY:
                result = ResUtil.getString(R.string.monday_with_space);
                break;
            case Calendar.TUESDAY:
                result = ResUtil.getString(R.string.tuesday_with_space);
                break;
            case Calendar.WEDNESDAY:
                result = ResUtil.getString(R.string.wednesday_with_space);
                break;
            case Calendar.THURSDAY:
                result = ResUtil.getString(R.string.thursday_with_space);
                break;
            case Calendar.FRIDAY:
                result = ResUtil.getString(R.string.friday_with_space);
                break;
            case Calendar.SATURDAY:
                result = ResUtil.getString(R.string.saturday_with_space);
                break;

            default:
                break;
        }
        return result;
    }

    @SuppressLint("SimpleDateFormat")
    private static String getformatTime(long ms, int intervalDays) {
        String time = "";
        if (ms != 0) {
            long todayZero = getTodayZeroTime();
            // Each band edge belongs to the earlier band: exactly 05:00:00.000 takes the
            // before_dawn label, while 05:00:00.001 takes before_morning, and any time after 18:00
            // takes night_dawn.
            long time1 = getTodayHourTime(5, 0, 0);
            long time2 = getTodayHourTime(8, 0, 0);
            long time3 = getTodayHourTime(12, 0, 0);
            long time4 = getTodayHourTime(18, 0, 0);
            long time6 = getTodayHourTime(23, 59, 59);
            // The day multiple is computed in long, because intervalDays is cast before the
            // multiplication.
            long msTemp = ms + 1000 * 3600 * 24 * (long) intervalDays;
            // A shifted time outside today's window, such as a future one, returns an empty
            // string.
            if (msTemp >= todayZero && msTemp <= time6) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                Date date = new Date(msTemp);
                String timeStr = format.format(date);
                if (msTemp <= time1) {
                    time = ResUtil.getString(R.string.before_dawn_with_space)
                            + timeStr;
                } else if (msTemp <= time2) {
                    time = ResUtil.getString(R.string.before_morning_with_space)
                            + timeStr;
                } else if (msTemp <= time3) {
                    time = ResUtil.getString(R.string.morning_with_space)
                            + timeStr;
                } else if (msTemp <= time4) {
                    time = ResUtil.getString(R.string.afternoon_with_space)
                            + timeStr;
                } else {
                    time = ResUtil.getString(R.string.night_dawn_with_space)
                            + timeStr;
                }
            }
        }
        return time;
    }

    /**
     * Builds an instant on today's date from SystemDateUtil with the milliseconds cleared, so band
     * edges fall on exact seconds.
     */
    private static long getTodayHourTime(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(SystemDateUtil.getCurrentDate());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTime().getTime();
    }

    public static long getTodayZeroTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(SystemDateUtil.getCurrentDate());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime().getTime();
    }

    private static long getYesterdayZeroTime() {
        // Subtracts a fixed 24 hours rather than one calendar day.
        return getTodayZeroTime() - (1000 * 3600 * 24);
    }

    private static long getThisWeekMondayZeroTime() {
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

    /**
     * Unlike getformatTime, the bands here split at hours 5, 9, 11, 12 and 18 and include a noon
     * band. Minute 0 of an edge hour stays in the earlier band, so 9:00 is before_morning while
     * 9:01 is morning; hours outside 0–23 give an empty string.
     */
    public static String getTimeInterVal(int hour, int minute) {
        String timeInterVal = "";
        if (hour >= 0 && hour < 5) {
            timeInterVal = ResUtil.getString(R.string.before_dawn_with_space);
        } else if (hour == 5 && minute == 0) {
            timeInterVal = ResUtil.getString(R.string.before_dawn_with_space);
        } else if (hour >= 5 && hour < 9) {
            timeInterVal = ResUtil.getString(R.string.before_morning_with_space);
        } else if (hour == 9 && minute == 0) {
            timeInterVal = ResUtil.getString(R.string.before_morning_with_space);
        } else if (hour >= 9 && hour < 11) {
            timeInterVal = ResUtil.getString(R.string.morning_with_space);
        } else if (hour == 11 && minute == 0) {
            timeInterVal = ResUtil.getString(R.string.morning_with_space);
        } else if (hour >= 11 && hour < 12) {
            timeInterVal = ResUtil.getString(R.string.noon);
        } else if (hour == 12 && minute == 0) {
            timeInterVal = ResUtil.getString(R.string.noon);
        } else if (hour >= 12 && hour < 18) {
            timeInterVal = ResUtil.getString(R.string.afternoon_with_space);
        } else if (hour == 18 && minute == 0) {
            timeInterVal = ResUtil.getString(R.string.afternoon_with_space);
        } else if (hour >= 18 && hour < 24) {
            timeInterVal = ResUtil.getString(R.string.night_dawn_with_space);
        }
        return timeInterVal;
    }

}
