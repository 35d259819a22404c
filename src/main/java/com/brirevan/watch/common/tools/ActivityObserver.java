package com.brirevan.watch.common.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that want push events while they are open (they register in onCreate and
 * unregister in onDestroy) and hands each event on to all of them on the main thread.
 */
public class ActivityObserver {

    private static ActivityObserver instance;

    private final List<ActivityDispatcher> activityPool = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private ActivityObserver() {
    }

    public static synchronized ActivityObserver getInstance() {
        if (instance == null) {
            instance = new ActivityObserver();
        }
        return instance;
    }

    public synchronized void regist(ActivityDispatcher dispatcher) {
        if (dispatcher != null && !activityPool.contains(dispatcher)) {
            activityPool.add(dispatcher);
        }
    }

    public synchronized void unRegist(ActivityDispatcher dispatcher) {
        activityPool.remove(dispatcher);
    }

    /**
     * A copy of the registered screens, in the order they registered.
     */
    public synchronized List<ActivityDispatcher> getActivityPool() {
        return new ArrayList<>(activityPool);
    }

    /**
     * Hands obj to every registered screen on the main thread.
     */
    public void observer(final Object obj) {
        final List<ActivityDispatcher> targets = getActivityPool();
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                for (ActivityDispatcher dispatcher : targets) {
                    dispatcher.dispatchUIEvent(obj);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            handler.post(dispatch);
        }
    }
}
