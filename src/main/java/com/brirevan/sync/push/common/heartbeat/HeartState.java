/*
 * Base for the heartbeat states: subclasses decide how a heartbeat success or failure changes a
 * detail, while enter and exit only log the class name. HeartStateContext sets the context on
 * every switch, and updateHeart uses it to schedule the next alarm from the detail's current
 * heart.
 */
package com.brirevan.sync.push.common.heartbeat;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;

/**
 * Description: 心跳基本状态
 */
public abstract class HeartState {

    protected HeartStateContext context;

    public HeartState() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected void setContext(HeartStateContext context) {
        this.context = context;
    }

    protected void onEnter(HeartbeatDetail detail) {
        LogUtil.d("SYNC-PUSH", "get in " + getClass().getSimpleName());
    }

    protected void onExit(HeartbeatDetail detail) {
        LogUtil.d("SYNC-PUSH", "get out " + getClass().getSimpleName());
    }

    protected abstract void onHeartbeatSuccess(HeartbeatDetail detail);

    protected abstract void onHeartbeatFailed(HeartbeatDetail detail);

    /**
     * 更新闹钟
     *
     * @param detail detail
     */
    protected void updateHeart(HeartbeatDetail detail) {
        // Relies on the context given to setContext; a state used before that throws
        // NullPointerException here.
        context.scheduleAlarm(detail.getCurrentHeart());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
