/*
 * Pull-to-refresh, load-more layout whose only addition is notifyLoadMoreError. That method reads
 * two private fields by reflection, mLoadMoreView and isLoadingMore, from the runtime class's
 * grandparent. It sets isLoadingMore to false and tells the load-more view to show the failure. If
 * a field is missing or access is denied, the stack trace is only printed.
 */
package com.brirevan.watch.view.refusestra.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brirevan.widget.common.ptrrefreshview.refreshview.PtrClassicFrameLayout;
import com.brirevan.widget.common.ptrrefreshview.refreshview.interfaces.PtlmUIHandler;

import java.lang.reflect.Field;

/**
 * 可下拉刷新、加载更多的ListView布局
 * notifyLoadMoreError方法通过反射把底部的加载视图修改为错误视图
 */
public class LoadMoreListViewLayout extends PtrClassicFrameLayout {

    public LoadMoreListViewLayout(Context context) {
        super(context);
    }

    public LoadMoreListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreListViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void notifyLoadMoreError(Exception e) {
        try {
            // getClass() is the runtime class, so for a subclass of this layout the lookup moves
            // one level up; for this class it starts from PtrClassicFrameLayout's superclass.
            Class superClass = getClass().getSuperclass().getSuperclass();
            Field loadMoreViewField = superClass.getDeclaredField("mLoadMoreView");
            Field loadMoreViewFlagField = superClass.getDeclaredField("isLoadingMore");
            loadMoreViewField.setAccessible(true);
            loadMoreViewFlagField.setAccessible(true);
            Object iLoadMoreView = loadMoreViewField.get(this);
            loadMoreViewFlagField.set(this, false);
            ((PtlmUIHandler.ILoadMoreView)iLoadMoreView).showFail(e);
        } catch (NoSuchFieldException | IllegalAccessException el) {
            el.printStackTrace();
        }
    }
}
