package com.brirevan.component.api.realtimeforbidden.bean;

/**
 * A change of a watch's real-time forbidden state, posted to the screens: the watch, what
 * happened (action) and the state it is in now.
 */
public class RealTimeForbiddenEvent {

    private final String watchId;
    private final RealTimeForbidden realTimeForbiddenData;
    private final int action;

    public RealTimeForbiddenEvent(String watchId, RealTimeForbidden realTimeForbiddenData, int action) {
        this.watchId = watchId;
        this.realTimeForbiddenData = realTimeForbiddenData;
        this.action = action;
    }

    public String getWatchId() {
        return watchId;
    }

    public RealTimeForbidden getRealTimeForbiddenData() {
        return realTimeForbiddenData;
    }

    public int getAction() {
        return action;
    }
}
