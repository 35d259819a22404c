/*
 * Mirrors the water switch of the watch account that StateManager finds for watchId as this item's
 * switch state. The context constructor sets it once, and onWatchChanged updates it silently.
 * onAccountChanged also posts a switch-state event on a real change, and the item builds no
 * default resource bean.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.service.account.StateManager;

/**
 * Description:喝水
 *
 */
public class DropWaterResourceItem extends AbsAppResourceItem {

    public DropWaterResourceItem() {
    }

    /**
     * Sets the initial state from the account; the no-argument constructor does not.
     */
    public DropWaterResourceItem(Context context) {
        super(context);
        onWatchChanged();
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.watch.drop.water";
    }

    /**
     * A missing account or a null water switch leaves the state unchanged.
     */
    @Override
    protected void onWatchChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null && watchAccount.getWaterSwitch() != null) {
            if (watchAccount.getWaterSwitch() != getSwitchState()) {
                setSwitchState(watchAccount.getWaterSwitch());
            }
        }
    }

    /**
     * Returns null, so this item supplies no default bean of its own.
     */
    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        return null;

    }

    /**
     * Posts the state just stored, with the package name and watchId, only when the account value
     * differed.
     */
    @Override
    protected void onAccountChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null && watchAccount.getWaterSwitch() != null) {
            if (watchAccount.getWaterSwitch() != getSwitchState()) {
                setSwitchState(watchAccount.getWaterSwitch());
                postSwitchStateEvent(resolvePackageName(), getSwitchState(), watchId);
            }
        }
    }
}
