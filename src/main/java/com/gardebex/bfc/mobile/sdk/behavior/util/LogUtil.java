package com.gardebex.bfc.mobile.sdk.behavior.util;

import android.util.Log;

/**
 * The collector's logger: verbose, debug and info lines are written only while {@link #ADB} (the
 * SDK's debug switch) is on; warnings and errors are always written.
 */
public class LogUtil {

    /** 调试开关，BbkBehavior.setDebugMode 设置 */
    public static boolean ADB = false;

    public static void v(String tag, String msg) {
        if (ADB) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (ADB) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (ADB) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable e, String msg) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
