package com.brirevan.im.core.common.task;

/**
 * A TaskRequest on its way: run now (execute) or in the background (enqueue, the callback may be
 * null), or cancelled.
 */
public interface Call {
    TaskRequest request();

    TaskResponse execute() throws Exception;

    void enqueue(ResponseCallback responseCallback);

    void cancel();

    boolean isCanceled();
}
