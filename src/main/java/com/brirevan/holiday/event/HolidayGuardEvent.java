/*
 * EventBus message that names a watch, an action and a status. HolidayGuardEventManager posts it,
 * and subscribers read it through the getters, since the fields are set only in the constructor.
 */
package com.brirevan.holiday.event;

public class HolidayGuardEvent {

    /** 同步数据 */
    public static final int TYPE_SYNC_DATA = 1;
    /** 刷新UI数据 */
    public static final int TYPE_REFRESH_DATA = 2;

    private int action;

    private String watchId;

    private int status;


    /**
     * Arguments come in watchId, action, status order, unlike the field order. Swapping action and
     * status still compiles, because both are int.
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
