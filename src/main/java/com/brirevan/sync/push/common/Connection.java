package com.brirevan.sync.push.common;

import com.brirevan.sync.IConnectCallback;
import com.brirevan.sync.exception.WriteDataException;

/**
 * The state constants run from 0 (idle) to 4 (failed after an error). STATE_CLOSING is a normal
 * close that is waiting to finish, and STATE_FAILED follows an abnormal close.
 */
public interface Connection {

    /**
     * 空闲
     */
    int STATE_IDLE = 0;

    /**
     * 校验token成功
     */
    int STATE_CONNECTING = 1;

    /**
     * 设备注册成功
     */
    int STATE_CONNECTED = 2;

    /**
     * 正常关闭状态(等待关闭)
     */
    int STATE_CLOSING = 3;

    /**
     * 异常关闭状态
     */
    int STATE_FAILED = 4;

    /**
     * 关闭连接(释放该连接资源)
     */
    void close();

    /**
     * 设置连接状态
     *
     * @param state 状态
     */
    void setState(int state);

    /**
     * 安排一次连接任务(可以延迟连接)
     *
     * @param millis 单位:毫秒
     * @param reason 原因
     */
    void scheduleConnect(long millis, int reason);

    /**
     * 连接
     *
     * @param host            目标主机名(域名或IP)
     * @param port            目标主机端口号
     * @param alarm           是否定时器发起的连接
     * @param reason          安排连接的原因
     * @param connectCallback 连接结果回调
     */
    void connect(String host, int port, boolean alarm, int reason, IConnectCallback connectCallback);

    /**
     * 是否定时器定时链接
     *
     * @param alarm 定时重连
     */
    void setAlarm(boolean alarm);

    /**
     * 写数据,发送数据
     *
     * @param data 待发送数据
     * @throws WriteDataException 抛出写异常
     */
    void writeData(byte[] data) throws WriteDataException;

    /**
     * 重置IP和端口,将会关闭原有连接
     */
    void reset();

    /**
     * 是否已经连接上
     */
    boolean isConnected();

    /**
     * Together with getPort, this gives the address of the current connection. ConnectTask reports
     * these when the link is already connected.
     */
    String getHost();

    int getPort();
}
