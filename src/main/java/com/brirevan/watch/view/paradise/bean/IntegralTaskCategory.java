/*
 * Groups tasks under one category value and presents them as a single flat list, where position 0
 * is the category itself and the tasks follow in insertion order.
 */
package com.brirevan.watch.view.paradise.bean;

import com.brirevan.watch.dao.paradise.WatchIntegralTask;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Desc: 积分任务对应的某种分类
 */
public class IntegralTaskCategory {
	// 分类
	private int mCategoryType;
	// 分类每一项
	private List<WatchIntegralTask> realItems = new ArrayList<>();

	public IntegralTaskCategory(int categoryType) {
		mCategoryType = categoryType;
	}

	public int getmCategoryType() {
		return mCategoryType;
	}

	public void addItem(WatchIntegralTask item) {
		realItems.add(item);
	}

	public void clear() {
		realItems.clear();
	}

	public Object getItem(int position) {
		// Position 0 returns the category int boxed as an Integer, and position n returns the task
		// at index n-1. With two tasks, positions 0 to 2 are valid, and position 3 or -1 throws
		// IndexOutOfBoundsException.
		return position == 0 ? mCategoryType : realItems.get(position - 1);
	}

	public int getItemCount() {
		// item的个数等于真实item+1
		return realItems.size() + 1;
	}

	@Override
	public String toString() {
		return "IntegralTaskCategory{" +
				"mCategoryType=" + mCategoryType +
				", realItems=" + realItems +
				'}';
	}
}
