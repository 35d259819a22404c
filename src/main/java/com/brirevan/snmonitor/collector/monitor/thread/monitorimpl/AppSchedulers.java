package com.brirevan.snmonitor.collector.monitor.thread.monitorimpl;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * RxJava schedulers on the monitored IO thread pool of IOMonitorManager.
 */
public final class AppSchedulers {

    private AppSchedulers() {
    }

    /**
     * A scheduler whose work runs on the IO pool after delayMillis (at once when not above 0),
     * named tag in the monitor's log.
     */
    public static Scheduler io(final String tag, final long delayMillis) {
        return Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                IOMonitorManager.getInstance().executeTaskOnIOThread(command, delayMillis, tag);
            }
        });
    }
}
