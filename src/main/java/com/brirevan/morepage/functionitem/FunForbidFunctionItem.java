/*
 * Menu entry with no switch state that opens the function-forbid screen through WatchAppManagerApi
 * when clicked. Watch changes and account-table changes are ignored, so its icon and title stay as
 * initItemConfig set them.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brirevan.component.api.watchappmanager.WatchAppManagerApi;
import com.brirevan.morepage.R;

public class FunForbidFunctionItem extends AbstractFunctionItem {

    public FunForbidFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected void refreshSwitchState() {
        // 此功能不需要开关状态
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }

    @Override
    protected void initItemConfig() {
        // Passes false and the same drawable for both icon slots, since this entry has no on/off
        // look.
        setIconResIds(false, R.drawable.more_switch_icon, R.drawable.more_switch_icon, R.string.more_fun_fun_forbid);
    }

    @Override
    public void dealWatchChanged() {
        // 无需处理
    }

    @Override
    protected void onWatchAccountTableChanged() {
        // 无需处理
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        final Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the launch succeed when mContext is not an Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WatchAppManagerApi.startFunctionForbidActivity(mContext, intent);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.fun.forbid";
    }
}
