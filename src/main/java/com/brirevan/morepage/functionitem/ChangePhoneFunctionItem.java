/*
 * Plain entry for changing the phone and watch number together. It has a fixed icon and title, no
 * switch state, and no reaction to watch or table changes; a click opens the change-number screen
 * through ChangePhoneApi.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.ChangePhoneApi;
import com.brirevan.morepage.R;

/**
 * 手表手机一键换号
 *
 */
public class ChangePhoneFunctionItem extends AbstractFunctionItem{

    public ChangePhoneFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false,
                R.drawable.more_changephone_icon,
                R.drawable.more_changephone_icon,
                R.string.more_fun_change_phone);
    }

    @Override
    public void onItemClick(Bundle extras) {
        // The base class click handling runs before the change-number screen starts, as in every
        // other item in this package.
        super.onItemClick(extras);
        //跳转到  换号  界面
        ChangePhoneApi.startChangePhoneAndWatchNumberActivity(mContext);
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
    protected String getDefaultPackageName() {
        return "com.brirevan.changephone";
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }
}
