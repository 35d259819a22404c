package com.brirevan.im.core.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Background threads of the IM core: a pool for deferred work and one delayed task that a new
 * post replaces. After shutdownNow, the next use starts fresh executors.
 */
public class AsyncExecutorUtil {
    private static ExecutorService background;
    private static ScheduledExecutorService scheduler;
    private static ScheduledFuture<?> delayedTask;

    public static synchronized void runOnBackground(Runnable runnable) {
        if (background == null || background.isShutdown()) {
            background = Executors.newCachedThreadPool();
        }
        background.execute(runnable);
    }

    /**
     * Cancels the task posted before, if it has not run yet, and posts this one after delayMs.
     */
    public static synchronized void resetAndPostAsyncDelay(Runnable runnable, long delayMs) {
        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        if (delayedTask != null) {
            delayedTask.cancel(false);
        }
        delayedTask = scheduler.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }

    public static synchronized void shutdownNow() {
        if (background != null) {
            background.shutdownNow();
            background = null;
        }
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
            delayedTask = null;
        }
    }
}
