/*
 * Base class for launch tasks. A subclass implements doTask, and a caller invokes run, which
 * executes doTask on the calling thread and returns the same task so a stream can pass it on and
 * log it by name.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;
import android.content.Context;

/**
 * 启动任务的基类
 */
public abstract class LauncherTask {
    /**
     * Holds the activity's Application rather than the activity itself; every subclass passes this
     * to its API calls.
     */
    protected Context application;
    private String taskName;

    public LauncherTask run() {
        // Runs synchronously, so any exception from doTask propagates to the caller of run.
        doTask();
        return this;
    }

    protected LauncherTask(Activity activity, String taskName) {
        this.taskName = taskName;
        application = activity.getApplication();
    }

    /**
     * 执行任务
     */
    public abstract void doTask();

    /**
     * 返回任务名
     */
    public String getTaskName() {
        return taskName;
    }

    @Override
    public String toString() {
        return "LauncherTask{" +
                "taskName='" + taskName + '\'' +
                '}';
    }
}
