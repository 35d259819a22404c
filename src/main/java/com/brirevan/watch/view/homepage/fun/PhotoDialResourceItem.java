/*
 * Home-page item whose switch mirrors the interaction call switch on the WatchAccount that
 * StateManager returns for watchId. The value is copied at construction and again when the watch
 * account changes. Only the account-change path posts it, and starting the item opens the photo
 * dial screen.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * 照片表盘,和 通讯录打电话功能 是同一个开关
 */
public class PhotoDialResourceItem extends AbsFunResourceItem {

    public PhotoDialResourceItem() {
    }

    public PhotoDialResourceItem(Context context) {
        super(context);
        initSwitchState();
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.dial";
    }

    @Override
    protected void initSwitchState() {
        StateManager stateManager = StateManager.getStateManager();
        WatchAccount watchAccount = stateManager.getWatchAccountByWatchId(context,watchId);
        //通讯录开关
        if(watchAccount != null && watchAccount.getInteractionCallSwitch() != null && watchAccount.getInteractionCallSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getInteractionCallSwitch());
        }
    }

    @Override
    protected void initFunResourceItem() {
        // The on and off icons are the same drawable, so the icon does not change with the switch.
        setFunResourceItem(true, R.drawable.ic_right_fun_photo_dial, R.drawable.ic_right_fun_photo_dial, R.string.right_fun_photo_dial);
    }

    @Override
    protected void dealWatchAccountChanged() {
        StateManager stateManager = StateManager.getStateManager();
        WatchAccount watchAccount = stateManager.getWatchAccountByWatchId(context,watchId);
        // The state is set and posted only when the account value differs from the current state;
        // a missing account or a null switch changes nothing.
        if(watchAccount != null && watchAccount.getInteractionCallSwitch() != null && watchAccount.getInteractionCallSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getInteractionCallSwitch());
            postAppResourceItemSwitchStateEven(initPackageName(),getSwitchState(),watchId);
        }
    }

    @Override
    public void startFun(Bundle bundle) {
        super.startFun(bundle);
        ActivityStarter.startPhotoDial(context);
    }

}
