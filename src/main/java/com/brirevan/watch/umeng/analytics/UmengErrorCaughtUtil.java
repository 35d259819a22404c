package com.brirevan.watch.umeng.analytics;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟错误统计：打开后，未捕获的异常先作为错误事件记入统计，再交给原来的处理者。
 */
public class UmengErrorCaughtUtil {

    private static volatile boolean catchUncaughtExceptions;
    private static boolean installed;

    public static synchronized void setCatchUncaughtExceptions(boolean enable) {
        catchUncaughtExceptions = enable;
        if (enable && !installed) {
            installed = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    if (catchUncaughtExceptions) {
                        MobclickAgent.onEvent(null, "uncaught_exception", thread.getName() + ": " + throwable);
                    }
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                }
            });
        }
    }

    public static boolean isCatchUncaughtExceptions() {
        return catchUncaughtExceptions;
    }
}
