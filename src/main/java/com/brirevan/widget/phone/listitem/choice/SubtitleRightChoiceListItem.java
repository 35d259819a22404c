package com.brirevan.widget.phone.listitem.choice;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带副标题、右侧单选的列表项，同 SingleRightChoiceListItem
 */
public class SubtitleRightChoiceListItem extends SingleRightChoiceListItem {

    public SubtitleRightChoiceListItem(Context context) {
        super(context);
    }

    public SubtitleRightChoiceListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleRightChoiceListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
