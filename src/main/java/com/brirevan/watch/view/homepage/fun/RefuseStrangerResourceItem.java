/*
 * Home-page function entry for refusing stranger calls. It copies the watch account's
 * refuse-stranger switch into the inherited switch state and opens that feature's screen when
 * started. The Context constructor does the first sync, using the account looked up by the
 * inherited watchId. dealWatchAccountChanged repeats the lookup on every account change and posts
 * a switch event, keyed by the package string, only when the value really changed.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * 【功能摘要】拒绝陌生人电话
 */
public class RefuseStrangerResourceItem extends AbsFunResourceItem {

    public RefuseStrangerResourceItem() {
        LogUtil.d("RefuseStrangerResourceItem()");
    }

    public RefuseStrangerResourceItem(Context context) {
        super(context);
        // Only this constructor syncs from the account; the no-argument constructor leaves the
        // switch as the base class sets it.
        LogUtil.d("RefuseStrangerResourceItem(Context context)");
        initSwitchState();
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.refuse.stranger";
    }

    @Override
    protected void initSwitchState() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        LogUtil.d("initSwitchState watchAccount = " + watchAccount);
        // A missing account or a null switch value leaves the current state as it is, and
        // setSwitchState runs only when the stored value differs.
        if (watchAccount != null && watchAccount.getRefuseStrangerSwitch() != null
                && watchAccount.getRefuseStrangerSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getRefuseStrangerSwitch());
        }
    }

    @Override
    protected void initFunResourceItem() {
        setFunResourceItem(true, R.drawable.ic_right_fun_refuse_stranger,
                R.drawable.ic_right_fun_refuse_stranger_off, R.string.right_fun_refuse_stranger);
    }


    @Override
    protected void dealWatchAccountChanged() {
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if (watchAccount != null && watchAccount.getRefuseStrangerSwitch() != null
                && watchAccount.getRefuseStrangerSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getRefuseStrangerSwitch());

            // The event goes out only after a real change, so repeated account updates that carry
            // the same switch value post nothing.
            postAppResourceItemSwitchStateEven(initPackageName(), watchAccount.getRefuseStrangerSwitch(), watchId);
        }
    }

    @Override
    public void startFun(Bundle bundle) {
        // The base startFun runs before the refuse-stranger screen is opened.
        super.startFun(bundle);
        ActivityStarter.startRefuseStr(context);
    }
}
