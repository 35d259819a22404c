/*
 * RecyclerView holder that either inflates a row layout against the parent or wraps a given view,
 * and caches child views by id.
 */
package com.brirevan.common.widget.recycler;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView的Holder
 *
 * @detail: RecyclerView的Holder
 */
public class BaseHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> viewArray = new SparseArray<>();

    public BaseHolder(ViewGroup parent, @LayoutRes int layoutResId) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed only so the layout gets its params.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(@IdRes int viewId) {
        View view = viewArray.get(viewId);
        if (null == view) {
            // An id not found in the row stores null, so the search is repeated on each later
            // call.
            view = itemView.findViewById(viewId);
            viewArray.put(viewId, view);
        }
        return (T) view;
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
