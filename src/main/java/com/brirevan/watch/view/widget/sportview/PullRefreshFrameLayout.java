/*
 * Pull-to-refresh frame layout that, whichever constructor runs, creates a NewSuccRefreshHeader,
 * gives it three fixed colors, and installs it on the BaseFrameLayout base. The same header is
 * registered both as the header view and as a refresh UI handler, so one instance is drawn and is
 * also passed to the base's refresh handling.
 */
package com.brirevan.watch.view.widget.sportview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.brirevan.widget.common.ptrrefresh.header.NewSuccRefreshHeader;
import com.brirevan.widget.common.ptrrefresh.header.SuccRefreshHeader;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;

/**
 * <p>下拉刷新布局</p>
 */
public class PullRefreshFrameLayout extends BaseFrameLayout {

    private SuccRefreshHeader mSuccRefreshHeader;
    private NewSuccRefreshHeader mNewSuccRefreshHeader;   //下拉刷新Header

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
    
    /**
     * Shared by all three constructors, so the header is set up whether the view is inflated from
     * XML or created in code.
     */
    private void initViews(){
        mNewSuccRefreshHeader = new NewSuccRefreshHeader(getContext());
        int leftColor = 0xFFB2B2B2;
        int TopColor = 0x1B000000;
        int RightColor = Color.GRAY;
        mNewSuccRefreshHeader.setColors(leftColor, TopColor, RightColor);
        setHeaderView(mNewSuccRefreshHeader);
        addUIRefreshHandler(mNewSuccRefreshHeader);
    }

}
