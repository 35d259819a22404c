/*
 * Static helpers that wrap an action, and optionally a share id, in a sign event and post it on
 * the default EventBus.
 */
package com.brirevan.watch.view.paradise.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 积分的H5页面发送event事件，
 * 对应实体类为：
 * @see IntegralSignEvent
 */
public class IntegralSignEventManager {


    /**
     * 发送带有shareId的分享事件
     * @param shareId
     */
    public static void postIntegralSignEvent(String shareId, int action) {
        EventBus.getDefault().post(new IntegralSignEvent(shareId, action));
    }

    /**
     * 发送指定动作的事件
     * @param action
     */
    public static void postIntegralSignEvent(int action) {
        // The event it posts has a null shareId.
        EventBus.getDefault().post(new IntegralSignEvent(action));
    }
}
