package com.brirevan.sync.listener;

/**
 * Callbacks for bytes written, write failures and bytes read on a connection.
 */
public interface OnDataListener {

    /**
     * 数据写入<br>
     * @param size 大小
     */
    void onWrite(int size);

    /**
     * 数据写入错误<br>
     * @param errorMsg 错误原因
     */
    void onWriteError(String errorMsg);

    /**
     * 数据读取<br>
     * @param data 读取数据
     */
    void onRead(byte[] data);
}
