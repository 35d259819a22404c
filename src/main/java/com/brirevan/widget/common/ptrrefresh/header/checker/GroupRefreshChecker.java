package com.brirevan.widget.common.ptrrefresh.header.checker;

import android.view.View;
import android.view.ViewGroup;

import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;

/**
 * 内容是一组控件（其中嵌着可滚动的列表）时：内容本身及其中每个可见的可滚动控件都在顶部才可下拉
 */
public abstract class GroupRefreshChecker extends DefaultRefreshChecker {

    @Override
    public boolean checkCanDoRefresh(BaseFrameLayout frame, View content, View header) {
        return content == null || !canScrollUp(content);
    }

    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
