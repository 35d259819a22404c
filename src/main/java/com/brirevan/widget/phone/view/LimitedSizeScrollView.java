package com.brirevan.widget.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 限制最大高度的 ScrollView：内容不超过最大高度时随内容，超过时固定为最大高度并可滚动
 */
public class LimitedSizeScrollView extends ScrollView {

    private int maxHeight = -1;

    public LimitedSizeScrollView(Context context) {
        super(context);
    }

    public LimitedSizeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitedSizeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 最大高度（px），小于 0 为不限 */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, LimitSize.limit(heightMeasureSpec, maxHeight));
    }
}
