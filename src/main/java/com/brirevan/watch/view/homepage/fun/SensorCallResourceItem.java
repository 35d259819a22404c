/*
 * Home-page function entry for sensor calling. It reflects the account's interaction-call switch
 * in the inherited switch state and opens the sensor-call screen when started. The Context
 * constructor seeds the state once, and dealWatchAccountChanged rereads the account on every
 * change. That method posts a package-keyed switch event only when the value differs.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * 【功能摘要】感应拨号
 */
public class SensorCallResourceItem extends AbsFunResourceItem {

    public SensorCallResourceItem() {
    }

    public SensorCallResourceItem(Context context) {
        super(context);
        // The account is read at construction only by this constructor; the no-argument one skips
        // the sync.
        initSwitchState();
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.sensor.call";
    }

    @Override
    protected void initSwitchState() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        // A null account or a null interaction-call switch leaves the state unchanged, and an
        // equal value is not written again.
        if (watchAccount != null && watchAccount.getInteractionCallSwitch() != null
                && watchAccount.getInteractionCallSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getInteractionCallSwitch());
        }
    }

    @Override
    protected void initFunResourceItem() {
        setFunResourceItem(true, R.drawable.ic_right_fun_sensor_call,
                R.drawable.ic_right_fun_sensor_call_off, R.string.right_fun_sensor_call);
    }

    @Override
    protected void dealWatchAccountChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null && watchAccount.getInteractionCallSwitch() != null
                && watchAccount.getInteractionCallSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getInteractionCallSwitch());
            // The posted state is the value just stored, keyed by this item's package string and
            // the inherited watchId.
            postAppResourceItemSwitchStateEven(initPackageName(), getSwitchState(), watchId);
        }
    }

    @Override
    public void startFun(Bundle bundle) {
        // The base startFun runs before the sensor-call screen opens.
        super.startFun(bundle);
        ActivityStarter.startSensorCall(context);
    }
}
