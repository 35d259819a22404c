package com.brirevan.widget.phone.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 列表分组的底部说明文字
 */
public class FooterItem extends TextView {

    public FooterItem(Context context) {
        this(context, null);
    }

    public FooterItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
        setTextColor(0xFF757575);
    }

    public void setFooterText(String text) {
        setText(text);
    }
}
