/*
 * Caches a row's child views by id in a SparseArray kept as the row view's tag, so findViewById
 * runs once per id per row view; the row's tag must be left free for this cache.
 */
package com.brirevan.watch.view.schoolguard.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 按id缓存并获取子view
 */
public class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }

        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }

        return (T) childView;
    }

}
