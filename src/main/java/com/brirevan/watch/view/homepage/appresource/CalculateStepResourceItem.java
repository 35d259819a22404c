/*
 * Defines an app-resource item with no switch to track: both change hooks are empty, and it
 * supplies only a package name and a default resource bean.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.homepage.DBResourceBean;

/**
 * Description:计步
 *
 */
public class CalculateStepResourceItem extends AbsAppResourceItem {

    public CalculateStepResourceItem() {
    }

    public CalculateStepResourceItem(Context context) {
        super(context);
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.watch.motion1";
    }

    @Override
    protected void onWatchChanged() {
    }

    /**
     * Builds the default bean from fixed values: this drawable, the number 2, the label, the
     * package name and the group label.
     */
    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        return createResourceBean(R.drawable.more_function_step_calculate, 2, "计步",
                resolvePackageName(), "运动");
    }

    @Override
    protected void onAccountChanged() {
    }
}
