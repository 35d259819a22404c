/*
 * Mirrors the watch account's interaction-call switch into this item's switch state.
 * onWatchChanged, which the context constructor also runs, copies the value silently.
 * onAccountChanged copies it and then posts a switch-state event. Both act only when the account
 * exists, the switch value is non-null and it differs from the current state.
 * buildDefaultResourceBean returns null, so this item has no default bean.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.service.account.StateManager;

/**
 * 传感器通话应用
 */

public class SensorCallResourceItem extends AbsAppResourceItem {

    public SensorCallResourceItem() {
    }

    public SensorCallResourceItem(Context context) {
        super(context);

        onWatchChanged();
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.watch.sensor.call";
    }

    @Override
    protected void onWatchChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        // A null switch value leaves the current state as it is rather than resetting it.
        if (null != watchAccount && watchAccount.getInteractionCallSwitch() != null &&
                watchAccount.getInteractionCallSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getInteractionCallSwitch());
        }
    }

    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        // No default bean is built for this entry.
        return null;
    }

    @Override
    protected void onAccountChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (null != watchAccount && watchAccount.getInteractionCallSwitch() != null &&
                watchAccount.getInteractionCallSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getInteractionCallSwitch());
            // Posts the state that was just set, so the event carries the new value.
            postSwitchStateEvent(resolvePackageName(), getSwitchState(), watchId);
        }
    }

}
