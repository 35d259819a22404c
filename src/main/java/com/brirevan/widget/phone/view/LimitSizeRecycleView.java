package com.brirevan.widget.phone.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 限制尺寸的 RecyclerView：宽、高各有最大值和最小值（0 为不限）
 */
public class LimitSizeRecycleView extends RecyclerView {

    private int maxWidth;
    private int maxHeight;
    private int minWidth;
    private int minHeight;

    public LimitSizeRecycleView(Context context) {
        super(context);
    }

    public LimitSizeRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitSizeRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLimitSize(int maxWidth, int maxHeight, int minWidth, int minHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        setMinimumWidth(minWidth);
        setMinimumHeight(minHeight);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(LimitSize.limit(widthSpec, maxWidth), LimitSize.limit(heightSpec, maxHeight));
        int w = Math.max(getMeasuredWidth(), minWidth);
        int h = Math.max(getMeasuredHeight(), minHeight);
        if (maxWidth > 0) {
            w = Math.min(w, maxWidth);
        }
        if (maxHeight > 0) {
            h = Math.min(h, maxHeight);
        }
        setMeasuredDimension(w, h);
    }
}
