package com.brirevan.common.util;

import android.content.Context;

import com.brirevan.common.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations as the screens show them; "now" is the app's clock
 * ({@link SystemDateUtil}).
 */
public final class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private TimeUtils() {
    }

    public static String formatFromDesignTime(String format, long timeMillis) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * Minutes and seconds of the given time, "mm:ss".
     */
    public static String formatMinuteAndSecondFromCurrentDate(long timeMillis) {
        return formatFromDesignTime("mm:ss", timeMillis);
    }

    /**
     * The period of the day that the time falls in, e.g. "Morning ".
     */
    public static String getTimeInterVal(Context context, int hour, int minute) {
        return DateFormatUtil.getTimeInterVal(context, hour, minute);
    }

    public static String getTimeInterLowercaseVal(Context context, int hour, int minute) {
        return DateFormatUtil.getTimeInterLowercaseVal(context, hour, minute);
    }

    /**
     * How long ago the time was: "Just now", minutes or hours ago, else its date.
     */
    public static String compareTimeToCurrent(long timeMillis, Context context) {
        return TimeFormatUtil.formatTime_1(timeMillis, context);
    }

    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(SystemDateUtil.getCurrentDate());
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Whole years from the birthday ("yyyy-MM-dd", or milliseconds) to now; 0 for a birthday
     * that can't be read or lies in the future.
     */
    public static int getAge(String birthday) {
        Date birth = parseDate(birthday);
        if (birth == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        now.setTime(SystemDateUtil.getCurrentDate());
        Calendar then = Calendar.getInstance();
        then.setTime(birth);
        int age = now.get(Calendar.YEAR) - then.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < then.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(age, 0);
    }

    private static Date parseDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String value = text.trim();
        if (value.matches("\\d{9,}")) {
            return new Date(Long.parseLong(value));
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    public static long startMillisecondOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long endMillisecondOfDay(long timeMillis) {
        return startMillisecondOfDay(timeMillis) + DAY - 1;
    }

    /**
     * A duration in milliseconds as whole seconds, e.g. "5s".
     */
    public static String convertToSecondTime(Context context, long durationMillis) {
        return context.getString(R.string.time_utils_seconds, (int) (durationMillis / 1000));
    }

    /**
     * A duration in milliseconds as hours and minutes, with days in front when {@code showDay}
     * and it is a day or longer.
     */
    public static String convertToHourTime(Context context, long durationMillis, boolean showDay) {
        long rest = Math.max(durationMillis, 0);
        int days = 0;
        if (showDay) {
            days = (int) (rest / DAY);
            rest -= days * DAY;
        }
        int hours = (int) (rest / HOUR);
        int minutes = (int) ((rest - hours * HOUR) / MINUTE);
        if (days > 0) {
            return context.getString(R.string.time_utils_days_hours_minutes, days, hours, minutes);
        }
        if (hours > 0) {
            return context.getString(R.string.time_utils_hours_minutes, hours, minutes);
        }
        return context.getString(R.string.time_utils_minutes, minutes);
    }
}
