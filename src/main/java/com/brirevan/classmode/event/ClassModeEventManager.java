/*
 * Broadcasts class mode changes on the default EventBus as a ClassModeEvent carrying an operation
 * type and a payload. The one-argument form sends a null payload.
 */
package com.brirevan.classmode.event;

import com.brirevan.component.api.classmode.event.ClassModeEvent;

import org.greenrobot.eventbus.EventBus;

public class ClassModeEventManager {
    public static void postEvent(int operationType){
        postEvent(operationType, null);
    }

    public static void postEvent(int operationType, Object object){
        EventBus.getDefault().post(new ClassModeEvent(operationType, object));
    }
}
