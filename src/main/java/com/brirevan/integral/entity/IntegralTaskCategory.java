/*
 * Models one section of a task list as a header row followed by its tasks. Position 0 is the
 * header and each later position maps to a task, so the item count is always the number of tasks
 * plus one.
 */
package com.brirevan.integral.entity;

import com.brirevan.component.api.integral.bean.WatchIntegralTask;

import java.util.ArrayList;
import java.util.List;

/**
 * description：ListView分类item
 */
public class IntegralTaskCategory {

    private List<WatchIntegralTask> tasks;
    private int categoryType;

    public IntegralTaskCategory(int categoryType) {
        tasks = new ArrayList<>();
        this.categoryType = categoryType;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void addTask(WatchIntegralTask task) {
        tasks.add(task);
    }

    public void clear() {
        tasks.clear();
    }

    public Object getItem(int position) {
        // Position 0 returns the boxed category type as the header item; position p returns
        // tasks[p-1]. With 3 tasks, position 3 gives tasks[2], and position 4 or more throws from
        // the list.
        if (position == 0) {
            return categoryType;
        } else {
            return tasks.get(position - 1);
        }
    }

    public int getItemCount() {
        return tasks.size() + 1;
    }

    @Override
    public String toString() {
        return "IntegralTaskCategory{" +
                "mCategoryType=" + categoryType +
                ", realItems=" + tasks +
                '}';
    }

}
