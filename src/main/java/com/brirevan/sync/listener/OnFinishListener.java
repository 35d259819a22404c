/*
 * Receives a task's outcome: success with a file size, failure or cancellation.
 */
package com.brirevan.sync.listener;

public interface OnFinishListener {

    /**
     * 任务成功<br>
     */
    void onSuccess(Long fileSize);

    /**
     * 任务失败<br>
     */
    void onFailed();

    /**
     * 任务取消<br>
     */
    void onCanceled();
}
