/*
 * Initializes class-mode data for every watch on the account, one call per watch id, using the
 * application context.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.classmode.ClassModeApi;
import com.brirevan.log.LogUtil;

import java.util.List;

/**
 * 初始化上课禁用数据
 */
public class ClassModeTask extends LauncherTask {
    private static final String TAG = "ClassModeTask";

    public ClassModeTask(Activity activity) {
        super(activity, "ClassModeTask");
    }

    @Override
    public void doTask() {
        LogUtil.d(TAG, "doSomeThing");
        List<WatchAccount> list = AccountInfoApi.getAllWatches(application);
        // A null list returns early; an empty list runs no calls.
        if (list == null) {
            return;
        }
        for (WatchAccount item : list) {
            // Covers every watch, whereas syncWatchData in the manager initializes class mode only
            // for the current watch.
            ClassModeApi.initClassModeData(application, item.getWatchId());
        }
    }
}
