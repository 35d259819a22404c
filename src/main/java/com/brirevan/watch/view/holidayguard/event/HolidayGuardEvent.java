/*
 * Carries one immutable holiday guard notice for a watch: an action code matching TYPE_SYNC_DATA
 * or TYPE_STATUS_CHANGE, and a status value. All three are fixed in the constructor and are only
 * read back through getters.
 */
package com.brirevan.watch.view.holidayguard.event;

public class HolidayGuardEvent {
    public static final int TYPE_SYNC_DATA = 1;//同步数据
    public static final int TYPE_STATUS_CHANGE = 2;//护航状态改变

    private String watchId;

    private int action;

    private int status;

    /**
     * Arguments come in the order watchId, action, status, whatever order the fields are assigned
     * in.
     */
    public HolidayGuardEvent(String watchId, int action, int status) {
        this.action = action;
        this.watchId = watchId;
        this.status = status;
    }

    public String getWatchId() {
        return watchId;
    }

    public int getAction() {
        return action;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "HolidayGuardEvent{" +
                "action=" + action +
                ", watchId='" + watchId + '\'' +
                ", status=" + status +
                '}';
    }
}
