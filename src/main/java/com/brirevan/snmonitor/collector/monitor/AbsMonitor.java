/*
 * Common base for collector monitors: it stores the Application from init and the fields
 * subclasses share for their worker thread, handler and started state.
 */
package com.brirevan.snmonitor.collector.monitor;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.CallSuper;

import com.brirevan.snmonitor.collector.IMonitor;

public abstract class AbsMonitor implements IMonitor {

    protected HandlerThread thread; // 监控模块的工作线程

    private Application application;

    protected Handler handler; // 用于投递监控任务
    protected int workThreadId = -1;
    /**
     * Volatile, so a start or stop on one thread is seen by the guard checks on another.
     */
    protected volatile boolean isStarted = false;

    @CallSuper
    @Override
    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public int getWorkThreadId() {
        return workThreadId;
    }

    public Handler getHandler() {
        return handler;
    }

    abstract public void start();

    abstract public void stop();
}
