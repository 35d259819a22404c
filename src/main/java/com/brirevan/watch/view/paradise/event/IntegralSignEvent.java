/*
 * Event with an action code and an optional share id, where 0 means share and 1 means close.
 * Subscribers read getAction to decide what to do.
 */
package com.brirevan.watch.view.paradise.event;

public class IntegralSignEvent {

    private String shareId;


    private int action;

    /*
    分享
     */
    public static final int ACTION_SHARE = 0;
    /*
    关闭页面
     */
    public static final int ACTION_CLOSE = 1;

    public IntegralSignEvent(String shareId, int action) {
        this.shareId = shareId;
        this.action = action;
    }

    /**
     * Leaves shareId null. This suits actions such as ACTION_CLOSE that need no id.
     */
    public IntegralSignEvent(int action) {
        this.action = action;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Null shareId prints as "null".
     */
    @Override
    public String toString() {
        return "IntegralSignEvent{" +
                "shareId='" + shareId + '\'' +
                ", action=" + action +
                '}';
    }
}
