/*
 * Posts a new HolidayGuardEvent built from the arguments on the default EventBus.
 */
package com.brirevan.holiday.event;

import org.greenrobot.eventbus.EventBus;

public class HolidayGuardEventManager {

	public static void postEvent(String watchId, int action, int status) {
		EventBus.getDefault().post(new HolidayGuardEvent(watchId, action, status));
	}
}
