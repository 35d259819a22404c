package com.brirevan.widget.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 限制最大高度的 ListView：项少时随内容高度，项多时固定为最大高度并可滚动
 */
public class LimitedSizeListView extends ListView {

    private int maxHeight = -1;

    public LimitedSizeListView(Context context) {
        super(context);
    }

    public LimitedSizeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitedSizeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 最大高度（px），小于 0 为不限 */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, LimitSize.limit(heightMeasureSpec, maxHeight));
    }
}
