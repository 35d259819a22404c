/*
 * A RelativeLayout that reports its new height to one registered listener each time its size
 * changes, calling it from onSizeChanged after the superclass has handled the change; nothing is
 * reported while no listener is set.
 */
package com.brirevan.location.view.widget.bottomview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @desc 用于监听高度变化
 */
public class ListenHeightRelativeLayout extends RelativeLayout {


    private int mHeight;
    private OnHeightChangListener heightListener;

    public ListenHeightRelativeLayout(Context context) {
        super(context);
    }

    public ListenHeightRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenHeightRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener, size changes are still handled by the superclass and simply not
        // reported.
        if (heightListener!=null){
            heightListener.onHeightChange(h);
        }
    }

    /**
     * Replaces any earlier listener, because only one is kept; passing null stops the reports.
     */
    public void setOnHeightChangListener (OnHeightChangListener listener) {
        heightListener=listener;
    }

    public interface OnHeightChangListener{
        void onHeightChange(int heigth);
    }
}
