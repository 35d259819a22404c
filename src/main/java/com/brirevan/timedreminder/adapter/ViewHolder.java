/*
 * Caches child-view lookups in a SparseArray held in the parent's tag, so each id is found with
 * findViewById once per parent; a tag of another type fails the cast.
 */
package com.brirevan.timedreminder.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 在view的tag中缓存子View的查找结果
 */
public class ViewHolder {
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
