/*
 * Receives the scroll events of an AbsListView, in the same shape as AbsListView.OnScrollListener.
 */
package com.brirevan.widget.common.ptrrefreshview.refreshview.interfaces;

import android.widget.AbsListView;

/**
 * Description:滚到到底部回调的监听接口
 */
public interface OnScrollCallBackListener {

    /**
     * Receives the first visible position and the visible and total item counts.
     */
    void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    void onScrollStateChanged(AbsListView absListView, int scrollState);

}
