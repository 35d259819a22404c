/*
 * Event carrying a list of WatchIntegralTask entries and the id of the watch they belong to. Both
 * are set in the constructor and can be replaced through setters.
 */
package com.brirevan.watch.service.paradise.event;

import com.brirevan.watch.dao.paradise.WatchIntegralTask;

import java.util.List;

/**
 * 任务列表变化事件
 */
public class IntegralTaskChangeEvent {
    /**
     * Kept as the constructor received it, so the getter returns that same list object.
     */
    private List<WatchIntegralTask> dbWatchIntegralTask;
    private String watchId;

    public IntegralTaskChangeEvent(List<WatchIntegralTask> watchIntegralTasks, String watchId) {
        this.dbWatchIntegralTask = watchIntegralTasks;
        this.watchId = watchId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<WatchIntegralTask> getDbWatchIntegralTask() {
        return dbWatchIntegralTask;
    }

    public void setDbWatchIntegralTask(List<WatchIntegralTask> dbWatchIntegralTask) {
        this.dbWatchIntegralTask = dbWatchIntegralTask;
    }
}
