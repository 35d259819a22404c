/*
 * This refresh check lets a pull start only when the content view cannot scroll further up,
 * meaning it is already at its top. The frame and header arguments are passed along but never used
 * in the decision.
 */
package com.brirevan.widget.common.ptrrefreshview.refreshview.difviewhandler;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import com.brirevan.widget.common.ptrrefreshview.refreshview.PtrFrameLayout;
import com.brirevan.widget.common.ptrrefreshview.refreshview.interfaces.PtrHandler;

/**
 * 在代理回调中判断Content View是否可以响应PULL操作
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /**
     * 该方法用于判断滑动的view
     * @param frame
     * @param contentView
     * @return
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View contentView, View headerView) {
        return checkContentCanBePulledDown(frame, contentView, headerView);
    }

    /**
     * 判断Content View是否能够下拉
     * @param frame
     * @param content
     * @param header
     * @return
     */
    private boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // If the content can still scroll up, the gesture belongs to the content and no refresh is
        // started.
        return !canChildScrollUp(content);

    }

    /**
     * 判断Content View是否能够上滑
     * @param contentView
     * @return
     */
    private boolean canChildScrollUp(View contentView) {
        boolean canScroll = false;
        // Below API 14, the scroll position is inferred by hand, since canScrollVertically is only
        // used from API 14 onward.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (contentView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) contentView;
                // An empty list counts as not scrollable, so a pull is allowed. Otherwise, the
                // list can scroll up if an item above the first one is hidden or the first child's
                // top sits above the top padding. For example, a first child at top 5 with padding
                // 10 can still scroll up.
                canScroll = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                                .getTop() < absListView.getPaddingTop());
            } else {
                canScroll = contentView.getScrollY() > 0;
            }
        } else {
            // A negative direction asks whether the view can scroll toward its top.
            canScroll = contentView.canScrollVertically(-1);
        }
        return canScroll;
    }

}
