/*
 * Base for the UDP client and server threads. It holds the socket, one reused send packet, the
 * receive packet and a TaskExecutor for outgoing tasks, plus listener callbacks that subclasses
 * call after a read, a write or a failed write. Subclasses implement run as the receive loop and
 * send as a queued task.
 */
package com.brirevan.sync.push.udp;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.entity.UdpPacketEntity;
import com.brirevan.sync.listener.OnDataListener;
import com.brirevan.sync.push.common.TaskExecutor;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * 描述: UDP监听
 *
 */

public abstract class UDPManager extends Thread {

    protected DatagramSocket socket;
    protected DatagramPacket sendPacket;
    protected DatagramPacket receivePacket;
    protected int bufferSize = 1024;
    protected OnDataListener dataListener;
    protected TaskExecutor taskExecutor = new TaskExecutor(1024);
    /**
     * Volatile so close, called from another thread, stops the receive loop.
     */
    protected volatile boolean running = true;

    /**
     * Starts the executor here, so send can queue tasks before the thread itself is started.
     */
    public UDPManager() {
        taskExecutor.start();
    }

    /**
     * Null or empty frames are logged and never reach the listener.
     */
    protected void notifyRead(byte[] data) {
        if (data == null || data.length == 0) {
            LogUtil.e("SYNC-PUSH","udp read data is empty!");
            return;
        }
        if (dataListener != null) {
            dataListener.onRead(data);
        }
    }

    protected void notifyWrite(int dataLength) {
        if (dataListener != null) {
            dataListener.onWrite(dataLength);
        }
    }

    protected void notifyWriteError(String ex) {
        if (dataListener != null) {
            dataListener.onWriteError(ex);
        }
    }

    public abstract void send(UdpPacketEntity udpPacketEntity);

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public OnDataListener getDataListener() {
        return dataListener;
    }

    public void setDataListener(OnDataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Closing the socket also unblocks a pending receive with an exception, which ends the
     * subclass loop.
     */
    public void close() {
        running = false;
        taskExecutor.shutdown();
        if (socket != null) {
            socket.close();
        }
    }

}
