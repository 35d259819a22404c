/*
 * Builds a HolidayGuardEvent from its three arguments and posts it on the default EventBus, where
 * subscribers receive it.
 */
package com.brirevan.watch.view.holidayguard.event;

import org.greenrobot.eventbus.EventBus;

public class HolidayGuardEventManager {

    public static void postHolidayGuardEvent(String watchId,int action,int status) {
        EventBus.getDefault().post(new HolidayGuardEvent(watchId,action,status));
    }
}
