/*
 * Mirrors the timed power on/off switch stored on a watch account in this item's switch state and
 * icon. The state is loaded for the item's watchId at construction and again on a watch change.
 * When the account table changes, the current watch's value is compared with the shown state, and
 * an item event is posted only when they differ. Clicking opens the timed on/off settings screen.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.accountswitch.AccountSwitchApi;
import com.brirevan.morepage.R;

/**
 * 定时开关机
 */
public class TimeOnOffFunctionItem extends AbstractFunctionItem{

    public TimeOnOffFunctionItem(Context context) {
        super(context);

        // Uses mContext and watchId, which the superclass constructor must already have set, so
        // the first display shows the stored value.
        refreshSwitchState();
    }

    @Override
    protected void refreshSwitchState() {
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(mContext, watchId);
        if (watchAccount != null) {
            // A null stored value leaves the state untouched, and an equal value skips the write.
            if(watchAccount.getOffTimeSwitch() != null && watchAccount.getOffTimeSwitch() != getSwitchState()){
                Integer offTimeSwitch = watchAccount.getOffTimeSwitch();
                setSwitchState(offTimeSwitch);
            }
        }
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(true , R.drawable.more_shutdown_icon , R.drawable.more_shutdown_icon_close , R.string.more_fun_time_on_off);
    }

    @Override
    public void dealWatchChanged() {
        refreshSwitchState();
    }

    @Override
    protected void onWatchAccountTableChanged() {
        // Reads the current watch rather than looking up watchId. Event 1 carries the new switch
        // state and is posted only on a real change, so repeated table notifications with the same
        // value stay silent.
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mContext);
        if (watchAccount != null) {
            if(watchAccount.getOffTimeSwitch() != null && watchAccount.getOffTimeSwitch() != getSwitchState()){
                setSwitchState(watchAccount.getOffTimeSwitch());
                postItemEvent(1, getPackageName() , watchId , getSwitchState());
            }
        }
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        AccountSwitchApi.startWatchSetOnOffTimeActivity(mContext);
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.time.on.off";
    }
}
