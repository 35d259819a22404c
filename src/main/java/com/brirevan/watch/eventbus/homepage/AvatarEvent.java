package com.brirevan.watch.eventbus.homepage;

/**
 * Posted by the old home's function list when a watch has (or no longer has) news; the avatar
 * shows or hides its red dot.
 */
public class AvatarEvent {

    private boolean hadNewMsg;
    private String watchId;

    public boolean getHadNewMsg() {
        return hadNewMsg;
    }

    public void setHadNewMsg(boolean hadNewMsg) {
        this.hadNewMsg = hadNewMsg;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }
}
