/*
 * Concrete edit list item whose only job is to supply the layout: setInflateView inflates
 * item_normal_edit_list into this view and stores it in view, where BaseEditListItem.addBindView
 * then looks up the edit and the title row.
 */
package com.brirevan.widget.phone.listitem.edit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.brirevan.widget.phone.R;

/**
 * 常规输入框
 *
 */
public class NormalEditListItem extends BaseEditListItem {

    public NormalEditListItem(Context context) {
        super(context);
    }

    public NormalEditListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalEditListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setInflateView(Context context) {
        view = inflate(getContext(), R.layout.item_normal_edit_list, this);
    }

}
