/*
 * Process-wide registry of baby info listeners keyed by a caller-chosen tag. notifyData sends a
 * change to every listener registered at that moment. The map is created on the first add and
 * dropped by clearListeners, so a notify before any add, or after a clear, only logs a warning.
 */
package com.brirevan.component.api.babyinfo.listener;

import com.brirevan.log.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Summary: 切换账号时提供Listener监听
 */
public class BabyInfoListenerManager {
    private static final String TAG = "BabyInfoListenerManager";
    private static ConcurrentHashMap<String, BabyInfoListener> listeners;

    /**
     * 添加宝贝信息改变的监听器
     */
    public static void addBabyInfoListener(String tag, BabyInfoListener listener) {
        if (listeners == null) {
            listeners = new ConcurrentHashMap<>(2);
        }
        listeners.put(tag, listener);
    }

    /**
     * 注销宝贝信息改变的监听器
     */
    public static void removeBabyInfoListener(String tag) {
        if (listeners != null) {
            listeners.remove(tag);
        }
    }

    /**
     * 清除宝贝信息改变的监听器
     */
    public static void clearListeners() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    /**
     * 通知监听器宝贝信息改变，从而刷新数据
     */
    public static void notifyData(String watchNumber, int type) {
        if (listeners == null) {
            LogUtil.w(TAG,"listeners is null");
            return;
        }
        // Iterating the concurrent map tolerates removals during the loop. A key removed after it
        // was read makes get return null, and that key is skipped.
        for (String key : listeners.keySet()) {
            BabyInfoListener listener = listeners.get(key);
            if (listener == null) {
                LogUtil.w(TAG,"listener is null,tag:" + key);
                continue;
            }
            listener.babyInfoStatus(watchNumber, type);
        }
    }
}
