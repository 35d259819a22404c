/*
 * Defines an app-resource item with no switch: both change hooks are empty, and it supplies only a
 * package name and a fixed default resource bean.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.homepage.DBResourceBean;

/**
 * Description:定位
 *
 */
public class LocationResourceItem extends AbsAppResourceItem {

    public LocationResourceItem() {
    }

    public LocationResourceItem(Context context) {
        super(context);
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.location";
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
        return createResourceBean(R.drawable.more_function_location, 2, "定位",
                resolvePackageName(), "安全");

    }

    @Override
    protected void onAccountChanged() {
    }
}
