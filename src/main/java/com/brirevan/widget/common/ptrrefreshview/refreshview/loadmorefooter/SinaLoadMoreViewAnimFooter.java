/*
 * A PtrFrameLayout with no behavior of its own: each of its three constructors passes straight to
 * the matching superclass constructor. It can therefore be declared in XML or created in code
 * exactly like PtrFrameLayout.
 */
package com.brirevan.widget.common.ptrrefreshview.refreshview.loadmorefooter;

import android.content.Context;
import android.util.AttributeSet;

import com.brirevan.widget.common.ptrrefreshview.refreshview.PtrFrameLayout;

/**
 * Description:上拉加载更多
 */
public class SinaLoadMoreViewAnimFooter extends PtrFrameLayout {

    public SinaLoadMoreViewAnimFooter(Context context) {
        super(context);
    }

    public SinaLoadMoreViewAnimFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SinaLoadMoreViewAnimFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
