/*
 * Placeholder item with empty config, switch and change handlers; all it supplies is func type 3
 * and a package name of its own.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;

/**
 * 描述：间隔图标
 */
public class SpaceTwoFunctionItem extends AbstractFunctionItem {


    public SpaceTwoFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected int getDefaultFuncType() {
        return 3;
    }

    @Override
    protected String getDefaultPackageName() {
        // This name must stay distinct from the other spacer items because it is their only
        // difference.
        return "com.brirevan.column.divider.two";
    }

    @Override
    protected void initItemConfig() {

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
}
