/*
 * Immutable event value that pairs a watch id with an action code taken from the constants below.
 * Both fields are set once in the constructor and are only read afterwards.
 */
package com.brirevan.watch.view.baby.bean;

public class BabyEvent {
    /**
     * The action codes run from 1 to 5 and are all distinct, so a receiver can switch on
     * getAction().
     */
    public final static int DOWNLOAD_HEAD_FAIL = 1;
    public final static int DOWNLOAD_HEAD_SUCCESS = 2;
    public final static int UPLOAD_HEAD_FAIL = 3;
    public final static int BABY_INFO_STATUS_CHANGE = 4;
    public final static int UPDATE_GREY_HEAD = 5;

    private String watchId;
    private int action;

    public BabyEvent(String watchId, int action) {
        this.watchId = watchId;
        this.action = action;
    }

    public String getWatchId() {
        return watchId;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "BabyEvent{" +
                "watchId='" + watchId + '\'' +
                ", action=" + action +
                '}';
    }
}
