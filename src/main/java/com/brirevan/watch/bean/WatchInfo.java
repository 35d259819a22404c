package com.brirevan.watch.bean;

/**
 * The public information of a watch that the old account API gives for a friend's watch
 * ("watchfriend/watchinfo/{watchId}").
 */
public class WatchInfo {

    private String watchId;
    private String name;
    private String number;
    private String icon;

    public String getWatchId() {
        return watchId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getIcon() {
        return icon;
    }
}
