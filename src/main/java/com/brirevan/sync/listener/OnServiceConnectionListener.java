/*
 * Callback pair reporting that a service connection was established or lost.
 */
package com.brirevan.sync.listener;

public interface OnServiceConnectionListener {

    /**
     * 连接成功<br>
     */
    void onServiceConnected();

    /**
     * 连接断开<br>
     */
    void onServiceDisconnected();
}
