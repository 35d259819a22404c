package com.brirevan.watch.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.brirevan.widget.common.ptrrefresh.layout.PullRefreshFrameLayout;

/**
 * The pull-to-refresh layout under the name that this module's screens use; it is the kit's
 * {@link PullRefreshFrameLayout}.
 */
public class PullRefreshLayout extends PullRefreshFrameLayout {

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
