package com.brirevan.data.common.util;

import android.os.Looper;

/**
 * 线程检查
 */
public final class ThreadUtil {

    private ThreadUtil() {
    }

    /**
     * 在主线程调用时抛出异常：数据库和文件操作不允许在主线程进行
     */
    public static void throwExceptionInMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("this operation must not run on the main thread");
        }
    }
}
