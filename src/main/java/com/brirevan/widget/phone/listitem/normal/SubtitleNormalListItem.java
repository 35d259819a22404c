package com.brirevan.widget.phone.listitem.normal;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表项（左图、标题、副标题、右侧内容和箭头），同 GlobalNormalListItem
 */
public class SubtitleNormalListItem extends GlobalNormalListItem {

    public SubtitleNormalListItem(Context context) {
        super(context);
    }

    public SubtitleNormalListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleNormalListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
