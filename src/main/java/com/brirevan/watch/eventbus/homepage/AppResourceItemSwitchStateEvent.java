package com.brirevan.watch.eventbus.homepage;

/**
 * Posted when a function item of the old home changes its switch state on a watch; the home's
 * function lists redraw that item.
 */
public class AppResourceItemSwitchStateEvent {

    private final String packageName;
    private final int switchState;
    private final String watchId;

    public AppResourceItemSwitchStateEvent(String packageName, int switchState, String watchId) {
        this.packageName = packageName;
        this.switchState = switchState;
        this.watchId = watchId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSwitchState() {
        return switchState;
    }

    public String getWatchId() {
        return watchId;
    }

    @Override
    public String toString() {
        return "AppResourceItemSwitchStateEvent{packageName=" + packageName + ", switchState=" + switchState
                + ", watchId=" + watchId + "}";
    }
}
