/*
 * Keeps two static registries of listeners, each keyed by watch ID, and broadcasts version events
 * to them. Each map is created on the first add, emptied and set to null by its clear method, and
 * created again by the next add; a notify call made while a map is null only logs a warning.
 * Notify sends the same event to every registered listener, not just the one whose key matches, so
 * any filtering by watch must happen inside the listener using the event's watch ID.
 */
package com.brirevan.component.api.watchversion.listener;

import com.brirevan.component.api.watchversion.bean.WatchVersionEvent;
import com.brirevan.component.api.watchversion.bean.WatchVersionUpdateEvent;
import com.brirevan.log.LogUtil;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>监听回调管理
 */

public class WatchVersionListenerManager {

    private static final String TAG = "WatchVersionListenerManager";

    /**
     * 手表版本事件监听列表
     */
    private static ConcurrentHashMap<String, VersionEventListener> versionEventListeners;

    /**
     * 手表版本升级状态监听列表
     */
    private static ConcurrentHashMap<String, WatchVersionStatusListener> watchVersionStatusListeners;

    /**
     * 手表版本升级添加监听接口
     * @param watchId 手表ID
     * @param listener 监听器
     */
    public static void addWatchVersionStatusListener(String watchId, WatchVersionStatusListener listener) {
        if (watchVersionStatusListeners == null) {
            watchVersionStatusListeners = new ConcurrentHashMap<>(2);
        }
        // ConcurrentHashMap rejects null keys and values, so a null watchId or listener throws
        // NullPointerException; a second add for the same watchId replaces the earlier listener.
        watchVersionStatusListeners.put(watchId, listener);
    }

    /**
     * 手表版本升级移除监听接口
     * @param watchId 手表ID
     */
    public static void removeWatchVersionStatusListener(String watchId) {
        if (watchVersionStatusListeners != null) {
            watchVersionStatusListeners.remove(watchId);
        }
    }

    /**
     * 手表版本升级清除监听接口
     */
    public static void clearWatchVersionStatusListeners() {
        if (watchVersionStatusListeners != null) {
            watchVersionStatusListeners.clear();
        }
        watchVersionStatusListeners = null;
    }

    /**
     * 手表版本升级通知
     * @param watchId 手表ID
     * @param action 执行动作
     */
    public static void notifyWatchVersionStatus(String watchId, Integer action) {
        if (watchVersionStatusListeners == null) {
            LogUtil.w(TAG, "watchVersionStatusListeners is null");
            return;
        }

        // action is unboxed into the int constructor parameter, so a null action throws
        // NullPointerException here.
        WatchVersionEvent event = new WatchVersionEvent(watchId, action);
        // The cast makes the call bind to AbstractMap.keySet(), returning a plain Set instead of
        // ConcurrentHashMap's own keySet return type; iteration is weakly consistent, so listeners
        // added or removed meanwhile may or may not be visited.
        for (String key : ((AbstractMap<String, WatchVersionStatusListener>) watchVersionStatusListeners).keySet()) {

            WatchVersionStatusListener listener = watchVersionStatusListeners.get(key);
            // A key removed between the keySet iteration and this get yields null, so it is
            // skipped.
            if (listener == null) {
                continue;
            }
            listener.onWatchVersionStatus(event);
        }
    }

    /**
     * 监听手表是否有最新版本
     * @param watchId 手表ID
     * @param listener 监听器
     */
    public static void addVersionEventListener(String watchId, VersionEventListener listener) {
        if (versionEventListeners == null) {
            versionEventListeners = new ConcurrentHashMap<>(2);
        }

        versionEventListeners.put(watchId, listener);
    }

    /**
     * 移除手表最新版本监听
     * @param watchId 手表ID
     */
    public static void removeVersionEventListener(String watchId) {
        if (versionEventListeners != null) {
            versionEventListeners.remove(watchId);
        }
    }

    /**
     * 清除手表最新版本监听
     */
    public static void clearVersionEventListener() {
        if (versionEventListeners != null) {
            versionEventListeners.clear();
        }

        versionEventListeners = null;
    }

    /**
     * 通知手表最新版本
     * @param event 手表版本信息
     */
    public static void notifyVersionEvent(WatchVersionUpdateEvent event) {
        if (versionEventListeners == null) {
            LogUtil.w(TAG, "versionEventListeners is null");
            return;
        }
        for (String key : ((AbstractMap<String, VersionEventListener>) versionEventListeners).keySet()) {
            VersionEventListener listener = versionEventListeners.get(key);
            if (listener == null) {
                continue;
            }
            listener.onVersionEvent(event);
        }
    }
}
