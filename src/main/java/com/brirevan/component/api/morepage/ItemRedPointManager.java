/*
 * Static registry of red-dot listeners keyed by a caller-chosen tag, plus a notifier that sends
 * one event to all of them on the Android main thread. The map is created on the first add and set
 * back to null by clear, so an add after clear starts a fresh map. Notification captures the map
 * reference and delivers later through RxJava's main-thread scheduler.
 */
package com.brirevan.component.api.morepage;

import com.brirevan.log.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 专门负责监听所有带小红点更多item的状态改变广播
 */
public class ItemRedPointManager {

    private static final String TAG                       = "ItemRedPointManager";

    /**
     * Null until the first add and after clear; each method checks for null before using it.
     */
    private static ConcurrentHashMap<String, ItemRedPointListener> listeners;

    /**
     * 添加一个item红点改变事件监听器
     */
    public static void addItemRedPointListener (String tag, ItemRedPointListener listener) {
        if (listeners == null) {
            listeners = new ConcurrentHashMap<>(2);
        }
        // A second add with the same tag replaces the earlier listener; ConcurrentHashMap throws
        // NullPointerException for a null tag or listener.
        listeners.put (tag, listener);
    }

    /**
     * 移除一个item红点改变事件监听器
     */
    public static void removeItemRedPointListener(String tag) {
        if(listeners != null) {
            listeners.remove(tag);
        }
    }

    /**
     * 清空所有监听器
     */
    public static void clearItemRedPointListeners() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    /**
     * 通知所有监听者状态有改变
     */
    public static void notifyItemRedPoint(final ItemRedPointBean itemRedPointBean) {
        final ConcurrentHashMap<String, ItemRedPointListener> map = listeners;
        if (map == null) {
            LogUtil.w (TAG, "listeners is null");
            return;
        }
        // The map is captured above, so clearing before delivery leaves it empty inside the loop.
        Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        for (String key : map.keySet()) {
                            ItemRedPointListener listener = map.get(key);
                            // If a tag is removed after iteration reached its key, get returns
                            // null, and this check skips it.
                            if (listener == null) {
                                LogUtil.w(TAG, "listener is null,tag:" + key);
                                continue;
                            }
                            listener.onRedPointListener(itemRedPointBean);
                        }
                    }
                });
    }
}
