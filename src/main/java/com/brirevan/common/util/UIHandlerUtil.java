package com.brirevan.common.util;

import android.os.Handler;
import android.os.Looper;

public final class UIHandlerUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private UIHandlerUtil() {
    }

    /**
     * Runs the task on the main thread: at once when called there, else posted to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
