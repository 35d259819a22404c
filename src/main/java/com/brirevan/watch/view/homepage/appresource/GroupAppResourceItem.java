/*
 * Defines an app-resource item that has neither a package name nor a default bean: both return
 * null, and both change hooks do nothing.
 */
package com.brirevan.watch.view.homepage.appresource;

import com.brirevan.watch.dao.homepage.DBResourceBean;

/**
 * Description:分组应用
 *
 */
public class GroupAppResourceItem extends AbsAppResourceItem {
    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        return null;
    }

    @Override
    protected void onWatchChanged() {
    }

    @Override
    protected void onAccountChanged() {
    }

    @Override
    protected String resolvePackageName() {
        return null;
    }
}
