/*
 * Sends one locate command for the current watch at launch. It is sent only when a watch is
 * selected, that watch supports automatic location commands, and module switch 2202, read from the
 * database, has display 0. The result is observed on the main thread, logged, and handed on to
 * BaseSubscriber.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;

import rx.android.schedulers.AndroidSchedulers;

public class LocationAutoRequestTask extends LauncherTask {
    private static final String TAG = "LocationAutoRequestTask";

    public LocationAutoRequestTask(Activity activity) {
        super(activity, "LocationAutoRequestTask");
    }

    /**
     * 1.国外和香港的手表不支持主动上报位置
     * 2.发送定位会根据功能开关来决定是否主动发送
     */
    @Override
    public void doTask() {
        WatchAccount mWatchAccount = AccountInfoApi.getCurrentWatch(application);
        if (mWatchAccount == null) {
            LogUtil.d(TAG, "doSomeThing: watchAccount is null");
            return;
        }
        if (!FunSupportUtil.isSupportAutoSendLocationCmd(mWatchAccount)) {
            LogUtil.d(TAG, "国外和香港手表，启动App不自动定位");
            return;
        }
        ModuleSwitch locationSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(2202, mWatchAccount, application);
        // The default of 1 applies when the switch row is missing or its display is null, so those
        // cases return without sending; only an explicit 0 lets the command through. Example:
        // display null gives 1, which is not 0, so the method returns.
        int locationPushSwitchDisplay = 1;
        if (locationSwitch != null) {
            Integer display = locationSwitch.getDisplay();
            locationPushSwitchDisplay = (display == null ? 1 : display);
        }
        if (locationPushSwitchDisplay != 0) {
            LogUtil.d(TAG, "doSomeThing: switch is close");
            return;
        }
        LogUtil.d(TAG,"auto send location request: LocationAutoRequestTask doing");
        // Both callbacks only log before delegating to BaseSubscriber, so a failed request does
        // not stop the remaining launch tasks.
        LocationApi.sendLocateCMD(application)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        LogUtil.d(TAG,"auto send location request: successful: ");
                        super.onNext(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG,"onError: request failed",e);
                        super.onError(e);
                    }
                });
    }
}
