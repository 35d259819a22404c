/*
 * Keeps a process-wide static registry of ImListener callbacks keyed by a registration id and
 * passes a watch id to each registered callback. The map is created lazily on the first
 * addListener call. Until then, remove and clear do nothing, and notify only logs an error.
 */
package com.brirevan.watchappmanager.presenter;

import com.brirevan.log.LogUtil;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

public class ImManager {

    private static final String TAG = "ImManager";

    public interface ImListener {
        void updateList(String watchId);
    }

    private static ConcurrentHashMap<String, ImListener> imListeners;

    /**
     * Synchronized so that two first calls cannot each create a map. A repeated registerId
     * replaces the earlier listener, and a null id or listener makes ConcurrentHashMap throw
     * NullPointerException.
     */
    public static synchronized void addListener(String registerId, ImListener imListener) {
        if (imListeners == null) {
            imListeners = new ConcurrentHashMap<>(2);
        }
        imListeners.put(registerId, imListener);
    }

    public static void removeListener(String registerId) {
        if (imListeners == null) {
            return;
        }
        imListeners.remove(registerId);
    }

    public static void clearListeners() {
        if (imListeners == null) {
            return;
        }
        imListeners.clear();
    }

    public static void notifyListeners(String watchId) {
        if (imListeners == null) {
            LogUtil.e(TAG, "imListeners is null");
            return;
        }
        // Each key is looked up again, so a listener removed while the loop runs comes back null
        // and is logged and skipped.
        for (String registerId : ((AbstractMap<String, ImListener>) imListeners).keySet()) {
            ImListener listener = imListeners.get(registerId);
            if (listener == null) {
                LogUtil.w(TAG, "listener is null,tag:" + registerId);
            } else {
                listener.updateList(watchId);
            }
        }
    }
}
