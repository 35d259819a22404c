/*
 * Flow helper entry with a fixed icon and title; it keeps no state and ignores watch and table
 * changes. A click reads the stored module switch for key 71 on the current watch. Whatever that
 * lookup returns is passed to FlowHelpApi to open the flow helper screen.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.flowhelp.FlowHelpApi;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;

/**
 * @desc 流量助手
 */
public class FlowHelpFunctionItem extends AbstractFunctionItem {

    public FlowHelpFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false,
                R.drawable.more_watchcelluar_icon,
                R.drawable.more_watchcelluar_icon,
                R.string.more_fun_flow_help);
    }

    /**
     * onAttach and onDetach only defer to the base class.
     */
    @Override
    protected void onAttach() {
        super.onAttach();

    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }

    @Override
    public void dealWatchChanged() {
    }

    @Override
    protected void refreshSwitchState() {

    }

    @Override
    protected void onWatchAccountTableChanged() {

    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mContext);
        // The switch is read from the database directly during the click. The result is logged and
        // passed on unchecked, and no visibility decision is made in this item.
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(Integer.valueOf
                (71), watchAccount, mContext);
        LogUtil.d("moduleSwitch:" + moduleSwitch);
        FlowHelpApi.startFlowHelpActivity(mContext, moduleSwitch);
    }

    @Override
    protected String getDefaultPackageName() {
        return "come.xtc.flow.monitoring";
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }
}
