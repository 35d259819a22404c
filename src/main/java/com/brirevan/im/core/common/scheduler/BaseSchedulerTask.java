package com.brirevan.im.core.common.scheduler;

/**
 * One scheduled firing: when it was set and its delay (elapsed-realtime milliseconds), and whether
 * it has run (the alarm and the handler timer may both fire for it; it runs once).
 */
public class BaseSchedulerTask {
    private long setTime;
    private long delayTime;
    private volatile boolean executed;

    public long getSetTime() {
        return setTime;
    }

    public void setSetTime(long setTime) {
        this.setTime = setTime;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public boolean isExecuted() {
        return executed;
    }

    public void setExecuted(boolean executed) {
        this.executed = executed;
    }

    @Override
    public String toString() {
        return "BaseSchedulerTask{setTime=" + setTime + ", delayTime=" + delayTime + ", executed=" + executed + '}';
    }
}
