/*
 * Process-wide hub that passes each data change to the cache observer, the registered
 * DaoListeners, DataUpdateManager and DaoMonitor, in that order. Listeners run according to their
 * DaoThreadMode: inline, posted to the main looper, or posted to one shared background
 * HandlerThread. Every public method synchronizes on the class, so registrations and publishes
 * never interleave. publishQuery only informs DaoMonitor and reaches no listener.
 */
package com.brirevan.watch.dao;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.brirevan.data.phone.database.ormlite.cache.DaoCacheObserver;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.watch.dao.ormlite.DaoMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明： 数据访问层监听器                                    <br>
 */
public class DaoObserver {

    /**
     * Holds each listener at most once, since regist removes it before adding it. Callbacks follow
     * registration order, and registering a listener again moves it to the end.
     */
    private static List<DaoListener> listeners = new ArrayList<>();

    private static Handler uiHandler;

    /**
     * Started once when the class loads and never quit, so every background and async callback in
     * the process runs one at a time on this single thread.
     */
    private static HandlerThread handlerThread = new HandlerThread("backgroud_thread");

    private static Handler asyncHandler;

    static {
        uiHandler = new Handler(Looper.getMainLooper());
        handlerThread.start();
        asyncHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * 注册监听器
     *
     * @param listener 监听器
     */
    public synchronized static void regist(DaoListener listener) {
        listener.setDaoThreadMode(DaoThreadMode.MainThread);
        regist(listener, DaoThreadMode.MainThread);
    }

    public synchronized static void regist(DaoListener listener, DaoThreadMode threadMode) {
        listener.setDaoThreadMode(threadMode);
        // Removing first prevents double callbacks when the same listener is registered twice, and
        // lets a second call change its thread mode.
        listeners.remove(listener);
        listeners.add(listener);
    }

    /**
     * @param listener 监听器
     */
    public synchronized static void unRegist(DaoListener listener) {
        listeners.remove(listener);
    }

    /**
     * @param table 数据
     * @param type  操作
     * @param args  参数
     */
    public synchronized static void publish(String table, final int type, final Object args) {

        //更新缓存
        DaoCacheObserver.publish(table, args);
        // Inline callbacks run here while the class lock is held and before DataUpdateManager and
        // DaoMonitor are told; posted callbacks run after publish returns.
        notifyDataChanged(type, table, args);

        // 发布数据
        DataUpdateManager.getInstance().publish(table);

        //数据访问监听器
        DaoMonitor.getInstance().interceptDataChange(table, type);
    }

    /**
     * 数据查询
     *
     * @param table 数据表
     * @param type  操作类型
     */
    public synchronized static void publishQuery(String table,
                                                 final int type) {

        //数据访问监听器
        DaoMonitor.getInstance().interceptDataQuery(table, type);
    }

    private static void notifyDataChanged(final int dao, final String table,
                                          final Object args) {

        // Iterates over a snapshot, so callbacks that run inline may call regist or unRegist.
        for (final DaoListener daoListener : new ArrayList<>(listeners)) {

            final DaoThreadMode daoThreadMode = daoListener.getDaoThreadMode();

            // MainThread callbacks are posted even when publish already runs on the main thread,
            // so they never run before publish returns.
            if (daoThreadMode == DaoThreadMode.MainThread) {

                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        onDataChanged(daoListener, dao, table, args);
                    }
                });
            } else if (daoThreadMode == DaoThreadMode.BackgroundThread) {

                // Only a call made on the main thread is handed off; from any other thread the
                // listener runs inline on the publishing thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    asyncHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDataChanged(daoListener, dao, table, args);
                        }
                    });
                } else {
                    onDataChanged(daoListener, dao, table, args);
                }
            } else if (daoThreadMode == DaoThreadMode.Async) {
                // Async callbacks are posted even from a background thread, so they never run
                // inline.
                asyncHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDataChanged(daoListener, dao, table, args);
                    }
                });
            } else {
                // PostThread, and a null mode set through regist, run inline on the publishing
                // thread.
                onDataChanged(daoListener, dao, table, args);
            }
        }
    }

    /**
     * Each listener receives all three overloads, in this order, for every change; subclasses
     * override the ones they need, and the rest stay empty.
     */
    private static void onDataChanged(DaoListener daoListener, int dao, String table, Object args) {
        daoListener.onDataChanged(dao, args);
        daoListener.onDataChanged(dao, table, args);
        daoListener.onDataChanged(args);
    }
}
