/*
 * Calls OperationApi.getStartPageParamsFromNet, which takes no context, to fetch the launch page
 * parameters.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.component.api.operation.OperationApi;

/**
 * <p>(从服务器获取应用启动页面的配置参数)</p>
 */
public class StartPageTask extends LauncherTask {
    private static final String TAG = "StartPageTask";

    public StartPageTask(Activity activity) {
        super(activity, "StartPageTask");
    }

    @Override
    public void doTask() {
        OperationApi.getStartPageParamsFromNet();
    }
}
