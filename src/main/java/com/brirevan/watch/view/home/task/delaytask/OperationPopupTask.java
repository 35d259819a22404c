/*
 * Requests the operation popup records for the current mobile id, whose value is read from the
 * application context at the moment the task runs.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.operation.OperationApi;

/**
 * <p>
 *    初始化运营弹框
 * </p>
 */
public class OperationPopupTask extends LauncherTask {
    private static final String TAG = "OperationPopupTask";
    public OperationPopupTask(Activity activity) {
        super(activity, "OperationPopupTask");
    }

    @Override
    public void doTask() {
        /*******获取运营弹框记录信息*******/
        OperationApi.getOperationPopupRecordFromNetAsync(AccountInfoApi.getCurrentMobileId(application));
    }
}
