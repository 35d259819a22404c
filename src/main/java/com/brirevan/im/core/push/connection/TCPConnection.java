package com.brirevan.im.core.push.connection;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.listener.OnConnectListener;
import com.brirevan.im.core.common.listener.OnDataListener;
import com.brirevan.im.core.common.tlv.TLVByteBuffer;
import com.brirevan.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The connection as a TCP socket: a thread per connection connects and then reads, cutting the
 * stream into TLV packets for the data listener.
 */
public class TCPConnection implements Connection {
    private static final String TAG = LogTag.tag("TCPConnection");
    private static final int CONNECT_TIMEOUT = 15000;

    private OnConnectListener onConnectListener;
    private OnDataListener onDataListener;
    private Socket socket;
    private OutputStream output;
    private long connectedAt;
    private long connectedDuration;

    public TCPConnection(Context context) {
        // one socket, nothing of the context is needed
    }

    @Override
    public void setOnConnectListener(OnConnectListener onConnectListener) {
        this.onConnectListener = onConnectListener;
    }

    @Override
    public void setOnDataListener(OnDataListener onDataListener) {
        this.onDataListener = onDataListener;
    }

    @Override
    public void connect(final String domain, final String ip, final int port) {
        disconnect(6);
        final Socket newSocket = new Socket();
        synchronized (this) {
            socket = newSocket;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                connectAndRead(newSocket, domain, ip, port);
            }
        }, "im-tcp-" + port);
        thread.setDaemon(true);
        thread.start();
    }

    private void connectAndRead(Socket newSocket, String domain, String ip, int port) {
        String address = ip;
        InputStream input;
        long inetTime;
        long connectTime;
        try {
            onConnectListener.onStartConnect(domain, ip, port);
            long start = SystemClock.elapsedRealtime();
            if (TextUtils.isEmpty(address)) {
                address = InetAddress.getByName(domain).getHostAddress();
            }
            inetTime = SystemClock.elapsedRealtime() - start;
            start = SystemClock.elapsedRealtime();
            newSocket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT);
            connectTime = SystemClock.elapsedRealtime() - start;
            input = newSocket.getInputStream();
            synchronized (this) {
                if (socket != newSocket) {
                    newSocket.close();
                    return;
                }
                output = newSocket.getOutputStream();
                connectedAt = SystemClock.elapsedRealtime();
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "connect " + domain + "/" + address + ":" + port + " failed: " + e);
            close(newSocket);
            onConnectListener.onConnectFailed(domain, address, port, e);
            return;
        }
        LogUtil.i(TAG, "connected to " + domain + "/" + address + ":" + port);
        onConnectListener.onConnected(domain, address, port, inetTime, connectTime);
        read(newSocket, input);
    }

    private void read(Socket readSocket, InputStream input) {
        TLVByteBuffer buffer = new TLVByteBuffer();
        byte[] chunk = new byte[8192];
        try {
            int count;
            while ((count = input.read(chunk)) != -1) {
                buffer.write(chunk, 0, count);
                while (buffer.hasNextTLVData()) {
                    onDataListener.onRead(buffer.cutNextTLVData());
                }
            }
            lost(readSocket, new IOException("closed by the server"), 1);
        } catch (Exception e) {
            lost(readSocket, e, e instanceof IllegalStateException ? 3 : 1);
        }
    }

    @Override
    public void write(byte[] data) throws Exception {
        OutputStream out;
        synchronized (this) {
            out = output;
        }
        if (out == null) {
            throw new IOException("not connected");
        }
        synchronized (out) {
            out.write(data);
            out.flush();
        }
        if (onDataListener != null) {
            onDataListener.onWrite(data.length);
        }
    }

    @Override
    public void disconnect(int disconnectedType) {
        Socket current;
        synchronized (this) {
            current = socket;
        }
        if (current != null) {
            lost(current, null, disconnectedType);
        }
    }

    /**
     * Ends the connection of the socket once, and tells the listener if it was up.
     */
    private void lost(Socket lostSocket, Throwable e, int disconnectedType) {
        boolean wasConnected;
        synchronized (this) {
            if (socket != lostSocket) {
                return;
            }
            wasConnected = output != null;
            if (wasConnected) {
                connectedDuration = SystemClock.elapsedRealtime() - connectedAt;
            }
            socket = null;
            output = null;
        }
        close(lostSocket);
        LogUtil.i(TAG, "disconnected, type:" + disconnectedType + ", cause:" + e);
        if (wasConnected) {
            onConnectListener.onDisconnected(e, disconnectedType);
        }
    }

    private static void close(Socket closing) {
        try {
            closing.close();
        } catch (IOException e) {
            LogUtil.w(TAG, e);
        }
    }

    @Override
    public synchronized boolean isConnected() {
        return output != null;
    }

    @Override
    public synchronized long getConnectedDuration() {
        return output != null ? SystemClock.elapsedRealtime() - connectedAt : connectedDuration;
    }
}
