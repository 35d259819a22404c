/*
 * Defines an app-resource item with no switch: both change hooks are empty, and it supplies only a
 * package name and a fixed default resource bean.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.homepage.DBResourceBean;

/**
 * Description:拨打手表
 *
 */
public class CallWatchResourceItem extends AbsAppResourceItem {

    public CallWatchResourceItem() {
    }

    public CallWatchResourceItem(Context context) {
        super(context);
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.call";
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
        return createResourceBean(R.drawable.more_function_call_watch, 2, "拨打手表",
                resolvePackageName(), "沟通");

    }

    @Override
    protected void onAccountChanged() {
    }
}
