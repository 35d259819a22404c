/*
 * Blank spacer row in the function list, with no icon, title, switch or click action, since every
 * hook is empty.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;

/**
 * {@link SpaceOneFunctionItem}
 * 第一处的空白分隔列
 *
 */
public class SpaceOneFunctionItem extends AbstractFunctionItem {

    public SpaceOneFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected void refreshSwitchState() {

    }

    @Override
    protected void initItemConfig() {

    }

    @Override
    protected void onWatchAccountTableChanged() {

    }

    @Override
    public void dealWatchChanged() {
    }

    @Override
    protected String getDefaultPackageName() {
        // The package name is the only value that tells this spacer apart from the other spacers,
        // which all return func type 3.
        return "com.brirevan.column.divider.one";
    }

    @Override
    protected int getDefaultFuncType() {
        return 3;
    }
}
