package com.brirevan.sync.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's background pool. After shutdown the next use starts a fresh pool, so a re-init after
 * exit still runs its deferred work.
 */
public class AsyncExecutorUtil {
    private static ExecutorService executor;

    public static synchronized void execute(Runnable runnable) {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(runnable);
    }

    /**
     * Stops taking new work; tasks already running finish.
     */
    public static synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
