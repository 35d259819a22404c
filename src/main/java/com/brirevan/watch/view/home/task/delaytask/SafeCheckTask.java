/*
 * Calls AppSafeApi.appSafeCheck once with the application context.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.common.api.AppSafeApi;

public class SafeCheckTask extends LauncherTask {
    private static final String TAG = "SafeCheckTask";

    public SafeCheckTask(Activity activity) {
        super(activity, "SafeCheckTask");
    }

    @Override
    public void doTask() {
        AppSafeApi.appSafeCheck(application);
    }
}
