package com.brirevan.im.core.common.utils;

import com.brirevan.log.LogUtil;

/**
 * Logs the errors of the IM core.
 */
public class ExceptionUtils {
    public static void e(String tag, String message) {
        LogUtil.e(tag, message);
    }

    public static void e(String tag, Throwable throwable) {
        LogUtil.e(tag, throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        LogUtil.e(tag, message, throwable);
    }
}
