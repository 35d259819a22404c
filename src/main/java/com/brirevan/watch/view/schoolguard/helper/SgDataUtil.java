/*
 * Helpers for the school-guard screens. One picks the newest update timestamp among a watch's
 * three guard settings, one turns a clock string into a Date on today's date shifted by some
 * minutes, and one tests whether a yyyy-MM-dd string falls on the current day. All methods are
 * static. calculateTime serialises its use of one shared formatter, while isToday uses a
 * per-thread formatter that it discards after every call.
 */
package com.brirevan.watch.view.schoolguard.helper;

import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.util.SystemDateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @desc 校园防护帮助类
 */
public class SgDataUtil {

    /**
     * SimpleDateFormat keeps mutable parse state, so every use of this shared instance is wrapped
     * in synchronized (sdf1).
     */
    private static SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * Holds the yyyy-MM-dd formatter for isToday; getDateFormat fills it lazily and isToday
     * removes it in its finally block.
     */
    private static ThreadLocal<SimpleDateFormat> dateLocal = new ThreadLocal<>();

    /**
     * Reads the settings stored under indexes 0, 1 and 2 and returns the largest updateTime, where
     * a missing set or a null time counts as 0. For example, times 100, 50 and 300 give 300, while
     * any non-numeric time makes the whole result 0.
     */
    public static long getLastUpdateTime(SchoolGuardService schoolGuardService, String watchId) {

        long   setTime1 = 0;
        long   setTime2 = 0;
        long   setTime3 = 0;

        SchoolGuardSet sgSet1 = schoolGuardService.getSchoolGuardSet(watchId, 0);
        SchoolGuardSet sgSet2 = schoolGuardService.getSchoolGuardSet(watchId, 1);
        SchoolGuardSet sgSet3 = schoolGuardService.getSchoolGuardSet(watchId, 2);
        try {
            setTime1 = sgSet1 != null && sgSet1.getUpdateTime() != null ? Long.parseLong(sgSet1.getUpdateTime()) : 0;
            setTime2 = sgSet2 != null && sgSet2.getUpdateTime() != null ? Long.parseLong(sgSet2.getUpdateTime()) : 0;
            setTime3 = sgSet3 != null && sgSet3.getUpdateTime() != null ? Long.parseLong(sgSet3.getUpdateTime()) : 0;
            // Moves the larger of set 1 and set 3 into setTime3, then the larger of that and set 2
            // into setTime2, so setTime2 ends as the maximum of all three.
            if (setTime1 > setTime3) {
                setTime3 = setTime1;
            }

            if (setTime3 > setTime2) {
                setTime2 = setTime3;
            }
        } catch (Exception e) {
            LogUtil.e(e);
            setTime2 = 0;
        }
        return setTime2;
    }

    /**
     * Accepts HH:mm or HH:mm:ss, for example "07:30" with min -10 gives 07:20:00 on today's date
     * from SystemDateUtil. If parsing fails, the current moment is returned without the offset.
     */
    public static Date calculateTime(String timeStr, int min) {

        if (!TextUtils.isEmpty(timeStr) && timeStr.length() == 5) {
            timeStr = timeStr + ":00";
        }

        Calendar calendar = Calendar.getInstance();
        long cutTime = SystemDateUtil.getCurrentDate().getTime();
        calendar.setTimeInMillis(cutTime);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);

        try {
            synchronized (sdf1) {
                calendar.setTime(sdf1.parse(timeStr));
            }
            // Parsing alone yields a date in 1970, so year, month and day are restored before the
            // offset is added; adding last lets 23:50 plus 20 minutes roll over into tomorrow.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, date);
            calendar.add(Calendar.MINUTE, min);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return calendar.getTime();
    }

    public static boolean isToday(final String congenialDate) {

        boolean b = true;

        Calendar nowDate = Calendar.getInstance();
        long now = System.currentTimeMillis();
        nowDate.setTime(new Date(now));

        Calendar otherDate = Calendar.getInstance();
        try {
            otherDate.setTime(getDateFormat().parse(congenialDate));

            if (otherDate.get(Calendar.YEAR) != nowDate.get(Calendar.YEAR)) {
                return false;
            }

            // The year is checked first because equal day-of-year numbers in different years would
            // otherwise match; unparseable text makes the method return false.
            int subDay = otherDate.get(Calendar.DAY_OF_YEAR) - nowDate.get(Calendar.DAY_OF_YEAR);
            if (subDay != 0) {
                return false;
            }
        } catch (ParseException e) {
            LogUtil.e(e);
            b = false;
        } finally {
            dateLocal.remove();
        }

        return b;
    }

    private static SimpleDateFormat getDateFormat() {
        if (null == dateLocal.get()) {
            dateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return dateLocal.get();
    }
}
