package com.brirevan.im.core.push.connection;

import com.brirevan.im.core.common.listener.OnConnectListener;
import com.brirevan.im.core.common.listener.OnDataListener;

/**
 * The push service's one connection to its server. Disconnect types: 1 the stream broke, 2 the
 * heartbeat went unanswered, 3 a packet could not be read, 4 closed by the service, 5 the network
 * went off, 6 replaced by a new connect, 7 the server refused the login.
 */
public interface Connection {

    void setOnConnectListener(OnConnectListener onConnectListener);

    void setOnDataListener(OnDataListener onDataListener);

    /**
     * Connects to the server in the background (to ip, or to what domain resolves to when ip is
     * empty), dropping the current connection first; the listener hears how it goes.
     */
    void connect(String domain, String ip, int port);

    void write(byte[] data) throws Exception;

    void disconnect(int disconnectedType);

    boolean isConnected();

    /**
     * How long the current (or the last) connection has been up, ms.
     */
    long getConnectedDuration();
}
