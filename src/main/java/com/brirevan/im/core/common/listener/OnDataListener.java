package com.brirevan.im.core.common.listener;

/**
 * The bytes the push connection writes and the packets it reads.
 */
public interface OnDataListener {

    void onWrite(int len);

    void onRead(byte[] bytes);
}
