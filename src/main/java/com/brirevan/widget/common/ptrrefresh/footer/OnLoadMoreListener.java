package com.brirevan.widget.common.ptrrefresh.footer;

/**
 * 滑到底部、需要加载下一页时回调
 */
public interface OnLoadMoreListener {
    void loadMore();
}
