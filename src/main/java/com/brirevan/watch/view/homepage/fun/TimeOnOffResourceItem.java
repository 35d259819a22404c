/*
 * Home-page function entry for timed power on and off. It mirrors the account's off-time switch
 * into the inherited switch state and opens the timed power screen when started. The Context
 * constructor syncs once, and dealWatchAccountChanged resyncs on each account change, posting an
 * event only after a real change.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * 【功能摘要】定时开关机
 */
public class TimeOnOffResourceItem extends AbsFunResourceItem {

    public TimeOnOffResourceItem() {
    }

    public TimeOnOffResourceItem(Context context) {
        super(context);
        // The initial sync runs only through this constructor.
        initSwitchState();
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.time.on.off";
    }

    @Override
    protected void initSwitchState() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        // Both a null account and a null off-time switch skip the update, and so does a value
        // equal to the current state.
        if (watchAccount != null && watchAccount.getOffTimeSwitch() != null
                && watchAccount.getOffTimeSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getOffTimeSwitch());
        }
    }

    @Override
    protected void initFunResourceItem() {
        setFunResourceItem(true, R.drawable.ic_right_fun_time_on_off,
                R.drawable.ic_right_fun_time_on_off_off, R.string.right_fun_time_on_off);
    }

    @Override
    protected void dealWatchAccountChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null && watchAccount.getOffTimeSwitch() != null
                && watchAccount.getOffTimeSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getOffTimeSwitch());
            // The event carries the new off-time value under this item's package string and
            // watchId.
            postAppResourceItemSwitchStateEven(initPackageName(), watchAccount.getOffTimeSwitch(), watchId);
        }
    }

    @Override
    public void startFun(Bundle bundle) {
        // The base startFun is called before the timed power on and off screen is opened.
        super.startFun(bundle);
        ActivityStarter.startTimeWake(context);
    }
}
