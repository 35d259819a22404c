/*
 * Posts 4G new-version events on EventBus's default instance, so any subscriber registered there
 * for Watch4GNewVersionEvent receives them.
 */
package com.brirevan.watchversion.listener;

import com.brirevan.watchversion.bean.Watch4GNewVersionEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 版本事件发送
 *
 */
public class VersionEventManager {
    /**
     * 通过EventBus发送4G新版本事件
     */
    public static void postNewVersionEvent(Watch4GNewVersionEvent event) {
        EventBus.getDefault().post(event);
    }
}
