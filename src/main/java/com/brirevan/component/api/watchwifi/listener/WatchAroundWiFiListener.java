package com.brirevan.component.api.watchwifi.listener;

import com.brirevan.component.api.watchwifi.bean.WatchWiFiEvent;

/**
 * Told when the list of WiFi networks that a watch sees around it changes.
 */
public interface WatchAroundWiFiListener {

    void onWatchAroundWiFiListChange(WatchWiFiEvent event);
}
