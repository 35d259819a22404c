/*
 * Home-page function entry for watch Wi-Fi. It only opens the Wi-Fi screen: its switch sync and
 * account-change handling do nothing, so its switch state stays as the base class sets it.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * 【功能摘要】手表wifi
 */
public class WatchWifiResourceItem extends AbsFunResourceItem {

    public WatchWifiResourceItem() {
    }

    public WatchWifiResourceItem(Context context) {
        super(context);
        // This call has no effect because initSwitchState is empty in this class.
        initSwitchState();
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.watch.wifi";
    }

    /**
     * No account field is read, so the Wi-Fi item never changes its switch state here.
     */
    @Override
    protected void initSwitchState() {
        //Do nothing.
    }

    @Override
    protected void initFunResourceItem() {
        setFunResourceItem(true, R.drawable.ic_right_fun_watch_wifi,
                R.drawable.ic_right_fun_watch_wifi_off, R.string.right_fun_watch_wifi);
    }

    @Override
    protected void dealWatchAccountChanged() {
        //Do nothing.
    }

    @Override
    public void startFun(Bundle bundle) {
        super.startFun(bundle);
        ActivityStarter.startWatchWiFi(context);
    }
}
