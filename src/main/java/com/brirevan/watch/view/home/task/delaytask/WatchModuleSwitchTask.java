/*
 * Collects the non-empty ids of the bound watches and asks the module-switch API to initialise
 * switches for them, using the application context held by the launcher task base. Each watch id
 * the request emits is posted on the default EventBus as a home data init event, so home-page
 * subscribers can reload that watch. Request errors are only logged and post nothing.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.eventbus.homepage.HomeDataInitEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WatchModuleSwitchTask extends LauncherTask {

    private static final String TAG = "WatchModuleSwitchTask";

    public WatchModuleSwitchTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doTask() {
        List<WatchAccount> watches = AccountInfoApi.getAllWatches(application);
        // A null list ends the task before any request is made; an empty list still sends a
        // request, just with no ids.
        if (watches == null) {
            return;
        }
        ArrayList<String> watchIds = new ArrayList<>();
        for (WatchAccount watchAccount : watches) {
            String watchAccountWatchId = watchAccount.getWatchId();
            // Null or empty ids are skipped, so three watches whose ids are "a", "" and "b" send
            // the list [a, b].
            if (!TextUtils.isEmpty(watchAccountWatchId)) {
                watchIds.add(watchAccountWatchId);
            }
        }
        ModuleSwitchApi.initModuleSwitch(application, watchIds, null)
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String postWatchId) {
                        super.onNext(postWatchId);
                        LogUtil.i(TAG, "doSomeThing onNext --> postWatchId : " + postWatchId);
                        // Only a non-empty emitted id raises the event, which carries the fixed
                        // code 103 alongside the id.
                        if (!TextUtils.isEmpty(postWatchId)) {
                            EventBus.getDefault().post(new HomeDataInitEvent(postWatchId, 103));
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        LogUtil.i(TAG, "doSomeThing onHttpError -->  e: " + e);
                    }
                });
    }

}
