/*
 * Builds a TimedReminderEvent from its three parts and posts it on the default EventBus, so every
 * registered subscriber for that event type receives it.
 */
package com.brirevan.watch.view.timedreminder.event;

import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

import org.greenrobot.eventbus.EventBus;

public class TimedReminderEventManage {
    
    public static void postTimedReminderEvent(String watchId, TimedReminder timedReminder, int action){
        EventBus.getDefault().post(new TimedReminderEvent(watchId, timedReminder, action));
    }
}
