/*
 * Posts a new LocationEventManager instance to the default EventBus, so subscribers receive this
 * class as the event.
 */
package com.brirevan.watch.view.location.helper;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件发送管理类
 */
public class LocationEventManager {
    public static void postLocationEvent() {
        EventBus.getDefault().post(new LocationEventManager());
    }


}
