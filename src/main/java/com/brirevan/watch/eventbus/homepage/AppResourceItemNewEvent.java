package com.brirevan.watch.eventbus.homepage;

/**
 * Posted when a function item of the old home gains or loses its "new" red dot on a watch.
 */
public class AppResourceItemNewEvent {

    private final String packageName;
    private final boolean hadNew;
    private final String watchId;

    public AppResourceItemNewEvent(String packageName, boolean hadNew, String watchId) {
        this.packageName = packageName;
        this.hadNew = hadNew;
        this.watchId = watchId;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean getHadNew() {
        return hadNew;
    }

    public String getWatchId() {
        return watchId;
    }

    @Override
    public String toString() {
        return "AppResourceItemNewEvent{packageName=" + packageName + ", hadNew=" + hadNew + ", watchId=" + watchId + "}";
    }
}
