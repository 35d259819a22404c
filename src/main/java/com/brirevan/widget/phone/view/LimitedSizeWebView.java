package com.brirevan.widget.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 限制最大高度的 WebView
 */
public class LimitedSizeWebView extends WebView {

    private int maxHeight = -1;

    public LimitedSizeWebView(Context context) {
        super(context);
    }

    public LimitedSizeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitedSizeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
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
