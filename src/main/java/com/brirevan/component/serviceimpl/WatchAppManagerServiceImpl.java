/*
 * Entry points for the watch app management feature. It fetches the switch list from the network,
 * opens its two screens and reacts to pushed messages. The network fetch is fire and forget:
 * results are observed on the main thread and handed to a plain HttpSubscriber, and nothing is
 * returned to the caller.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.system.AppSwitchApi;
import com.brirevan.component.api.watchappmanager.IWatchAppManagerService;
import com.brirevan.watchappmanager.AppManagerMainActivity;
import com.brirevan.watchappmanager.FunctionForbidActivity;
import com.brirevan.watchappmanager.presenter.ImManager;
import com.brirevan.watchappmanager.util.AppManagerUtils;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 应用管理
 */
public class WatchAppManagerServiceImpl implements IWatchAppManagerService {


    @Override
    public void getAndStoreNetAppManagerList(
            Context context, String watchId) {
        // The request parameters are built from the watch id by AppManagerUtils.createSwitchParam.
        AppSwitchApi.getSwitchListNet(context, AppManagerUtils.createSwitchParam(watchId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber());
    }

    @Override
    public void startWatchAppManagerMainActivity(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added here, unlike the launchers in the settings and
        // version services, so the Context passed in should be an Activity.
        Intent intent = new Intent(context, AppManagerMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void startFunctionForbidActivity(Context context, Intent intent) {
        // A null Intent is replaced with an empty one, so callers can pass extras or pass nothing.
        // setClass then replaces any target that the given Intent already had.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(context, FunctionForbidActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void handlerAppManagerData(ImMessage imMessage, Context context) {
        // Only the message's watch id is used. The Context parameter is ignored.
        ImManager.notifyListeners(imMessage.getWatchId());
    }
}
