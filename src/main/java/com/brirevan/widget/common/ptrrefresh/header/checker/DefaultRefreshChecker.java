package com.brirevan.widget.common.ptrrefresh.header.checker;

import android.view.View;

import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;

/**
 * 判断能否下拉（内容已在顶部）并在刷新开始时回调
 */
public abstract class DefaultRefreshChecker {

    /**
     * 内容不能再向上滚动（已在顶部）时才可下拉
     */
    public boolean checkCanDoRefresh(BaseFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }

    /** 开始刷新；完成后调用 frame.refreshComplete */
    public abstract void onRefreshBegin(BaseFrameLayout frame);
}
