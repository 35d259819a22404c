/*
 * Callback with one argument-free method signalling that receiving has finished.
 */
package com.brirevan.sync.listener;

public interface OnReceiveFinishListener {

    /**
     * 完成<br>
     */
    void onFinish();
}
