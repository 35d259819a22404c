package com.brirevan.component.api.classmode.event;

/**
 * A change of a watch's class mode, posted on the event bus: action tells the screens what
 * happened, data carries what goes with it.
 */
public class ClassModeEvent {

    private final int action;
    private final Object data;

    public ClassModeEvent(int action, Object data) {
        this.action = action;
        this.data = data;
    }

    public int getAction() {
        return action;
    }

    public Object getData() {
        return data;
    }
}
