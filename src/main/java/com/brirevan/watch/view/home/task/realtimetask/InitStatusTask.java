/*
 * Launcher task that, each time it runs, stores through the application context that a watch is
 * bound, always writing true.
 */
package com.brirevan.watch.view.home.task.realtimetask;

import android.app.Activity;

import com.brirevan.common.util.AccountUtil;
import com.brirevan.watch.view.home.task.delaytask.LauncherTask;

/**
 * 类描述： 初始化状态
 */
public class InitStatusTask extends LauncherTask {

    private static final String TAG = "InitStatusTask";


    public InitStatusTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doTask() {
        AccountUtil.saveHasBindWatch(application,true);
    }
}
