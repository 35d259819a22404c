/*
 * Mirrors the watch account's off-time switch into this item's switch state. The context
 * constructor seeds the state through onWatchChanged, which updates it without any event.
 * onAccountChanged makes the same update and then posts a switch-state event. Nothing changes when
 * the account is missing, its off-time value is null, or that value already equals the current
 * state.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.service.account.StateManager;

/**
 * 定时开关机应用
 */

public class TimeOnOffResourceItem extends AbsAppResourceItem {
    public TimeOnOffResourceItem() {
    }

    public TimeOnOffResourceItem(Context context) {
        super(context);

        onWatchChanged();
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.watch.time.on.off";
    }

    @Override
    protected void onWatchChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        // A null off-time value keeps the current state rather than clearing it.
        if (null != watchAccount && watchAccount.getOffTimeSwitch() != null &&
                watchAccount.getOffTimeSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getOffTimeSwitch());
        }
    }

    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        // The default entry uses the time on/off icon, the value 1, its display name, this item's
        // package name and the string 生活.
        return createResourceBean(R.drawable.more_function_time_on_off, 1, "定时开关机",
                resolvePackageName(), "生活");
    }

    @Override
    protected void onAccountChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (null != watchAccount && watchAccount.getOffTimeSwitch() != null &&
                watchAccount.getOffTimeSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getOffTimeSwitch());
            // The event carries the account's value, which is the state just set.
            postSwitchStateEvent(resolvePackageName(), watchAccount.getOffTimeSwitch(), watchId);
        }
    }

}
