package com.brirevan.watch.eventbus.homepage;

/**
 * Posted when a watch's lost mode opens or closes; the old home's map clears or reloads it.
 */
public class LostManagerEvent {

    private final String watchId;
    private final boolean open;

    public LostManagerEvent(String watchId, boolean open) {
        this.watchId = watchId;
        this.open = open;
    }

    public String getWatchId() {
        return watchId;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public String toString() {
        return "LostManagerEvent{watchId=" + watchId + ", open=" + open + "}";
    }
}
