/*
 * Contact-us entry with a fixed icon and title. It ignores watch and table changes and, on click,
 * opens a common H5 page.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.core.Router;
import com.brirevan.morepage.R;

/**
 * 联系我们
 *
 */
public class ContactUsFunctionItem extends AbstractFunctionItem {


    public ContactUsFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false,
                R.drawable.more_contact_icon,
                R.drawable.more_contact_icon,
                R.string.more_fun_contact_us);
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

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        // 跳转到联系我们
        String url = H5Api.getH5Url(Router.getApplicationContext(), 56, "https://static.example/watch/contact_v4/index.html", "https://static.example/watch/grey/contact_v4/index.html");
        H5Api.startCommonH5Activity(mContext,url);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.contact.us";
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }
}
