/*
 * Splits an "HH:MM"-style time string by fixed positions into its hour (characters 0 to 1) and
 * minute (characters 3 to 4), either as text or as an int. For null or empty input the String
 * methods return "" and the int methods return -1. Non-empty input shorter than the needed
 * positions makes substring throw, and non-digit parts make parseInt throw.
 */
package com.brirevan.watch.schoolguard;

/**
 * 时间轴解析
 */

public class GuardPeriodParse {
    private GuardPeriodParse() {
    }

    /**
     * 返回分钟
     */
    public static String parseMinuteString(String period) {
        String strMinute = "";
        if (period != null && !period.isEmpty()) {
            strMinute = period.substring(3, 5);
        }
        return strMinute;
    }

    /**
     * Example: "07:45" yields 45, because parseInt accepts the leading zero.
     */
    public static int parseMinuteInteger(String period) {
        int intMinute = -1;
        if (period != null && !period.isEmpty()) {
            String strMinute = period.substring(3, 5);
            intMinute = Integer.parseInt(strMinute);
        }
        return intMinute;
    }

    /**
     * 返回小时
     */
    public static String parseHourString(String period) {
        String strHour = "";
        if (period != null && !period.isEmpty()) {
            strHour = period.substring(0, 2);
        }
        return strHour;
    }

    public static int parseHourInteger(String period) {
        int intHour = -1;
        if (period != null && !period.isEmpty()) {
            String strHour = period.substring(0, 2);
            intHour = Integer.parseInt(strHour);
        }
        return intHour;
    }

}
