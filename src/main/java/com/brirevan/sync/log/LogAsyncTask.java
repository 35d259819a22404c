/*
 * Runs submitted Runnables one after another, off the caller's thread, on a five-thread pool.
 * execute hands each task to an inner serial executor, which wraps it and queues it. A wrapped
 * task runs at background priority and, when it finishes or throws, pulls the next queued task
 * into the pool. Pool threads are reused, but one LogAsyncTask never runs two of its tasks at
 * once.
 */
package com.brirevan.sync.log;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class LogAsyncTask {
	
	private final ExecutorService executorService = Executors.newFixedThreadPool(5, sThreadFactory);
	
    private volatile SerialExecutor serialExecutor = new SerialExecutor();
	
	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "Log-Thread#" + mCount.getAndIncrement());
		}
	};	
	
	 /**
     * An {@link Executor} that executes tasks one at a time in serial
     * order.
     */
    private class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
        Runnable mActive;

        /**
         * Synchronized together with scheduleNext, so the queue and mActive change as one step.
         * The chain is started here only when nothing is active; otherwise the running task's
         * finally block starts the next one. When the queue empties, poll returns null, which
         * resets mActive so the next execute restarts the chain.
         */
        public synchronized void execute(final Runnable r) {
            mTasks.offer(new Runnable() {
                public void run() {
                	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (mActive == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            if ((mActive = mTasks.poll()) != null) {
            	executorService.execute(mActive);
            }
        }
    }
    
    public void execute(Runnable runnable) {
    	serialExecutor.execute(runnable);
    }
}
