/*
 * Home-page function entry that launches the voice assistant screen through ActivityStarter. Its
 * account and switch hooks are empty, so the item has no tracked on/off state.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * 【功能摘要】小度
 */
public class XiaoDuResourceItem extends AbsFunResourceItem {

    public XiaoDuResourceItem() {
    }

    public XiaoDuResourceItem(Context context) {
        super(context);
    }

    @Override
    protected void dealWatchAccountChanged() {

    }

    @Override
    protected String initPackageName() {
        // The key returned here is an external app's package name, unlike the other items in this
        // package.
        return "com.baidu.voicesearch";
    }

    @Override
    protected void initSwitchState() {

    }

    @Override
    protected void initFunResourceItem() {
        // As with the watch settings item, false is passed as the first argument and no switch
        // state is synced.
        setFunResourceItem(false, R.drawable.ic_right_fun_xiao_du, R.drawable.ic_right_fun_xiao_du_off,
                R.string.right_fun_xiaodu);
    }

    @Override
    public void startFun(Bundle bundle) {
        super.startFun(bundle);
        ActivityStarter.startXiaoDu(context);
    }
}
