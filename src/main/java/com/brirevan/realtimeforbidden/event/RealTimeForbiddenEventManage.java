package com.brirevan.realtimeforbidden.event;

import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbiddenEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the screens that show the real-time forbidden state of a watch (the forbidden screen, the
 * more-page item) that it changed, through the default EventBus.
 */
public class RealTimeForbiddenEventManage {

    /**
     * @param action the helper's EVENT_* value: status changed, sync failed or synced
     */
    public static void postRealTimeForbiddenEvent(String watchId, RealTimeForbidden realTimeForbidden, int action) {
        EventBus.getDefault().post(new RealTimeForbiddenEvent(watchId, realTimeForbidden, action));
    }
}
