/*
 * Mirrors the location-alert switch of the watch account that StateManager finds for watchId as
 * this item's switch state. The context constructor sets it once, and onWatchChanged updates it
 * without notice. onAccountChanged also posts a switch-state event when the stored value really
 * changes.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.service.account.StateManager;

/**
 * Description:通话位置
 *
 */
public class CallLocationResourceItem extends AbsAppResourceItem {

    public CallLocationResourceItem() {
    }

    /**
     * Sets the initial state from the account; the no-argument constructor leaves it unset.
     */
    public CallLocationResourceItem(Context context) {
        super(context);
        onWatchChanged();
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.call.location";
    }

    /**
     * A missing account or a null location-alert switch keeps the current state as it is.
     */
    @Override
    protected void onWatchChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null && watchAccount.getLocationAlertSwitch() != null) {
            if (watchAccount.getLocationAlertSwitch() != getSwitchState()) {
                setSwitchState(watchAccount.getLocationAlertSwitch());
            }
        }
    }

    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        return createResourceBean(R.drawable.more_function_call_location, 1, "通话位置",
                resolvePackageName(), "沟通");

    }

    /**
     * On a real change, stores the new value and posts it with the package name and watchId; equal
     * or missing values post nothing.
     */
    @Override
    protected void onAccountChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null && watchAccount.getLocationAlertSwitch() != null) {
            if (watchAccount.getLocationAlertSwitch() != getSwitchState()) {
                setSwitchState(watchAccount.getLocationAlertSwitch());
                postSwitchStateEvent(resolvePackageName(), watchAccount.getLocationAlertSwitch(), watchId);
            }
        }
    }
}
