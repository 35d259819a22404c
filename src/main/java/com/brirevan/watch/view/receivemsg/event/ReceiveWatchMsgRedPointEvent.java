/*
 * Event telling a subscriber whether a given watch has new received messages. The fields are set
 * only in the constructor and have no setters, so an instance does not change after it is posted.
 */
package com.brirevan.watch.view.receivemsg.event;

public class ReceiveWatchMsgRedPointEvent {

    private boolean hadNew;
    private String watchId;

    public ReceiveWatchMsgRedPointEvent(boolean hadNew, String watchId) {
        this.hadNew = hadNew;
        this.watchId = watchId;
    }

    public boolean getHadNew() {
        return hadNew;
    }

    public String getWatchId() {
        return watchId;
    }

    @Override
    public String toString() {
        return "AppResourceItemSwitchStateEvent{" +
                ", hadNew=" + hadNew +
                ", watchId='" + watchId + '\'' +
                '}';
    }

}
