/*
 * Posts a QQIoTEvent on the default EventBus, with either just an event type or a type plus an IoT
 * data string.
 */
package com.brirevan.watch.view.qqiot.event;

import de.greenrobot.event.EventBus;

public class QQIoTEventManager {
    public static void postQQIoTEvent(int eventType) {
        EventBus.getDefault().post(new QQIoTEvent(eventType));
    }

    public static void postQQIoTEvent(int eventType, String iotData) {
        EventBus.getDefault().post(new QQIoTEvent(eventType, iotData));
    }

}
