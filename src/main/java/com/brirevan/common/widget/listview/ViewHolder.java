/*
 * Caches the children of a list row by id in a SparseArray kept as the row view's tag, so repeated
 * lookups skip findViewById.
 */
package com.brirevan.common.widget.listview;

import android.util.SparseArray;
import android.view.View;

/**
 * ListView - ViewHolder 封装适配器;
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static<T extends View> T get(View view, int id)
    {
        // The tag must be unset or already this SparseArray; any other tag object makes this cast
        // throw.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View childView = holder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            holder.put(id, childView);
        }
        return (T) childView;
    }

}
