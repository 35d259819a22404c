package com.brirevan.sync.request;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.push.SyncApplication;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 类描述：请求清扫器。有待响应的请求时每秒检查一次，把超时的请求和已取消的请求分发为超时响应和发送失败响应；
 * 没有待响应的请求时停止检查，直到新的请求注册。
 */
public class RequestSweeper {
    private static final long SWEEP_PERIOD_MILLIS = 1000;

    private final SyncApplication application;
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> sweepFuture;

    public RequestSweeper(SyncApplication application) {
        this.application = application;
    }

    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "RequestSweeper");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
    }

    public synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
            sweepFuture = null;
        }
    }

    /**
     * Starts the checks if they are not running; does nothing before start or after stop.
     */
    public synchronized void startSweep() {
        if (executor == null || (sweepFuture != null && !sweepFuture.isDone())) {
            return;
        }
        sweepFuture = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                sweep();
            }
        }, SWEEP_PERIOD_MILLIS, SWEEP_PERIOD_MILLIS, TimeUnit.MILLISECONDS);
    }

    private void sweep() {
        RequestManager requestManager = application.getRequestManager();
        try {
            requestManager.dispatchTimeoutRequests();
            requestManager.dispatchCanceledRequests();
        } catch (RuntimeException e) {
            LogUtil.e("SYNC-PUSH", e);
        }
        // The manager's lock is taken first, as addRequest takes it before startSweep.
        synchronized (requestManager) {
            synchronized (this) {
                if (requestManager.isEmpty() && sweepFuture != null) {
                    sweepFuture.cancel(false);
                    sweepFuture = null;
                }
            }
        }
    }
}
