/*
 * Immutable event holding a watch id and an action code, posted on the event bus so subscribers
 * can refresh baby information for that watch.
 */
package com.brirevan.watch.view.baby.event;

/**
 * post宝贝信息事件
 *
 */
public class BabyEvent {

    /**
     * Action codes are plain ints and the constructor does not check them, so any value, including
     * ones outside 1 to 5, reaches subscribers.
     */
    public static final int ACTION_1 = 1;

    public static final int ACTION_2 = 2;

    public static final int ACTION_3 = 3;

    public static final int ACTION_4 = 4;

    public static final int ACTION_5 = 5;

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
