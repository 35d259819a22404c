/*
 * Menu entry with no switch, no extra state and no reaction to watch or account changes. Its only
 * behavior is opening the integral screen through IntegralApi when clicked.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.component.api.integral.IntegralApi;
import com.brirevan.morepage.R;

public class IntegralFunctionItem extends AbstractFunctionItem {

    public IntegralFunctionItem(Context context) {
        super(context);

    }

    @Override
    protected void refreshSwitchState() {

    }

    @Override
    protected void onWatchAccountTableChanged() {

    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }

    @Override
    protected void initItemConfig() {
        // Passes false and one drawable for both slots, because the entry has no on/off look.
        setIconResIds(false, R.drawable.more_integral_icon, R.drawable.more_integral_icon, R.string.more_fun_integral);
    }

    @Override
    public void dealWatchChanged() {

    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        // The base click handling runs first, then the screen is launched.
        IntegralApi.startIntegralActivity(mContext);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.integral.task";
    }

}
