/*
 * Wraps an action string in a MessageRecordEvent and posts it on the default EventBus instance.
 */
package com.brirevan.watch.view.message.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 信息记录列表EventBus事件管理
 */
public class MessageEventMananger {


    public static void postMessageEvent(String action){
        EventBus.getDefault().post(new MessageRecordEvent(action));
    }


}
