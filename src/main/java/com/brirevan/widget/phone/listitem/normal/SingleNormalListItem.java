package com.brirevan.widget.phone.listitem.normal;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表项（左图、标题、副标题、右侧内容和箭头），同 GlobalNormalListItem
 */
public class SingleNormalListItem extends GlobalNormalListItem {

    public SingleNormalListItem(Context context) {
        super(context);
    }

    public SingleNormalListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleNormalListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
