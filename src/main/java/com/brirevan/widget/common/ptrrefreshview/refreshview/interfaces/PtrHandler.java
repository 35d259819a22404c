package com.brirevan.widget.common.ptrrefreshview.refreshview.interfaces;

import android.view.View;

import com.brirevan.widget.common.ptrrefreshview.refreshview.PtrFrameLayout;

/**
 * Description:下拉刷新功能
 */
public interface PtrHandler {
    /**
     * Called when a refresh starts; checkCanDoRefresh below decides whether a pull may begin at
     * all.
     */
    void onBeginRefreshing(PtrFrameLayout frame);

    /**
     * How to change this condition:
     *
     * Purpose 1: Pull to refresh works when a child view has it's own touch event handle mechanism.
     * Such as: a view with a long click event handled, the child view could handle the click event itself,
     * so, pull to refresh will not happen, normally, this function will return false. If you want pull to
     * refresh works in this case, modify this function as:
     * <pre>
     * public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
     * return !(content.getScrollY() < 0);
     * }
     * </pre>
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

}
