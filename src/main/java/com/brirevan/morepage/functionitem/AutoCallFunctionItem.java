/*
 * Forced-answer entry with a switch that mirrors WatchAccount.getForceCallSwitch(). The value is
 * read at construction and on a watch change without notifying anyone. When the WatchAccount table
 * changes, a differing value is stored and also posted as an item event. A click opens the watch
 * authorization screen.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.morepage.R;
import com.brirevan.morepage.manager.ActivityStarter;

/**
 * 文件名称: AutoCallFunctionItem
 * 功能描述: 强制接听功能
 */

public class AutoCallFunctionItem extends AbstractFunctionItem {

    public AutoCallFunctionItem(Context context) {
        super(context);
        // Runs after super, so the first read already has mContext.
        refreshSwitchState();
    }

    /**
     * Without a context, nothing is read or registered, and switchState keeps its default of 1.
     */
    public AutoCallFunctionItem() {
        super();
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(true, R.drawable.more_auto_icon, R.drawable.more_auto_icon_close, R.string.more_fun_auto_call);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.auto.call";
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }

    @Override
    public void dealWatchChanged() {
        refreshSwitchState();
    }

    /**
     * Triggered through the base data listener. A missing account or switch value leaves the state
     * unchanged. For example, if the stored value is 1 and the account reports 0, the item sets 0
     * and posts event type 1 with value 0; if the account reports 1, nothing happens.
     */
    @Override
    protected void onWatchAccountTableChanged() {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mContext);
        if (watchAccount == null || watchAccount.getForceCallSwitch() == null) {
            return;
        }
        if (watchAccount.getForceCallSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getForceCallSwitch());
            postItemEvent(1, getPackageName(), watchId, getSwitchState());
        }
    }

    /**
     * Same comparison as onWatchAccountTableChanged, but no event is posted, so callers that need
     * the list updated must post one themselves.
     */
    @Override
    protected void refreshSwitchState() {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mContext);
        if (watchAccount == null || watchAccount.getForceCallSwitch() == null) {
            return;
        }
        if (watchAccount.getForceCallSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getForceCallSwitch());
        }
    }

    @Override
    public void onItemClick(Bundle bundle) {
        super.onItemClick(bundle);
        // The true argument is passed to the authorization screen starter unchanged.
        ActivityStarter.startWatchSetAuthorize(mContext, true);
    }
}
