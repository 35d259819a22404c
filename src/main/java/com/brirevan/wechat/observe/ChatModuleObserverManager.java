/*
 * Keeps one process-wide registry of chat-module observers, keyed by integer event type, and
 * delivers events to them on the main thread. A caller registers an observer under one or more
 * types. notifyObservers looks up the list for a type and posts one callback per observer to the
 * main looper, so observers never run on the notifying thread. All three public methods
 * synchronize on the single instance, which guards the shared SparseArray and its lists.
 * Unregistering only removes the observer from a list, and the per-type list stays in the map.
 */
package com.brirevan.wechat.observe;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.brirevan.component.api.wechat.IChatModuleObserve;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc ${聊天模块内部事件分发处理}
 */
public class ChatModuleObserverManager {

    private static final String TAG = "ChatModuleObserverManager";

    /**
     * Maps each event type to its observers in registration order; a type with no list means
     * nobody ever registered for it.
     */
    private SparseArray<List<IChatModuleObserve>> observerMap;

    /**
     * Bound to the main looper, so every onEventDispense call runs on the UI thread whichever
     * thread notifies.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private ChatModuleObserverManager() {
        observerMap = new SparseArray<>();
    }

    public static ChatModuleObserverManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that happen once.
     */
    private static class SingleInstance {
        private static final ChatModuleObserverManager INSTANCE = new ChatModuleObserverManager();
    }

    /**
     * 添加观察者到指定类型的观察者队列里
     * @param iChatModuleObserve 观察者
     * @param eventType 事件类型
     */
    public synchronized void registerObserver(IChatModuleObserve iChatModuleObserve,
            int... eventType) {
        // A null varargs array is rejected with a log; an empty one registers nothing.
        if (eventType == null) {
            LogUtil.e(TAG, "don't set null type");
            return;
        }
        for (int type : eventType) {
            List<IChatModuleObserve> chatModuleObserves = observerMap.get(type);
            if (chatModuleObserves == null) {
                chatModuleObserves = new ArrayList<>();
            } else {
                // Removing before adding keeps one entry per observer, judged by equals, and
                // re-registering moves it to the end so it is notified last.
                chatModuleObserves.remove(iChatModuleObserve);
            }
            chatModuleObserves.add(iChatModuleObserve);
            LogUtil.d(TAG, "add new observe type-" + type);
            observerMap.put(type, chatModuleObserves);
        }
    }

    /**
     * 移除观察者
     * @param iChatModuleObserve 观察者
     * @param eventType 事件类型
     */
    public synchronized void unregisterObserver(IChatModuleObserve iChatModuleObserve,
            int... eventType) {
        if (eventType == null) {
            LogUtil.e(TAG, "don't set null type");
            return;
        }

        for (int type : eventType) {
            List<IChatModuleObserve> chatModuleObserves = observerMap.get(type);
            if (chatModuleObserves != null) {
                chatModuleObserves.remove(iChatModuleObserve);
            }
            LogUtil.d(TAG, "unregister  observe type-" + type);
        }
    }

    /**
     * 通知所有观察者
     * @param data 数据
     * @param type 事件类型
     */
    public synchronized void notifyObservers(final Object data, final int type) {
        List<IChatModuleObserve> list = observerMap.get(type);
        if (list == null) {
            return;
        }

        // Only the posting happens under the lock; the callbacks run later, so an observer removed
        // after this loop still gets the event already posted.
        for (final IChatModuleObserve observer : list) {
            LogUtil.d(TAG, "notify  observe type-" + type + " iChatModuleObserve: " + observer);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    observer.onEventDispense(data, type);
                }
            });
        }
    }
}
