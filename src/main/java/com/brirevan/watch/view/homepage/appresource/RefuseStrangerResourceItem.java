/*
 * Mirrors the refuse-stranger switch of the watch account that StateManager finds for watchId as
 * this item's switch state, logging along the way. The context constructor sets it once, and
 * onWatchChanged updates it silently. onAccountChanged also posts a switch-state event when the
 * stored value really changes.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.service.account.StateManager;

/**
 * Description:拒绝陌生人
 *
 */
public class RefuseStrangerResourceItem extends AbsAppResourceItem {

    public RefuseStrangerResourceItem() {
        LogUtil.d("RefuseStrangerResourceItem()");
    }

    /**
     * Sets the initial state from the account after logging; the no-argument constructor only
     * logs.
     */
    public RefuseStrangerResourceItem(Context context) {
        super(context);
        LogUtil.d("RefuseStrangerResourceItem(Context context)");
        onWatchChanged();
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.refuse.stranger";
    }

    /**
     * Logs the looked-up account, null included, before checking it. A missing account or a null
     * switch leaves the state unchanged.
     */
    @Override
    protected void onWatchChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        LogUtil.d("initSwitchState watchAccount = " + watchAccount);
        if (watchAccount != null && watchAccount.getRefuseStrangerSwitch() != null) {
            if (watchAccount.getRefuseStrangerSwitch() != getSwitchState()) {
                setSwitchState(watchAccount.getRefuseStrangerSwitch());
            }
        }
    }

    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        return createResourceBean(R.drawable.more_fun_refuse_stranger, 1, "拒接陌生人",
                resolvePackageName(), "沟通");

    }

    /**
     * On a real change, stores the account's refuse-stranger switch and posts it with the package
     * name and watchId; equal or missing values post nothing.
     */
    @Override
    protected void onAccountChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null && watchAccount.getRefuseStrangerSwitch() != null) {
            if (watchAccount.getRefuseStrangerSwitch() != getSwitchState()) {
                setSwitchState(watchAccount.getRefuseStrangerSwitch());
                postSwitchStateEvent(resolvePackageName(), watchAccount.getRefuseStrangerSwitch(), watchId);
            }
        }
    }
}
