/*
 * Home-page function entry for watch settings. It holds no switch state: the state and
 * account-change hooks are empty. startFun picks one of two settings screens depending on a
 * FunSupportUtil check.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * 【功能摘要】手表设置
 */
public class WatchSettingResourceItem extends AbsFunResourceItem {

    public WatchSettingResourceItem() {
    }

    public WatchSettingResourceItem(Context context) {
        // Unlike most items, this constructor does not call initSwitchState, which is empty here
        // anyway.
        super(context);
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.watch.setting";
    }

    @Override
    protected void initSwitchState() {
        //Do nothing.
    }

    @Override
    protected void initFunResourceItem() {
        // The first argument is false here, unlike the switch-backed items, with the "_off"
        // drawable given as the second icon.
        setFunResourceItem(false, R.drawable.ic_right_fun_watch_setting,
                R.drawable.ic_right_fun_watch_setting_off, R.string.right_fun_watch_setting);
    }

    @Override
    protected void dealWatchAccountChanged() {
        //Do nothing.
    }

    @Override
    public void startFun(Bundle bundle) {
        super.startFun(bundle);
        // When either isI11 or isI12 is true, the I11 settings screen opens; otherwise the
        // standard watch settings screen opens.
        if (FunSupportUtil.isI11(context) || FunSupportUtil.isI12(context)) {
            ActivityStarter.startI11WatchSetting(context);
        } else {
            ActivityStarter.startWatchSetting(context);
        }
    }
}
