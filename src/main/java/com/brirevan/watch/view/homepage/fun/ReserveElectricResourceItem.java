/*
 * Home-page function entry for low-battery protection. It mirrors the account's power-low-protect
 * switch into the inherited switch state and opens the protection screen when started. The Context
 * constructor reads the switch once, and dealWatchAccountChanged rereads it on each account
 * change. A switch event is posted only when the value moved.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * 【功能摘要】低电量保护
 */
public class ReserveElectricResourceItem extends AbsFunResourceItem {

    public ReserveElectricResourceItem() {
    }

    public ReserveElectricResourceItem(Context context) {
        super(context);
        // The initial sync happens only here; instances built with the no-argument constructor do
        // not read the account.
        initSwitchState();
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.reserve.electric";
    }

    @Override
    protected void initSwitchState() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        // The guard skips a null account or an unset switch, so an incomplete account never
        // overwrites the current state.
        if (watchAccount != null && watchAccount.getPowerLowProtectSwitch() != null
                && watchAccount.getPowerLowProtectSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getPowerLowProtectSwitch());
        }
    }

    @Override
    protected void initFunResourceItem() {
        setFunResourceItem(true, R.drawable.ic_right_fun_reserve_electric,
                R.drawable.ic_right_fun_reserve_electric_off, R.string.right_fun_reserve_electric);
    }

    @Override
    protected void dealWatchAccountChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null && watchAccount.getPowerLowProtectSwitch() != null
                && watchAccount.getPowerLowProtectSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getPowerLowProtectSwitch());
            // This posts getSwitchState() after the set, which is the account's new value, with
            // this item's package string as the key.
            postAppResourceItemSwitchStateEven(initPackageName(), getSwitchState(), watchId);
        }
    }

    @Override
    public void startFun(Bundle bundle) {
        // The base startFun runs first, then the low-battery protection screen opens.
        super.startFun(bundle);
        ActivityStarter.startPowerLowProtect(context);
    }

}
