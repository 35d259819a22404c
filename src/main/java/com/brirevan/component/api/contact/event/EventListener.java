package com.brirevan.component.api.contact.event;

import com.brirevan.log.LogUtil;

/**
 * A listener of the contact and account events that {@link EventObserver} dispatches; subclasses
 * override onEventDispense and pick the types they registered for.
 */
public class EventListener {

    private static final String TAG = "EventListener";

    public void onEventDispense(int type, Object content) {
        LogUtil.d(TAG, getClass().getName() + " onEventDispense type = " + type);
    }
}
