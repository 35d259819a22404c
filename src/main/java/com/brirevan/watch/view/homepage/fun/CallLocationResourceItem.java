/*
 * Function entry whose switch mirrors the location-alert switch in the current watch's account,
 * looked up through StateManager with the shared static watchId. The state is read at construction
 * and re-read on each WatchAccount table change; only a real change updates it and posts a switch
 * event. Starting the item records the use and opens the report-location screen.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

public class CallLocationResourceItem extends AbsFunResourceItem {

    public CallLocationResourceItem() {
    }

    public CallLocationResourceItem(Context context) {
        super(context);
        // Placed after super(context) so that the account lookup has a context.
        initSwitchState();
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.call.location";
    }

    @Override
    protected void initSwitchState() {
        WatchAccount account = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        // A null account or a null switch value leaves the state at its default of 1.
        if (account != null && account.getLocationAlertSwitch() != null && !account.getLocationAlertSwitch().equals(getSwitchState())) {
            setSwitchState(account.getLocationAlertSwitch());
        }
    }

    @Override
    protected void initFunResourceItem(){
        setFunResourceItem(true,R.drawable.ic_right_fun_call_location,R.drawable.ic_right_fun_call_location_off, R.string.right_fun_call_location);
    }

    @Override
    protected void dealWatchAccountChanged() {
        // Reads the account with the static watchId, so the result depends on initData having been
        // called for the watch shown.
        WatchAccount account = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        if(account != null && account.getLocationAlertSwitch() != null && !account.getLocationAlertSwitch().equals(getSwitchState())){
            setSwitchState(account.getLocationAlertSwitch());
            // Sends the account value, which equals the state just set: with state 1 and a value
            // of 0, both become 0 and the event carries 0.
            postAppResourceItemSwitchStateEven(initPackageName(), account.getLocationAlertSwitch().intValue(), watchId);
        }
    }

    @Override
    public void startFun(Bundle data){
        super.startFun(data);
        ActivityStarter.startReportLocation(context);
    }
}
