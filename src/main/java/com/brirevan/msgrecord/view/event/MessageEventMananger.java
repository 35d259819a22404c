package com.brirevan.msgrecord.view.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the message centre's sync results on the default EventBus.
 */
public class MessageEventMananger {

    public static void postMessageEvent(String action, String watchId) {
        EventBus.getDefault().post(new MessageRecordEvent(action, watchId));
    }
}
