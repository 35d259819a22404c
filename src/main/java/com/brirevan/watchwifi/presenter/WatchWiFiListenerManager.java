/*
 * Keeps process-wide registries of listeners for changes to a watch's Wi-Fi list and to its
 * surrounding Wi-Fi list, and passes change events on to them. Callers register under a string
 * tag, which replaces any listener already stored under that tag, and unregister by tag or clear a
 * whole registry. Each notify method walks its registry and calls every stored listener
 * synchronously, on the calling thread, with the same event object.
 */
package com.brirevan.watchwifi.presenter;

import com.brirevan.component.api.watchwifi.bean.WatchWiFiEvent;
import com.brirevan.component.api.watchwifi.listener.WatchAroundWiFiListener;
import com.brirevan.component.api.watchwifi.listener.WatchWiFiListener;
import com.brirevan.log.LogUtil;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @desc WatchWiFiListener管理
 */
public class WatchWiFiListenerManager {

    private static final String TAG = "WatchWiFiListenerManager";

    /**
     * Both maps are created lazily on the first add, so remove, clear and notify must handle them
     * still being null.
     */
    private static ConcurrentHashMap<String, WatchWiFiListener> watchWiFiListeners;
    private static ConcurrentHashMap<String, WatchAroundWiFiListener> watchAroundWiFiListeners;

    public static void addWatchWiFiListener(String tag, WatchWiFiListener watchWiFiListener) {
        if (watchWiFiListeners == null) {
            watchWiFiListeners = new ConcurrentHashMap<>(2);
        }
        watchWiFiListeners.put(tag, watchWiFiListener);
    }

    public static void removeWatchWiFiListener(String tag) {
        // Nothing to remove if no listener was ever added, as the map is still null.
        if (watchWiFiListeners != null) {
            watchWiFiListeners.remove(tag);
        }
    }

    public static void clearWatchWiFiListeners() {
        if (watchWiFiListeners != null) {
            watchWiFiListeners.clear();
        }
    }

    public static void notifyWatchWiFiListChange(WatchWiFiEvent event) {
        if (watchWiFiListeners == null) {
            // Reached when no listener was ever added; the event is dropped after an error log.
            LogUtil.e(TAG, "imListeners is null");
            return;
        }
        // The cast makes keySet bind to the AbstractMap method that returns a plain Set, not the
        // ConcurrentHashMap key view type.
        for (String tag : ((AbstractMap<String, WatchWiFiListener>) watchWiFiListeners).keySet()) {
            WatchWiFiListener listener = watchWiFiListeners.get(tag);
            // The key set is weakly consistent, so get can return null for a tag removed after the
            // loop began; that tag is logged and skipped.
            if (listener == null) {
                LogUtil.w(TAG, "listener is null,tag:" + tag);
                continue;
            }
            listener.onWatchWiFiListChange(event);
        }
    }

    public static void addWatchAroundWiFiListener(String tag, WatchAroundWiFiListener watchAroundWiFiListener) {
        if (watchAroundWiFiListeners == null) {
            watchAroundWiFiListeners = new ConcurrentHashMap<>(2);
        }
        watchAroundWiFiListeners.put(tag, watchAroundWiFiListener);
    }

    public static void removeWatchAroundWiFiListener(String tag) {
        if (watchAroundWiFiListeners != null) {
            watchAroundWiFiListeners.remove(tag);
        }
    }

    public static void clearWatchAroundWiFiListeners() {
        if (watchAroundWiFiListeners != null) {
            watchAroundWiFiListeners.clear();
        }
    }

    public static void notifyWatchAroundWiFiListChange(WatchWiFiEvent event) {
        if (watchAroundWiFiListeners == null) {
            LogUtil.e(TAG, "imListeners is null");
            return;
        }
        for (String tag : ((AbstractMap<String, WatchAroundWiFiListener>) watchAroundWiFiListeners).keySet()) {
            WatchAroundWiFiListener listener = watchAroundWiFiListeners.get(tag);
            if (listener == null) {
                LogUtil.w(TAG, "listener is null,tag:" + tag);
                continue;
            }
            listener.onWatchAroundWiFiListChange(event);
        }
    }
}
