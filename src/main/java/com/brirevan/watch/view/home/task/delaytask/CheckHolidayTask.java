/*
 * Calls syncLegalHolidayAsync with the application context to sync the legal holiday data.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.component.api.system.LegalHolidayApi;

/**
 * <p>(同步法定节假日数据)</p>
 */
public class CheckHolidayTask extends LauncherTask {
    private static final String TAG = "CheckHolidayTask";

    public CheckHolidayTask(Activity activity) {
        super(activity, "CheckHolidayTask");
    }

    @Override
    public void doTask() {
        LegalHolidayApi.syncLegalHolidayAsync(application);
    }
}
