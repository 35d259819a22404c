/*
 * Entry that opens the watch app manager on click; it has no switch or watch-dependent state.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.morepage.R;
import com.brirevan.morepage.manager.ActivityStarter;

/**
 * 文件名称: AppManagerFunctionItem
 * 功能描述: APP管理
 */

public class AppManagerFunctionItem extends AbstractFunctionItem {

    public AppManagerFunctionItem(Context context) {
        super(context);
    }

    /**
     * Without a context, the item is not attached, not registered, and its click does nothing in
     * the base class.
     */
    public AppManagerFunctionItem() {
        super();
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_switch_icon, R.drawable.more_switch_icon, R.string.more_fun_app_manager);
    }

    @Override
    protected String getDefaultPackageName() {
        return " com.brirevan.watch.view.appmanager.AppManagerMainActivity";
    }

    @Override
    protected int getDefaultFuncType() {
        // Module type 0.
        return 0;
    }

    @Override
    public void dealWatchChanged() {

    }

    @Override
    protected void onWatchAccountTableChanged() {

    }

    @Override
    protected void refreshSwitchState() {

    }

    @Override
    public void onItemClick(Bundle bundle) {
        super.onItemClick(bundle);
        // Called after the base method; this line runs even when mContext is null.
        ActivityStarter.startWatchAppManagerActivity(mContext);
    }
}
