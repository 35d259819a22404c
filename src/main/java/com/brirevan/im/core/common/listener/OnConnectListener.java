package com.brirevan.im.core.common.listener;

/**
 * The push connection's life: connecting to a domain's address, connected (with the DNS and
 * connect times in milliseconds), failed, and disconnected (with its type).
 */
public interface OnConnectListener {

    void onStartConnect(String domain, String ip, int port);

    void onConnected(String domain, String ip, int port, long inetTime, long connectTime);

    void onConnectFailed(String domain, String ip, int port, Exception e);

    void onDisconnected(Throwable e, int disconnectedType);
}
