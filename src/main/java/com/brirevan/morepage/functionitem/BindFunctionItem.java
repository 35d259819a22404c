/*
 * Provides the bind/unbind entry on the more page. It has a fixed icon and title, ignores watch
 * and table changes, and on click asks the router for the account activity starter to open the
 * unbind screen.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;

/**
 * 绑定或者解绑手表
 *
 */
public class BindFunctionItem extends AbstractFunctionItem {

    public BindFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false,
                R.drawable.more_unbundling_icon,
                R.drawable.more_unbundling_icon,
                R.string.more_fun_bind);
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
        // 解绑
        try {
            // Router.getService can throw ComponentNotFoundException when the account component is
            // not available. The click then only logs the error, and no screen opens.
            Router.getService(IAccountActivityStart.class).startUnbindActivity(mContext,true);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.bind.or.unbind";
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }
}
