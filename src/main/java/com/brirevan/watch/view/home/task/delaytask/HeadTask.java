/*
 * Fetches all watches on the account and runs checkHeadChanged on each, through a single
 * BabyHeadManager.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.view.baby.controller.BabyHeadManager;

import java.util.List;

public class HeadTask extends LauncherTask {
    private static final String TAG = "HeadTask";

    public HeadTask(Activity activity) {
        super(activity, "HeadTask");
    }

    @Override
    public void doTask() {
        List<WatchAccount> list = AccountInfoApi.getAllWatches(application);
        // A null list returns before the manager is created.
        if (list == null) {
            return;
        }
        // One manager is reused for every watch in the loop.
        BabyHeadManager manager = new BabyHeadManager(application);
        for (WatchAccount item : list) {
            manager.checkHeadChanged(item);
        }
    }
}
