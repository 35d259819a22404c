/*
 * Home-page entry for the function trial: opening it leads to either the trial page or the
 * trial-end page, and it listens on EventBus for trial feedback. A feedback event saves the
 * feedback status, rewrites module switch 32 and then calls FunResourceManager.dealInitData, whose
 * dealFunTrial reads those same two values to decide which trial and third-party entries stay
 * visible.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.moduleswitch.service.ModuleSwitchServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.funtrial.bean.FunFeedBackBean;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FunTrialResourceItem extends AbsFunResourceItem {

    public FunTrialResourceItem() {
    }

    public FunTrialResourceItem(Context context) {
        super(context);
    }

    /**
     * Registering with the default EventBus is what lets onFunFeedBackBean receive FunFeedBackBean
     * posts; the unregister override below undoes it.
     */
    @Override
    protected void registerEvenBus() {
        super.registerEvenBus();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEvenBus() {
        super.unregisterEvenBus();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.fun.trial";
    }

    /**
     * Left empty, so the per-entry refresh in dealInitData leaves this entry's switch state
     * unchanged.
     */
    @Override
    protected void initSwitchState() {

    }

    @Override
    protected void initFunResourceItem() {
        setFunResourceItem(false, R.drawable.ic_right_fun_fun_trial, R.drawable.ic_right_fun_fun_trial_off,
                R.string.right_fun_fun_trial);
    }

    @Override
    protected void dealWatchAccountChanged() {

    }

    @Override
    public void startFun(Bundle extras) {
        super.startFun(extras);
        final String watchId = AccountUtil.getWatchId(context);
        int status = SharedTool.getInstance(context).getTrialFeedBackStatus(watchId);
        Boolean isTrialOver = false;
        ModuleSwitch funTrialSwitch = ModuleSwitchServiceImpl.getInstance(context)
                .getModuleSwitchByModuleFromDB(Integer.valueOf(32), context);
        if (funTrialSwitch != null) {
            isTrialOver = funTrialSwitch.getDisplay() == 2;
        }
        if (status == 1) {
            ActivityStarter.startFunTrialEnd(context);
        } else {
            if (isTrialOver) {
                ActivityStarter.startFunTrialEnd(context);
            } else {
                ActivityStarter.startFunTrial(context);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunFeedBackBean(FunFeedBackBean funFeedBackBean) {
        if (funFeedBackBean != null) {
            LogUtil.d("abc--收到功能试用反馈的eventBus" + funFeedBackBean.getType());
            WatchAccount watchAccount = AccountUtil.getWatchAccount(context);
            if (funFeedBackBean.getType() == 1) {
                SharedTool.getInstance(context).saveTrialFeedBackStatus(watchAccount.getWatchId(), funFeedBackBean.getType());
                ModuleSwitchServiceImpl.getInstance(context)
                        .createOrUpdateModuleSwitchByModuleSync(32, watchAccount, 2);
                FunResourceManager.getInstance(context).dealInitData();
            } else if (funFeedBackBean.getType() == 3) {
                LogUtil.d("abc---反馈结束");
                SharedTool.getInstance(context).saveTrialFeedBackStatus(watchAccount.getWatchId(), 3);
                ModuleSwitchServiceImpl.getInstance(context)
                        .createOrUpdateModuleSwitchByModuleSync(32, watchAccount, 1);
                FunResourceManager.getInstance(context).dealInitData();
            }
        }
    }
}
