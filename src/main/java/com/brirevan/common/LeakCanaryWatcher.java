package com.brirevan.common;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.brirevan.log.LogUtil;

/**
 * A utility class for initialize LeakCanary
 *
 */
public class LeakCanaryWatcher {

    /**
     * Stays null until install succeeds in the main process; it is written only under the class
     * lock.
     */
    private static RefWatcher refWatcher;

    /**
     * A function to initiliaze Leak Canary
     * If running in the analyzer process or LeakCanary has already been initialized, just exit
     *
     * @param context the application
     */
    public static synchronized void initLeakCanary(Application context) {
        // The analyzer runs in its own process. Installing LeakCanary there would start watching
        // from inside the analyzer itself.
        if (LeakCanary.isInAnalyzerProcess(context)) {
            return;
        }

        // This makes repeated calls no-ops, so LeakCanary is installed at most once per process.
        if (refWatcher != null) {
            return;
        }
        LogUtil.i("LeakCanaryWatcher","LeakCanary.install");
        refWatcher = LeakCanary.install(context);
    }

    /**
     * Returns the installed RefWatcher
     *
     * @return RefWatcher if already initialized, else null
     */
    public static RefWatcher getRefWatcher() {
        return refWatcher;
    }
}
