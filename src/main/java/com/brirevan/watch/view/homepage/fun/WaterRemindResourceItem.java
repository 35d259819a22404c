/*
 * Home-page function entry for drink-water reminders. It mirrors the account's water switch into
 * the inherited switch state and opens the reminder screen when started. The Context constructor
 * seeds the state once, and dealWatchAccountChanged rereads the account and posts a package-keyed
 * event only when the value changed.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * 【功能摘要】喝水提醒
 */
public class WaterRemindResourceItem extends AbsFunResourceItem {

    public WaterRemindResourceItem() {
    }

    public WaterRemindResourceItem(Context context) {
        super(context);
        // Only this constructor syncs from the account; the no-argument constructor does not.
        initSwitchState();
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.water.remind";
    }

    @Override
    protected void initSwitchState() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        // A null account or a null water switch leaves the state untouched, and an unchanged value
        // is not written.
        if (watchAccount != null && watchAccount.getWaterSwitch() != null
                && watchAccount.getWaterSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getWaterSwitch());
        }
    }

    @Override
    protected void initFunResourceItem() {
        setFunResourceItem(true, R.drawable.ic_right_fun_water_remind,
                R.drawable.ic_right_fun_water_remind_off, R.string.right_fun_water_remind);
    }

    @Override
    protected void dealWatchAccountChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null && watchAccount.getWaterSwitch() != null
                && watchAccount.getWaterSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getWaterSwitch());
            // The posted state is read back after setSwitchState, so it equals the account's new
            // water switch value.
            postAppResourceItemSwitchStateEven(initPackageName(), getSwitchState(), watchId);
        }
    }

    @Override
    public void startFun(Bundle bundle) {
        // The base startFun runs before the water reminder screen opens.
        super.startFun(bundle);
        ActivityStarter.startWaterRemind(context);
    }
}
