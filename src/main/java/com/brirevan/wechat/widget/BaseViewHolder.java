package com.brirevan.wechat.widget;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

/**
 * The chat module's general ViewHolder (views found by id and cached); it is
 * {@link com.brirevan.watch.view.weichat.activity.adapter.BaseViewHolder}.
 */
public class BaseViewHolder extends com.brirevan.watch.view.weichat.activity.adapter.BaseViewHolder {

    public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        super(parent, layoutId);
    }

    public BaseViewHolder(View view) {
        super(view);
    }
}
