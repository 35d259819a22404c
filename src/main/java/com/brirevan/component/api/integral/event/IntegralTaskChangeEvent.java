/*
 * Mutable holder pairing a task list with its watchId. This is the same pair that
 * WatchIntegralTaskDao.updateIntegralTask takes to replace that watch's tasks.
 */
package com.brirevan.component.api.integral.event;

import com.brirevan.component.api.integral.bean.WatchIntegralTask;

import java.util.List;

/**
 * 作用描述
 *
 * @desc 消息流程借此接口 获取 查询到教育任务列表
 */
public class IntegralTaskChangeEvent {
    // watchTask实体
    private List<WatchIntegralTask> dbWatchIntegralTask;

    private String watchId;


    public IntegralTaskChangeEvent(List<WatchIntegralTask> dbWatchIntegralTask, String watchId) {
        this.dbWatchIntegralTask = dbWatchIntegralTask;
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
