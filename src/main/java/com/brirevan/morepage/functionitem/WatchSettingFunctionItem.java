/*
 * Entry item for the watch settings screen with a fixed icon and no switch. It ignores every watch
 * and account change; its only work is choosing which settings activity to open on click.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.morepage.R;
import com.brirevan.morepage.manager.ActivityStarter;

/**
 * 手表设置
 */
public class WatchSettingFunctionItem extends AbstractFunctionItem {

    public WatchSettingFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.watch.setting";
    }

    @Override
    protected void initItemConfig() {
       // The same drawable is passed for both states because this item has no switch.
       setIconResIds(false , R.drawable.more_setup_icon , R.drawable.more_setup_icon , R.string.more_fun_watch_setting);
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
        // Watches that FunSupportUtil reports as 4G open the I11 variant of the settings screen,
        // and all other watches open the standard one.
        if (FunSupportUtil.is4GWatch(mContext)){
            ActivityStarter.startWatchSettingForI11Activity(mContext);
        }else {
            ActivityStarter.startWatchSettingActivity(mContext);
        }
    }
}
