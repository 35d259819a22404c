package com.brirevan.im.core.common.task;

/**
 * Told how a Call that was enqueued ended.
 */
public interface ResponseCallback {
    void onFailure(Call call, Exception e);

    void onResponse(Call call, TaskResponse taskResponse);
}
