package com.brirevan.component.api.imphone.listener;

/**
 * Login and connection state of the push channel.
 */
public interface OnPushStatusListener {

    void onLogin(long registerId);

    void onConnectStatus(int connectStatus);
}
