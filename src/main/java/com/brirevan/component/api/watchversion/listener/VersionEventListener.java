/*
 * Callback receiving each WatchVersionUpdateEvent broadcast by
 * WatchVersionListenerManager.notifyVersionEvent.
 */
package com.brirevan.component.api.watchversion.listener;

import com.brirevan.component.api.watchversion.bean.WatchVersionUpdateEvent;

/**
 * Description:手表版本消息通知回调
 *
 */

public interface VersionEventListener {
    void onVersionEvent(WatchVersionUpdateEvent watchVersionUpdateEvent);
}
