/*
 * Shows a switch-style entry that mirrors the current watch's location alert switch, with an open
 * and a closed icon, and opens the report-locate screen on click. The state is copied from the
 * watch account at construction and on each watch change. A watch account table change copies it
 * as well, and only that path posts an item event so listeners can redraw.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.accountswitch.AccountSwitchApi;
import com.brirevan.morepage.R;

/**
 * 更多页面来电定位功能条目
 *
 */
public class CallLocationFunctionItem extends AbstractFunctionItem {
    public CallLocationFunctionItem() {
        super();
    }

    public CallLocationFunctionItem(Context context) {
        super(context);
        // A null account or a null location alert switch leaves the inherited switch state as it
        // was.
        refreshSwitchState();
    }

    @Override
    protected void refreshSwitchState() {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mContext);
        if (watchAccount != null && watchAccount.getLocationAlertSwitch() != null
                && watchAccount.getLocationAlertSwitch().intValue() != getSwitchState()){
            setSwitchState(watchAccount.getLocationAlertSwitch());
        }
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(true,
                R.drawable.more_online_icon,
                R.drawable.more_online_icon_close,
                R.string.more_fun_call_location);
    }

    @Override
    public void dealWatchChanged() {
        refreshSwitchState();
    }

    @Override
    protected void onWatchAccountTableChanged() {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mContext);
        if (watchAccount != null && watchAccount.getLocationAlertSwitch() != null && watchAccount.getLocationAlertSwitch().intValue() != getSwitchState()){
            setSwitchState(watchAccount.getLocationAlertSwitch());
            // Posted only when the value actually changed, so an unrelated table update sends no
            // event.
            postItemEvent(1,
                    getPackageName(), watchId, getSwitchState());
        }
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        // 跳转到来电定位
        AccountSwitchApi.startReportLocateActivity(mContext);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.call.location";
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }
}
