package com.brirevan.im.core.common.scheduler;

/**
 * A one-shot timer of one schedule type: it holds the task waiting to fire and tells the callback
 * when it fires.
 */
public abstract class BaseTimerScheduler {
    protected final int scheduleType;
    protected final SchedulerManager.SchedulerCallback schedulerCallback;
    protected volatile BaseSchedulerTask waitSchedulerTask;

    protected BaseTimerScheduler(int scheduleType, SchedulerManager.SchedulerCallback schedulerCallback) {
        this.scheduleType = scheduleType;
        this.schedulerCallback = schedulerCallback;
    }

    /**
     * Takes the task as the one waiting; subclasses then start their timer for it.
     */
    public synchronized boolean schedule(BaseSchedulerTask schedulerTask) {
        waitSchedulerTask = schedulerTask;
        return schedulerTask != null;
    }

    public synchronized void cancel() {
        waitSchedulerTask = null;
    }

    /**
     * The waiting task has fired.
     */
    protected synchronized void done() {
        waitSchedulerTask = null;
    }

    public BaseSchedulerTask getWaitSchedulerTask() {
        return waitSchedulerTask;
    }
}
