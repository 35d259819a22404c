package com.brirevan.msgrecord.view.event;

/**
 * The message centre's sync result for one watch: the action (a new message, none, a failed sync,
 * the list to redraw) and the watch it concerns, so a page showing another watch ignores it.
 */
public class MessageRecordEvent {

    private final String action;

    private final String watchId;

    public MessageRecordEvent(String action, String watchId) {
        this.action = action;
        this.watchId = watchId;
    }

    public String getAction() {
        return action;
    }

    public String getWatchId() {
        return watchId;
    }

    @Override
    public String toString() {
        return "MessageRecordEvent{" +
                "action='" + action + '\'' +
                ", watchId='" + watchId + '\'' +
                '}';
    }
}
