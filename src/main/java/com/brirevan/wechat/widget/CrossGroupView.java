package com.brirevan.wechat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 群头像拼图：子视图（成员头像）按个数排成方阵（1 个占满，2~4 个 2×2，5~9 个 3×3），居中对齐
 */
public class CrossGroupView extends ViewGroup {

    private static final int MAX_CHILDREN = 9;

    public CrossGroupView(Context context) {
        super(context);
    }

    public CrossGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrossGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int columns() {
        int count = Math.min(getChildCount(), MAX_CHILDREN);
        return count <= 1 ? 1 : (count <= 4 ? 2 : 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = MeasureSpec.getSize(heightMeasureSpec);
        }
        int cell = size / columns();
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = Math.min(getChildCount(), MAX_CHILDREN);
        int columns = columns();
        int size = Math.min(r - l, b - t);
        int cell = size / columns;
        int rows = (count + columns - 1) / columns;
        int top = (size - rows * cell) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i >= MAX_CHILDREN) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            int row = i / columns;
            int inRow = Math.min(columns, count - row * columns);
            int left = (size - inRow * cell) / 2 + (i % columns) * cell;
            int y = top + row * cell;
            child.layout(left, y, left + cell, y + cell);
        }
    }
}
