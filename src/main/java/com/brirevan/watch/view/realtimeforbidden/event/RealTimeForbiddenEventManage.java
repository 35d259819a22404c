/*
 * Builds a RealTimeForbiddenEvent from the given watch id, record and action and posts it on the
 * default EventBus, so any subscriber registered there receives it.
 */
package com.brirevan.watch.view.realtimeforbidden.event;

import com.brirevan.watch.view.realtimeforbidden.bean.RealTimeForbidden;

import org.greenrobot.eventbus.EventBus;

public class RealTimeForbiddenEventManage {

    /**
     * 发送实时禁用状态EventBus
     *
     * @param action {@link RealTimeForbiddenEvent#TYPE_FORBIDDEN_STATUS_CHANGE}
     */
    public static void postRealTimeForbiddenEvent(String watchId, RealTimeForbidden realTimeForbidden, int action) {
        EventBus.getDefault().post(new RealTimeForbiddenEvent(watchId, realTimeForbidden, action));
    }
}
