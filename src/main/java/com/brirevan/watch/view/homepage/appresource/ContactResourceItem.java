/*
 * Defines an app-resource item with no switch: both change hooks are empty, and it supplies only a
 * package name and a fixed default resource bean.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.homepage.DBResourceBean;

/**
 * Description:通讯录
 *
 */
public class ContactResourceItem extends AbsAppResourceItem {

    public ContactResourceItem() {
    }

    public ContactResourceItem(Context context) {
        super(context);
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.contact";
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
        return createResourceBean(R.drawable.more_function_contact_book, 2, "通讯录",
                resolvePackageName(), "沟通");

    }

    @Override
    protected void onAccountChanged() {
    }
}
