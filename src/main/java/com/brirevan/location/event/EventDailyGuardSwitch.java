/*
 * Pairs a watch id with a daily guard switch status; the constructor sets both, and each accessor
 * reads or replaces one field without checks.
 */
package com.brirevan.location.event;

public class EventDailyGuardSwitch {

    private String watchId;
    /**
     * Boxed Integer, so it may hold null.
     */
    private Integer switchStatus;

    public EventDailyGuardSwitch(String watchId, Integer switchStatus) {
        this.watchId = watchId;
        this.switchStatus = switchStatus;
    }

    public Integer getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(Integer switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }
}
