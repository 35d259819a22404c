/*
 * Keeps this item's switch state equal to the watch account's shake switch. The context
 * constructor seeds the state through onWatchChanged, which updates silently. onAccountChanged
 * makes the same update and also posts a switch-state event. Both skip the update when the account
 * or its shake value is missing, or when the value already matches.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.service.account.StateManager;

/**
 * 摇一摇应用
 */

public class ShakeSwitchResourceItem extends AbsAppResourceItem {

    public ShakeSwitchResourceItem() {
    }

    public ShakeSwitchResourceItem(Context context) {
        super(context);

        onWatchChanged();
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.shake";
    }

    @Override
    protected void onWatchChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        // The account is logged even when it is null, which is the case where no update follows.
        LogUtil.info("initSwitchState watchAccount = " + watchAccount);
        // A null shake value leaves the state unchanged instead of forcing it off.
        if (null != watchAccount && watchAccount.getShakeSwitch() != null &&
                watchAccount.getShakeSwitch() != getSwitchState()) {

            setSwitchState(watchAccount.getShakeSwitch());
        }
    }

    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        // The default entry uses the shake icon, the value 1, its display name, this item's
        // package name and the fixed string 生活.
        return createResourceBean(R.drawable.more_fun_shake_switch, 1, "摇一摇",
                resolvePackageName(), "生活");
    }

    @Override
    protected void onAccountChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);

        if (null != watchAccount && watchAccount.getShakeSwitch() != null &&
                watchAccount.getShakeSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getShakeSwitch());
            // The posted value is read again from the account and equals the state just set.
            postSwitchStateEvent(resolvePackageName(), watchAccount.getShakeSwitch(), watchId);
        }
    }

}
