/*
 * Function item for package "abroad.use". Its default bean uses its drawable, switch state 2,
 * function name "出国使用" and classify name "生活", which puts it at position 1 in either mode table.
 * Watch and account changes need no update here.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.homepage.DBResourceBean;

/**
 * Function:出国使用 DBResourceBean
 */
public class AbsurdUseResourceItem extends AbsAppResourceItem {

    public AbsurdUseResourceItem() {
    }

    public AbsurdUseResourceItem(Context context) {
        super(context);
    }

    @Override
    protected void onWatchChanged() {

    }

    @Override
    protected void onAccountChanged() {

    }

    @Override
    protected String resolvePackageName() {
        return "abroad.use";
    }

    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        DBResourceBean resourceBean = createResourceBean(R.drawable.more_function_adsurd_use, 2,
                "出国使用", resolvePackageName(), "生活");
        return resourceBean;
    }
}
