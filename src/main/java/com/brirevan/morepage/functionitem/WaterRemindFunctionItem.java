/*
 * Mirrors the water reminder switch of a watch account in this item's switch state and icon. A
 * watch change reloads the value for the stored watchId. An account table change compares the
 * current watch's value with the shown state and posts item event 1 only when it differs. Clicking
 * opens the water reminder screen.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.accountswitch.AccountSwitchApi;
import com.brirevan.morepage.R;

/**
 * 浇水提醒
 */
public class WaterRemindFunctionItem extends AbstractFunctionItem{

    public WaterRemindFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.water.remind";
    }

    @Override
    protected void refreshSwitchState() {
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(mContext, watchId);
        if (watchAccount != null) {
            // Skips null stored values and values already equal to the shown state, so
            // setSwitchState only runs on a real change.
            if(watchAccount.getWaterSwitch() != null && watchAccount.getWaterSwitch() != getSwitchState()){
                Integer waterSwitch = watchAccount.getWaterSwitch();
                setSwitchState(waterSwitch);
            }
        }
    }

    @Override
    protected void initItemConfig() {
        // The first argument is true, so the item has two icons: the normal one and a closed
        // variant for the off state.
        setIconResIds(true , R.drawable.more_dabble_icon , R.drawable.more_dabble_icon_close , R.string.more_fun_water_remind);
    }

    @Override
    public void dealWatchChanged() {
        refreshSwitchState();
    }

    @Override
    protected void onWatchAccountTableChanged() {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mContext);
        if (watchAccount != null) {
            // Reads the current watch instead of watchId. When the value differs, the state is
            // updated and then event 1 is posted with that new state.
            if(watchAccount.getWaterSwitch() != null && watchAccount.getWaterSwitch() != getSwitchState()){
                setSwitchState(watchAccount.getWaterSwitch());
                postItemEvent(1, getPackageName() , watchId , getSwitchState());
            }
        }
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        AccountSwitchApi.startWaterRemindActivity(mContext);
    }
}
