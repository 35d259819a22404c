/*
 * Mirrors the watch account's take switch into this item's switch state. The context constructor
 * seeds the state through onWatchChanged, which updates it silently. onAccountChanged makes the
 * same update and then posts a switch-state event. Both do nothing when the account is missing,
 * the value is null or it already matches. This entry has no default bean.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.service.account.StateManager;

/**
 * 佩戴检测应用
 */

public class WearCheckResourceItem extends AbsAppResourceItem {

    public WearCheckResourceItem() {
    }

    public WearCheckResourceItem(Context context) {
        super(context);

        onWatchChanged();
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.watch.wear.check";
    }

    @Override
    protected void onWatchChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);

        // A null take value keeps the current state untouched.
        if (null != watchAccount && watchAccount.getTakeSwitch() != null &&
                watchAccount.getTakeSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getTakeSwitch());
        }
    }

    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        // Returns null, so no default entry is built for this item.
        return null;
    }

    @Override
    protected void onAccountChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (null != watchAccount && watchAccount.getTakeSwitch() != null &&
                watchAccount.getTakeSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getTakeSwitch());
            // Posts the state just stored, so the event reflects the account's value.
            postSwitchStateEvent(resolvePackageName(), getSwitchState(), watchId);
        }
    }

}
