package com.brirevan.watch.view.abroad.activity.event;

/**
 * What the overseas help page asks of its screen, posted on the default EventBus by the page's
 * bridge handlers: 1 finish feedback and open "my feedback", 2 choose a photo, 3 the page's
 * feedback id (message "h5ImgUuid" + id), 4 and 5 show or hide the "my feedback" entry,
 * 6 open the feedback screen.
 */
public class AbroadMessageEvent {
    private final int type;
    private final String message;

    public AbroadMessageEvent(int type) {
        this(type, null);
    }

    public AbroadMessageEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
