/*
 * Function entry whose switch mirrors the force-call switch in the current watch's account, read
 * through StateManager with the shared static watchId. The state is loaded once at construction
 * and refreshed on each WatchAccount table change, which also posts a switch event. Starting the
 * item records the use and opens the watch authorization screen.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

public class AutoCallResourceItem extends AbsFunResourceItem {
    public AutoCallResourceItem() {
    }

    public AutoCallResourceItem(Context context) {
        super(context);
        // Must follow super(context): the lookup needs context, which is still null while the base
        // constructor runs.
        initSwitchState();
    }


    @Override
    protected String initPackageName() {
        return "com.brirevan.auto.call";
    }

    @Override
    protected void initSwitchState() {
        WatchAccount account = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        // Keeps the default of 1 when the account is missing or its switch value is null;
        // otherwise it copies the account value, so a stored 0 turns the switch off.
        if (account != null && account.getForceCallSwitch() != null && !account.getForceCallSwitch().equals(getSwitchState())) {
            setSwitchState(account.getForceCallSwitch());
        }
    }

    @Override
    protected void initFunResourceItem(){
        setFunResourceItem(true,R.drawable.ic_right_fun_auto_call,R.drawable.ic_right_fun_auto_call_off, R.string.right_fun_auto_call);
    }


    @Override
    protected void dealWatchAccountChanged() {
        WatchAccount account = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        // Posts only on a real change. With state 1 and an account value of 0, the state becomes 0
        // and an event with 0 is sent; a later notice that still reads 0 sends nothing.
        if(account != null && account.getForceCallSwitch() != null && !account.getForceCallSwitch().equals(getSwitchState())){
            setSwitchState(account.getForceCallSwitch());
            postAppResourceItemSwitchStateEven(initPackageName(), getSwitchState(), watchId);
        }
    }

    @Override
    public void startFun(Bundle data){
        super.startFun(data);
        ActivityStarter.startWatchSetAuthorize(context);
    }
}
