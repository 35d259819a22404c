package com.brirevan.sync.response.handler;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The base of the response handlers. It keeps, per request command, how often the request has been
 * retried, and retries a failed request after its growing delay until its maxRetryCount is reached
 * (while a retry is pending the request is "on retry", so its listener hears only the final
 * outcome).
 */
public abstract class SyncHandler {
    private static final Map<Integer, AtomicInteger> RETRY_COUNTS = new ConcurrentHashMap<Integer, AtomicInteger>();
    private static final Map<Request, ScheduledFuture<?>> PENDING_RETRIES = new ConcurrentHashMap<Request, ScheduledFuture<?>>();
    private static final ScheduledExecutorService RETRY_EXECUTOR = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "SyncHandler-Retry");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    protected SyncApplication application;

    public SyncHandler(SyncApplication application) {
        this.application = application;
    }

    public abstract void handleResponse(Request request, Response response);

    /**
     * Drops what this handler holds for later; the base holds nothing beyond the shared retries,
     * which {@link #resetAll()} drops.
     */
    protected void clearQueues() {
        LogUtil.d("SYNC-PUSH", getClass().getSimpleName() + " has no queue to clear");
    }

    /**
     * Starts the retry count of a command afresh, e.g. before a new login.
     */
    public static void resetRetryCount(int command) {
        RETRY_COUNTS.remove(command);
    }

    /**
     * Forgets every retry count and cancels every pending retry.
     */
    public static void resetAll() {
        RETRY_COUNTS.clear();
        for (ScheduledFuture<?> future : PENDING_RETRIES.values()) {
            future.cancel(false);
        }
        PENDING_RETRIES.clear();
    }

    /**
     * Cancels the pending retry of a request that was canceled.
     */
    public static void cancelRequest(int command, Request request) {
        ScheduledFuture<?> future = PENDING_RETRIES.remove(request);
        if (future != null) {
            future.cancel(false);
            request.setOnRetry(false);
            LogUtil.d("SYNC-PUSH", "cancel the retry of command " + command);
        }
    }

    /**
     * The command got its answer: its next failure is retried from the start.
     */
    protected void completeCommand(int command) {
        resetRetryCount(command);
    }

    /**
     * An answer of a command that gets several answers (a sync) came in.
     */
    protected void onCommandReceived(int command) {
        completeCommand(command);
    }

    /**
     * Retries the request after its retry delay, unless it may not be retried or has been retried
     * maxRetryCount times; then it is no longer on retry, so its listener hears the failure.
     */
    protected void retryRequest(final Request request) {
        int command = request.getCommand();
        AtomicInteger count = RETRY_COUNTS.get(command);
        if (count == null) {
            count = new AtomicInteger(0);
            RETRY_COUNTS.put(command, count);
        }
        if (!request.isNeedRetry() || request.isCanceled() || count.get() >= request.getMaxRetryCount()) {
            request.setOnRetry(false);
            LogUtil.w("SYNC-PUSH", "no more retry,command:" + command + ",retryCount:" + count.get());
            return;
        }
        request.setRetryCount(count.incrementAndGet());
        request.setOnRetry(true);
        long delay = request.getRetryDelayTime();
        LogUtil.i("SYNC-PUSH", "retry command " + command + " in " + delay + "ms,retryCount:" + count.get());
        ScheduledFuture<?> future = RETRY_EXECUTOR.schedule(new Runnable() {
            @Override
            public void run() {
                PENDING_RETRIES.remove(request);
                request.setOnRetry(false);
                Request.retryRequest(request);
            }
        }, delay, TimeUnit.MILLISECONDS);
        PENDING_RETRIES.put(request, future);
    }
}
