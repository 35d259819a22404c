package com.brirevan.data.phone.database.ormlite.observer;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 数据表变更的分发：DAO 修改数据后 publish 表名，已注册的 {@link DataListener} 在主线程收到通知
 */
public class DataUpdateManager {

    private static final DataUpdateManager INSTANCE = new DataUpdateManager();

    private final List<DataListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DataUpdateManager getInstance() {
        return INSTANCE;
    }

    public void register(DataListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegister(DataListener listener) {
        listeners.remove(listener);
    }

    public void removeAll() {
        listeners.clear();
    }

    /**
     * 通知表已变更
     */
    public void publish(final String tableName) {
        final List<DataListener> targets = new ArrayList<>(listeners);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DataListener listener : targets) {
                    // 已在通知前注销的监听不再回调
                    if (listeners.contains(listener)) {
                        listener.onDataChanged(tableName);
                    }
                }
            }
        });
    }
}
