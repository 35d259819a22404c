/*
 * Mirrors the take-off reminder switch of a watch account in this item's switch state and icon.
 * The state is loaded for watchId at construction and again on a watch change. An account table
 * change compares the current watch's value and posts item event 1 only when it differs. Clicking
 * makes sure the wear reminder component is registered before opening its activity.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watch.IWatchComponent;
import com.brirevan.component.api.wearremind.IWearRemindComponent;
import com.brirevan.component.core.Router;
import com.brirevan.morepage.R;
import com.brirevan.morepage.manager.ActivityStarter;

/**
 * 手表拿取提醒
 */
public class WearRemindFunctionItem extends AbstractFunctionItem{

    public WearRemindFunctionItem(Context context) {
        super(context);
        // Relies on mContext and watchId being set by the superclass constructor, so the first
        // display matches the stored take switch.
        refreshSwitchState();
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.wear.remind";
    }

    @Override
    protected void refreshSwitchState() {
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(mContext, watchId);
        if (watchAccount != null) {
            // A null take switch is treated as unknown and leaves the current state as it is, and
            // an equal value causes no write.
            if(watchAccount.getTakeSwitch() != null && watchAccount.getTakeSwitch() != getSwitchState()){
                Integer switchState = watchAccount.getTakeSwitch();
                setSwitchState(switchState);
            }
        }
    }

    @Override
    protected void initItemConfig() {
        // Passes true with separate open and closed drawables, so the icon changes with the switch
        // state.
        setIconResIds(true , R.drawable.more_adorn_icon , R.drawable.more_adorn_icon_close , R.string.more_fun_wear_remind);
    }

    @Override
    public void dealWatchChanged() {
        refreshSwitchState();
    }

    @Override
    protected void onWatchAccountTableChanged() {
        // Uses the current watch rather than a lookup by watchId. Posting only on a real
        // difference keeps repeated table notifications from sending duplicate events.
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mContext);
        if (watchAccount != null) {
            if(watchAccount.getTakeSwitch() != null && watchAccount.getTakeSwitch() != getSwitchState()){
                setSwitchState(watchAccount.getTakeSwitch());
                postItemEvent(1, getPackageName() , watchId , getSwitchState());
            }
        }
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        // If IWearRemindComponent is not registered, it is registered again through
        // IWatchComponent before the activity starts, so the screen always has its component.
        if (!Router.isComponentRegister(IWearRemindComponent.class)) {
            Router.reRegisterComponent(IWearRemindComponent.class, IWatchComponent.class, mContext);
        }
        ActivityStarter.startWearActivity(mContext);
    }
}
