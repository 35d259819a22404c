/*
 * Stand-in for Umeng share's log helper, com.umeng.socialize.utils.Log: writes to the platform log.
 */
package com.umeng.socialize.utils;

public final class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
