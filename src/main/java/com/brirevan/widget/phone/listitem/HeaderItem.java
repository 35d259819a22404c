package com.brirevan.widget.phone.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 列表分组的头部标题文字
 */
public class HeaderItem extends TextView {

    public HeaderItem(Context context) {
        this(context, null);
    }

    public HeaderItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
        setTextColor(0xFF757575);
    }
}
