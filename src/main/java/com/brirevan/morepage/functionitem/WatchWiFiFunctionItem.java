/*
 * Entry item for the watch WiFi screen with a fixed icon and no switch. All watch and account
 * change handlers are empty, so the item's only behaviour is opening the WiFi activity on click.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.morepage.R;
import com.brirevan.morepage.manager.ActivityStarter;

/**
 * 手表WiFi
 */
public class WatchWiFiFunctionItem extends AbstractFunctionItem {

    public WatchWiFiFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }

    @Override
    protected void initItemConfig() {
        // The first argument is false, and the same drawable is given twice, since this item keeps
        // no on/off state to show.
        setIconResIds(false , R.drawable.more_wifi_icon , R.drawable.more_wifi_icon , R.string.more_fun_watch_wifi);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.watch.wifi";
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
        // The superclass click handling runs first, then the WiFi activity opens through
        // ActivityStarter.
        ActivityStarter.startWatchWiFiActivity(mContext);
    }
}
