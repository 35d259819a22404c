package com.brirevan.sync.push.common;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.exception.WriteDataException;
import com.brirevan.sync.listener.OnConnectInterruptListener;
import com.brirevan.sync.listener.OnDataListener;
import com.brirevan.sync.tlv.TLVByteBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Owns the streams of one connected socket: this thread reads, cuts what arrives into whole TLV
 * packets and hands each to the data listener; {@link #write(byte[])} writes a packet from the
 * caller's thread. The first failure or {@link #disconnect(int)} closes the socket and tells the
 * interrupt listener once, with the type: 1 closed on purpose, 2 heartbeat timeout, 3 read failed
 * or closed by the server, 4 write failed.
 */
public class ReadAndWriteDataThread extends Thread {
    public static final int TYPE_CLOSE = 1;
    public static final int TYPE_READ_ERROR = 3;
    public static final int TYPE_WRITE_ERROR = 4;

    private final TCPConnection connection;
    private final OnConnectInterruptListener interruptListener;
    private final AtomicBoolean disconnected = new AtomicBoolean(false);
    private final Object writeLock = new Object();
    private volatile OnDataListener dataListener;

    public ReadAndWriteDataThread(TCPConnection connection, OnConnectInterruptListener interruptListener) {
        this.connection = connection;
        this.interruptListener = interruptListener;
    }

    public void setDataListener(OnDataListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public void run() {
        InputStream in = connection.getInputStream();
        TLVByteBuffer buffer = new TLVByteBuffer();
        byte[] bytes = new byte[8 * 1024];
        try {
            int count;
            while (!disconnected.get() && (count = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, count);
                while (buffer.hasTlvData()) {
                    byte[] packet = buffer.cutTlvData();
                    OnDataListener listener = dataListener;
                    if (listener != null) {
                        listener.onRead(packet);
                    }
                }
            }
            LogUtil.w("SYNC-PUSH", "socket closed by the server");
        } catch (IOException | IllegalStateException e) {
            if (!disconnected.get()) {
                LogUtil.e("SYNC-PUSH", e);
            }
        }
        disconnect(TYPE_READ_ERROR);
    }

    public void write(byte[] data) throws WriteDataException {
        if (disconnected.get()) {
            throw new WriteDataException("connection is disconnected.");
        }
        OutputStream out = connection.getOutputStream();
        try {
            synchronized (writeLock) {
                out.write(data);
                out.flush();
            }
        } catch (IOException e) {
            OnDataListener listener = dataListener;
            if (listener != null) {
                listener.onWriteError(e.toString());
            }
            disconnect(TYPE_WRITE_ERROR);
            throw new WriteDataException(e.toString());
        }
        OnDataListener listener = dataListener;
        if (listener != null) {
            listener.onWrite(data.length);
        }
    }

    /**
     * Closes the socket and reports the interruption, the first time only.
     */
    public void disconnect(int type) {
        if (disconnected.compareAndSet(false, true)) {
            connection.closeSocket();
            interrupt();
            interruptListener.onInterrupt(type);
        }
    }
}
