package com.brirevan.sync.listener;

import com.brirevan.sync.exception.ConnectException;

/**
 * Callbacks for one connection attempt, from start to success or failure, plus a later disconnect.
 */
public interface OnConnectListener {

    /**
     * 连接成功<br>
     *
     * @param mac
     * @param ip
     * @param port
     */
    void onConnected(byte[] mac, String ip, int port);

    /**
     * 连接失败<br>
     *
     * @param exception
     * @param ip        连接失败Ip地址
     * @param port      连接失败端口号
     */
    void onFailed(ConnectException exception, String ip, int port);

    /**
     * 开始连接<br>
     *
     * @param ip
     * @param port
     */
    void onStartConnect(String ip, int port);


    /**
     * 连接断开<br>
     *
     * @param errCode 错误码
     */
    void onDisconnected(int errCode);
}
