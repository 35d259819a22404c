/*
 * Calls checkAppLastVerFromNetToPopup once with the application context to check the newest app
 * version.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.component.api.settings.AppSettingApi;

public class UpdateVersionTask extends LauncherTask {
    private static final String TAG = "UpdateVersionTask";

    public UpdateVersionTask(Activity activity) {
        super(activity, "UpdateVersionTask");
    }

    @Override
    public void doTask() {
        AppSettingApi.checkAppLastVerFromNetToPopup(application);//从服务器端查询最新的版本信息并弹窗提示
    }
}
