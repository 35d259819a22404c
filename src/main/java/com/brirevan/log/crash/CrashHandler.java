package com.brirevan.log.crash;

import com.brirevan.log.LogUtil;

/**
 * The process's handler of uncaught exceptions: it logs the crash and hands it to the listener
 * that the app set, or else to the handler that was there before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler sInstance;

    private final Thread.UncaughtExceptionHandler previous;

    private volatile CrashListener listener;

    private CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /**
     * Sets the listener, installing the handler on the first call.
     */
    public static synchronized void setCrashListener(CrashListener listener) {
        if (sInstance == null) {
            sInstance = new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(sInstance);
        }
        sInstance.listener = listener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        CrashListener current = listener;
        if (current != null) {
            LogUtil.flush();
            current.onUncaughtException(thread, ex);
        } else {
            LogUtil.flush();
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        }
    }
}
