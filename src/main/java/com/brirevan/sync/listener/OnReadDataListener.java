package com.brirevan.sync.listener;

public interface OnReadDataListener {

    /**
     * 读取数据<br>
     * @param bytes
     */
    void onRead(byte[] bytes);
}
