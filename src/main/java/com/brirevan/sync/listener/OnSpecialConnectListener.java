package com.brirevan.sync.listener;

public interface OnSpecialConnectListener {

    /**
     * 连接成功<br>
     * @param ip
     * @param port
     */
    void onConnectSuccess(String ip, int port);

    /**
     * 连接失败<br>
     * @param ip
     * @param port
     * @param errorMsg
     */
    void onConnectFailed(String ip, int port, String errorMsg);

    /**
     * 异常<br>
     * @param errMsg
     */
    void onError(String errMsg);
}
