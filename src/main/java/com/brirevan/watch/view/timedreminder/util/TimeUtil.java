/*
 * Time helpers for reminders: the epoch milliseconds of today's local midnight, and whether a
 * timestamp lies more than one week in the past.
 */
package com.brirevan.watch.view.timedreminder.util;

import com.brirevan.log.LogUtil;

import java.util.TimeZone;

public class TimeUtil {
    public static int weekMillis = 1000 * 60 * 60 * 24 * 7;

    public static long getDayStartMillis() {
        long currentTime = System.currentTimeMillis();
        long longtime = 60 * 60 * 24 * 1000;
        long offset = TimeZone.getDefault().getOffset(currentTime);
        // Adding the zone offset turns UTC millis into local millis before the remainder is taken.
        // For example, at 10:00 local time the remainder is 36,000,000 ms, and subtracting it
        // gives midnight.
        long dayStart = currentTime - ((currentTime + offset) % longtime);
        LogUtil.d("test", "currentTime - (currentTime % longtime)--->>" + dayStart);
        // Rounds down to a whole multiple of 86,400,000 ms in local time, i.e. local midnight.
        return dayStart;
    }
    public static boolean isExpired(long timeMillis) {
        boolean isExpired;
        long timeNow = System.currentTimeMillis();
        long elapsed = timeNow - timeMillis;
        // The test is strictly greater, so a timestamp exactly 604,800,000 ms old is not expired.
        // A future timestamp gives a negative elapsed time and is never expired.
        if (elapsed > weekMillis) {
            isExpired = true;
        } else {
            isExpired = false;
        }
        return isExpired;
    }
}
