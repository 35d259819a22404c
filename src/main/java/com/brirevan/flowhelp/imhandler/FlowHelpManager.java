/*
 * Keeps a process-wide registry of FlowHelpImListener callbacks keyed by a caller-chosen tag.
 * FlowHelpImHandler calls notifyListeners after storing a usage event pushed over IM. The map is
 * created lazily on the first registration, and every other method treats a null map as having no
 * listeners.
 */
package com.brirevan.flowhelp.imhandler;

import com.brirevan.flowhelp.bean.FlowHelpEvent;
import com.brirevan.log.LogUtil;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * flowhelpManager
 *
 */

public class FlowHelpManager {
    private static final String TAG = "FlowHelpManager";
    /**
     * Stays null until the first registerListener call, so unregister, clear and notify all guard
     * against null.
     */
    private static ConcurrentHashMap<String, FlowHelpImListener> listeners;


    /**
     * 流量状态监听器
     */
    public interface FlowHelpImListener {
        /**
         * 当Im确定流量状态更新时候的回调
         *
         * @param isSuccess true 流量状态更新成功，false 流量状态更新失败
         */
        void onFlowDataChangeListener(boolean isSuccess, FlowHelpEvent flowHelpEvent);
    }

    /**
     * 注册流量im超支监听
     *
     * @param tag tag
     * @param listener listener
     */
    public static void registerListener(String tag, FlowHelpImListener listener) {
        if (listeners == null) {
            listeners = new ConcurrentHashMap<>(2);
        }
        // Registering an existing tag replaces its previous listener, and ConcurrentHashMap throws
        // NullPointerException for a null tag or listener.
        listeners.put(tag, listener);
    }


    /**
     * 取消im超支监听
     *
     * @param tag tag
     */
    public static void unregisterListener(String tag) {
        if (listeners == null) {
            return;
        }
        listeners.remove(tag);
    }

    /***
     * 清空所有的监听
     */
    public static void clearListeners() {
        if (listeners == null) {
            return;
        }
        listeners.clear();
    }


    /**
     * 发送Im流量更新回调
     *
     * @param flag true为更新成功，false为更新失败
     */
    public static void notifyListeners(boolean flag, FlowHelpEvent flowHelpEvent) {
        if (listeners == null) {
            LogUtil.e(TAG, "imListeners is null");
            return;
        }

        FlowHelpImListener listener;
        // ConcurrentHashMap iterators are weakly consistent, so a listener that unregisters itself
        // or another tag during this loop does not cause ConcurrentModificationException.
        Iterator<String> iterator = listeners.keySet().iterator();
        while (iterator.hasNext()) {
            String tag = iterator.next();
            listener = listeners.get(tag);
            // The tag can be removed between reading the key and this lookup, which yields null
            // here.
            if (listener == null) {
                LogUtil.w(TAG, "listener is null,tag:" + tag);
                continue;
            }
            listener.onFlowDataChangeListener(flag, flowHelpEvent);
        }
    }
}
