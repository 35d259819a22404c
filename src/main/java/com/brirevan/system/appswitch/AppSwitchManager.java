/*
 * Keeps a keyed registry of AppSwitchListener objects and passes every switch update to all of
 * them. The map is created lazily on the first registration; before that, unregister and clear do
 * nothing and updateSwitchListener logs an error and returns. Registering again with an existing
 * key replaces the earlier listener.
 */
package com.brirevan.system.appswitch;

import com.brirevan.component.api.system.AppSwitchListener;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.log.LogUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理app中交友开关启动的Listener
 *
 */

public class AppSwitchManager {

    private static final String TAG = "AppSwitchManager";
    /**
     * Null until the first registerListener call; a ConcurrentHashMap lets listeners be added or
     * removed while updateSwitchListener iterates, without a ConcurrentModificationException.
     */
    private static ConcurrentHashMap<String, AppSwitchListener> listeners;

    /**
     * 注册开关监听者
     *
     * @param key      监听者标识
     * @param listener 实现AppSwitchListener接口的类
     */
    public synchronized static void registerListener(String key, AppSwitchListener listener) {
        // The synchronized method keeps two concurrent first registrations from each building a
        // separate map.
        if (listeners == null) {
            listeners = new ConcurrentHashMap<>(2);
        }
        listeners.put(key, listener);
    }

    public static void unregisterListener(String key) {
        if (listeners == null) {
            return;
        }
        listeners.remove(key);
    }

    public static void clearListeners() {
        if (listeners == null) {
            return;
        }
        listeners.clear();
    }

    /**
     * 更新交友开关状态
     */
    public static void updateSwitchListener(UpdateSwitchParam switchParam){
        if (null == listeners) {
            LogUtil.e(TAG, "imListeners is null");
            return;
        }
        Set<String> keys = listeners.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String tag = iterator.next();
            // The key iterator is weakly consistent, so a listener removed after its key was read
            // comes back null here and is skipped with a warning.
            AppSwitchListener listener = listeners.get(tag);
            if (null == listener) {
                LogUtil.w(TAG, "listener is null,tag:" + tag);
                continue;
            }
            // Listeners run synchronously on the caller's thread, in the map's iteration order
            // rather than registration order.
            listener.updateSwitchListener(switchParam);
        }
    }
}
