/*
 * Posts a FeedbackEvent carrying an integer type on the default EventBus.
 */
package com.brirevan.watch.view.comproblem.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 反馈界面事件管理类
 */
public class FeedbackEventManager {

    /**
     * 发送Type类型的EventBus
     * @param type
     */
    public static void postFeedbackEvent(int type) {
        EventBus.getDefault().post(new FeedbackEvent(type));
    }
}
