/*
 * Mirrors the dialing switch of the watch account that StateManager finds for watchId as this
 * item's switch state. The context constructor sets it once, and onWatchChanged updates it without
 * notice. onAccountChanged also posts a switch-state event whenever the stored value really
 * changes.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.service.account.StateManager;

/**
 * Description:拨号键盘
 *
 */
public class CallKeyboardResourceItem extends AbsAppResourceItem {

    public CallKeyboardResourceItem() {
    }

    /**
     * Sets the initial state from the account; the no-argument constructor leaves it unset.
     */
    public CallKeyboardResourceItem(Context context) {
        super(context);
        onWatchChanged();
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.watch.call.keyboard";
    }

    /**
     * A missing account or a null dialing switch leaves the current state unchanged rather than
     * resetting it.
     */
    @Override
    protected void onWatchChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null && watchAccount.getDialingSwitch() != null) {
            if (watchAccount.getDialingSwitch() != getSwitchState()) {
                setSwitchState(watchAccount.getDialingSwitch());
            }
        }
    }

    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        return createResourceBean(R.drawable.more_function_call_keyboard, 1, "拨号键盘",
                resolvePackageName(), "沟通");

    }

    /**
     * Posts the account's dialing switch only when it differs from the current state, after
     * storing it, so repeated account changes with the same value stay silent.
     */
    @Override
    protected void onAccountChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null && watchAccount.getDialingSwitch() != null) {
            if (watchAccount.getDialingSwitch() != getSwitchState()) {
                setSwitchState(watchAccount.getDialingSwitch());
                postSwitchStateEvent(resolvePackageName(), watchAccount.getDialingSwitch(), watchId);
            }
        }
    }
}
