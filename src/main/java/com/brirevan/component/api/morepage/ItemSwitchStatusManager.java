/*
 * Static registry of switch-state listeners keyed by tag, with a notifier that delivers one event
 * to all of them on the Android main thread. It follows ItemRedPointManager: the map is created on
 * the first add, set to null after clear, and a repeated tag replaces the earlier listener. Unlike
 * that class, delivery re-reads the static field when it runs, so listeners added or removed
 * between the notify call and delivery are reflected.
 */
package com.brirevan.component.api.morepage;

import com.brirevan.log.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ItemSwitchStatusManager {

    private static final String TAG                       = "ItemSwitchStatusManager";

    /**
     * Null until the first add and after clear; each method checks for null before using it.
     */
    private static ConcurrentHashMap<String, ItemSwitchStatusListener> listeners;

    /**
     * 添加一个item开关状态改变事件监听器
     */
    public static void addItemSwitchStatusListener (String tag, ItemSwitchStatusListener listener) {
        if (listeners == null) {
            listeners = new ConcurrentHashMap<>(2);
        }
        // The same tag replaces the previous listener; ConcurrentHashMap throws
        // NullPointerException for a null tag or listener.
        listeners.put (tag, listener);
    }

    /**
     * 移除一个item开关状态改变事件监听器
     */
    public static void removeItemSwitchStatusListener(String tag) {
        if(listeners != null) {
            listeners.remove(tag);
        }
    }

    /**
     * 清空所有监听器
     */
    public static void clearItemSwitchStatusListeners() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    /**
     * 通知所有监听者状态有改变
     */
    public static void notifyItemSwitchChange(final ItemSwitchStatusBean itemSwitchStatusBean) {
        // This early exit covers only the moment of the call; the field is checked again at
        // delivery.
        if (listeners == null) {
            LogUtil.w (TAG, "listeners is null");
            return;
        }
        // Delivery happens on the main thread; the map is read again there, so clearing before
        // delivery drops the event.
        Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        ConcurrentHashMap<String, ItemSwitchStatusListener> current = listeners;
                        if (current == null) {
                            LogUtil.w(TAG, "listeners is null");
                            return;
                        }
                        for (String key : current.keySet()) {
                            // get can return null if the tag was removed after iteration reached
                            // its key.
                            ItemSwitchStatusListener listener = current.get(key);
                            if (listener == null) {
                                LogUtil.w(TAG, "listener is null,tag:" + key);
                                continue;
                            }
                            listener.onSwitchStatusListener(itemSwitchStatusBean);
                        }
                    }
                });
    }
}
