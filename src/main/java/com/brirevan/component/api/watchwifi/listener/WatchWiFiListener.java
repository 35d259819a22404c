package com.brirevan.component.api.watchwifi.listener;

import com.brirevan.component.api.watchwifi.bean.WatchWiFiEvent;

/**
 * Told when the list of WiFi networks saved on a watch changes.
 */
public interface WatchWiFiListener {

    void onWatchWiFiListChange(WatchWiFiEvent event);
}
