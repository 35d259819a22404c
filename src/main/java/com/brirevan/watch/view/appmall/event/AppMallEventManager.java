/*
 * Posts a new, empty AppMallEvent on the default EventBus so that every subscriber to that type is
 * notified.
 */
package com.brirevan.watch.view.appmall.event;

import de.greenrobot.event.EventBus;

//应用商城事件管理
public class AppMallEventManager {

    /**
     * 发送应用商城事件
     */
    public static void postAppMallEvent() {
        EventBus.getDefault().post(new AppMallEvent());
    }

}
