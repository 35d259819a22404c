package com.brirevan.sync.listener;

/**
 * Callback for a connection that drops; the error code is passed through as received.
 */
public interface OnConnectInterruptListener {

    /**
     * 连接断开<br>
     *
     * @param errCode 错误码
     */
    void onInterrupt(int errCode);
}
