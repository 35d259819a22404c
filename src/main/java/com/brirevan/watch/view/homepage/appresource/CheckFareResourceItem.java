/*
 * Defines an app-resource item with no switch: both change hooks are empty, and it supplies only a
 * package name and a fixed default resource bean.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.homepage.DBResourceBean;

/**
 * Description:手表话费
 *
 */
public class CheckFareResourceItem extends AbsAppResourceItem {

    public CheckFareResourceItem() {
    }

    public CheckFareResourceItem(Context context) {
        super(context);
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.check.fare";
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
        return createResourceBean(R.drawable.more_function_check_fare, 2, "手表话费",
                resolvePackageName(), "生活");
    }

    @Override
    protected void onAccountChanged() {
    }
}
