/*
 * Keeps an app-resource item's on/off switch in step with the force-call switch of the watch
 * account that StateManager finds for watchId. The context constructor sets the state once.
 * onWatchChanged then updates it silently, while onAccountChanged also posts a switch-state event
 * when the value changes.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.service.account.StateManager;

/**
 * Description:自动接通
 *
 */
public class AutoCallResourceItem extends AbsAppResourceItem {

    public AutoCallResourceItem() {
    }

    /**
     * Sets the switch from the account right after base construction; the no-argument constructor
     * does not do this.
     */
    public AutoCallResourceItem(Context context) {
        super(context);
        onWatchChanged();
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.auto.call";
    }

    /**
     * Leaves the state alone when no account is found or its force-call switch is null, so a
     * missing value never clears one set earlier.
     */
    @Override
    protected void onWatchChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null && watchAccount.getForceCallSwitch() != null) {
            if (watchAccount.getForceCallSwitch() != getSwitchState()) {
                setSwitchState(watchAccount.getForceCallSwitch());
            }
        }
    }

    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        return createResourceBean(R.drawable.more_function_auto_call, 1, "自动接通",
                resolvePackageName(), "沟通");

    }

    /**
     * Same lookup as onWatchChanged, but a real change also posts the package name, the new state
     * and watchId; an unchanged value posts nothing.
     */
    @Override
    protected void onAccountChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null && watchAccount.getForceCallSwitch() != null) {
            if (watchAccount.getForceCallSwitch() != getSwitchState()) {
                setSwitchState(watchAccount.getForceCallSwitch());
                postSwitchStateEvent(resolvePackageName(), getSwitchState(), watchId);
            }
        }
    }
}
