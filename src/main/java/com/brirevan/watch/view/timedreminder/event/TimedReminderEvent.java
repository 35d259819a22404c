/*
 * Carries a watch id, a TimedReminder and an action code between components, where the action is
 * TYPE_SYNC_DATA (0) or TYPE_TIMED_REMINDER_CHANGE (1). The fields are set once in the constructor
 * and exposed only through getters. The constructor takes watchId, then the reminder, then the
 * action.
 */
package com.brirevan.watch.view.timedreminder.event;

import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

public class TimedReminderEvent {
    
    //事件类型
    private int action;
    
    //同步数据
    public static final int TYPE_SYNC_DATA = 0;
    
    //数据改变
    public static final int TYPE_TIMED_REMINDER_CHANGE = 1;
    
    //手表id
    private String watchId;
    
    //定时提醒数据
    private TimedReminder timedReminderBean;
    
    public TimedReminderEvent(String watchId, TimedReminder timedReminderBean, int action) {
        this.action = action;
        this.watchId = watchId;
        this.timedReminderBean = timedReminderBean;
    }
    
    public String getWatchId() {
        return watchId;
    }
    
    public int getAction() {
        return action;
    }
    
    public TimedReminder getTimedReminderData() {
        return timedReminderBean;
    }
}
