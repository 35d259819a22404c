/*
 * Callback receiving the WatchVersionEvent built by
 * WatchVersionListenerManager.notifyWatchVersionStatus.
 */
package com.brirevan.component.api.watchversion.listener;

import com.brirevan.component.api.watchversion.bean.WatchVersionEvent;

/**
 * <p>手表升级状态
 */

public interface WatchVersionStatusListener {

    void onWatchVersionStatus(WatchVersionEvent event);
}
