/*
 * Splits tasks into two separate lists, family tasks and daily tasks, both made of
 * IntegralTaskBean, so callers can handle both from one object.
 */
package com.brirevan.watch.net.watch.bean.paradise;

import java.util.List;

public class IntegralTaskList {
    /**
     * Either list may be null if it is never set, so check it before iterating.
     */
    private List<IntegralTaskBean> taskListFamily;
    private List<IntegralTaskBean> taskListDaily;

    public List<IntegralTaskBean> getTaskListDaily() {
        return taskListDaily;
    }

    public void setTaskListDaily(List<IntegralTaskBean> taskListDaily) {
        this.taskListDaily = taskListDaily;
    }

    public List<IntegralTaskBean> getTaskListFamily() {
        return taskListFamily;
    }

    public void setTaskListFamily(List<IntegralTaskBean> taskListFamily) {
        this.taskListFamily = taskListFamily;
    }

    @Override
    public String toString() {
        return "IntegralTaskList{" +
                "taskListFamily=" + taskListFamily +
                ", taskListDaily=" + taskListDaily +
                '}';
    }
}
