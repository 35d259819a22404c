/*
 * Menu entry that mirrors the loss-switch field of a stored watch account. At construction and on
 * watch change, refreshSwitchState reads the account for watchId without posting anything.
 * onWatchAccountTableChanged reads the current watch instead and also posts an item event when the
 * value changed. Clicking opens the lost-manage flow.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.accountswitch.AccountSwitchApi;
import com.brirevan.morepage.R;

public class LostManageFunctionItem extends AbstractFunctionItem {

    public LostManageFunctionItem(Context context) {
        super(context);
        refreshSwitchState();
    }

    @Override
    protected void refreshSwitchState() {
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(mContext, watchId);
        // The null checks come before the comparison, so a missing account or an unset switch
        // leaves the state untouched.
        if (watchAccount != null && watchAccount.getLossSwitch() != null && watchAccount.getLossSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getLossSwitch());
        }
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(true, R.drawable.more_loss_icon, R.drawable.more_loss_icon_close, R.string.more_fun_lost_manage);
    }

    @Override
    public void dealWatchChanged() {
        refreshSwitchState();
    }

    @Override
    protected void onWatchAccountTableChanged() {
        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(mContext);
        // Posting only on a real change avoids events for unrelated account-table updates.
        if (currentWatch != null && currentWatch.getLossSwitch() != null && currentWatch.getLossSwitch() != getSwitchState()) {
            setSwitchState(currentWatch.getLossSwitch());
            postItemEvent(1, getPackageName(),
                    watchId, getSwitchState());
        }
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        // 弹出防走失流程
        AccountSwitchApi.startLostManageActivity(mContext);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.lost.manage";
    }

}
