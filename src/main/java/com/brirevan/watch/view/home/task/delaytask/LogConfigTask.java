/*
 * Calls LogUploadApi.initLogCollect once with the application context to set up log collection.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.component.api.settings.LogUploadApi;

/**
 * <p>(初始化日志收集)</p>
 */
public class LogConfigTask extends LauncherTask {
    private static final String TAG = "LogConfigTask";

    public LogConfigTask(Activity activity) {
        super(activity, "LogConfigTask");
    }

    @Override
    public void doTask() {
        LogUploadApi.initLogCollect(application);
    }
}
