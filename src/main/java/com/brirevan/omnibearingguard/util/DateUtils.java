/*
 * Formats a count of seconds as "HH:MM:SS", or as "MM:SS" when it is under an hour; for example,
 * 3725 gives "01:02:05" and 125 gives "02:05".
 */
package com.brirevan.omnibearingguard.util;

import com.brirevan.log.LogUtil;

public class DateUtils {

    public static final String TAG = "DateUtils";

    /**
     * Every call shares this one buffer, and generateTime empties it first, so each result depends
     * only on that call's argument.
     */
    private static StringBuffer timeBuffer = new StringBuffer();


    public static String generateTime(int seconds) {
        timeBuffer.delete(0, timeBuffer.length());

        int hour = seconds / 3600;
        if (hour != 0) {
            timeBuffer.append((hour < 10 ? "0" : "") + hour + ":");
        }

        int remainder = seconds % 3600;
        int minute = remainder / 60;

        timeBuffer.append((minute < 10 ? "0" : "") + minute + ":");

        int second = remainder % 60;

        timeBuffer.append((second < 10 ? "0" : "") + second);

        LogUtil.d(TAG, "generateTime" + ": " + timeBuffer.toString() + " "  +"seconds: " + seconds);

        return timeBuffer.toString();
    }
}
