/*
 * Posts a SchoolGuardEvent carrying a watch id, event type and count on the default EventBus for
 * its subscribers.
 */
package com.brirevan.schoolguard.event;

import com.brirevan.component.api.schoolguard.event.SchoolGuardEvent;

import org.greenrobot.eventbus.EventBus;

public class SchoolGuardEventManager {

    public static void postSchoolGuardEvent(String watchId, int eventType, int count) {
        EventBus.getDefault().post(new SchoolGuardEvent(watchId, eventType, count));
    }
}
