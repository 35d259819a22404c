/*
 * Home-page entry with no switch state. Only a context constructor is declared, and the watch and
 * account callbacks are empty.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.homepage.DBResourceBean;

/**
 * 悦动圈应用
 */

public class YueDongQuanResourceItem extends AbsAppResourceItem {

    public YueDongQuanResourceItem(Context context) {
        super(context);
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.yuedong";
    }

    @Override
    protected void onWatchChanged() {

    }

    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        // Default entry with the value 2, its display name, this item's package name and the
        // string 运动.
        return createResourceBean(R.drawable.more_function_yuedong_quan, 2, "悦动圈",
                resolvePackageName(), "运动");
    }

    @Override
    protected void onAccountChanged() {

    }

}
