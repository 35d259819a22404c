/*
 * Runs the client side of a local UDP link. The constructor opens a socket on a free port; run
 * sends a "udp_init" packet naming that port and the package, then loops reading datagrams.
 * Outgoing packets go through taskExecutor. Until a "udp_init_resp" is parsed, only the init
 * packet is executed and the others are parked as pending tasks, which that response releases.
 * After close, send drops every packet.
 */
package com.brirevan.sync.push.udp;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.entity.UdpPacketEntity;
import com.brirevan.sync.push.common.Task;
import com.brirevan.sync.tlv.TLVByteBuffer;
import com.brirevan.sync.util.TLVObjectUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * 描述: 客户端UDP连接监听与发送
 *
 */

public class UDPClientManager extends UDPManager {

    private SocketAddress serverAddress;
    /**
     * Set only when the constructor's socket opened. Without it, run and send return early, and
     * close clears it.
     */
    private boolean socketReady;
    private String pkgName;
    /**
     * Volatile because the receive thread sets it and callers of send on other threads read it.
     */
    private volatile boolean initialized;

    public UDPClientManager(String pkgName) {
        this.pkgName = pkgName;
        try {
            socket = new DatagramSocket();
            socketReady = true;
        } catch (SocketException e) {
            LogUtil.e("SYNC-PUSH",e);
            close();
        }
    }

    @Override
    public void run() {

        if (!socketReady) {
            LogUtil.e("SYNC-PUSH","client udp created error!");
            return;
        }
        LogUtil.d("SYNC-PUSH","client udp manager running...");
        // Sent before the first receive so the server learns this socket's local port.
        sendInitPacket();
        // bufferSize is read once here, so setBufferSize must come before start. Per
        // DatagramPacket rules, a longer datagram is cut to this size.
        byte[] buffer = new byte[bufferSize];
        receivePacket = new DatagramPacket(buffer,buffer.length);
        TLVByteBuffer tlvByteBuffer = new TLVByteBuffer();
        try {
            while (running) {
                socket.receive(receivePacket);
                LogUtil.i("SYNC-PUSH","read udp data length:" + receivePacket.getLength());
                tlvByteBuffer.write(receivePacket.getData(), 0,receivePacket.getLength());
                dispatchTlvData(tlvByteBuffer);
                // Each datagram is dispatched on its own, and the buffer is reset before the next
                // receive.
                tlvByteBuffer.reset();
            }
        } catch (IOException e) {
            // Also reached when close shuts the socket from another thread, because that makes the
            // blocked receive throw.
            LogUtil.e("SYNC-PUSH",e);
        } finally {
            close();
            tlvByteBuffer.reset();
            LogUtil.d("SYNC-PUSH","exit server udp thread...");
        }
    }

    private void sendInitPacket() {
        UdpPacketEntity udpPacketEntity = new UdpPacketEntity();
        udpPacketEntity.setPkgName(pkgName);
        udpPacketEntity.setAction("udp_init");
        udpPacketEntity.setUdpClientPort(socket.getLocalPort());
        send(udpPacketEntity);
    }

    @Override
    public void send(final UdpPacketEntity udpPacketEntity) {
        if (!socketReady) {
            LogUtil.e("SYNC-PUSH","server udp created error!");
            return;
        }
        Task task = new Task() {
            @Override
            public void run() {
                // Serialized when the task runs, not when send is called.
                byte[] pkgBuffer = udpPacketEntity.toByteArray();
                try {
                    // The first send builds the packet aimed at localhost:8866, the server's bound
                    // port. Later sends reuse it and only swap data; setData also resets the
                    // length that notifyWrite reports.
                    if (sendPacket == null) {
                        serverAddress = new InetSocketAddress("localhost",
                                8866);
                        sendPacket = new DatagramPacket(pkgBuffer,pkgBuffer.length,serverAddress);
                    } else {
                        sendPacket.setData(pkgBuffer);
                    }
                    socket.send(sendPacket);
                    LogUtil.i("SYNC-PUSH","udp write:" + udpPacketEntity);
                    notifyWrite(sendPacket.getLength());
                } catch (IOException e) {
                    LogUtil.e("SYNC-PUSH",e);
                    notifyWriteError(e.toString());
                }
            }
        };
        // 初始化完成前，非初始化包先缓存，等收到初始化响应后再发送
        if (initialized || "udp_init".equals(udpPacketEntity.getAction())) {
            taskExecutor.execute(task);
        } else {
            taskExecutor.addPendingTask(task);
        }
    }

    private void dispatchTlvData(TLVByteBuffer buffer) {
        while (buffer.hasTlvData()) {
            byte[] tlvData = buffer.cutTlvData();
            if (tlvData != null && tlvData.length > 0) {
                LogUtil.i("SYNC-PUSH","cut data [" + tlvData.length + "] bytes,rest " +
                        "buffer bytes:" + buffer.size());
                try {
                    UdpPacketEntity udpPacketEntity = TLVObjectUtil.parseEntity(tlvData,
                            UdpPacketEntity.class);
                    LogUtil.i("SYNC-PUSH","udpPacket:" + udpPacketEntity);
                    // The init response flips initialized and releases the parked tasks from this
                    // receive thread. The packet is still passed to notifyRead.
                    if ("udp_init_resp".equals(udpPacketEntity.getAction())) {
                        initialized = true;
                        taskExecutor.executePendingTasks();
                    }
                    notifyRead(tlvData);
                } catch (Throwable e) {
                    LogUtil.e("SYNC-PUSH",e);
                    buffer.reset();
                    continue;
                }
            } else {
                LogUtil.e("SYNC-PUSH","data read completely,but cutted tlv bytes is null or " +
                        "length = 0.");
            }
        }
    }

    @Override
    public void close() {
        super.close();
        initialized = false;
        socketReady = false;
        LogUtil.d("SYNC-PUSH","close client udp manager");
    }

}
