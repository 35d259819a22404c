/*
 * Home-page entry whose package name and default bean point at the contacts app. It keeps no
 * switch state, so the watch and account callbacks do nothing, and the context constructor does
 * not seed any state.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.homepage.DBResourceBean;

/**
 * 手表设置应用
 */

public class WatchSettingResourceItem extends AbsAppResourceItem {

    public WatchSettingResourceItem() {
    }

    public WatchSettingResourceItem(Context context) {
        super(context);
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.contact";
    }

    @Override
    protected void onWatchChanged() {

    }

    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        // Builds the default entry with the value 2, where the switch entries pass 1, and with the
        // strings 通讯录 and 沟通.
        return createResourceBean(R.drawable.more_fun_watch_setting, 2, "通讯录",
                resolvePackageName(), "沟通");
    }

    @Override
    protected void onAccountChanged() {

    }

}
