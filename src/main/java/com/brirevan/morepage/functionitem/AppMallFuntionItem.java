/*
 * Entry for the app mall. On click it reads module switch 72 for the current watch from the
 * database, and either shows an "update" toast or opens the mall, depending on the switch's
 * display value.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 文件名称: AppMallFuntionItem
 * 功能描述: 应用商城功能项
 */

public class AppMallFuntionItem extends AbstractFunctionItem {

    public AppMallFuntionItem(Context context) {
        super(context);
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_mall_icon, R.drawable.more_mall_icon, R.string.more_fun_app_mall);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.app.mall";
    }

    @Override
    protected int getDefaultFuncType() {
        // Module type 0, like the other entries that have no switch.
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
        // watchAccount is read but not used; the switch lookup below uses watchAccount1.
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mContext);
        WatchAccount watchAccount1 = AccountInfoApi.getCurrentWatch(mContext);
        // Module 72 is looked up for the current watch from local storage; if no record exists,
        // the result is null.
        ModuleSwitch appMallSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(72, watchAccount1, mContext);
        LogUtil.d("dealAppMall", "appMallSwitch-->" + appMallSwitch);
        // A missing switch or a missing display value is handled the same way as display 2: the
        // update toast is shown.
        if (appMallSwitch == null || appMallSwitch.getDisplay() == null) {
            ToastUtil.toastNormal(R.string.app_mall_update, Toast.LENGTH_SHORT);
        } else {
            int display = appMallSwitch.getDisplay();
            // Only display 2 blocks entry. For example, display 1 or 0 falls through and opens the
            // mall.
            if (display == 2) {
                ToastUtil.toastNormal(R.string.app_mall_update, Toast.LENGTH_SHORT);
            } else {
                H5Api.startAppMall(mContext);
            }
        }
    }
}
