/*
 * Home-page function entry for wear reminders. It mirrors the account's take switch into the
 * inherited switch state and opens the wear-reminder screen when started. The Context constructor
 * syncs once, and dealWatchAccountChanged resyncs on account changes, posting a switch event only
 * after a real change.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * 【功能摘要】穿戴提醒
 */
public class WearRemindResourceItem extends AbsFunResourceItem {

    public WearRemindResourceItem() {
    }

    public WearRemindResourceItem(Context context) {
        super(context);
        // The first sync with the account happens only in this constructor.
        initSwitchState();
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.wear.remind";
    }

    @Override
    protected void initSwitchState() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        // The update is skipped for a null account, a null take switch, or a value equal to the
        // current state.
        if (watchAccount != null && watchAccount.getTakeSwitch() != null
                && watchAccount.getTakeSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getTakeSwitch());
        }
    }

    @Override
    protected void initFunResourceItem() {
        setFunResourceItem(true, R.drawable.ic_right_fun_wear_remind,
                R.drawable.ic_right_fun_wear_remind_off, R.string.right_fun_wear_remind);
    }

    @Override
    protected void dealWatchAccountChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null && watchAccount.getTakeSwitch() != null
                && watchAccount.getTakeSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getTakeSwitch());
            // The event carries the state just stored, keyed by this item's package string and
            // watchId.
            postAppResourceItemSwitchStateEven(initPackageName(), getSwitchState(), watchId);
        }
    }

    @Override
    public void startFun(Bundle bundle) {
        // The base startFun runs first, then the wear-reminder screen opens.
        super.startFun(bundle);
        ActivityStarter.startWearRemind(context);
    }
}
