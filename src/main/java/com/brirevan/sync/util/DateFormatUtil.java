package com.brirevan.sync.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times with a pattern in the device's time zone.
 */
public class DateFormatUtil {

    public static String format(String pattern, long timeMillis) {
        return format(pattern, new Date(timeMillis));
    }

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
