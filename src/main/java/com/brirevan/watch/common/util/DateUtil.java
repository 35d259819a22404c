package com.brirevan.watch.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the old account screens.
 */
public class DateUtil {

    /**
     * Now, as "yyyy-MM-dd HH:mm:ss" (the last-login time kept with a saved account).
     */
    public static String getNowDateString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
