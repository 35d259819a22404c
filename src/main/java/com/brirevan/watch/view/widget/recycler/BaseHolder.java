package com.brirevan.watch.view.widget.recycler;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

/**
 * The list row holder under this module's name; it is
 * {@link com.brirevan.common.widget.recycler.BaseHolder}.
 */
public class BaseHolder extends com.brirevan.common.widget.recycler.BaseHolder {

    public BaseHolder(ViewGroup parent, @LayoutRes int layoutResId) {
        super(parent, layoutResId);
    }

    public BaseHolder(View itemView) {
        super(itemView);
    }
}
