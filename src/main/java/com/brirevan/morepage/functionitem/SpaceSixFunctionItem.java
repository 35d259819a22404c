/*
 * Placeholder item with no icon, switch or click logic of its own; it only supplies func type 3
 * and a package name, and ignores watch and account changes.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;

/**
 * 描述：间隔图标
 */
public class SpaceSixFunctionItem extends AbstractFunctionItem{

    public SpaceSixFunctionItem(Context context) {
        super(context);
    }


    @Override
    protected int getDefaultFuncType() {
        return 3;
    }

    @Override
    protected String getDefaultPackageName() {
        // Each spacer item returns a different name here, which keeps them apart although they
        // share func type 3.
        return "com.brirevan.column.divider.six";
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
