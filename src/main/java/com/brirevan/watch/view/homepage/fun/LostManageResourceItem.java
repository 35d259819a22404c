/*
 * Home-page item for lost-watch management. Its switch mirrors the loss switch on the WatchAccount
 * that StateManager returns for watchId. The value is copied at construction and again when the
 * watch account changes. Only the account-change path also posts the new state.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

public class LostManageResourceItem extends AbsFunResourceItem {
    public LostManageResourceItem() {
    }

    public LostManageResourceItem(Context context) {
        super(context);
        // Copies the loss switch into the item right after base construction.
        initSwitchState();
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.lost.manage";
    }

    @Override
    protected void initSwitchState() {
        StateManager stateManager = StateManager.getStateManager();
        WatchAccount watchAccount = stateManager.getWatchAccountByWatchId(context,watchId);
        //丢失开关
        if(watchAccount != null && watchAccount.getLossSwitch() != null && watchAccount.getLossSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getLossSwitch());
        }
    }

    @Override
    protected void initFunResourceItem() {
        setFunResourceItem(true, R.drawable.ic_right_fun_lost_manage, R.drawable.ic_right_fun_lost_manage_off, R.string.right_fun_lost_manage);
    }

    @Override
    protected void dealWatchAccountChanged() {
        StateManager stateManager = StateManager.getStateManager();
        WatchAccount watchAccount = stateManager.getWatchAccountByWatchId(context,watchId);
        // A missing account, a null switch or an unchanged value means nothing is set and nothing
        // is posted.
        if(watchAccount != null && watchAccount.getLossSwitch() != null && watchAccount.getLossSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getLossSwitch());
            postAppResourceItemSwitchStateEven(initPackageName(),watchAccount.getLossSwitch(),watchId);
        }
    }

    @Override
    public void startFun(Bundle bundle) {
        super.startFun(bundle);
        // Opens the lost management screen after the base startFun.
        ActivityStarter.startLostManage(context);
    }
}
