/*
 * Home-page function entry for shake settings. It copies the account's shake switch into the
 * inherited switch state and opens the shake settings screen when started. The Context constructor
 * logs the looked-up account and does the first sync. dealWatchAccountChanged repeats the sync on
 * account changes and posts an event only when the value changed.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * 【功能摘要】摇动设置
 */
public class ShakeResourceItem extends AbsFunResourceItem {

    public ShakeResourceItem() {
    }

    public ShakeResourceItem(Context context) {
        super(context);
        // Only this constructor reads the account at creation time.
        initSwitchState();
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.shake";
    }

    @Override
    protected void initSwitchState() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        LogUtil.d("initSwitchState watchAccount = " + watchAccount);
        // A missing account or an unset shake switch keeps the current state, and setSwitchState
        // is skipped when the value already matches.
        if (watchAccount != null && watchAccount.getShakeSwitch() != null
                && watchAccount.getShakeSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getShakeSwitch());
        }
    }

    @Override
    protected void initFunResourceItem() {
        setFunResourceItem(true, R.drawable.ic_right_fun_shake, R.drawable.ic_right_fun_shake_off,
                R.string.right_fun_shake);
    }


    @Override
    protected void dealWatchAccountChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null && watchAccount.getShakeSwitch() != null
                && watchAccount.getShakeSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getShakeSwitch());

            // The account's shake value posted here equals the state just set, so listeners see
            // the same value the item now holds.
            postAppResourceItemSwitchStateEven(initPackageName(), watchAccount.getShakeSwitch(), watchId);
        }
    }

    @Override
    public void startFun(Bundle bundle) {
        // The base startFun runs first, then the shake settings screen opens.
        super.startFun(bundle);
        ActivityStarter.startShakeSwitch(context);
    }
}
