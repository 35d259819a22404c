/*
 * Returns a child view by id, caching lookups in a SparseArray kept as the parent view's tag so
 * repeated calls for the same id skip findViewById. The tag must be empty or already hold this
 * SparseArray, because any other tag fails the cast.
 */
package com.brirevan.watch.view.timedreminder.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A null lookup result is stored too, but it reads as a miss, so that id is searched again
        // on the next call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
