/*
 * Launcher task that logs and then asks the shared online-status controller, fetched with the
 * application context, to initialise the watches' online status.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.log.LogUtil;

/**
 * 类描述：手表在线状态更新task
 */
public class WatchStatusTask extends LauncherTask {

    private static final String TAG = "WatchStatusTask";

    public WatchStatusTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doTask() {
        LogUtil.e("doSomeThing initWatchOnlineStatus");
        OnlineStaController.getInstance(application).initWatchOnlineStatus();
    }
}
