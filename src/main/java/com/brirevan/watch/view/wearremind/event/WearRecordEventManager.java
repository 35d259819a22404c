/*
 * Wraps its four arguments in a WearRecordEvent and posts it on the default EventBus, which
 * delivers it to that bus's WearRecordEvent subscribers.
 */
package com.brirevan.watch.view.wearremind.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 最新信息事件发送器
 *
 */

public class WearRecordEventManager {
    public WearRecordEventManager() {
    }

    /**
     * 传递 "最新信息事件"
     *
     * @param watchId
     * @param content
     */
    public static void postWearRecordEvent(String watchId,String content, int wearType,int action) {

        EventBus.getDefault().post(new WearRecordEvent(watchId,content, wearType,action));

    }
}
