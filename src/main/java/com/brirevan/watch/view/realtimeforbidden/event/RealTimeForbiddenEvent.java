/*
 * Message carried over EventBus for a watch's real-time forbidden record: it pairs a watch id with
 * the record concerned and an action code taken from the TYPE_ constants, which receivers branch
 * on.
 */
package com.brirevan.watch.view.realtimeforbidden.event;

import com.brirevan.watch.view.realtimeforbidden.bean.RealTimeForbidden;

public class RealTimeForbiddenEvent {

    // 禁用状态改变
    public static final int TYPE_FORBIDDEN_STATUS_CHANGE = 1;

    // 同步数据
    public static final int TYPE_SYNC_DATA = 0;
    // 手表数据迁移
    public static final int TYPE_WATCH_DATA_MIGRATION = 2;
    // 数据表初始化
    public static final int TYPE_DATA_INIT_MANAGER = 3;


    private String watchId;

    private RealTimeForbidden realTimeForbidden;

    /**
     * Expected to be one of the TYPE_ constants above; the constructor accepts any int without
     * checking.
     */
    private int action;

    public RealTimeForbiddenEvent(String watchId, RealTimeForbidden realTimeForbidden, int action) {
        this.action = action;
        this.watchId = watchId;
        this.realTimeForbidden = realTimeForbidden;
    }

    public String getWatchId() {
        return watchId;
    }

    public int getAction() {
        return action;
    }

    public RealTimeForbidden getRealTimeForbiddenData() {
        return realTimeForbidden;
    }
}
