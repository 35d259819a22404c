/*
 * Payload posted on the event bus when reminder data changes. It carries an action code, the watch
 * id, a single reminder and a list of reminders. All values come from the constructor, and setList
 * is the only way to replace one afterwards.
 */
package com.brirevan.timedreminder.event;

import com.brirevan.timedreminder.bean.TimedReminder;

import java.util.List;

public class TimedReminderEvent {
    /**
     * Codes for the action field. The constructor does not check that a given value is one of
     * them.
     */
    public static final int TYPE_SYNC_DATA = 0;
    public static final int TYPE_ADD_DATA = 1;
    public static final int TYPE_UPDATE_DATA = 2;

    private int action;
    private String watchId;

    private TimedReminder reminder;

    private List<TimedReminder> list;

    public TimedReminderEvent(String watchId, TimedReminder reminder, int action, List<TimedReminder> list) {
        this.action = action;
        this.watchId = watchId;
        this.reminder = reminder;
        this.list = list;
    }

    public String getWatchId() {
        return watchId;
    }

    public int getAction() {
        return action;
    }

    public TimedReminder getReminder() {
        return reminder;
    }

    public List<TimedReminder> getList() {
        return list;
    }

    public void setList(List<TimedReminder> list) {
        this.list = list;
    }
}
