package com.brirevan.data.common.util;

import android.os.Looper;

import com.brirevan.log.LogUtil;

/**
 * 线程检查
 */
public final class ThreadUtil {

    private ThreadUtil() {
    }

    /**
     * 在主线程调用时打印警告：数据库和文件操作不应在主线程进行 (as DaoMonitor.throwExceptionInMainThread does)
     */
    public static void throwExceptionInMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtil.w("******** do not use database in main thread ! ***********");
        }
    }
}
