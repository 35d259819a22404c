/*
 * Builds a TimedReminderEvent from the given values and posts it on the default EventBus to its
 * registered subscribers.
 */
package com.brirevan.timedreminder.event;

import com.brirevan.timedreminder.bean.TimedReminder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TimedReminderEventManage {

    public static void postEvent(String watchId, TimedReminder reminder, int action, List<TimedReminder> list) {
        EventBus.getDefault().post(new TimedReminderEvent(watchId, reminder, action, list));
    }
}
