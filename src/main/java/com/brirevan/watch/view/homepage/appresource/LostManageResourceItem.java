/*
 * Mirrors the loss switch of the watch account that StateManager finds for watchId as this item's
 * switch state. The context constructor sets it once, and onWatchChanged updates it silently.
 * onAccountChanged also posts a switch-state event when the value really changes.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.service.account.StateManager;

/**
 * Description:手表挂失——开关
 *
 */
public class LostManageResourceItem extends AbsAppResourceItem {

    public LostManageResourceItem() {
    }

    /**
     * Sets the initial state from the account; the no-argument constructor leaves it unset.
     */
    public LostManageResourceItem(Context context) {
        super(context);
        onWatchChanged();
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.lost.manage";
    }

    /**
     * A missing account or a null loss switch keeps the current state.
     */
    @Override
    protected void onWatchChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null && watchAccount.getLossSwitch() != null) {
            if (watchAccount.getLossSwitch() != getSwitchState()) {
                setSwitchState(watchAccount.getLossSwitch());
            }
        }
    }

    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        return createResourceBean(R.drawable.more_function_lost_manage, 1, "手表挂失",
                resolvePackageName(), "生活");

    }

    /**
     * Stores and posts the account's loss switch only on a real change; equal or missing values
     * post nothing.
     */
    @Override
    protected void onAccountChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null && watchAccount.getLossSwitch() != null) {
            if (watchAccount.getLossSwitch() != getSwitchState()) {
                setSwitchState(watchAccount.getLossSwitch());
                postSwitchStateEvent(resolvePackageName(), watchAccount.getLossSwitch(), watchId);
            }
        }
    }
}
