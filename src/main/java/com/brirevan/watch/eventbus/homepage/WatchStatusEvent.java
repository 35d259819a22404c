package com.brirevan.watch.eventbus.homepage;

/**
 * A change of the watch's state on the old home (100: bind status to load, 101: loaded from a
 * tip card, 102: sync tip wanted, 103: watch switched); the online status bar handles it.
 */
public class WatchStatusEvent {

    private final int type;

    public WatchStatusEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "WatchStatusEvent{type=" + type + "}";
    }
}
