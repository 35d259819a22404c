package com.brirevan.sync.listener;

/**
 * Push login and connection state callbacks; connect status uses the constants below.
 */
public interface OnPushStatusListener {

    /**
     * Status codes passed to onConnectStatus; they are plain ints, so callers must stick to these
     * four.
     */
    int DISCONNECTED = 0;

    int CONNECTING = 1;

    int CONNECTED = 2;

    int CONNECT_FAILED = 3;

    /**
     * 推送登录<br>
     * @param userId
     */
    void onLogin(long userId);

    /**
     * 连接状态变化<br>
     * Value over {@link OnPushStatusListener#DISCONNECTED} , {@link OnPushStatusListener#CONNECTING} , {@link OnPushStatusListener#CONNECTED} , {@link OnPushStatusListener#CONNECT_FAILED}
     *
     * @param connectStatus
     */
    void onConnectStatus(int connectStatus);
}
