package com.brirevan.widget.common.ptrrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.brirevan.widget.common.ptrrefresh.header.NewSuccRefreshHeader;

/**
 * 带默认 header（NewSuccRefreshHeader）的下拉刷新布局
 */
public class PullRefreshFrameLayout extends BaseFrameLayout {

    private NewSuccRefreshHeader mHeader;

    public PullRefreshFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PullRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PullRefreshFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        mHeader = new NewSuccRefreshHeader(getContext());
        mHeader.setColors(0xFFB2B2B2, 0x1B000000, Color.GRAY);
        setHeaderView(mHeader);
        addUIRefreshHandler(mHeader);
    }

    public NewSuccRefreshHeader getHeader() {
        return mHeader;
    }
}
