package com.brirevan.watch.eventbus.funtril;

/**
 * Posted when the trial functions of a watch were changed from the app; the old home's function
 * grid of that watch reloads.
 */
public class FunInterEvent {

    private final String watchId;

    public FunInterEvent(String watchId) {
        this.watchId = watchId;
    }

    public String getWatchId() {
        return watchId;
    }

    @Override
    public String toString() {
        return "FunInterEvent{watchId=" + watchId + "}";
    }
}
