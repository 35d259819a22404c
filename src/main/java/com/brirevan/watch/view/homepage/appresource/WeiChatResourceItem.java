/*
 * Home-page entry for the chat app with no switch state. The watch and account callbacks are
 * empty, and only the default bean carries data.
 */
package com.brirevan.watch.view.homepage.appresource;

import android.content.Context;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.homepage.DBResourceBean;

/**
 * 微聊应用
 */

public class WeiChatResourceItem extends AbsAppResourceItem {

    public WeiChatResourceItem() {
    }

    public WeiChatResourceItem(Context context) {
        super(context);
    }

    @Override
    protected String resolvePackageName() {
        return "com.brirevan.weichat";
    }

    @Override
    protected void onWatchChanged() {

    }

    @Override
    protected DBResourceBean buildDefaultResourceBean() {
        // Default entry with the value 2, its display name, this item's package name and the
        // string 沟通.
        return createResourceBean(R.drawable.more_function_wei_chat, 2, "微聊",
                resolvePackageName(), "沟通");
    }

    @Override
    protected void onAccountChanged() {

    }

}
